/*
 * Helpers for text-to-speech: one reports whether the Google speech engine package is installed,
 * the other speaks text and interrupts current speech unless asked to queue.
 */
package com.zalbelia.puxaassunto.utils

import android.content.Context
import android.content.pm.PackageManager
import android.speech.tts.TextToSpeech

class Speak {
    companion object {
        private fun isPackageInstalled(packageManager: PackageManager): Boolean {
            return try {
                // getPackageInfo throws NameNotFoundException when the package is absent, which
                // maps to false.
                packageManager.getPackageInfo("com.google.android.tts", 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
        fun instalado(context: Context): Boolean {
            return isPackageInstalled(context.packageManager)
        }
        fun falar(text: String?, tts: TextToSpeech, method: Int): TextToSpeech {
            if (tts.isSpeaking){
                // Any mode other than QUEUE_ADD, such as QUEUE_FLUSH, stops ongoing speech before
                // the new text starts.
                if (method != TextToSpeech.QUEUE_ADD) tts.stop()
            }
            tts.speak(text, method,null,null)
            return tts
        }
    }
}
