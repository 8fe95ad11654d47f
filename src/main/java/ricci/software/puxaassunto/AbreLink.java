/*
 * Hands an incoming "site" URL to an outside app and then returns to TelaInicial. On the first
 * resume, a URL containing play.google.com opens in the Play Store and any other URL opens in a
 * browser. Either opener sets handled, so the next resume, after the user comes back, goes back
 * instead of opening the link again.
 */
package ricci.software.puxaassunto;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.zalbelia.puxaassunto.utils.Uteis;

import riccisoftware.puxaassunto.R;

public final class AbreLink extends AppCompatActivity {

    /**
     * Starts false and is set to true once a link has been handed off. Nothing sets it back to
     * false for this instance.
     */
    private boolean handled;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The default back handling runs first. TelaInicial is then started explicitly and this
        // activity finished, so leaving lands on TelaInicial.
        final Intent intent = new Intent(this, TelaInicial.class);
        startActivity(intent);

        finish();

        overridePendingTransition(R.anim.enter_left, R.anim.left_out);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abre_link);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        if (!handled) {
            Intent intent = getIntent();
            if (intent != null) {
                String url = intent.getStringExtra("site");
                // With no "site" extra nothing opens, and the return below skips onBackPressed, so
                // this screen stays shown.
                if (url != null) {
                    if (url.contains("play.google.com")) {
                        openPlayStoreLink(url);
                    } else {
                        openLink(url);
                    }
                }
                return;
            }
        }

        onBackPressed();
    }

    private void openLink(String url) {
        handled = true;
        Uteis.Companion.abreNavegadorIntent(AbreLink.this, url);
    }

    private void openPlayStoreLink(String url) {
        handled = true;
        // Any result but Boolean.TRUE, including null, counts as a failure and goes straight back.
        if (!Boolean.TRUE.equals(Uteis.Companion.abrePlayStoreIntent(AbreLink.this, url))) {
            onBackPressed();
        }
    }
}
