/*
 * Serves as the main activity: a navigation drawer swaps fragments through FragmentNavigator, and
 * currentFragment holds the one shown. On creation it prepares the local database, asks the server
 * for the latest version, whose reply arrives in onJsonResponse, schedules the daily alarm and
 * opens the themes fragment. The drawer header shows the profile. checkUserUpdate pulls the user
 * document from Firestore at most every three days and saves it locally. refreshProfile reads the
 * local user, signs in to Firebase when no session exists, and either loads the cached profile
 * picture or downloads it; the download result arrives in onDownloadFinished.
 */
package ricci.software.puxaassunto;

import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import dates.DateUtils;

import fragments.BottleGameFragment;
import fragments.FragmentNavigator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.JsonObject;
import com.zalbelia.puxaassunto.services.ServiceFavoritasUP;
import com.zalbelia.puxaassunto.ui.favoritas.FragmentFavoritas;
import com.zalbelia.puxaassunto.ui.gifs.FragmentGifs;
import com.zalbelia.puxaassunto.ui.pesquisa.FragmentPesquisa;
import com.zalbelia.puxaassunto.ui.temas.FragmentTemas;
import com.zalbelia.puxaassunto.utils.Shareds;
import com.zalbelia.puxaassunto.utils.Uteis;

import de.hdodenhof.circleimageview.CircleImageView;

import data.DatabaseSetup;

import helpers.AlertHelper;
import helpers.ThemeHelper;

import storage.FileLocator;

import java.io.File;

import network.GifDownloader;
import network.RequestSender;

import model.User;

import ricci.software.puxaassunto.alarmManager.AlarmReceiver;

import riccisoftware.puxaassunto.R;

import data.SessionStore;

import callbacks.JsonCallback;
import callbacks.TaskCallback;

// Activity principal do aplicativo

public class TelaInicial extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, JsonCallback, TaskCallback {

    /**
     * Local store of the user profile; onUserDataLoaded clears its USUARIO table before saving, so
     * it keeps the latest copy.
     */
    private SessionStore dbHelper;
    /**
     * Reassigned from the local store by each refreshProfile call; signInUser uses its email and
     * password, and onUserDataLoaded fills its fields from Firestore.
     */
    private User user;

    /**
     * Whatever FragmentNavigator.open returns, passed back on the next call; it is null before the
     * first open in onCreate. onBackPressed checks its class and onActivityResult forwards to it.
     */
    private Fragment currentFragment;

    private Toolbar toolbar;

    private FloatingActionButton fab;
    private CircleImageView profileImage;
    private TextView nameView;
    private TextView emailView;

    private FirebaseAuth auth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tela_inicial);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        fab = findViewById(R.id.fab);

        dbHelper = new SessionStore(this);

        fab.setOnClickListener(this::onFabClick);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.addDrawerListener(toggle);
        toggle.syncState(); // Altera o icone da toolbar (drawer)

        auth = FirebaseAuth.getInstance();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setItemIconTintList(null); // Remove o cinza padrão do icones

        // Marca o primeiro item como selecionado sem precisar interagir
        navigationView.getMenu().getItem(0).setChecked(true);
        navigationView.setNavigationItemSelectedListener(this);

        // The version request sits in the same try as database preparation, so a SQLException from
        // prepare also skips the version check.
        try {
            DatabaseSetup databaseSetup = new DatabaseSetup();
            databaseSetup.prepare(this);

            // Verifica se há nova versão do aplicativo
            RequestSender.requestVersion(this, this);

        } catch (SQLException s) {
            Log.e("ERRO: 30", s.toString());
        }

        // Agenda a notificação
        AlarmReceiver.scheduleDailyAlarm(this);

        // Abre a tela padrão
        Fragment fragment = new FragmentTemas();
        currentFragment = FragmentNavigator.open(getString(R.string.temas), fragment, currentFragment, this, fab, toolbar);

        // Colocando os dados da conta na barra lateral
        profileImage = navigationView.getHeaderView(0).findViewById(R.id.profile_image);
        emailView = navigationView.getHeaderView(0).findViewById(R.id.text_email);
        nameView = navigationView.getHeaderView(0).findViewById(R.id.text_nome);

        profileImage.setOnClickListener(this::onProfileImageClick);
        nameView.setOnClickListener(this::onNameClick);
        emailView.setOnClickListener(this::onEmailClick);

        checkUserUpdate();

    }

    /**
     * The picture, name and email in the header each open the login screen.
     */
    private void onProfileImageClick(View view) {
        openLoginScreen();
    }

    private void onNameClick(View view) {
        openLoginScreen();
    }

    private void onEmailClick(View view) {
        openLoginScreen();
    }

    private void onFabClick(View view) {
        openDatabaseUpdate();
    }

    /**
     * Runs when the Firestore read finishes; a failed task changes nothing. store is passed in so
     * that the sync date can be written only after both the clear and the save succeed. If either
     * fails or throws, the old date stays and the sync is attempted again on the next check.
     */
    private void onUserDataLoaded(Shareds store, Task<DocumentSnapshot> task) {

        if (task.isSuccessful()) {
            try {
                user.setName(task.getResult().getString("nome"));
                user.setBirthDate(task.getResult().getString("aniversario"));
                user.setUid(auth.getUid());

                if (dbHelper.clear("USUARIO")) {
                    if (dbHelper.saveUser(user)) {
                        Log.v("updateUsuario", "Perfil atualizado!");

                        // Altero a data da ultima atualização para a data atual
                        store.putString(getString(R.string.TAG_DATA_SINC_INICIO), DateUtils.today());
                        // false skips the picture, because only the name and birth date came from
                        // Firestore.
                        refreshProfile(false);
                    } else {
                        Log.e("updateUsuario", "Não foi possível inserir o usuário");
                    }
                } else {
                    Log.e("updateUsuario", "Não foi possível deletar a tabela");
                }

            } catch (Exception e) {
                Log.e("updateUsuario", e.toString());
            }
        }
    }

    /**
     * After a successful sign-in, refreshProfile finds the current Firebase user and fills the
     * header; a failed sign-in leaves the placeholder profile showing.
     */
    private void onSignInComplete(Task<AuthResult> task) {

        if (task.isSuccessful()) {
            if (auth.getUid() != null) {
                refreshProfile(true);
            }
        }

    }

    /**
     * Shows real data only when both a local user and a Firebase session exist. With a saved local
     * user but no session, the placeholder is shown and signInUser starts; on success,
     * onSignInComplete calls back here and the first branch runs. With no local user, only the
     * placeholder is shown.
     */
    private void refreshProfile(Boolean shouldFetchImage) {

        user = dbHelper.getUser();

        if (user != null && auth.getCurrentUser() != null) {

            nameView.setText(user.getName());
            emailView.setText(user.getEmail());

            if (shouldFetchImage) {
                String imgPath = FileLocator.getImageDir(this) + "/" + user.getEmail() + ".png";
                if (!FileLocator.exists(imgPath, false)) {
                    downloadProfileImage(user.getPhotoUrl(), user.getEmail());
                } else {
                    loadProfileImage(imgPath);
                }
            }
        } else {
            profileImage.setImageResource(R.mipmap.ic_account);
            emailView.setText(getString(R.string.sitericci));
            nameView.setText(getString(R.string.app_name));
            if (user != null) {
                signInUser();
            }
        }

    }

    private void signInUser() {

        // Sign-in is asynchronous, so the log below runs before onSignInComplete.
        auth.signInWithEmailAndPassword(user.getEmail(), user.getPassword())
                .addOnCompleteListener(this, this::onSignInComplete);
        Log.v("usuario_email:", user.getEmail());

    }

    private void openLoginScreen() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    private void openDatabaseUpdate() {

        startActivity(new Intent(this, AtualizaBanco.class));
        overridePendingTransition(R.anim.enter_right, R.anim.left_out);
        // Finishes this activity, so back from AtualizaBanco does not return to this instance.
        finish();

    }

    private void checkUserUpdate() {

        Shareds store = new Shareds(this);
        // Holds a date in dd/MM/yyyy form, or an empty string if never synced.
        String lastUpdateDate = store.getString(getString(R.string.TAG_DATA_SINC_INICIO));

        // A sync is due after three or more days, or when no date is stored; a stored date of the
        // 1st with today the 4th gives 3 and triggers the fetch. The fetch also requires a
        // signed-in Firebase uid.
        if (DateUtils.daysBetween(lastUpdateDate, DateUtils.today(), "dd/MM/yyyy") >= 3 || lastUpdateDate.equals("")) {
            try {
                FirebaseFirestore db = FirebaseFirestore.getInstance();
                if (auth.getUid() != null) {
                    db.collection("USUARIOS").document(auth.getUid())
                            .get().addOnCompleteListener(task -> onUserDataLoaded(store, task));
                }
            } catch (Exception e) {
                Log.e("updateUsuario", e.toString());
            }
        } else {
            Log.v("updateUsuario", "Ainda não faz 3 dias da ultima atualização.");
        }

    }

    private void loadProfileImage(String imagePath) {

        // Skipping the memory cache makes each call read the path again instead of reusing an
        // in-memory copy; placeholder and error both show the default account icon.
        Glide.with(this)
                .load(imagePath)
                .apply(new RequestOptions().placeholder(R.mipmap.ic_account)
                        .error(R.mipmap.ic_account))
                .apply(RequestOptions.skipMemoryCacheOf(true))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .into(profileImage);

    }

    private void downloadProfileImage(String imageUrl, String fileName) {

        // This activity is passed as the callback, so the result arrives in onDownloadFinished.
        GifDownloader.download(imageUrl,
                FileLocator.getImageDir(this), this, fileName, ".png", this);

    }

    @Override
    protected void onResume() {

        super.onResume();

        // Runs on every return to the screen, such as after LoginActivity, so the header reflects
        // the current session.
        refreshProfile(true);

    }

    @Override
    protected void onStart() {

        super.onStart();

        // Inicializa o serviço para sincronizar as Favoritas
        new ServiceFavoritasUP();
        // Stopping before starting makes each onStart restart the favourites sync service instead
        // of leaving a running one alone.
        stopService(new Intent(this, ServiceFavoritasUP.class));
        startService(new Intent(this, ServiceFavoritasUP.class));

    }

    /**
     * Checks the first menu item and opens the themes fragment, matching the screen opened in
     * onCreate.
     */
    private void showThemesFragment() {

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.getMenu().getItem(0).setChecked(true);
        Fragment fragment = new FragmentTemas();
        currentFragment = FragmentNavigator.open(getString(R.string.temas), fragment, currentFragment, this, fab, toolbar);

    }

    /**
     * A back press first closes an open drawer, then returns any other fragment to themes; only
     * from themes does it leave the activity.
     */
    @Override
    public void onBackPressed() {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (currentFragment.getClass() != FragmentTemas.class) {
                showThemesFragment();
            } else {
                super.onBackPressed();
            }
        }

    }

    /**
     * Fragment entries fall through to the shared open and drawer close below; entries that start
     * dialogs, links or activities return early without closing the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Executa as açoes de acordo com o item clicado
        Fragment fragment = null;
        int id = item.getItemId();
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        String title = "";

        switch (id) {
            case R.id.nav_inicio:
                // Abre a tela inicial do usuario logado
                title = getString(R.string.temas);
                fragment = new FragmentTemas();
                break;

            case R.id.nav_gif:
                title = getString(R.string.gifs);
                fragment = new FragmentGifs();
                break;

            case R.id.nav_favoritas:
                title = getString(R.string.favoritas);
                fragment = new FragmentFavoritas();
                break;

            case R.id.nav_search:
                title = getString(R.string.pesquisa);
                fragment = new FragmentPesquisa();
                break;

            case R.id.nav_bottle:
                title = getString(R.string.jogogarrafa);
                fragment = new BottleGameFragment();
                break;

            case R.id.nav_eununca:
                showEuNuncaDialog();
                return true;

            case R.id.nav_mapps:
                Uteis.Companion.abreNavegadorIntent(this, "https://play.google.com/store/search?q=pub%3A%20Example%20Studio");
                return true;

            case R.id.nav_informacoes:
                // Vai para a página de informação "Sobre"
                startActivity(new Intent(this, Informacoes.class));
                overridePendingTransition(R.anim.enter_right, R.anim.left_out);
                return true;

            case R.id.nav_configuracao:
                // Vai para página de configuração
                startActivity(new Intent(this, Configuracoes.class));
                finish();
                overridePendingTransition(R.anim.enter_right, R.anim.left_out);
                return true;

            default:
                return true;
        }

        // Reached only from the five fragment cases, each of which sets both title and fragment.
        currentFragment = FragmentNavigator.open(title, fragment, currentFragment, this, fab, toolbar);

        // Fecha o Drawer
        drawer.closeDrawer(GravityCompat.START, true);

        return true;

    }

    private void showEuNuncaDialog() {

        AlertHelper alert = new AlertHelper(this);
        AlertDialog dialog = alert.createAlert(R.layout.alert_titulo_texto, R.style.AppTheme_DialogZoom,
                getString(R.string.eununca), getString(R.string.textoEuNunca), ThemeHelper.getDialogTheme(this), false);

        alert.setNegativeButton(getString(R.string.voltar), dialog, view -> dismissDialog(dialog, view));
        alert.setPositiveButton(getString(R.string.baixar), dialog, view -> openEuNuncaLink(dialog, view));

    }

    /**
     * Static because it uses no activity state; the View parameter only fits the button listener
     * shape.
     */
    private static void dismissDialog(AlertDialog dialogAtual, View v) {
        dialogAtual.cancel();
    }

    private void openEuNuncaLink(AlertDialog dialogAtual, View v) {

        Uteis.Companion.abreNavegadorIntent(this, getString(R.string.linkEununca));
        dialogAtual.cancel();

    }

    /**
     * A null file falls back to the remote photo URL, so Glide loads it from the network instead;
     * e and mensagem are not used.
     */
    @Override
    public void onDownloadFinished(File file, Exception e, String mensagem) {
        String path = file != null ? file.getPath() : user.getPhotoUrl();
        loadProfileImage(path);
    }

    @Override
    public void onJsonResponse(Exception e, JsonObject json, int status) {

        // A null json means the request failed, and e is logged. A missing key or a value of the
        // wrong type throws and is caught below.
        if (json != null) {
            try {
                int versao = json.get("versao").getAsInt();
                // 287 é o código da versão atual do aplicativo
                if (versao > 287) {
                    AlertHelper alert = new AlertHelper(this);
                    alert.showUpdateDialog(
                            json.get("titulo").getAsString(),
                            json.get("mensagem").getAsString(),
                            json.get("site").getAsString(),
                            json.get("ok").getAsString(),
                            json.get("cancela").getAsString()
                    );
                } else {
                    Log.v("Ok 1", "Sem atualização");
                }
            } catch (Exception e1) {
                Log.e("callBackJson", e1.toString());
            }
        } else {
            Log.e("trataDadosVersao", e.toString());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so that the fragment currently shown can handle it.
        currentFragment.onActivityResult(requestCode, resultCode, data);
    }
}
