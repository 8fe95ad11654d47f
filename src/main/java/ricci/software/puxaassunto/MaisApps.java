/*
 * Lists other apps: onCreate sets the title and back arrow, and both the menu items and the
 * per-app click handlers open a store page through Uteis.Companion.abreNavegadorIntent. Back
 * navigation closes the screen with a slide animation and, when it was opened from a notification,
 * starts the home screen first.
 */
package ricci.software.puxaassunto;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import base.BaseActivity;

import com.zalbelia.puxaassunto.utils.Uteis;

import riccisoftware.puxaassunto.R;

@SuppressWarnings("SpellCheckingInspection")
public class MaisApps extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mais_apps);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Example Studio");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The menu is inflated unconditionally, so its items are always present.
        getMenuInflater().inflate(R.menu.maisapp_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String link;
        switch (item.getItemId()) {
            // One item opens a hard-coded store page for this app, the other a link held in string
            // resources.
            case R.id.item2:
                link = "https://play.google.com/store/apps/details?id=com.example.puxaassunto";
                Uteis.Companion.abreNavegadorIntent(this, link);
                break;
            case R.id.item5:
                link = getString(R.string.linkRicciPlay);
                Uteis.Companion.abreNavegadorIntent(this, link);
                break;
            // The toolbar's up arrow is treated like the back button.
            case android.R.id.home:
                onBackPressed();
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Starting the home screen keeps a notification-launched visit from leaving the app when
        // this screen closes.
        if (getIntent().getBooleanExtra("notification", false))
            startActivity(new Intent(this, TelaInicial.class));
        finish();
        overridePendingTransition(R.anim.enter_left, R.anim.right_out);
    }

    /**
     * These public methods taking a View match the android:onClick signature; each opens a fixed
     * store page, and none is called from this class.
     */
    public void cacheta(View view) {
        final String cacheta = "https://play.google.com/store/apps/details?id=com.example.cacheta";
        Uteis.Companion.abreNavegadorIntent(this, cacheta);
    }

    public void truco(View view) {
        final String truco = "https://play.google.com/store/apps/details?id=com.example.truco.br";
        Uteis.Companion.abreNavegadorIntent(this, truco);
    }

    public void comanda(View view) {
        final String comanda = "https://play.google.com/store/apps/details?id=com.example.minhacomanda";
        Uteis.Companion.abreNavegadorIntent(this, comanda);
    }

    public void desafio(View view) {
        final String desafio = "https://play.google.com/store/apps/details?id=com.example.verdadeoudesafio";
        Uteis.Companion.abreNavegadorIntent(this, desafio);
    }

    public void carro(View view) {
        final String carro = "https://play.google.com/store/apps/details?id=com.example.historico.carro";
        Uteis.Companion.abreNavegadorIntent(this, carro);
    }

}
