/*
 * Opens GifShare with a link on the local ServidorTeste server, an id and a search term. When the
 * download succeeds, the gif is saved under the app's files folder by its id. The share button
 * then sends it through FileProvider as a content URI, and the share is recorded on the server
 * with the id and the term. When the server lacks the file, the screen shows the error and
 * finishes without keeping a file.
 */
package ricci.software.puxaassunto

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.content.FileProvider
import com.zalbelia.puxaassunto.ServidorTeste
import com.zalbelia.puxaassunto.Telas
import com.zalbelia.puxaassunto.TelasServidor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import riccisoftware.puxaassunto.R
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GifShareTest {

    /**
     * Stops the server and empties FileProvider's static cache of folders, which keeps those of the
     * first test that shared a file (each test's app has other folders).
     */
    @Before
    @After
    fun limpa() {
        ServidorTeste.para()
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    @Test
    fun baixaCompartilhaERegistraOGif() {
        val dados = ServidorTeste.inicia()
        val intent = Intent(RuntimeEnvironment.getApplication(), GifShare::class.java)
            .putExtra("link", "http://127.0.0.1:8089/gifs/abraco.gif").putExtra("id", 8460008).putExtra("search", "abraço")
        val tela: GifShare = Telas.abre(intent)
        // The test waits for the share layout before comparing sizes, so the download has had time
        // to finish.
        assertTrue(Telas.espera { tela.findViewById<View>(R.id.constraint_share_gif).visibility == View.VISIBLE })
        val baixado = File(tela.filesDir, "riccisoftware.puxaassunto/gifs/8460008.gif")
        assertEquals(File(dados, "gifs/abraco.gif").length(), baixado.length())

        tela.findViewById<View>(R.id.bt_share_gif).performClick()
        @Suppress("DEPRECATION")
        val envio = shadowOf(tela).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/gif", envio.type)
        @Suppress("DEPRECATION")
        val uri = envio.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The file name follows the provider's authority and the gifs_internos path name.
        assertEquals("content://com.zalbelia.puxaassunto.provider/gifs_internos/8460008.gif", uri.toString())

        // The record arrives after the share, so the test waits for the single line in
        // compartilhamentos.json; the id is stored as a string.
        assertTrue(Telas.espera { TelasServidor.linhas(dados, "compartilhamentos.json").size() == 1 })
        val registro = TelasServidor.linhas(dados, "compartilhamentos.json")[0].asJsonObject
        assertEquals("8460008", registro["id"].asString)
        assertEquals("abraço", registro["q"].asString)
    }

    @Test
    fun linkQueOServidorNaoTemMostraOErroEFecha() {
        ServidorTeste.inicia()
        val intent = Intent(RuntimeEnvironment.getApplication(), GifShare::class.java)
            .putExtra("link", "http://127.0.0.1:8089/gifs/nenhum.gif").putExtra("id", 8460009).putExtra("search", "nada")
        val tela: GifShare = Telas.abre(intent)
        assertTrue(Telas.espera { tela.isFinishing })
        // The toast carries the server's 404 status.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("404"))
        // No file is left under the requested id.
        assertFalse(File(tela.filesDir, "riccisoftware.puxaassunto/gifs/8460009.gif").exists())
    }
}
