package callbacks;

import java.io.File;

import model.DownloadResult;

/**
 * The end of a DatabaseImporter unzip: the result, the file handed in (old database or zip) and
 * the path of the database written.
 */
public interface FileCallback {
    void onUnzipFinished(DownloadResult result, File olderFile, String path);
}
