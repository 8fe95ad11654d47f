/*
 * Lists the favorite phrases of one theme, given by the "temacod" extra, with "titulo" as the
 * title. Loading runs through LoadFavoritasTask, which answers through onFrasesLoaded. Submitting
 * a search reruns the task with the query, and closing the search reruns it with an empty one.
 * Tapping a phrase opens Copiar for a result; a result of 11 brings back the edited phrase, which
 * replaces the adapter's selected item. Each tap also advances a stored counter that decides when
 * the interstitial ad appears.
 */
package ricci.software.puxaassunto;

import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import adapters.FrasesAdapter;

import callbacks.FrasesCallback;

import listeners.FraseClickListener;

import com.zalbelia.puxaassunto.utils.Uteis;

import model.Frase;

import com.zalbelia.puxaassunto.utils.Shareds;

import riccisoftware.puxaassunto.R;

import ads.InterstitialAdManager;

import tasks.LoadFavoritasTask;

public class FavoritasConversa extends AppCompatActivity implements FraseClickListener, FrasesCallback {

    private String temaCod, temaTitulo;
    private InterstitialAdManager interstitialAd;
    private FrasesAdapter adapter;

    /**
     * Ad initialization runs at construction, before onCreate.
     */
    public FavoritasConversa() {
        InterstitialAdManager.initialize();
    }

    /**
     * Same load as in onCreate, with an empty search. Returning false lets the SearchView finish
     * its default close behavior.
     */
    private boolean loadFavoritas() {
        WeakReference<Context> ref = new WeakReference<Context>(this);
        LoadFavoritasTask task = new LoadFavoritasTask(ref, this);
        task.execute(new String[]{temaCod, "", "TEM_COD"});
        return false;
    }

    /**
     * A new adapter is built on every load, replacing the previous one; the grid has a single
     * column.
     */
    public void showList(ArrayList<Frase> result) {
        RecyclerView recycler = findViewById(R.id.recy);
        recycler.setVisibility(View.VISIBLE);
        recycler.setHasFixedSize(true);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        recycler.setLayoutManager(gridLayoutManager);
        adapter = new FrasesAdapter(result, this, this);
        recycler.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only Copiar's back path sends 11. A missing extra, or an adapter not yet created, fails
        // inside the try and is only logged.
        if (resultCode == 11) {
            try {
                final Frase fraseAlterada = data.getParcelableExtra("fraseadapter");
                adapter.update(fraseAlterada, adapter.getSelectedPosition());
            } catch (Exception e) {
                Log.e("onActivityResult", e.toString());
            }

        }
    }

    @Override
    public void onBackPressed() {
        // super already finishes the activity; the explicit finish is followed by the slide-out
        // animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.enter_left,
                R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favoritas_conversa);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0f);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        final Intent intent = getIntent();
        temaCod = intent.getStringExtra("temacod");
        temaTitulo = intent.getStringExtra("titulo");
        setTitle(temaTitulo);
        getSupportActionBar().setSubtitle("Favoritas");
        interstitialAd = new InterstitialAdManager(this);
        interstitialAd.load("YOUR_INTERSTITIAL_AD_UNIT_ID");
        InterstitialAdManager.loadBanner("YOUR_FAVORITAS_BANNER_AD_UNIT_ID", findViewById(R.id.bannerview), this);

        //CARREGA AS FRASES
        WeakReference<Context> ref = new WeakReference<Context>(this);
        LoadFavoritasTask task = new LoadFavoritasTask(ref, this);
        task.execute(new String[]{temaCod, "", "TEM_COD"});
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_pesquisa, menu);
        getMenuInflater().inflate(R.menu.favs_menu, menu);
        MenuItem searchViewItem = menu.findItem(R.id.item_search);
        SearchView searchViewAndroidActionBar = (SearchView) searchViewItem.getActionView();
        searchViewAndroidActionBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing does nothing and the list is not filtered; only a submitted query reloads
                // it.
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                try {
                    // The search text goes to the query as a parameter, quotes and all.
                    WeakReference<Context> ref = new WeakReference<Context>(FavoritasConversa.this);
                    LoadFavoritasTask task = new LoadFavoritasTask(ref, FavoritasConversa.this);
                    task.execute(new String[]{temaCod, query, "TEM_COD"});
                } catch (SQLException e) {
                    Log.e("Busca frase: ", e.toString());
                }
                return false;
            }
        });
        searchViewAndroidActionBar.setOnCloseListener(FavoritasConversa.this::loadFavoritas);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case android.R.id.home:
                FavoritasConversa.this.onBackPressed();
                break;
            case R.id.item2:
                intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.puxaassunto"));
                startActivity(intent);
                break;
            case R.id.item3:
                Uteis.Companion.abreNavegadorIntent(this, getString(R.string.linkRicciPlay));
                break;
            case R.id.item4:
                intent = new Intent(this, Informacoes.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The counter lives in shared preferences. At 7 or more the ad is shown, a new one is loaded
     * and the counter drops to 1; otherwise it goes up by one. From 1, taps raise it to 2, 3 and
     * so on up to 7, so the seventh tap shows the ad.
     */
    public void maybeShowInterstitial() {
        final Shareds pref = new Shareds(this);
        final int contador = pref.getInt(getString(R.string.tagIntersitTemas));
        if (contador >= 7) {
            interstitialAd.show();
            interstitialAd.load("YOUR_INTERSTITIAL_AD_UNIT_ID");
            pref.putInt(getString(R.string.tagIntersitTemas), 1);
        } else {
            interstitialAd.load("YOUR_INTERSTITIAL_AD_UNIT_ID");
            pref.putInt(getString(R.string.tagIntersitTemas), contador + 1);
        }
    }

    @Override
    public void onFraseClick(int posicao, Frase frase) {
        final Intent intent = new Intent(this, Copiar.class);
        intent.putExtra("adapter", frase);
        // Request code 1; the ad check runs right after Copiar is started.
        startActivityForResult(intent, 1);
        maybeShowInterstitial();
    }

    @Override
    public void onFrasesLoaded(ArrayList<Frase> result, Boolean retrieved) {
        final TextView emptyView = findViewById(R.id.text_vazio);
        if (retrieved) {
            if (result != null && result.size() != 0) {
                showList(result);
                emptyView.setVisibility(View.GONE);
                return;
            }
        } else {
            emptyView.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.pathFontBold)));
            emptyView.setText(getString(R.string.semfrasede) + " " + temaTitulo + " " + getString(R.string.completasemfrasede));
        }
        emptyView.setVisibility(View.VISIBLE);
        findViewById(R.id.recy).setVisibility(View.GONE);
    }
}
