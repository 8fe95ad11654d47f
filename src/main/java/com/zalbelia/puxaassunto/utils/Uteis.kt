/*
 * Static helpers for formatting dates, opening links in a chain of fallback apps, decoding base64
 * text, comparing timestamps, naming the device, measuring screen sizes and checking email syntax.
 * Most helpers catch their own exceptions, log them and return a fallback value such as null, "",
 * "null", 0f or false rather than throwing. As a result, callers must check those fallback values
 * instead of catching exceptions.
 */
package com.zalbelia.puxaassunto.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import java.io.UnsupportedEncodingException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import kotlin.text.Charsets

@Suppress("SameParameterValue")

class Uteis {
    companion object {
        /**
         * Returns "" for null or empty input and leaves text that already starts uppercase
         * unchanged; "samsung" becomes "Samsung".
         */
        private fun capitalize(s: String?): String {
            if (s == null || s.isEmpty()) {
                return ""
            }
            val first = s[0]
            return if (Character.isUpperCase(first)) {
                s
            } else {
                Character.toUpperCase(first).toString() + s.substring(1)
            }
        }
        /**
         * Parses with pattern and formats with newPattern, both in the default locale; fields
         * absent from the input, such as the time, come out as 00:00:00, and unparseable text
         * gives null.
         */
        fun converteData(data: String, pattern: String, newPattern: String = "dd/MM/yyyy HH:mm:ss") : String?{
            val oldFormat = SimpleDateFormat(pattern, Locale.getDefault());
            val newFormat = SimpleDateFormat(newPattern, Locale.getDefault())
            var reformattedStr : String? = null
            try {
                reformattedStr = oldFormat.parse(data)?.let { newFormat.format(it) }
            } catch (e: ParseException) {
                // An unparseable date yields null
            }
            return reformattedStr
        }
        /**
         * An invalid pattern makes SimpleDateFormat throw, which is logged and turned into the
         * literal text "null", not a null reference.
         */
        fun dataAtual(pattern: String = "yyyy-MM-dd HH:mm:ss"): String {
            return try {
                val sdf = SimpleDateFormat(pattern, Locale.getDefault())
                sdf.format(Date())
            } catch (e: Exception) {
                Log.e("currentDateTime", e.toString())
                "null"
            }

        }
        /**
         * Tries three browser packages in turn, moving on only when startActivity throws; the
         * first launch returns true, and false comes back only after all three fail.
         */
        fun abreNavegadorIntent(context: Context, site: String?): Boolean? {
            return try {
                var intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(site)
                intent.setPackage("com.android.chrome")
                context.startActivity(intent)
                true
            } catch (e: Exception) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(site)
                    intent.setPackage("com.chrome.beta")
                    context.startActivity(intent)
                    true
                } catch (e: Exception) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(site)
                        intent.setPackage("com.android.browser")
                        context.startActivity(intent)
                        true
                    } catch (e: Exception) {
                        Log.e("Erro: ", e.toString())
                        false
                    }
                }
            }
        }
        /**
         * Same fallback chain as abreNavegadorIntent, with the Play Store package tried first.
         */
        fun abrePlayStoreIntent(context: Context, texto: String?): Boolean? {
            return try {
                var intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(texto)
                intent.setPackage("com.android.vending")
                context.startActivity(intent)
                true
            } catch (e: Exception) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(texto)
                    intent.setPackage("com.android.gms")
                    context.startActivity(intent)
                    true
                } catch (e: Exception) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(texto)
                        intent.setPackage("com.android.browser")
                        context.startActivity(intent)
                        true
                    } catch (e: Exception) {
                        Log.e("Erro 18:", e.toString())
                        false
                    }
                }
            }
        }
        /**
         * Scales dp by densityDpi / 160 (DENSITY_DEFAULT); 10 dp on a 480 dpi screen gives 480 /
         * 160 * 10 = 30 px.
         */
        fun convertDpToPixel(dp: Float, context: Context): Float {
            return try {
                val metrics: DisplayMetrics = context.resources.displayMetrics
                metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT * dp
            } catch (e: Exception) {
                Log.e("getMaxSize", e.toString())
                0f
            }
        }
        /**
         * Trims the input, decodes it as base64 and reads the bytes as UTF-8; any failure is
         * logged and yields "".
         */
        fun descriptografaBase64(senhaPar: String): String {
            try {
                // Trim leading and trailing whitespace/control characters before decoding
                var inicio = 0
                var fim = senhaPar.length - 1
                var carantereAchado = false
                // First moves inicio past leading characters at or below space, then, once a
                // visible character is found, moves fim back past trailing ones; "  abc \n"
                // narrows to "abc".
                while (inicio <= fim) {
                    val c = senhaPar[if (!carantereAchado) inicio else fim]
                    val valido = c <= ' '
                    if (!carantereAchado) {
                        if (!valido) carantereAchado = true
                        else inicio++
                    } else {
                        if (valido) fim--
                        else break
                    }
                }
                // For an empty or all-whitespace input inicio ends at fim + 1, so the substring is
                // empty.
                val decode64 = senhaPar.subSequence(inicio, fim + 1).toString()
                // Flag 0 is Base64.DEFAULT; malformed input throws IllegalArgumentException, which
                // the outer handler catches.
                val decode = Base64.decode(decode64, 0)
                try {
                    return decode.toString(Charsets.UTF_8)
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }

            } catch (e: Exception){
                Log.e("descriptografaBase64", e.toString())
            }
            return ""
        }
        /**
         * Takes a server timestamp in seconds and returns true only when it lies more than 30
         * minutes ahead of the device clock; at 1,000,000,000 ms the threshold is (1,000,000,000 +
         * 1,800,000) / 1000 = 1,001,800 s.
         */
        fun diferencaTimeStamp(timeServer: Long): Boolean {
            return try {
                val agora = System.currentTimeMillis() + 30 * 60000
                val timeCel = agora / 1000
                timeServer > timeCel
            } catch (e: Exception) {
                Log.e("diferencaTimeStamp", e.toString())
                false
            }
        }
        fun getDeviceName(): String {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            // The case-sensitive prefix check avoids repeating the brand when the model already
            // contains it; otherwise only the manufacturer is capitalized.
            return if (model.startsWith(manufacturer)) {
                capitalize(model)
            } else capitalize(manufacturer) + " " + model
        }
        fun larguraTela(constraint: ConstraintLayout): Float {
            return try {
                // UNSPECIFIED specs let the layout report its natural width, which can differ from
                // the width it gets on screen.
                constraint.measure(
                    View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED
                )
                constraint.measuredWidth.toFloat()
            } catch (e: Exception) {
                Log.e("getMaxSize", e.toString())
                0f
            }
        }
        /**
         * FLAG_KEEP_SCREEN_ON keeps the display awake while this window is visible; false clears
         * it again.
         */
        fun telaAcesa(luz: Boolean, window: Window) {
            if (luz) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
        fun validaEmail(mailAddress: String): Boolean {
            return try {
                var verdadeiro = false
                val emailPattern = Pattern.compile("^[_A-Za-z0-9-+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")
                val matcher = emailPattern.matcher(mailAddress)
                if (matcher.matches()) verdadeiro = true
                verdadeiro
            } catch (e: Exception) {
                Log.e("emailValidator", e.toString())
                false
            }
        }
    }
}
