/*
 * Downloads a zipped database, imports it into the app's database folder and then returns to the
 * home screen. The download URL comes either from the "link" extra of the launching intent or,
 * when that is absent, from a POST to the server built by requestBank and buildRequestParams. The
 * activity passes itself as the callback to the downloader and the importer, and their results are
 * handled in onDownloadFinished and then onUnzipFinished. Server requests run only after the
 * storage check under request code 2 passes, and onRequestPermissionsResult retries them on a
 * grant. The toast field is shared so each new message replaces the last one.
 */
package ricci.software.puxaassunto;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import base.BaseActivity;

import callbacks.FileCallback;
import callbacks.IntCallback;
import callbacks.TaskCallback;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalbelia.puxaassunto.http.Connections;

import crypto.Encoder;

import data.DatabaseHelper;
import data.SessionStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import model.DownloadResult;

import network.GifDownloader;
import network.ServerUrls;

import riccisoftware.puxaassunto.R;

import storage.DatabaseImporter;
import storage.FileLocator;

import helpers.AlertHelper;
import helpers.PermissionChecker;
import helpers.ToastHelper;

public class BaixaBanco extends BaseActivity implements TaskCallback, IntCallback, FileCallback {
    /**
     * URL taken from the intent's "link" extra; null means the server must be asked for one.
     */
    private String link;
    /**
     * Size hint passed to the downloader with a direct link; stays 0 when the intent has no "max"
     * extra.
     */
    private int max = 0;
    /**
     * Kept between calls and handed back to ToastHelper so a new toast can take the place of the
     * one already shown.
     */
    private Toast toast;

    private void onFabClick(PermissionChecker checker, View view) {
        // Request code 2 is the one onRequestPermissionsResult checks before calling requestBank
        // again.
        if (checker.check(2, 0)) {
            requestBank();
        }
    }

    @Override
    public void onStepDone(int code) {
        // The step code is ignored; any finished step leaves the screen.
        BaixaBanco.this.onBackPressed();
    }

    @Override
    public void onUnzipFinished(DownloadResult resultado, File file, String path) {
        // The downloaded zip is deleted before the result is checked, so it is removed on success
        // and on failure alike.
        if (file.delete()) {
            Log.v("ArquivoDeletado", "Arquivo baixxado deletado!");
        }
        if (resultado.isSuccess()) {
            toast = ToastHelper.showColored(toast, getWindow().getDecorView().getRootView(), getString(R.string.bancobaixado), R.color.verde_trans, Toast.LENGTH_SHORT, BaixaBanco.this);
            try {
                DatabaseHelper bd = new DatabaseHelper(BaixaBanco.this);
                // Sets VERSAO to 287 on every row whose VERSAO is above 0; 287 is the same value
                // buildRequestParams sends as "versao".
                bd.update("VERSAO", "VERSAO", 287, " VERSAO > 0");
            } catch (Exception e) {
                Log.e("callbackUnzip", e.toString());
            }
            BaixaBanco.this.onBackPressed();
        } else {
            // The error report carries the logged-in user from the session along with the
            // importer's message.
            SessionStore sessao = new SessionStore(BaixaBanco.this);
            new AlertHelper(BaixaBanco.this).showErrorReport(getString(R.string.tituloalerterro), getString(R.string.textoAlertErro), resultado.getMessage(), sessao.getUser(), BaixaBanco.this);
        }
    }

    @Override
    public void onDownloadFinished(File arquivo, Exception e, String path) {
        // A result shorter than 2 characters is treated as no usable directory.
        String destDir = FileLocator.getDatabaseDir(BaixaBanco.this);
        // Falls back to the folder of the app's databases
        if (destDir.length() < 2) {
            // Example: a path ending in "/puxadb" loses its last 6 characters, the length of
            // "puxadb", which leaves the parent folder with its trailing separator.
            destDir = BaixaBanco.this.getDatabasePath("puxadb").toString();
            destDir = destDir.substring(0, destDir.length()
                    - 6);

        }
        // Runs only when the first fallback still gave fewer than 2 characters; 12 is the length
        // of "puxalocal.db".
        if (destDir.length() < 2) {
            destDir = BaixaBanco.this.getDatabasePath("puxalocal.db").toString();
            destDir = destDir.substring(0, destDir.length()
                    - 12);

        }
        // A null file means the download produced nothing, so nothing is imported and the error is
        // reported as a failed unzip is.
        if (arquivo != null) {
            // The activity serves as both callbacks, so the import result comes back through
            // onUnzipFinished.
            DatabaseImporter.importZip(arquivo, destDir, getString(R.string.nomebanco), BaixaBanco.this, BaixaBanco.this);
        } else {
            new AlertHelper(BaixaBanco.this).showErrorReport(getString(R.string.tituloalerterro), getString(R.string.textoAlertErro), String.valueOf(e), new SessionStore(BaixaBanco.this).getUser(), BaixaBanco.this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Every exit path leads to the home screen, which is started here before this activity
        // finishes.
        startActivity(new Intent(BaixaBanco.this, TelaInicial.class));
        overridePendingTransition(R.anim.enter_left, R.anim.right_out);
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_biaxa_banco);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolbar(toolbar);
        if (getTopBar() != null) {
            getTopBar().setBackEnabled(true);
        }
        PermissionChecker checker = new PermissionChecker(this);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(v -> onFabClick(checker, v));
        setTitle(getString(R.string.baixarbanco));
        Intent intent = getIntent();
        if (intent != null) {
            link = intent.getStringExtra("link");
            max = intent.getIntExtra("max", 0);
        }
        // Without a link the server is asked for one; with a link the download starts at once and
        // skips the server request.
        if (link == null) {
            if (checker.check(2, 0)) {
                requestBank();
            }
        } else {
            // The zip is saved as the download folder plus the zip name string, the same target
            // requestBank uses.
            GifDownloader.download(getString(R.string.titulobaixando), link, max, this, FileLocator.getDownloadDir(BaixaBanco.this) + getString(R.string.nomebancoZIP), this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    private void requestBank() {
        // The waiting dialog is cancelled on every branch of the response handler below.
        AlertDialog aguarde = AlertHelper.showLoading(getString(R.string.verificando), this);
        Map<String, List<String>> list = buildRequestParams();
        // On a network error the handler shows a failure toast and stops, so the server fields are
        // read only when e is null.
        network.RequestSender.post(ServerUrls.current.getBankUrl(), this, list, false).setCallback((e, jsonObj) -> {
            if (e != null) {
                Log.e("Erro 17:", e.toString());
                aguarde.cancel();
                Toast.makeText(BaixaBanco.this, getString(R.string.falha), Toast.LENGTH_LONG).show();
                return;
            }
            boolean isSucesso;
            // The "status" flag chooses between starting the download and showing the server's
            // "mensagem".
            isSucesso = jsonObj.get("status").getAsBoolean();
            aguarde.cancel();
            if (isSucesso) {
                String siteServidor;
                int espaco;
                siteServidor = jsonObj.get("site").getAsString();
                // The server's "max" plays the same role as the intent's "max" extra in the
                // direct-link download.
                espaco = jsonObj.get("max").getAsInt();
                GifDownloader.download(getString(R.string.titulobaixando), siteServidor, espaco, BaixaBanco.this, FileLocator.getDownloadDir(BaixaBanco.this) + getString(R.string.nomebancoZIP), BaixaBanco.this);
            } else {
                toast = ToastHelper.showToast(toast, jsonObj.get("mensagem").getAsString(), BaixaBanco.this);
            }
        });
    }

    private Map<String, List<String>> buildRequestParams() {
        String chave;
        // Keys and values are kept in two parallel lists matched by index, so adding a parameter
        // means adding to both at the same position.
        ArrayList<String> chaves = new ArrayList<>();
        ArrayList<String> valores = new ArrayList<>();
        chaves.add("versao");
        chaves.add("tipo");
        chaves.add("USUARIO");
        chaves.add("TOKEN");
        valores.add(String.valueOf(287));
        valores.add("1");
        ServerUrls.ServerUrlSet servidor = ServerUrls.current;
        valores.add(servidor.getUser());
        chave = servidor.getKey();
        // The server key is sent only in its encoded form, as the TOKEN value.
        chave = Encoder.encode(chave);
        valores.add(chave);
        return Connections.Companion.getMapParams(chaves, valores);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, including ones other than home.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2 is handled here, the code used by the storage checks.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestBank();
            } else {
                toast = ToastHelper.showColored(toast, getWindow().getDecorView().getRootView(), getString(R.string.sempermissao), R.color.vermelho_trans, Toast.LENGTH_LONG, BaixaBanco.this);
            }
        }
    }
}
