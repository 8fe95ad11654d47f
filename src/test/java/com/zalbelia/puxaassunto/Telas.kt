package com.zalbelia.puxaassunto

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Test helpers: run the app's screens as Robolectric shows them, moving from one screen to the
 * next through the intents each screen starts, and read back what they show.
 */
object Telas {

    /**
     * Runs the main looper (its clock moves on with each pass) while the app's background work
     * runs in real time, until cond holds or the time runs out.
     */
    fun espera(segundos: Long = 15, cond: () -> Boolean): Boolean {
        val fim = System.currentTimeMillis() + segundos * 1000
        while (System.currentTimeMillis() < fim) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (cond()) return true
            Thread.sleep(20)
        }
        return cond()
    }

    /** The next screen that activity starts, waited for; fails when none comes. */
    fun proximaTela(activity: Activity, segundos: Long = 15): Intent {
        var intent: Intent? = null
        espera(segundos) {
            intent = shadowOf(activity).nextStartedActivity
            intent != null
        }
        return checkNotNull(intent) { "${activity.javaClass.simpleName} não abriu outra tela" }
    }

    /** Starts the screen the intent names, as the system would. */
    fun <T : Activity> abre(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val classe = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(classe, intent).setup().get()
    }

    /**
     * A fresh install as its users start it: the launcher screen copies the content database and
     * hands on to the home screen, which lists the themes.
     */
    fun iniciaInstalacaoNova(): ActivityInicio {
        val apresentacao = Robolectric.buildActivity(ActivityApresentacao::class.java).setup().get()
        val atualizaBanco: ActivityAtualizaBanco = abre(proximaTela(apresentacao))
        val inicio: ActivityInicio = abre(proximaTela(atualizaBanco))
        espera { textos(inicio.window.decorView).size > 1 }
        return inicio
    }

    /** The texts shown on screen, in the order the views are laid out. */
    fun textos(view: View): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        val lista = ArrayList<String>()
        if (view is TextView && view.text.isNotBlank()) lista.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) lista.addAll(textos(view.getChildAt(i)))
        return lista
    }

    /** What a screen shows, as the start command prints it. */
    fun imprime(activity: Activity) {
        println("== ${activity.javaClass.simpleName}: ${activity.title}")
        textos(activity.window.decorView).forEach { println("   $it") }
    }
}
