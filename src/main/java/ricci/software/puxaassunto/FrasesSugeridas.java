/*
 * A two-tab screen for the user's phrase suggestions: accepted suggestions in the first tab,
 * pending ones in the second, paged by a ViewPager. The toolbar's first menu item opens the
 * suggestion dialog for the session's current user.
 */
package ricci.software.puxaassunto;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.zalbelia.puxaassunto.ui.sugestoes.aceitas.FragmentSugestoesAceitas;
import com.zalbelia.puxaassunto.ui.sugestoes.enviadas.FragmentSugestoes;

import androidx.appcompat.app.AppCompatActivity;

import helpers.AlertHelper;

import adapters.TabPagerAdapter;

import riccisoftware.puxaassunto.R;

import data.SessionStore;

public class FrasesSugeridas extends AppCompatActivity {

    private ViewPager viewPager;
    private TabLayout tabs;
    private SessionStore sessionManager;
    private FragmentSugestoesAceitas adicionadasFragment;
    private FragmentSugestoes pendentesFragment;

    /**
     * The order of addFragment sets the tab order: accepted first, pending second.
     */
    private void setupViewPager(ViewPager viewPager) {
        final TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(adicionadasFragment, getString(R.string.adicionadas));
        adapter.addFragment(pendentesFragment, getString(R.string.pendentes));
        viewPager.setAdapter(adapter);
    }

    /**
     * The adapter has to be set before setupWithViewPager, which builds the tabs from the
     * adapter's page titles. The first color is for unselected tabs, the second for the selected
     * one.
     */
    public void setupTabs() {
        setupViewPager(viewPager);
        tabs.setupWithViewPager(viewPager);
        tabs.setTabTextColors(getResources().getColor(R.color.colorAccent2), getResources().getColor(R.color.branco));
        tabs.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorAccent2));
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.enter_left,
                R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frases_sugeridas);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Both fragments and both views must exist before setupTabs, because setupViewPager and
        // setupTabs read these fields.
        sessionManager = new SessionStore(this);
        adicionadasFragment = new FragmentSugestoesAceitas();
        pendentesFragment = new FragmentSugestoes();
        viewPager = findViewById(R.id.viewpager);
        tabs = findViewById(R.id.tabs);
        setupTabs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.tab_fragments, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.item1:
                final AlertHelper alertHelper = new AlertHelper(this);
                // The session user is passed as is; it may be null when nobody is logged in.
                alertHelper.showSuggestionDialog(this.getString(R.string.enviarsugestao), 1, sessionManager.getUser());
                break;
            case android.R.id.home:
                this.onBackPressed();
                break;

            default:
                break;
        }
        return true;
    }
}
