/*
 * Serves as the click listener for two rating actions and picks one by which constructor built it.
 * Building it with (inicio, dialogs, counter) sets mode 0, which forwards the click to
 * ActivityInicio.onAvaliacaoRate. Building it with (dialogs, counter, inicio) sets mode 1, which
 * forwards the click to onAvaliacaoDismiss.
 */
package com.zalbelia.puxaassunto

import android.view.View

import com.zalbelia.puxaassunto.utils.Dialogs

import kotlin.jvm.internal.Ref

class InicioClickListener : View.OnClickListener {

    val mode: Int
    val inicio: ActivityInicio
    val dialogs: Dialogs
    /**
     * An IntRef is a mutable box, so changes the called methods make to it are seen by every
     * holder of the same instance.
     */
    val counter: Ref.IntRef

    constructor(
        inicio: ActivityInicio,
        dialogs: Dialogs,
        counter: Ref.IntRef
    ) {
        mode = 0
        this.inicio = inicio
        this.dialogs = dialogs
        this.counter = counter
    }

    constructor(
        dialogs: Dialogs,
        counter: Ref.IntRef,
        inicio: ActivityInicio
    ) {
        mode = 1
        this.dialogs = dialogs
        this.counter = counter
        this.inicio = inicio
    }

    override fun onClick(view: View?) {
        // Any mode other than 0 takes the dismiss path.
        when(mode) {
            0 -> {
                ActivityInicio.onAvaliacaoRate(inicio,dialogs,counter,view)
            }
            else -> {
                ActivityInicio.onAvaliacaoDismiss(inicio,dialogs,counter,view)
            }
        }
    }
}
