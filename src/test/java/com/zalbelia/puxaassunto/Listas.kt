package com.zalbelia.puxaassunto

import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.Menu
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Test helpers for the list screens: rows of a RecyclerView as the user sees them, the toolbar
 * menu, the app's dialogs (found by their title, since other dialogs may be up too) and the
 * clipboard.
 */
object Listas {

    /** The row at pos, scrolled into view and laid out. */
    fun linha(lista: RecyclerView, pos: Int): View {
        lista.scrollToPosition(pos)
        var view: View? = null
        Telas.espera(5) {
            view = lista.findViewHolderForAdapterPosition(pos)?.itemView
            view != null
        }
        return checkNotNull(view) { "a linha $pos não apareceu" }
    }

    /** The first row that shows texto. */
    fun linha(lista: RecyclerView, texto: String): View {
        for (pos in 0 until lista.adapter!!.itemCount) {
            val view = linha(lista, pos)
            if (texto in Telas.textos(view)) return view
        }
        error("nenhuma linha mostra \"$texto\"")
    }

    /** The texts the row at pos shows. */
    fun textos(lista: RecyclerView, pos: Int): List<String> = Telas.textos(linha(lista, pos))

    /** The toolbar menu of the screen, once the screen has filled it with the item id. */
    fun menu(activity: Activity, id: Int): Menu {
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        check(Telas.espera(5) { menu.findItem(id) != null }) { "o menu não tem o item $id" }
        return menu
    }

    /** Taps the toolbar menu item id. */
    fun tocaMenu(activity: Activity, id: Int) {
        menu(activity, id).performIdentifierAction(id, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The dialog showing titulo, if one is up. */
    fun dialogo(titulo: String): Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull {
            it.isShowing && it.findViewById<TextView>(R.id.alert_titulo)?.text?.toString() == titulo
        }

    /** What the clipboard holds. */
    fun areaDeTransferencia(context: Context): String? {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        return clipboard.primaryClip?.getItemAt(0)?.text?.toString()
    }
}
