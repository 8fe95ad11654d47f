/*
 * Shows one toast at a time: each new message cancels the toast kept in the shared field before a
 * fresh one replaces it.
 */
package com.zalbelia.puxaassunto.utils

import android.content.Context
import android.util.Log
import android.view.Gravity
import android.widget.Toast

object  ShowToast {
    private var toast: Toast? = null
    private fun cancelToast(){
        try {
            toast?.cancel()

            } catch (e: Exception) {
                Log.e("cancelToasy", e.toString())

        }
    }
    fun simpleToast( txt: String, context: Context?, gravity: Int = Gravity.BOTTOM): Toast? {
        var toastDuration = Toast.LENGTH_SHORT
        if (context != null){
            // Texts of 15 or more characters get the long duration; a 14-character text stays
            // short.
            if (txt.length >= 15) toastDuration = Toast.LENGTH_LONG
            cancelToast()
            toast = Toast.makeText(context, txt, toastDuration)
            toast?.setGravity(gravity, 0, 0)
            toast?.show()
        }
        // With a null context nothing is shown, and the previously stored toast, possibly null, is
        // returned.
        return toast
    }
}
