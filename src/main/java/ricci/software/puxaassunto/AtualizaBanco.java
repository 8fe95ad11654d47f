/*
 * Checks the server for a newer database and applies it through three chained downloads. onCreate
 * builds the request parameters and posts a version check. A positive answer stores the server's
 * database version and shows a dialog, whose code chooses between the Play Store (101), BaixaBanco
 * (105) or downloading here. Each download reply reaches onJsonResponse, which keeps it in
 * response and runs the background task with the same code. onStepDone applies themes, phrases or
 * notices in turn. A successful onCallback then sends the next request, or after code 3 writes the
 * new version and returns home. Any failed step shows the error state.
 */
package ricci.software.puxaassunto;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalbelia.puxaassunto.http.Connections;
import com.zalbelia.puxaassunto.utils.Uteis;

import helpers.AlertHelper;
import helpers.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import network.RequestSender;
import network.ServerUrls;

import model.Frase;
import model.Notice;
import model.Theme;
import model.User;

import riccisoftware.puxaassunto.R;

import tasks.BackgroundTask;

import data.DatabaseHelper;
import data.SessionStore;

import callbacks.BoolIntCallback;
import callbacks.IntCallback;
import callbacks.JsonCallback;

import crypto.Encoder;

public class AtualizaBanco extends AppCompatActivity implements JsonCallback, BoolIntCallback, IntCallback {

    private DatabaseHelper database;

    /**
     * The server database version from the version check. It is written into VERSAO after the last
     * step.
     */
    private Integer dbVersion;
    /**
     * Request parameter names and values are paired by position. prepareRequestParams adds six
     * names but only five values, and the version response appends the sixth value, the server
     * version.
     */
    private ArrayList<String> keys;
    private ArrayList<String> values;
    /**
     * Text of the latest failure. After the final step it also holds the string returned by the
     * version update, which is compared with "true".
     */
    private String lastError;
    /**
     * The most recent sync reply. Each of the three responses replaces it, and onStepDone reads
     * it.
     */
    private JsonObject response;
    /**
     * Passed to and returned by ToastHelper, so the last shown toast is kept between calls.
     */
    private Toast toast;

    /**
     * Codes 101 and 105 leave this screen. Any other code hides the error panel, shows the
     * progress text and posts the parameters to the download URL with code 1, which starts the
     * chain.
     */
    private void onUpdateDialogButton(int code, AlertDialog dialog, View view) {

        switch (code) {
            case 101:
                dialog.cancel();

                goToHome();
                // goToHome runs before the Play Store page for R.string.linkapp is opened.
                Uteis.Companion.abrePlayStoreIntent(this, getString(R.string.linkapp));
                break;
            case 105:
                dialog.cancel();

                startActivity(new Intent(this, BaixaBanco.class));
                finish();
                break;
            default:
                dialog.cancel();
                hideErrorView();
                showDownloadingMessage(getString(R.string.baixando_frases));

                Map<String, List<String>> data = Connections.Companion.getMapParams(keys, values);
                RequestSender.send(this, ServerUrls.current.getDownloadUrl(), data, this, 1);
                break;
        }

    }

    private void onHomeClick(View view) {
        goToHome();
    }

    /**
     * Rebuilding the parameters first drops any version appended by an earlier response, so a
     * retry does not send an extra value.
     */
    private void onRetryClick(View view) {
        prepareRequestParams();
        checkServerVersion();
    }

    /**
     * With a stored user, the error report carries lastError; without one, the login screen opens.
     */
    private void onErrorClick(View view) {
        final SessionStore sessionStorage = new SessionStore(this);
        final User user = sessionStorage.getUser();

        if (user != null) {
            final AlertHelper alertHelper = new AlertHelper(this);
            alertHelper.showErrorReport(
                    getString(R.string.tituloalerterro),
                    getString(R.string.descricaoerroAlert),
                    lastError,
                    user,
                    null
            );

        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    private void showDownloadingMessage(String message) {
        final ConstraintLayout container = findViewById(R.id.constraintBaixa);
        final TextView messageText = findViewById(R.id.text_atualiza_baixando);

        // On API 21 and up, the device's name (maker and model) is appended.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            message = message + " " + Uteis.Companion.getDeviceName();
        }

        messageText.setText(message);
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the shared error panel with the update-failure text and hides the link button.
     * showNoConnection uses the same panel with a different text.
     */
    private void showErrorState() {

        final ConstraintLayout container = findViewById(R.id.constraint_erro_atualiza);
        final TextView warningText = findViewById(R.id.text_erro_atualiza);
        final Button textWithLink = findViewById(R.id.bt_atualizar_erro);
        textWithLink.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        warningText.setText(getString(R.string.erroatualiza));

    }

    private void showNoConnection() {

        final TextView noConnWarning = findViewById(R.id.text_erro_atualiza);
        final Button textWithLink = findViewById(R.id.bt_atualizar_erro);
        final ConstraintLayout noConnGroup = findViewById(R.id.constraint_erro_atualiza);

        noConnGroup.setVisibility(View.VISIBLE);
        textWithLink.setVisibility(View.GONE);
        noConnWarning.setText(getString(R.string.semconexao));
    }

    private void goToHome() {
        final Intent intent = new Intent(this, TelaInicial.class);
        startActivity(intent);

        finish();

        overridePendingTransition(R.anim.enter_left, R.anim.right_out);
    }

    /**
     * Applies notice changes from a reply. Nothing changes when STATUS is false. For each item,
     * TIPO_ALTERACAO 0 deletes by code, 1 updates and 2 inserts, and other values are skipped. Any
     * exception, such as a missing field, stores its text in lastError, while the toast shows
     * erro, the text that was passed in.
     */
    private void applyNoticeChanges(String erro, JsonObject jResultado) {
        try {
            if (jResultado == null) {
                Log.e("trataBaixaEununca", erro);
                return;
            }

            // A missing STATUS field throws here and lands in the catch.
            final Boolean success = jResultado.get("STATUS").getAsBoolean();

            if (success) {

                // Pega o json array dentro do datas
                final JsonArray notices = jResultado.get("DADOS").getAsJsonArray();
                for (int i = 0; i < notices.size(); i++) {
                    // Transforma o valor do array em um jsonobject
                    final JsonObject current = notices.get(i).getAsJsonObject();
                    Notice notice = new Notice(current.get("EUN_COD_APP").getAsInt(), current.get("EUN_TEXTO").getAsString(), current.get("EUN_TEMA").getAsInt());

                    final int typeChange = current.get("TIPO_ALTERACAO").getAsInt();

                    switch (typeChange) {
                        case 0:
                            database.deleteNotice(notice.getCode());
                            break;
                        case 1:
                            database.updateNotice(notice);
                            break;
                        case 2:
                            database.insertNotice(notice);
                            break;
                    }

                }
            }
        } catch (Exception exception) {
            lastError = exception.toString();
            Toast.makeText(this, erro, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same pattern for phrases, keyed by TEX_COD_APP. Two constructor arguments, 0 and "", are
     * fixed rather than read from the JSON.
     */
    private void applyPhraseChanges(String erro, JsonObject jResultado) {
        try {
            if (jResultado == null) {
                Log.e("trataBaixaFrases", erro);
                return;
            }

            final Boolean success = jResultado.get("STATUS").getAsBoolean();

            if (success) {

                // Pega o json array dentro do datas
                final JsonArray phrases = jResultado.get("DADOS").getAsJsonArray();
                for (int i = 0; i < phrases.size(); i++) {
                    // Transforma o valor do array em um jsonobject
                    final JsonObject current = phrases.get(i).getAsJsonObject();
                    Frase frase = new Frase(current.get("TEX_COD_APP").getAsInt(), current.get("TEX_TEXTO").getAsString(), current.get("TEX_AUTOR").getAsString(), current.get("TEM_COD").getAsInt(), 0, "", current.get("TIPO_COD").getAsInt());

                    final int typeChange = current.get("TIPO_ALTERACAO").getAsInt();

                    switch (typeChange) {
                        case 0:
                            database.deleteFrase(frase.getId());
                            break;
                        case 1:
                            database.updateFrase(frase);
                            break;
                        case 2:
                            database.insertFrase(frase);
                            break;
                    }

                }
            }
        } catch (Exception exception) {
            lastError = exception.toString();
            Toast.makeText(this, erro, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same pattern for themes, but the change type comes from TEM_TIPO_ALTERACAO rather than
     * TIPO_ALTERACAO. One constructor argument is fixed at 0.
     */
    private void applyThemeChanges(String erro, JsonObject jResultado) {
        try {
            if (jResultado == null) {
                Log.e("trataBaixaTemas", erro);
                return;
            }

            final boolean success = jResultado.get("STATUS").getAsBoolean();

            if (success) {

                // Pega o json array dentro do datas
                final JsonArray themes = jResultado.get("DADOS").getAsJsonArray();
                for (int i = 0; i < themes.size(); i++) {
                    // Transforma o valor do array em um jsonobject
                    final JsonObject current = themes.get(i).getAsJsonObject();
                    Theme theme = new Theme(current.get("TEM_COD").getAsInt(), current.get("TEM_STATUS").getAsInt(), current.get("TIPO_COD").getAsInt(), current.get("TEM_NOVAS").getAsInt(), 0, current.get("TEM_DESCRICAO").getAsString(), current.get("TEM_TITULO").getAsString(), current.get("TEM_NOTIFICACAO").getAsInt());

                    final int typeChange = current.get("TEM_TIPO_ALTERACAO").getAsInt();

                    switch (typeChange) {
                        // Deleta do bd
                        case 0:
                            database.deleteTheme(theme.getCode());
                            break;
                        // Faz o update
                        case 1:
                            database.updateTheme(theme);
                            break;
                        // insere no bd
                        case 2:
                            database.insertTheme(theme);
                            break;
                    }

                }
            }
        } catch (Exception exception) {
            lastError = exception.toString();
            Toast.makeText(this, erro, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The local keys and values shadow the fields, so this request leaves the download parameters
     * untouched. It sends TIPO and VERSAO read from the database, the user and encoded key of the
     * current server set, and the value stored under "tipo".
     */
    private void checkServerVersion() {
        final ArrayList<String> keys = new ArrayList<>();
        final ArrayList<String> values = new ArrayList<>();

        keys.add("TIPO");
        keys.add("VERSAO");
        keys.add("USUARIOLOGIN");
        keys.add("TOKEN");
        keys.add("BASEDADOS");

        values.add(String.valueOf(database.getValue(getString(R.string.TIPO))));
        values.add(String.valueOf(database.getValue(getString(R.string.VERSAO))));

        final ServerUrls.ServerUrlSet urls = ServerUrls.current;
        values.add(urls.getUser());
        values.add(Encoder.encode(urls.getKey()));
        values.add(String.valueOf(database.getValue("tipo")));

        final Map<String, List<String>> data = Connections.Companion.getMapParams(keys, values);
        sendVersionCheck(data);
    }

    private void sendVersionCheck(Map<String, List<String>> data) {

        // The loading dialog is captured by the callback so that each response branch can close
        // it.
        final AlertDialog dialogLoad = AlertHelper.showLoading(getString(R.string.verificando), this);

        RequestSender.post(ServerUrls.current.getVersionUrl(), this, data, Boolean.FALSE)
                .setCallback((exception, result) -> onVersionResponse(dialogLoad, exception, result));
    }

    /**
     * There are three outcomes. An exception hides the download panel and shows the no-connection
     * text. Status true stores the version and offers the update. Status false shows the server's
     * message with a back button.
     */
    private void onVersionResponse(final AlertDialog dialogLoad, Exception exception, JsonObject result) {
        if (exception != null) {
            Log.e("Erro 17:", exception.toString());
            dialogLoad.cancel();
            hideDownloadView();
            showNoConnection();
            return;
        }

        final boolean canUpdate = result.get("status").getAsBoolean();

        if (canUpdate) {
            // A parse failure here is logged and shows the error state instead of the dialog.
            try {
                dbVersion = result.get("versaodb").getAsInt();
                // Goes into the field values as the VERSAOATUALIZA value. For example, the five
                // values from prepareRequestParams become six, matching the six keys.
                values.add(String.valueOf(dbVersion));

                showUpdateDialog(
                        result.get("mensagem").getAsString(),
                        result.get("descricao").getAsString().replace("\n", "<br>"),
                        result.get("code").getAsInt()
                );
            } catch (Exception erro) {
                Log.e("ERRO: 20", erro.toString());
                showErrorState();
            }

            // The loading dialog is closed only after the update dialog or the error state is
            // already shown.
            dialogLoad.dismiss();
            return;
        }

        showErrorDialog(
                result.get("mensagem").getAsString(),
                result.get("descricao").getAsString().replace("\n", "<br>")
        );

        dialogLoad.cancel();

    }

    private void onCancelClick(View view) {
        goToHome();
    }

    /**
     * The back button abandons the update and goes home. The download button forwards the server's
     * code to onUpdateDialogButton.
     */
    private void showUpdateDialog(String title, String message, int code) {
        final AlertHelper alertHelper = new AlertHelper(this);
        final AlertDialog dialog = alertHelper.createDialog(title, message);

        alertHelper.setNegativeButton(
                getString(R.string.voltar),
                dialog,
                view -> onCancelClick(view)
        );

        alertHelper.setPositiveButton(
                getString(R.string.baixar),
                dialog,
                view -> onUpdateDialogButton(code, dialog, view)
        );
    }

    /**
     * Only the positive button gets a label and an action, and it returns home.
     */
    private void showErrorDialog(String title, String message) {
        final AlertHelper alertHelper = new AlertHelper(this);
        final AlertDialog dialog = alertHelper.createDialog(title, message);

        alertHelper.setNegativeButton(
                null,
                dialog,
                null
        );

        alertHelper.setPositiveButton(
                getString(R.string.voltar),
                dialog,
                view -> onHomeClick(view)
        );
    }

    /**
     * Values are, in order, the encoded token, the user, offset "0", the local VERSAO and the
     * local TIPO. VERSAOATUALIZA has no value until the version response appends one.
     */
    private void prepareRequestParams() {
        keys = new ArrayList<>();
        values = new ArrayList<>();

        keys.add("TOKEN");
        keys.add("USUARIO");
        keys.add("OFFSET");
        keys.add("VERSAODB");
        keys.add("BASEDADOS");
        keys.add("VERSAOATUALIZA");

        final ServerUrls.ServerUrlSet urlSet = ServerUrls.current;
        values.add(Encoder.encode(urlSet.getKey()));
        values.add(urlSet.getUser());
        values.add("0");
        values.add(String.valueOf(database.getValue("VERSAO")));
        values.add(String.valueOf(database.getValue("TIPO")));
    }

    private void hideDownloadView() {
        final ConstraintLayout container = findViewById(R.id.constraintBaixa);
        container.setVisibility(View.GONE);
    }

    private void hideErrorView() {
        final ConstraintLayout container = findViewById(R.id.constraint_erro_atualiza);
        // INVISIBLE keeps the panel's layout space, unlike the GONE used in hideDownloadView.
        container.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onStepDone(int code) {
        // A request that failed leaves no response: the step fails and the version stays.
        if (response == null) throw new IllegalStateException(lastError);
        // Codes follow the request order: 1 applies themes, 2 phrases and 3 notices. Other codes
        // do nothing.
        switch (code) {
            case 1:
                applyThemeChanges(lastError, response);
                break;
            case 2:
                applyPhraseChanges(lastError, response);
                break;
            case 3:
                applyNoticeChanges(lastError, response);
                break;
        }
    }

    @Override
    public void onCallback(boolean result, int code) {

        // A false result for any code, or code 3 when the update does not return "true", falls
        // through to the error state below.
        if (result) {
            switch (code) {
                case 1:
                    // Themes are applied, so the first sync URL is requested with code 2, and its
                    // reply is applied as phrases. The same keys and values are reused.
                    Map<String, List<String>> data = Connections.Companion.getMapParams(keys, values);
                    RequestSender.send(this, ServerUrls.current.getFirstSyncUrl(), data, this, 2);
                    return;
                case 2:
                    Log.e("callbackAsyncExecute", "passou no REQUEST_BAIXA_FRASES");
                    Map<String, List<String>> data2 = Connections.Companion.getMapParams(keys, values);
                    // Phrases are applied, so the second sync URL is requested with code 3, and
                    // its reply is applied as notices.
                    RequestSender.send(this, ServerUrls.current.getSecondSyncUrl(), data2, this, 3);
                    return;
                case 3:
                    // Writes the server version into the VERSAO rows above 0. The returned string
                    // is kept in lastError, so an error report can show it when it is not "true".
                    lastError = database.update("VERSAO", "VERSAO", dbVersion, "VERSAO > 0");
                    if (lastError.equals("true")) {

                        hideDownloadView();
                        goToHome();
                        toast = ToastHelper.showToast(toast, getString(R.string.atualizacao_concluida), this);
                        return;
                    }
                    break;
                default:
                    // A successful result with an unknown code does nothing, leaving the screen as
                    // it is.
                    return;
            }
        }

        hideDownloadView();
        showErrorState();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then TelaInicial opens and this activity finishes.
        super.onBackPressed();
        goToHome();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atualiza_banco_antiga);

        hideErrorView();
        database = new DatabaseHelper(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The parameters are built before the check, because both the version response and the
        // later downloads use the values field.
        prepareRequestParams();
        checkServerVersion();

        final Button textWithLink = findViewById(R.id.bt_atualizar_erro);
        final Button retryButton = findViewById(R.id.bt_atualizar_denovo);
        retryButton.setOnClickListener(view -> onRetryClick(view));
        textWithLink.setOnClickListener(view -> onErrorClick(view));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // On request code 2, a granted permission reruns the version check, and a denial shows the
        // sempermissaoMemoria text in a red toast.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkServerVersion();
            } else {
                toast = ToastHelper.showColored(
                        toast,
                        getWindow().getDecorView().getRootView(),
                        getString(R.string.sempermissaoMemoria),
                        R.color.vermelho_trans,
                        Toast.LENGTH_LONG,
                        this
                );
            }
        }
    }

    /**
     * Its text is kept, the possibly null result is stored, and the background task with the same
     * code runs; on a null result that task fails, which shows the error state.
     */
    @Override
    public void onJsonResponse(Exception exception, JsonObject result, int code) {
        switch (code) {
            case 1:
                // On success lastError keeps its earlier value; only a failure overwrites it.
                if (exception != null) {
                    lastError = exception.toString();
                }

                response = result;

                final BackgroundTask asyncTask1 = new BackgroundTask(
                        this,
                        this,
                        1
                );

                asyncTask1.execute();

                Log.e("callBackJson", "passou no REQUEST_BAIXA_TEMAS");
                break;
            case 2:
                if (exception != null) {
                    lastError = exception.toString();
                }

                response = result;

                final BackgroundTask asyncTask2 = new BackgroundTask(
                        this,
                        this,
                        2
                );

                asyncTask2.execute();

                Log.e("callBackJson", "passou no REQUEST_BAIXA_FRASES");
                break;
            case 3:
                if (exception != null) {
                    lastError = exception.toString();
                }

                response = result;

                final BackgroundTask asyncTask3 = new BackgroundTask(
                        this,
                        this,
                        3
                );

                asyncTask3.execute();

                Log.e("callBackJson", "passou no REQUEST_BAIXA_EUNUNCA");
                break;
        }
    }

}
