/*
 * Opens a screen whose whole content area holds FragmentInformacoes.
 */
package ricci.software.puxaassunto;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zalbelia.puxaassunto.ui.informacoes.FragmentInformacoes;

/**
 * The "Sobre" page of the older screens: shows the program's FragmentInformacoes.
 */
public class Informacoes extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // fragment itself, and replacing it here would drop the restored instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new FragmentInformacoes())
                    .commit();
        }
    }
}
