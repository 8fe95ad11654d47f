/*
 * Tests AtualizaBanco, the older package's content-database update, against the replacement
 * server. The cases are incremental inserts, edits and deletions of themes and phrases, a database
 * already current, a full download through BaixaBanco, and failures both before and during the
 * update. Each test first lets Apresentacao import the bundled database at version 287 through
 * atualiza. It then confirms the dialog by its title and reads the database file directly with
 * read-only SQL through valor.
 */
package ricci.software.puxaassunto

import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.zalbelia.puxaassunto.Listas
import com.zalbelia.puxaassunto.ServidorTeste
import com.zalbelia.puxaassunto.Telas
import data.DatabaseHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import riccisoftware.puxaassunto.R
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AtualizaBancoTest {

    /**
     * Runs after each test, including those that never start the server.
     */
    @After
    fun para() = ServidorTeste.para()

    /** AtualizaBanco on a fresh install, once Apresentacao has imported the content database. */
    private fun atualiza(): AtualizaBanco {
        // Waiting for Apresentacao to start its next screen lets the import finish before
        // AtualizaBanco reads the database; that next screen is not opened.
        Telas.proximaTela(Robolectric.buildActivity(Apresentacao::class.java).setup().get())
        return Robolectric.buildActivity(AtualizaBanco::class.java).setup().get()
    }

    /** Taps the positive button of the dialog titled titulo, once it shows. */
    private fun confirma(titulo: String) {
        // The title is the assertion message, so a failure names the dialog that never came.
        assertTrue(titulo, Telas.espera { Listas.dialogo(titulo) != null })
        // bt_positivo is the confirm button of the app's own dialog layout.
        Listas.dialogo(titulo)!!.findViewById<Button>(R.id.bt_positivo).performClick()
    }

    /** The first column of the first row that sql finds in the content database. */
    private fun valor(tela: AtualizaBanco, sql: String): String? =
        SQLiteDatabase.openDatabase(tela.getDatabasePath("puxaassunto.db").path, null, SQLiteDatabase.OPEN_READONLY)
            .use { db -> db.rawQuery(sql, null).use { if (it.moveToFirst()) it.getString(0) else null } }

    @Test
    fun atualizacaoInsereAlteraEExcluiTemasEFrases() {
        ServidorTeste.inicia {
            // Theme 12 is edited, 14 is deleted and 60 is new, all at version 334; the phrases
            // below follow the same pattern.
            File(it, "temas.json").writeText("""[
                {"id": 12, "descricao": "Bom dia", "titulo": "Bom dia renovado", "tipo": 1, "versao": 334, "desde": 287},
                {"id": 14, "excluido": true, "versao": 334},
                {"id": 60, "descricao": "Boa noite", "titulo": "Mensagens de boa noite", "tipo": 1, "versao": 334}]""")
            File(it, "frases.json").writeText("""[
                {"id_app": 1201, "texto": "Bom dia, flor do dia!", "tema_id": 12, "versao": 334, "desde": 287},
                {"id_app": 1401, "excluido": true, "versao": 334},
                {"id_app": 6001, "texto": "Boa noite! Como foi o seu dia?", "tema_id": 60, "versao": 334}]""")
        }
        val atualiza = atualiza()
        confirma("Novas frases disponíveis")
        // A 30-second wait, since the update downloads and applies every row before moving on.
        assertEquals(TelaInicial::class.java.name, Telas.proximaTela(atualiza, 30).component!!.className)

        assertEquals("Bom dia renovado", valor(atualiza, "SELECT TEM_TITULO FROM TEMAS WHERE TEM_COD = 12"))
        // The deleted theme 14 leaves no row.
        assertEquals("0", valor(atualiza, "SELECT COUNT(*) FROM TEMAS WHERE TEM_COD = 14"))
        assertEquals("Boa noite", valor(atualiza, "SELECT TEM_DESCRICAO FROM TEMAS WHERE TEM_COD = 60"))
        assertEquals("Bom dia, flor do dia!", valor(atualiza, "SELECT TEX_TEXTO FROM TEXTOS WHERE TEX_COD = 1201"))
        assertEquals("0", valor(atualiza, "SELECT COUNT(*) FROM TEXTOS WHERE TEX_COD = 1401"))
        assertEquals("60", valor(atualiza, "SELECT TEM_COD FROM TEXTOS WHERE TEX_COD = 6001"))
        assertEquals("5", valor(atualiza, "SELECT COUNT(*) FROM EUNUNCA"))
        // The stored version rises to 334, the version the rows carry.
        assertEquals("334", valor(atualiza, "SELECT VERSAO FROM VERSAO"))
    }

    @Test
    fun bancoEmDiaNaoBaixaNadaEVoltaParaOInicio() {
        // The server's database version equals the local 287, so nothing is downloaded.
        ServidorTeste.inicia { File(it, "versoes.json").writeText("""{"db": {"versao": 287}}""") }
        val atualiza = atualiza()
        confirma("Banco de dados atualizado")
        assertEquals(TelaInicial::class.java.name, Telas.proximaTela(atualiza).component!!.className)
        assertEquals("287", valor(atualiza, "SELECT VERSAO FROM VERSAO"))
    }

    @Test
    fun codigo105BaixaOBancoInteiroQueSubstituiOLocal() {
        ServidorTeste.inicia {
            // Once the local version is set to 200, below sincroniza_desde 300, the confirm leads
            // to BaixaBanco for the whole database.
            File(it, "versoes.json").writeText("""{"db": {"versao": 334, "titulo": "Banco novo", "sincroniza_desde": 300}}""")
        }
        val atualiza = atualiza()
        val banco = DatabaseHelper(atualiza)
        // Theme 12 is removed locally, so its return proves the local file was replaced.
        banco.deleteTheme(12)
        banco.update("VERSAO", "VERSAO", 200, "VERSAO > 0")
        confirma("Banco novo")

        val baixa: BaixaBanco = Telas.abre(Telas.proximaTela(atualiza))
        assertEquals(TelaInicial::class.java.name, Telas.proximaTela(baixa, 30).component!!.className)
        assertEquals("Bom dia", banco.findTheme("12").description)
        // The replaced database reads 287, its own version, not the 334 named in versoes.json.
        assertEquals(287, banco.getValue("VERSAO"))
    }

    @Test
    fun servidorForaMostraOErroEOBotaoDeTentarDeNovo() {
        // No server runs here, so the first request fails and the error panel shows semconexao.
        val atualiza = atualiza()
        val erro = atualiza.findViewById<View>(R.id.constraint_erro_atualiza)
        assertTrue(Telas.espera { erro.visibility == View.VISIBLE })
        assertEquals(atualiza.getString(R.string.semconexao), atualiza.findViewById<TextView>(R.id.text_erro_atualiza).text)

        // With the server now up, the retry button reaches the dialog, and confirming it shows the
        // download panel constraintBaixa.
        ServidorTeste.inicia()
        atualiza.findViewById<View>(R.id.bt_atualizar_denovo).performClick()
        confirma("Novas frases disponíveis")
        assertTrue(Telas.espera { atualiza.findViewById<View>(R.id.constraintBaixa).visibility == View.VISIBLE })
    }

    @Test
    fun servidorQueCaiDuranteAAtualizacaoMostraOErroENaoMudaAVersao() {
        ServidorTeste.inicia()
        val atualiza = atualiza()
        // The dialog is waited for while the server is up. The server is stopped only then, so the
        // failure happens during the update itself.
        assertTrue(Telas.espera { Listas.dialogo("Novas frases disponíveis") != null })
        ServidorTeste.para()
        confirma("Novas frases disponíveis")

        val erro = atualiza.findViewById<View>(R.id.constraint_erro_atualiza)
        assertTrue(Telas.espera { erro.visibility == View.VISIBLE })
        assertEquals(atualiza.getString(R.string.erroatualiza), atualiza.findViewById<TextView>(R.id.text_erro_atualiza).text)
        // The version still reads 287, so a later attempt asks for the same rows again.
        assertEquals("287", valor(atualiza, "SELECT VERSAO FROM VERSAO"))
    }
}
