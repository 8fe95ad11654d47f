package ricci.software.puxaassunto

import android.app.Application
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.zalbelia.puxaassunto.Listas
import com.zalbelia.puxaassunto.Telas
import org.robolectric.RuntimeEnvironment
import riccisoftware.puxaassunto.R
import java.util.zip.ZipInputStream

/** Test helpers of the older phrase screens: their content database and their phrase lists. */
object BancoAntigo {

    /** Puts the content database in place from its zip asset, as Apresentacao does on a fresh install. */
    fun instala(): Application {
        val app = RuntimeEnvironment.getApplication()
        val banco = app.getDatabasePath(app.getString(R.string.nomebanco))
        banco.parentFile!!.mkdirs()
        ZipInputStream(app.assets.open(app.getString(R.string.nomebancozip))).use { zip ->
            zip.nextEntry
            banco.outputStream().use { zip.copyTo(it) }
        }
        return app
    }

    /** Starts the screen by explicit intent with the extras. */
    inline fun <reified T : android.app.Activity> abre(vararg extras: Pair<String, String>): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), T::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Telas.abre(intent)
    }

    /** The phrases the list shows, once it holds n rows. */
    fun frases(lista: RecyclerView, n: Int): List<String> {
        check(Telas.espera { lista.adapter?.itemCount == n }) { "a lista tem ${lista.adapter?.itemCount} linhas, não $n" }
        return (0 until n).map { Listas.textos(lista, it)[0] }
    }
}
