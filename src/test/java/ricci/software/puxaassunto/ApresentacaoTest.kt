/*
 * Covers the splash screen Apresentacao of the older package. On a fresh install it imports the
 * content database at version 287. When the stored version is older, it re-imports, keeping
 * favourites, notification choices and the saved login, and dropping themes the new database
 * lacks. It also forwards a push to the screen the push names, and when the import fails it shows
 * an error dialog and stays put. @After signs the auth user out so no test starts signed in.
 */
package ricci.software.puxaassunto

import android.content.Intent
import com.google.firebase.auth.FirebaseAuth
import com.zalbelia.puxaassunto.Listas
import com.zalbelia.puxaassunto.Telas
import data.DatabaseHelper
import model.Theme
import model.User
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ApresentacaoTest {

    @After
    fun sai() = FirebaseAuth.getInstance().signOut()

    @Test
    fun instalacaoNovaImportaOBancoEAbreATelaInicialComOsTemas() {
        val inicio = IniciaTelasAntigas.telaInicial()
        // 287 is the version of the bundled content database.
        assertEquals(287, DatabaseHelper(inicio).getValue("VERSAO"))
        val textos = Telas.textos(inicio.window.decorView)
        // The texts are the assertion message, so a failure prints what the screen showed.
        assertTrue(textos.toString(), textos.containsAll(listOf("Temas", "Bom dia", "Amizade")))
    }

    @Test
    fun versaoAntigaReimportaOBancoGuardandoFavoritasENotificacoes() {
        val inicio = IniciaTelasAntigas.telaInicial()
        val banco = DatabaseHelper(inicio)
        // A saved user, signed out: the splash signs the account in again.
        val auth = FirebaseAuth.getInstance()
        // The account is created and then signed out, so only the splash, using the locally saved
        // User, can sign it back in.
        auth.createUserWithEmailAndPassword("ana@exemplo.com", "segredo1")
        auth.signOut()
        User().apply { email = "ana@exemplo.com"; password = "segredo1" }.save(inicio)
        // Favourite 2801 and the notification on theme 22 are set before the re-import. Theme 99
        // exists only locally.
        banco.saveFavorite(2801, 1)
        banco.setNotification(22, 1)
        banco.insertTheme(Theme(99, 0, 1, 0, 0, "Velho", "Tema que o banco novo não tem", 0))
        // Lowering VERSAO to 200, below 287, is what makes the splash re-import. The condition
        // matches any positive stored version.
        banco.update("VERSAO", "VERSAO", 200, "VERSAO > 0")

        val apresentacao = Robolectric.buildActivity(Apresentacao::class.java).setup().get()
        assertEquals(TelaInicial::class.java.name, Telas.proximaTela(apresentacao).component!!.className)
        // Theme 99 is gone after the import, while the favourite and the notification below
        // survive it.
        assertNull(banco.findTheme("99"))
        assertEquals(287, banco.getValue("VERSAO"))
        assertEquals(listOf(2801), banco.queryFavoritas("", "").map { it.id })
        assertEquals(1, banco.findTheme("22").notification)
        assertNotNull(auth.uid)
    }

    @Test
    fun temaDoPushEncaminhaParaATelaQueOPushNomeia() {
        val site = "https://example.com/novidade"
        val intent = Intent(RuntimeEnvironment.getApplication(), Apresentacao::class.java)
            .putExtra("tema", "12").putExtra("tela", "AbreLink").putExtra("site", site)
        val apresentacao = Robolectric.buildActivity(Apresentacao::class.java, intent).setup().get()
        val proxima = shadowOf(apresentacao).nextStartedActivity
        assertEquals(AbreLink::class.java.name, proxima.component!!.className)
        assertEquals("12", proxima.getStringExtra("temacod"))
        assertEquals(site, proxima.getStringExtra("site"))
        // The splash finishes, so going back does not return to it.
        assertTrue(apresentacao.isFinishing)
    }

    @Test
    fun importacaoQueFalhaMostraORelatorioDeErroEFica() {
        // The import's temporary file cannot be written where a folder of that name stands.
        val banco = RuntimeEnvironment.getApplication().getDatabasePath("puxaassunto.db")
        // A folder named puxaassunto.db.tmp makes writing the import's temporary file fail.
        File(banco.path + ".tmp").mkdirs()
        val apresentacao = Robolectric.buildActivity(Apresentacao::class.java).setup().get()
        assertTrue(Telas.espera { Listas.dialogo("Algo deu errado") != null })
        assertNull(shadowOf(apresentacao).nextStartedActivity)
        // The failed import leaves neither a next screen nor a database file.
        assertFalse(banco.exists())
    }
}
