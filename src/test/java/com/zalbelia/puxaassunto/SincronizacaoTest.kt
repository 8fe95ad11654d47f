/*
 * Tests the two favourites sync services against a Firebase account. ServiceFavoritasUP sends
 * favourites made on the device and removes undone ones; ServiceFavoritasDown brings an account's
 * favourites into a new install. Contas.servico sets up the service before the screen that binds
 * it is built. The test then checks which services were asked for, drives the service itself with
 * startCommand, and waits until Firestore, FavoritasDAO and UsuarioDAO agree. In the account, the
 * FAVORITAS subcollection under USUARIOS/uid holds one document per favourite with TEM_COD and
 * TEX_COD.
 */
package com.zalbelia.puxaassunto

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.zalbelia.puxaassunto.dao.FavoritasDAO
import com.zalbelia.puxaassunto.dao.UsuarioDAO
import com.zalbelia.puxaassunto.hooks.Auth
import com.zalbelia.puxaassunto.models.Frase
import com.zalbelia.puxaassunto.services.ServiceFavoritasDown
import com.zalbelia.puxaassunto.services.ServiceFavoritasUP
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SincronizacaoTest {

    /**
     * The test application, passed to the DAOs and to favoritaFrase so they all use the same local
     * databases.
     */
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun saiDaConta() = FirebaseAuth.getInstance().signOut()

    /**
     * Maps each favourite document id to its fields, reading the query result straight away.
     */
    private fun favoritasDaConta(uid: String) =
        FirebaseFirestore.getInstance().collection("USUARIOS/$uid/FAVORITAS").get().result
            .associate { it.id to it.data }

    /** The services asked for since the last call (bindService and startService both count). */
    private fun servicosIniciados(): List<String> {
        // The list is cleared after reading, so each check only sees requests made since the
        // previous one.
        val lista = shadowOf(app).allStartedServices.map { it.component!!.className }
        shadowOf(app).clearStartedServices()
        return lista
    }

    @Test
    fun inicioEnviaAsFavoritasNovasEApagaAsDesfeitas() {
        val email = "t7.sobe@exemplo.com"
        val uid = Contas.cria(email, "Gil")
        Telas.iniciaInstalacaoNova()
        // Signed out, the home screen starts no sync; favourites are kept on the device.
        assertEquals(emptyList<String>(), servicosIniciados())
        val bomDia = Frase().apply { codigo = 1201; temaCod = 12 }
        val socrates = Frase().apply { codigo = 503; temaCod = 5 }
        // Made while signed out, both favourites wait on the device until a sync runs.
        assertTrue(bomDia.favoritaFrase(app, Auth))
        assertTrue(socrates.favoritaFrase(app, Auth))

        // Signed in, the next start of the home screen binds and starts ServiceFavoritasUP.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, Contas.SENHA)
        // Set up before the home screen is built, because building the screen is what binds and
        // starts the service.
        val servico = Contas.servico(ServiceFavoritasUP::class.java)
        Robolectric.buildActivity(ActivityInicio::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // Two entries because a bind and a start are both recorded, as the helper counts both.
        assertEquals(listOf(ServiceFavoritasUP::class.java.name, ServiceFavoritasUP::class.java.name), servicosIniciados())
        // Nothing may be logged under the onServiceConnected tag while the service is bound.
        assertEquals(emptyList<ShadowLog.LogItem>(), ShadowLog.getLogsForTag("onServiceConnected"))
        // The service does its work only when startCommand is called here, with start id 1.
        servico.startCommand(0, 1)
        // Done when the account holds both favourites and buscaFavorita(false) finds nothing left
        // on the device.
        assertTrue(Telas.espera { favoritasDaConta(uid).size == 2 && FavoritasDAO(app).buscaFavorita(false) == null })
        assertEquals(
            setOf(mapOf("TEM_COD" to 12, "TEX_COD" to 1201), mapOf("TEM_COD" to 5, "TEX_COD" to 503)),
            favoritasDaConta(uid).values.toSet()
        )

        // Undoing a synced favourite flags it; the service removes it from the account and the device.
        assertTrue(bomDia.favoritaFrase(app, Auth))
        // Undoing a favourite asks for ServiceFavoritasUP once, with no new bind.
        assertEquals(listOf(ServiceFavoritasUP::class.java.name), servicosIniciados())
        // Start id 2 follows the earlier 1.
        servico.startCommand(0, 2)
        assertTrue(Telas.espera { favoritasDaConta(uid).size == 1 })
        assertEquals(listOf(mapOf("TEM_COD" to 5, "TEX_COD" to 503)), favoritasDaConta(uid).values.toList())
        // 1201 is gone from the device as well as from the account, while 503 stays.
        assertNull(FavoritasDAO(app).buscaPorTexto(1201, 12, true))
        assertEquals(listOf(503), FavoritasDAO(app).buscaFavoritas(null, null, 0)!!.map { it.codigo })
        // With nothing left to send, the service stops itself.
        assertTrue(shadowOf(servico.get()).isStoppedBySelf)
    }

    @Test
    fun perfilTrazAsFavoritasDaContaNumaInstalacaoNova() {
        val email = "t7.desce@exemplo.com"
        val uid = Contas.cria(email, "Hugo")
        val daConta = FirebaseFirestore.getInstance().collection("USUARIOS/$uid/FAVORITAS")
        // Two favourites are put in the account before the install starts.
        daConta.document("7").set(hashMapOf<String, Any>("TEM_COD" to 5, "TEX_COD" to 503))
        daConta.document("9").set(hashMapOf<String, Any>("TEM_COD" to 12, "TEX_COD" to 1201))

        Telas.iniciaInstalacaoNova()
        val servico = Contas.servico(ServiceFavoritasDown::class.java)
        Telas.abre<ActivityPerfil>(Contas.entra(email))
        // Opening the profile signed in binds and starts ServiceFavoritasDown, hence two entries.
        assertEquals(listOf(ServiceFavoritasDown::class.java.name, ServiceFavoritasDown::class.java.name), servicosIniciados())
        assertEquals(emptyList<ShadowLog.LogItem>(), ShadowLog.getLogsForTag("onServiceConnected"))
        servico.startCommand(0, 1)
        // The local user's favSinc turns true once the download is done.
        assertTrue(Telas.espera { UsuarioDAO(app).buscaUsuario()!!.favSinc })
        assertTrue(shadowOf(servico.get()).isStoppedBySelf)

        // The account's favourites are now the device's, synced, and joined to the content database.
        val favoritas = FavoritasDAO(app).buscaFavoritas(null, null, 0)!!
        // The device list is expected as 1201 then 503, even though 503 was written to the account
        // first.
        assertEquals(listOf(1201, 503), favoritas.map { it.codigo })
        // Index 1 is 503, whose text comes from the content database, since the account holds only
        // the codes.
        assertEquals("Só sei que nada sei.", favoritas[1].texto)
        // After the download, buscaFavorita(false) finds nothing, just as at the end of the upload
        // test.
        assertNull(FavoritasDAO(app).buscaFavorita(false))
        val avisos = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        // The service posts a notification titled with the frasesfavoritas string.
        assertTrue(avisos.any { it.extras.getCharSequence("android.title").toString() == app.getString(R.string.frasesfavoritas) })

        // Once synced, opening the profile again brings nothing down again.
        Robolectric.buildActivity(ActivityPerfil::class.java).setup()
        // Nothing is requested now that the local user's favSinc is true.
        assertEquals(emptyList<String>(), servicosIniciados())
    }
}
