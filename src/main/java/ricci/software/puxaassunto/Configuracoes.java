/*
 * Settings screen that stores phrase sort order and a speech flag in shared preferences, creates
 * or restores a local backup of the favourites database, and opens the notification settings. Rows
 * in the layout share one click handler that branches on the view id. Sorting uses a dialog whose
 * three buttons each write a number to preferences and refresh the summary text. Backup actions
 * first pass a storage check under request code 2; when the result arrives, selectedId tells which
 * confirmation dialog to open. updateSortText also binds the speech switch, so it must run in
 * onCreate before toggleFala can be used.
 */
package ricci.software.puxaassunto;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import base.BaseActivity;

import com.google.android.material.switchmaterial.SwitchMaterial;

import com.zalbelia.puxaassunto.utils.Shareds;
import com.zalbelia.puxaassunto.utils.Uteis;

import riccisoftware.puxaassunto.R;

import storage.BackupHelper;

import helpers.AlertHelper;
import helpers.PermissionChecker;
import helpers.ThemeHelper;
import helpers.ToastHelper;

public class Configuracoes extends BaseActivity implements View.OnClickListener {
    private Shareds prefs;
    private Toast toast;
    /**
     * In-memory copy of the speech preference, reloaded by updateFalaSwitch and flipped by
     * toggleFala.
     */
    boolean fala = false;
    /**
     * Configured in onCreate to use the favourites database under the same name for the backup.
     */
    private BackupHelper backupHelper;
    /**
     * Id of the last clicked row, kept so onRequestPermissionsResult can reopen the matching
     * backup dialog.
     */
    private int selectedId;
    private void showSortDialog() {
        AlertDialog dialog = new AlertHelper(this).createAlert(R.layout.alert_sort, R.style.AppTheme_DialogZoom, getString(R.string.ordenacao), null, ThemeHelper.getDialogTheme(this), true);
        Button[] buttons = new Button[]{dialog.findViewById(R.id.bt_az), dialog.findViewById(R.id.bt_za), dialog.findViewById(R.id.bt_rm)};
        CheckBox checkBox = dialog.findViewById(R.id.check_padrao);
        // The "use as default" checkbox from the shared sort layout is not used on this screen.
        checkBox.setVisibility(View.GONE);
        Shareds prefs = new Shareds(this);
        buttons[0].setOnClickListener(view -> applySortAz(prefs, dialog, view));
        buttons[1].setOnClickListener(view -> applySortZa(prefs, dialog, view));
        buttons[2].setOnClickListener(view -> applySortRecent(prefs, dialog, view));
    }

    private void applySortAz(Shareds prefs, AlertDialog dialog, View view) {
        // Sort values: 1 is A to Z, 2 is Z to A and 0 is most recent, as read back by
        // updateSortText.
        prefs.putInt(getString(R.string.tagSortFrases), 1);
        updateSortText();
        dialog.dismiss();
    }

    private void applySortZa(Shareds prefs, AlertDialog dialog, View view) {
        prefs.putInt(getString(R.string.tagSortFrases), 2);
        updateSortText();
        dialog.dismiss();
    }

    private void applySortRecent(Shareds prefs, AlertDialog dialog, View view) {
        prefs.putInt(getString(R.string.tagSortFrases), 0);
        updateSortText();
        dialog.dismiss();
    }

    private void updateSortText() {
        // Value 0 shows the recent label and 1 the A to Z label; any other value, including 2,
        // shows Z to A.
        int ord = prefs.getInt(getString(R.string.tagSortFrases));
        String texto = getString(R.string.ordemdasfrases);
        if (ord == 0) {
            texto = texto + " <b>" + getString(R.string.recentes);
        } else if (ord == 1) {
            texto = texto + " <b>" + getString(R.string.aaz);
        } else {
            texto = texto + " <b>" + getString(R.string.zaa);
        }
        // Besides the sort text, this reloads the speech switch and binds falaSwitch, which
        // toggleFala needs.
        updateFalaSwitch(prefs);
        ((TextView) findViewById(R.id.text_sort)).setText(Html.fromHtml(texto));
    }

    private void toggleFala() {
        Shareds prefs = new Shareds(this);
        // The flag is flipped from its in-memory value, so it relies on updateFalaSwitch having
        // loaded it from preferences first.
        fala = !fala;
        prefs.putBoolean(getString(R.string.tagUsaFala), fala);
        falaSwitch.setChecked(fala);
    }

    /**
     * Set only inside updateFalaSwitch; null until updateSortText has run once.
     */
    private SwitchMaterial falaSwitch;

    private void updateFalaSwitch(Shareds prefs) {
        falaSwitch = findViewById(R.id.switch_fala);
        fala = prefs.getBoolean(getString(R.string.tagUsaFala));
        falaSwitch.setChecked(fala);
    }

    /**
     * tipo 1 creates a backup, and any other value restores one, as decided in onBackupConfirm.
     */
    private void showBackupDialog(int tipo, String titulo, String texto) {
        AlertDialog dialog = new AlertHelper(this).createAlert(R.layout.alert_titulo_texto, R.style.AppTheme_DialogSldie, titulo, texto, ThemeHelper.getDialogTheme(this), true);
        Button negativeButton = dialog.findViewById(R.id.bt_negativo);
        Button positiveButton = dialog.findViewById(R.id.bt_positivo);
        positiveButton.setText(getString(R.string.continuar));
        positiveButton.setOnClickListener(v -> onBackupConfirm(tipo, dialog, v));
        negativeButton.setOnClickListener(v -> dismissDialog(dialog, v));
    }

    private void onBackupConfirm(int tipo, AlertDialog dialog, View view) {
        // Only tipo 1 creates; dialogs opened with tipo 2 restore.
        if (tipo == 1) {
            backupHelper.createBackup();
        } else {
            backupHelper.restoreBackup();
        }
        dialog.cancel();
    }

    private static void dismissDialog(AlertDialog dialog, View view) {
        dialog.cancel();
    }

    @Override
    public void onBackPressed() {
        // Goes straight to the home screen without calling the superclass.
        startActivity(new Intent(Configuracoes.this, TelaInicial.class));
        finish();
        overridePendingTransition(R.anim.enter_left, R.anim.right_out);
    }

    @Override
    public void onClick(View view) {
        // Saved before the permission check so a later permission result knows which row asked.
        selectedId = view.getId();
        PermissionChecker checker = new PermissionChecker(this);
        if (selectedId == R.id.linear_cria_local) {
            // If the check fails, the dialog is opened later from onRequestPermissionsResult once
            // permission is granted.
            if (checker.check(2, R.id.linear_cria_local)) {
                showBackupDialog(1, getString(R.string.criabackup), getString(R.string.attbackup));
            }
        } else if (selectedId == R.id.linear_restaura_local) {
            if (checker.check(2, R.id.linear_restaura_local)) {
                showBackupDialog(2, getString(R.string.restaurabackup), getString(R.string.restorebackup));
            }
        } else if (selectedId == R.id.linear_sort) {
            showSortDialog();
        } else if (selectedId == R.id.linear_fala) {
            toggleFala();
        } else if (selectedId == R.id.linear_notificacao) {
            startActivity(new Intent(Configuracoes.this, NotificationConfig.class));
            // This screen is finished when the notification settings open, so going back from
            // there cannot land here.
            finish();
            overridePendingTransition(R.anim.enter_right, R.anim.left_out);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_configuracoes_antiga);
        if (getTopBar() != null) {
            getTopBar().setBackEnabled(true);
        }
        prefs = new Shareds(this);
        backupHelper = new BackupHelper(this);
        // Database and backup share the favourites name, so a restore writes back to the database
        // that was saved.
        backupHelper.setDatabase(getString(R.string.nomebancoFavoritas));
        backupHelper.setBackupName(getString(R.string.nomebancoFavoritas));

        // Called before any click listener is set, so falaSwitch and fala are ready when the
        // speech row is tapped.
        updateSortText();
        LinearLayout backupLocal = findViewById(R.id.linear_cria_local);
        LinearLayout restaurarLocal = findViewById(R.id.linear_restaura_local);
        LinearLayout sort = findViewById(R.id.linear_sort);
        // This local holds the speech row view and hides the boolean field with the same name
        // inside onCreate.
        LinearLayout fala = findViewById(R.id.linear_fala);
        LinearLayout notification = findViewById(R.id.linear_notificacao);
        notification.setOnClickListener(this);
        fala.setOnClickListener(this);
        backupLocal.setOnClickListener(this);
        restaurarLocal.setOnClickListener(this);
        sort.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.maisapp_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.e("onDestroy_Configurações", "Activity Morreu");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (menuItem.getItemId() == R.id.item2) {
            Uteis.Companion.abreNavegadorIntent(this, Configuracoes.this.getString(R.string.linkapp));
        } else if (menuItem.getItemId() == R.id.item5) {
            Intent sobre = new Intent(this, Informacoes.class);
            startActivity(sobre);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Any row other than restore that passed through the check is treated as the
                // create row.
                if (selectedId == R.id.linear_restaura_local) {
                    showBackupDialog(2, getString(R.string.restaurabackup), getString(R.string.restorebackup));
                } else {
                    showBackupDialog(1, getString(R.string.criabackup), getString(R.string.attbackup));
                }
            } else {
                toast = ToastHelper.showColored(toast, getWindow().getDecorView().getRootView(), getString(R.string.sempermissao), R.color.vermelho_trans, Toast.LENGTH_LONG, Configuracoes.this);
            }
        }
    }

}
