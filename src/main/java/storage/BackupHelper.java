package storage;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Configuracoes' local backup: createBackup copies the database file (setDatabase, in the app's
 * databases folder) to backup/<setBackupName> in the app's folder on the device's storage, and
 * restoreBackup copies it back over the database. Each tells the user how it went.
 */
public class BackupHelper {

    private final Activity activity;
    private String database;
    private String backupName;

    public BackupHelper(Activity activity) {
        this.activity = activity;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public void setBackupName(String backupName) {
        this.backupName = backupName;
    }

    private File backupFile() {
        return new File(activity.getExternalFilesDir("backup"), backupName);
    }

    public void createBackup() {
        File banco = activity.getDatabasePath(database);
        if (!banco.exists()) {
            avisa("Não há favoritas para salvar");
        } else if (copia(banco, backupFile())) {
            avisa("Backup criado em " + backupFile().getParent());
        } else {
            avisa("Não foi possível criar o backup");
        }
    }

    public void restoreBackup() {
        File backup = backupFile();
        File banco = activity.getDatabasePath(database);
        if (!backup.exists()) {
            avisa("Nenhum backup encontrado");
            return;
        }
        // A journal of the replaced file would be replayed on the restored one.
        new File(banco.getPath() + "-journal").delete();
        new File(banco.getPath() + "-wal").delete();
        new File(banco.getPath() + "-shm").delete();
        if (copia(backup, banco)) {
            avisa("Backup restaurado");
        } else {
            avisa("Não foi possível restaurar o backup");
        }
    }

    private static boolean copia(File origem, File destino) {
        destino.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(origem); OutputStream out = new FileOutputStream(destino)) {
            byte[] buffer = new byte[8192];
            int lidos;
            while ((lidos = in.read(buffer)) > 0) {
                out.write(buffer, 0, lidos);
            }
            return true;
        } catch (IOException e) {
            Log.e("BackupHelper", e.toString());
            return false;
        }
    }

    private void avisa(String texto) {
        Toast.makeText(activity, texto, Toast.LENGTH_LONG).show();
    }
}
