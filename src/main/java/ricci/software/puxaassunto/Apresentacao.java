/*
 * Splash screen that either forwards a launch aimed at a specific screen or, after a short delay,
 * prepares the local database before opening TelaInicial. With no database file, it unzips the
 * bundled copy. With a stored version under 287, it migrates in steps. In onStepDone, code 1 reads
 * favorites and themes. In onCallback, code 1 re-imports the bundled database, and onUnzipFinished
 * then starts code 2. In onStepDone, code 2 writes favorites and theme notification values back,
 * and in onCallback it stamps version 287. The favorites and themes fields carry the data between
 * these steps.
 */
package ricci.software.puxaassunto;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.zalbelia.puxaassunto.utils.Shareds;

import helpers.AlertHelper;

import storage.DatabaseImporter;
import storage.FileLocator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;

import model.DownloadResult;
import model.Favorite;
import model.Theme;
import model.User;

import helpers.IntentFactory;

import riccisoftware.puxaassunto.R;

import tasks.BackgroundTask;

import data.DatabaseHelper;
import data.SessionStore;

import callbacks.BoolIntCallback;
import callbacks.FileCallback;
import callbacks.IntCallback;

public class Apresentacao extends AppCompatActivity implements IntCallback, BoolIntCallback, FileCallback {

    private DatabaseHelper database;
    private AssetManager assets;
    private Shareds settings;
    private ArrayList<Favorite> favorites;
    private ArrayList<Theme> themes;
    /**
     * Starts at 0, and a failed read also leaves 0, which routes into the full migration path.
     */
    private Integer savedVersion = 0;
    private ImageView logoImage;

    /**
     * Swaps the logo for an indeterminate progress bar and two texts in the app fonts. Any
     * failure, such as a missing font asset, is only logged, so startup continues without the
     * loading view.
     */
    private void setupLoadingView() {
        TextView titleText;
        TextView warningText;

        try {
            final Typeface fontText = Typeface.createFromAsset(
                    getAssets(),
                    getString(R.string.pathFont)
            );

            final Typeface fontBold = Typeface.createFromAsset(
                    getAssets(),
                    getString(R.string.pathFontBold)
            );

            final ProgressBar progressBar = findViewById(R.id.bar);
            titleText = findViewById(R.id.text_aviso);
            warningText = findViewById(R.id.cuidado);

            titleText.setTypeface(fontText);
            warningText.setTypeface(fontBold);

            progressBar.setIndeterminate(true);
            progressBar.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            warningText.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.GONE);

        } catch (Exception erro) {
            Log.e("Erro: typeface ", "" + erro.getMessage());
        }
    }

    /**
     * Signs the stored user into Firebase only when a stored user exists and Firebase has no
     * current user. The sign-in result is not awaited, so startup goes on whatever its outcome.
     */
    private void signInSavedUser() {
        final SessionStore sessionStorage = new SessionStore(this);
        final User user = sessionStorage.getUser();
        final FirebaseAuth auth = FirebaseAuth.getInstance();

        if (user != null) {
            final boolean signedIn = auth.getCurrentUser() != null;
            if (!signedIn) {
                auth.signInWithEmailAndPassword(user.getEmail(), user.getPassword());
            }
            Log.v("usuario_email:", user.getEmail());
        }
    }

    /**
     * Shows an error report with the message and the stored user, which can be null. This activity
     * is passed as the last argument.
     */
    private void showErrorAlert(String message) {
        final SessionStore sessionStorage = new SessionStore(this);
        final User user = sessionStorage.getUser();
        final AlertHelper alertHelper = new AlertHelper(this);
        alertHelper.showErrorReport(
                getString(R.string.tituloalerterro),
                getString(R.string.textoAlertErro),
                message,
                user,
                this
        );
    }

    /**
     * Reads the stored version through a new helper. For example, a read that throws leaves
     * savedVersion at 0, which later counts as older than both 160 and 287.
     */
    private void loadSavedVersion() {
        try {
            savedVersion = new DatabaseHelper(this).getValue(getString(R.string.VERSAO));
        } catch (Exception erro) {
            Log.e("ERRO PEGAR VERSÃO: ", erro.toString());
            savedVersion = 0;
        }
    }

    /**
     * Opens the zipped database from the assets and hands it to DatabaseImporter, together with
     * the database directory and the target file name. This activity, a FileCallback, is passed
     * along so the outcome can reach onUnzipFinished. If opening fails, the stack trace is printed
     * and a null stream is passed on.
     */
    private void importDatabaseFromAssets() {
        InputStream databaseStream = null;
        try {
            databaseStream = assets.open(getString(R.string.nomebancozip));
        } catch (IOException e) {
            e.printStackTrace();
        }
        DatabaseImporter.importDatabase(
                databaseStream,
                null,
                FileLocator.getDatabaseDir(this),
                getString(R.string.nomebanco),
                this,
                this
        );
    }

    private void decideNextStep() {
        // The existence of the database file is the first-install test. getDatabasePath returns a
        // path even when no file exists there.
        if (!getDatabasePath(getString(R.string.nomebanco)).exists()) {
            signInSavedUser();
            setupLoadingView();
            importDatabaseFromAssets();
            // The recycler theme tag is reset to 1 on a fresh install and, further below, for
            // stored versions under 160.
            settings.putInt(getString(R.string.tagTemaRecycler), 1);

        } else {
            loadSavedVersion();

            // Worked thresholds: version 150 signs in, resets the tag and migrates. Version 200
            // migrates without resetting the tag. Version 287 or higher opens the main screen at
            // once.
            if (savedVersion < 287) {
                signInSavedUser();

                if (savedVersion < 160) {
                    settings.putInt(getString(R.string.tagTemaRecycler), 1);
                }

                setupLoadingView();
                // Code 1 selects the first migration case in both onStepDone and onCallback.
                final BackgroundTask asyncConclusao = new BackgroundTask(
                        this,
                        this,
                        1
                );
                asyncConclusao.execute();

            } else {
                goToMainScreen();
            }
        }
    }

    /**
     * Opens TelaInicial and finishes, so back does not return to the splash.
     */
    private void goToMainScreen() {
        final Intent intent = new Intent(this, TelaInicial.class);
        startActivity(intent);

        finish();

        overridePendingTransition(R.anim.enter_right, R.anim.left_out);
    }

    /**
     * Delays the decision by 500 ms on a Handler bound to the current thread's looper. An
     * exception while posting opens the error report instead.
     */
    private void startDelayedCheck() {
        try {
            final Handler splashHandler = new Handler();

            splashHandler.postDelayed(
                    () -> decideNextStep(),
                    500
            );
        } catch (Exception erro) {
            showErrorAlert(erro.getMessage());
            Log.e("ERRO: ", erro.toString());
        }
    }

    /**
     * Sets the version stored on the session user to 0 and saves it. It runs only when stamping
     * the database version fails.
     */
    private void resetUserVersion() {
        final SessionStore sessionStorage = new SessionStore(this);
        final User usuario = sessionStorage.getUser();

        if (usuario != null) {
            usuario.setVersion(0);
            sessionStorage.saveUser(usuario);
        }
    }

    @Override
    public void onStepDone(int code) {

        // Case 1 snapshots the favorites and the themes before the database file is replaced.
        // Themes are ordered by TEM_ORDEM and TEM_NOVAS descending, then by TEM_COD ascending.
        switch (code) {
            case 1:
                favorites = database.getFavorites();
                themes = database.listThemes(null, "", "ORDER BY TEM_ORDEM DESC,TEM_NOVAS DESC, TEM_COD ASC");
                break;
            // Case 2 writes each snapshot favorite into the freshly imported database. It then
            // copies each theme's notification value into the TEMAS row whose TEM_COD matches,
            // with the condition built by concatenating the code.
            case 2:
                for (Favorite curr : favorites) {
                    database.saveFavorite(curr.getCode(), curr.getValue());
                }

                for (Theme curr : themes) {
                    database.update("TEMAS",
                            "TEM_NOTIFICACAO",
                            curr.getNotification(),
                            " TEM_COD = " + curr.getCode());
                }
                break;
            // Code 666 only leaves for the main screen.
            case 666:
                goToMainScreen();
                break;
        }
    }

    @Override
    public void onCallback(boolean resultado, int operacao) {

        switch (operacao) {
            case 1:
                // A failed favorites read is only logged, and the import still runs.
                if (!resultado) {
                    Log.e("callbackAsyncFavsCod:", "Não deu certo ler as favoritas");
                }

                importDatabaseFromAssets();
                break;
            case 2:
                try {
                    // Sets every VERSAO row holding a non-negative value to 287, which marks the
                    // migration as done. If this throws, the session user's version is reset
                    // instead. The main screen opens either way.
                    new DatabaseHelper(this).update(" VERSAO ",
                            " VERSAO ",
                            287,
                            " VERSAO >=0 ");
                } catch (Exception erro) {
                    resetUserVersion();
                    Log.e("ConclusaoFavoritas", "Não foi possível copiar as favoritas: " + erro.toString());

                }
                goToMainScreen();
                break;
        }
    }

    @Override
    public void onUnzipFinished(DownloadResult downloadResult, File olderFile, String path) {
        // A non-null olderFile is deleted and the deletion logged. Task code 2 then restores the
        // snapshot into the new database.
        if (downloadResult.isSuccess()) {
            if (olderFile != null && olderFile.delete()) {
                Log.d("olderFile.delete", "Arquivo deletado");
            }

            final BackgroundTask asyncConclusao = new BackgroundTask(
                    this,
                    this,
                    2
            );

            asyncConclusao.execute();

        } else {
            // A failed unzip stops here with the error report and no navigation.
            showErrorAlert(downloadResult.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inicio_antiga);

        assets = getAssets();
        database = new DatabaseHelper(this);
        settings = new Shareds(this);
        logoImage = findViewById(R.id.puxa);

        final Typeface fontBold = Typeface.createFromAsset(
                assets,
                getString(R.string.pathFontBold)
        );
        final TextView appNameText = findViewById(R.id.ricci);
        appNameText.setTypeface(fontBold);

        // A "tema" extra marks a launch meant for a particular screen. The target comes from the
        // "tela" extra through IntentFactory, and requireNonNull throws when "tela" is absent. The
        // values of "tema" and "site" are copied as "temacod" and "site", and the database checks
        // are skipped on this path.
        Intent intent = getIntent();
        String activityName = intent.getStringExtra("tema");

        if (activityName != null) {
            activityName = intent.getStringExtra("tela");
            Intent newIntent = IntentFactory.create(Objects.requireNonNull(activityName), this);
            newIntent.putExtra("temacod", intent.getStringExtra("tema"));
            newIntent.putExtra("site", intent.getStringExtra("site"));

            startActivity(newIntent);

            finish();
        } else {
            startDelayedCheck();
        }
    }

}
