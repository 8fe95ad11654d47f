package storage;

import android.app.Activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import callbacks.FileCallback;
import model.DownloadResult;

/**
 * Puts a content database in place from a zip that holds it: the entry named dbName is written to
 * destDir + dbName, off the main thread, through a temporary file so that a failed import leaves
 * the old file as it was. The callback runs on the main thread.
 */
public class DatabaseImporter {

    /** Imports from an open zip stream (the bundled asset); olderFile is handed back to the callback. */
    public static void importDatabase(InputStream zip, File olderFile, String destDir, String dbName,
                                      Activity activity, FileCallback callback) {
        new Thread(() -> {
            DownloadResult result;
            try {
                if (zip == null) {
                    throw new IOException("Arquivo do banco não encontrado");
                }
                try (InputStream in = zip) {
                    unzip(in, destDir, dbName);
                }
                result = new DownloadResult(true, "Banco importado");
            } catch (Exception e) {
                result = new DownloadResult(false, e.toString());
            }
            final DownloadResult done = result;
            activity.runOnUiThread(() -> callback.onUnzipFinished(done, olderFile, destDir + dbName));
        }).start();
    }

    /** Imports from a zip file (a downloaded database); the zip is handed back to the callback. */
    public static void importZip(File zip, String destDir, String dbName, Activity activity,
                                 FileCallback callback) {
        InputStream in;
        try {
            in = new FileInputStream(zip);
        } catch (IOException e) {
            in = null;
        }
        importDatabase(in, zip, destDir, dbName, activity, callback);
    }

    private static void unzip(InputStream in, String destDir, String dbName) throws IOException {
        final File target = new File(destDir, dbName);
        final File temp = new File(destDir, dbName + ".tmp");
        target.getParentFile().mkdirs();
        try (ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (new File(entry.getName()).getName().equals(dbName)) {
                    try (OutputStream out = new FileOutputStream(temp)) {
                        final byte[] buffer = new byte[8192];
                        int n;
                        while ((n = zip.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    if (!temp.renameTo(target)) {
                        temp.delete();
                        throw new IOException("Não foi possível gravar " + target);
                    }
                    for (String suffix : new String[]{"-journal", "-wal", "-shm"}) {
                        new File(target.getPath() + suffix).delete();
                    }
                    return;
                }
            }
        }
        throw new IOException(dbName + " não está no arquivo");
    }
}
