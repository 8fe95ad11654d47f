/*
 * Wraps one private SharedPreferences file, named by the myPrefs string resource and reopened on
 * each call. Getters return a fixed default when the key is missing and when reading fails; these
 * differ only in getBoolean. Writers use apply, so true means the edit was queued in memory, not
 * that it reached disk. They return false only when an exception occurs before apply. putInt and
 * putLong also show the error in a Toast.
 */
package com.zalbelia.puxaassunto.utils

import android.content.Context
import android.util.Log
import android.widget.Toast

import com.zalbelia.puxaassunto.R

class Shareds(private var context: Context) {
    /**
     * A missing key gives true, but a failure gives false. For example, a key stored as an Int
     * makes getBoolean throw ClassCastException, so the method returns false.
     */
    fun getBoolean(tag: String?): Boolean {
        var bool = false
        try {
            val sharedPref = context.getSharedPreferences(
                context.getString(R.string.myPrefs), Context.MODE_PRIVATE
            )
            bool = sharedPref.getBoolean(tag, true)
        } catch (e: Exception) {
            Log.e("Shared 7: ", e.toString())
        }
        return bool
    }

    fun getBooleanDefaultFalse(tag: String?): Boolean {
        var bool = false
        try {
            val sharedPref = context.getSharedPreferences(
                context.getString(R.string.myPrefs), Context.MODE_PRIVATE
            )
            bool = sharedPref.getBoolean(tag, false)
        } catch (e: Exception) {
            Log.e("Shared 7: ", e.toString())
        }
        return bool
    }

    fun getInt(tag: String?): Int {
        var valor = 0
        try {
            val sharedPref = context.getSharedPreferences(
                context.getString(R.string.myPrefs), Context.MODE_PRIVATE
            )
            valor = sharedPref.getInt(tag, 0)
        } catch (e: Exception) {
            Log.e("Shared 5: ", e.toString())
        }
        return valor
    }

    fun getLong(tag: String?): Long {
        var valor = 0L
        try {
            val sharedPref = context.getSharedPreferences(
                context.getString(R.string.myPrefs), Context.MODE_PRIVATE
            )
            valor = sharedPref.getLong(tag, 0L)
        } catch (e: Exception) {
            Log.e("Shared 5: ", e.toString())
        }
        return valor
    }

    fun getString(tag: String?): String {
        var valor = ""
        try {
            val sharedPref = context.getSharedPreferences(
                context.getString(R.string.myPrefs), Context.MODE_PRIVATE
            )
            // A missing key gives "", so callers cannot tell an absent key from a stored empty
            // string.
            valor = sharedPref.getString(tag, "").toString()
        } catch (e: Exception) {
            Log.e("Shared 4: ", e.toString())
        }
        return valor
    }

    fun putBoolean(tag: String?, valor: Boolean): Boolean {
        var res = false
        try {
            val sharedPref = context.getSharedPreferences(
                context.getString(R.string.myPrefs), Context.MODE_PRIVATE
            )
            val editor = sharedPref.edit()
            // The remove and put share one editor and one apply, and the later put for the same
            // key leaves valor stored.
            editor.remove(tag)
            editor.putBoolean(tag, valor).apply()
            res = true
        } catch (e: Exception) {
            Log.e("Shared 3: ", e.toString())
        }
        return res
    }

    fun putInt(tag: String?, valor: Int): Boolean {
        var res = false
        try {
            val sharedPref = context.getSharedPreferences(
                context.getString(R.string.myPrefs), Context.MODE_PRIVATE
            )
            val editor = sharedPref.edit()
            editor.putInt(tag, valor)
            editor.apply()
            res = true
        } catch (e: Exception) {
            Log.e("Shared 2: ", e.toString())
            // Toast.makeText needs a thread with a Looper, such as the main thread.
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show()
        }
        return res
    }

    fun putLong(tag: String?, valor: Long?): Boolean {
        var res = false
        try {
            val sharedPref = context.getSharedPreferences(
                context.getString(R.string.myPrefs), Context.MODE_PRIVATE
            )
            val editor = sharedPref.edit()
            // A null valor makes !! throw; the result is then a log entry, a Toast and false.
            editor.putLong(tag, valor!!)
            editor.apply()
            res = true
        } catch (e: Exception) {
            Log.e("Shared 2: ", e.toString())
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show()
        }
        return res
    }

    fun putString(tag: String?, valor: String?): Boolean {
        var res = false
        try {
            val sharedPref = context.getSharedPreferences(
                context.getString(R.string.myPrefs), Context.MODE_PRIVATE
            )
            val editor = sharedPref.edit()
            editor.remove(tag)
            // SharedPreferences treats a null value as removal, so getString then returns "".
            editor.putString(tag, valor).apply()
            res = true
        } catch (e: Exception) {
            Log.e("Shared 1: ", e.toString())
        }
        return res
    }

    fun remove(tag: String?): Boolean {
        var res = false
        try {
            val sharedPref = context.getSharedPreferences(
                context.getString(R.string.myPrefs), Context.MODE_PRIVATE
            )
            // Returns true even if the key did not exist.
            sharedPref.edit().remove(tag).apply()
            res = true
        } catch (e: Exception) {
            Log.e("remove 1: ", e.toString())
        }
        return res
    }

}
