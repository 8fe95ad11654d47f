package compat

import android.os.Build
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.annotation.RequiresApi

/**
 * Android 13+ back handling. Callers check Build.VERSION.SDK_INT >= TIRAMISU before calling.
 */
object BackInvokedCompat {

    /**
     * Registers callback at the default priority; it then runs on every back gesture or press
     * until the dispatcher's window goes away.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    fun registerCallback(dispatcher: OnBackInvokedDispatcher, callback: () -> Unit) {
        dispatcher.registerOnBackInvokedCallback(
            OnBackInvokedDispatcher.PRIORITY_DEFAULT,
            OnBackInvokedCallback { callback() }
        )
    }
}
