/*
 * Lists the conversation phrases of one theme, read in pages by a background task and shown in a
 * growing list. loadFrases starts a task with the theme code, search text, sort order and offset,
 * and onFrasesLoaded either builds the list or appends the new page to it. Scrolling to the last
 * item asks for the next page, and a page shorter than FrasesTask.PAGINA stops further paging.
 * Searching or closing the search clears the adapter so the next result rebuilds the list from the
 * start. Phrase clicks open a copy screen and count toward an interstitial ad shown on every
 * seventh click.
 */
package ricci.software.puxaassunto;

import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;

import adapters.FrasesAdapter;

import ads.InterstitialAdManager;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import callbacks.FrasesCallback;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import data.DatabaseHelper;
import data.SessionStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import listeners.FraseClickListener;

import model.Frase;
import model.Theme;
import model.User;

import com.zalbelia.puxaassunto.utils.Shareds;
import com.zalbelia.puxaassunto.utils.Uteis;

import riccisoftware.puxaassunto.R;

import tasks.FrasesTask;

import helpers.AlertHelper;

public class Conversas extends BaseActivity implements FraseClickListener, FrasesCallback {
    /**
     * Text of the current search, reused when the next page is loaded while scrolling.
     */
    private String searchQuery = "";
    private Theme tema;
    private FrasesAdapter adapter;
    /**
     * True while a page is loading and also after the last page has arrived; either way it blocks
     * scroll paging.
     */
    private Boolean loading = Boolean.FALSE;
    /**
     * Latest page task, kept so a new search or closing the search can cancel it.
     */
    private FrasesTask searchTask;
    /**
     * Sort value read from preferences and passed to the task as its third argument.
     */
    private int ordem;
    private Shareds prefs;
    private InterstitialAdManager ads;

    /**
     * visible controls the full-screen loading view and pager the load-more footer at the bottom.
     */
    private void setLoadingVisibility(Boolean visible, Boolean pager) {
        ConstraintLayout loadingView = findViewById(R.id.relatoCarrega);
        ConstraintLayout loadMoreView = findViewById(R.id.constraint_load_more);
        if (!visible) {
            loadingView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (pager) {
            loadMoreView.setVisibility(View.VISIBLE);
        } else {
            loadMoreView.setVisibility(View.GONE);
        }
    }

    private void setupRecycler(ArrayList<Frase> arrayList) {
        RecyclerView rv = findViewById(R.id.recy);
        rv.setHasFixedSize(true);
        final GridLayoutManager layoutManager = new GridLayoutManager(Conversas.this, 1);
        adapter = new FrasesAdapter(arrayList, Conversas.this, this);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
        // The list is rebuilt for each new search, so old listeners are removed to keep one paging
        // listener per list.
        rv.clearOnScrollListeners();
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads the next page once the last item is reached
                if (adapter != null && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1 && !loading) {
                    if (adapter != null) {
                        loadFrases(searchQuery, adapter.getItemCount());
                    }
                }

            }
        });
        // The list is built only once data has arrived, so both loading views are hidden here.
        setLoadingVisibility(false, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 10 returns from login; retrying with FALSE means a user who is still missing is
            // not sent to login again.
            case 10:
                openSuggestion(Boolean.FALSE);
                break;
            case 11: {
                try {
                    // Code 11 returns from the copy screen with the edited phrase; a null result
                    // intent ends up in the catch below.
                    Frase frase = data.getParcelableExtra("fraseadapter");
                    adapter.update(frase, adapter.getSelectedPosition());
                } catch (Exception e) {
                    Log.e("onActivityResult", e.toString());
                }
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent abertura = getIntent();
        // Only a screen opened from a notification starts the home screen; otherwise it simply
        // finishes.
        boolean fromNotification = abertura.getBooleanExtra("notification", false);
        if (fromNotification) {
            startActivity(new Intent(Conversas.this, TelaInicial.class));
        }
        finish();
        overridePendingTransition(R.anim.enter_left, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_conversa);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolbar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        ads = new InterstitialAdManager(this);
        prefs = new Shareds(this);
        // setOrdem also clears the adapter, so the first load builds the list from scratch.
        setOrdem(prefs.getInt(getString((R.string.tagSortFrases))));
        if (getTopBar() != null) {
            getTopBar().setBackEnabled(true);
        }
        Intent intent = getIntent();
        DatabaseHelper bd = new DatabaseHelper(this);
        try {
            // The theme is required by loadFrases and the menu actions; if this lookup fails the
            // error is only logged.
            tema = bd.findTheme(intent.getStringExtra("temacod"));
            setTitle(tema.getTitle());
        } catch (Exception e) {
            Log.e("getStringExtra", e.toString());
        }
        // First page: empty search text and offset 0.
        loadFrases("", 0);
        ads.load("ca-app-pub-0000000000000000/0000000001");
        InterstitialAdManager.loadBanner("ca-app-pub-0000000000000000/0000000002", findViewById(R.id.bannerview), this);
        fab.setOnClickListener(v -> onFabClick(v));
    }

    private void onFabClick(View view) {
        AlertHelper.showFabDialog(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_pesquisa, menu);
        getMenuInflater().inflate(R.menu.conversas_menu, menu);
        //SEARCH VIEW
        MenuItem searchItem = menu.findItem(R.id.item_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                try {
                    // searchTask is already set by the load started in onCreate, so it can be
                    // cancelled here.
                    searchTask.cancel(true);
                    searchQuery = query;
                    // Clearing the adapter makes onFrasesLoaded build a new list instead of adding
                    // to the old one.
                    adapter = null;
                    loadFrases(query, 0);
                } catch (SQLException e) {
                    Log.e("Busca frase: ", e.toString());
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone does not search; only submitting the query does.
                return true;
            }
        });
        searchView.setOnCloseListener(() -> onSearchClose());
        return super.onCreateOptionsMenu(menu);
    }

    private boolean onSearchClose() {
        // Cancels any pending task and reloads the whole theme without search text.
        searchTask.cancel(true);
        searchQuery = "";

        adapter = null;
        loadFrases("", 0);
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intent abrir;
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.item2:
                abrir = new Intent(Conversas.this, FavoritasConversa.class);
                // The theme code is passed as text because the favourites screen reads "temacod"
                // as a string extra.
                abrir.putExtra("temacod", String.valueOf(this.tema.getCode()));
                abrir.putExtra("titulo", this.tema.getTitle());
                startActivity(abrir);
                break;
            case R.id.item3:
                // TRUE lets a missing user be sent to login; the result comes back under code 10.
                openSuggestion(Boolean.TRUE);
                break;
            case R.id.item4:
                Uteis.Companion.abreNavegadorIntent(this, getString(R.string.linkRicciPlay));
                break;
            case R.id.item5:
                abrir = new Intent(this, Informacoes.class);
                startActivity(abrir);
                break;
        }
        return true;
    }


    public void loadFrases(String query, int offset) {
        // Offset 0 shows the full loading view, and a higher offset shows only the load-more
        // footer.
        setLoadingVisibility(offset == 0, offset > 0);
        loading = Boolean.TRUE;
        WeakReference<Context> weakContext = new WeakReference<Context>(this);
        searchTask = new FrasesTask(weakContext, this);
        // The task receives, in order, theme code, search text, sort value and offset, all as
        // strings.
        String[] args = new String[]{String.valueOf(this.tema.getCode()),
                query, String.valueOf(this.ordem), String.valueOf(offset)};
        searchTask.execute(args);
    }


    @Override
    public void onFraseClick(int position, Frase frase) {
        Intent copy = new Intent(Conversas.this, Copiar.class);
        copy.putExtra("adapter", frase);
        // Code 11 lets onActivityResult update the clicked phrase once the copy screen returns.
        startActivityForResult(copy, 11);
        overridePendingTransition(R.anim.enter_right, R.anim.left_out);
        showInterstitialAd();
    }

    @Override
    public void onFrasesLoaded(ArrayList<Frase> arrayList, Boolean status) {
        if (status) {
            try {
                // true once a page comes back short, which stops further paging
                Boolean lastPage;
                // No adapter means a first page or a new search, so the list is built from this
                // page.
                if (this.adapter == null) {
                    setupRecycler(arrayList);
                    lastPage = arrayList.size() < FrasesTask.PAGINA;
                } else if (arrayList != null) {
                    if (arrayList.size() > 0) {
                        this.adapter.addAll(arrayList);
                    }
                    lastPage = arrayList.size() < FrasesTask.PAGINA;
                } else {
                    // A null list added to an existing adapter counts as the end of the data.
                    lastPage = Boolean.TRUE;
                }
                // A short page leaves loading true, which stops the scroll listener; a full page
                // clears it for the next request.
                this.loading = lastPage;
            } catch (Exception e) {
                Log.e("callbackAsyncFrases", e.toString());
            }
        }
        // When status is false the list is left unchanged and loading keeps its value.
        setLoadingVisibility(false, false);
    }

    public void setOrdem(int ordem) {
        this.ordem = ordem;
        // The adapter is cleared so the next load rebuilds the list in the new order.
        this.adapter = null;
    }

    public void showInterstitialAd() {
        int inters = prefs.getInt(getString(R.string.tagIntersitTemas));
        String interId = "ca-app-pub-0000000000000000/0000000001";
        // The counter steps 1 to 7; the click that reads 7 shows the ad and stores 1, so one ad
        // comes every seventh click.
        if (inters >= 7) {
            ads.show();
            ads.load(interId);
            prefs.putInt(getString(R.string.tagIntersitTemas), 1);
        } else {
            ads.load(interId);
            prefs.putInt(getString(R.string.tagIntersitTemas), inters + 1);
        }
    }

    public void openSuggestion(Boolean systemUser) {
        SessionStore sessao = new SessionStore(Conversas.this);
        User user = sessao.getUser();
        // With no user and systemUser FALSE, nothing happens.
        if (user != null) {
            AlertHelper alert = new AlertHelper(Conversas.this);
            alert.showSuggestionDialog("Sugestão de frase", Conversas.this.tema.getCode(), user);
        } else if (systemUser) {
            Intent logar = new Intent(this, LoginActivity.class);
            // The extra and the request code both carry 10, matching the case in onActivityResult.
            logar.putExtra("request", 10);
            startActivityForResult(logar, 10);
        }
    }
}
