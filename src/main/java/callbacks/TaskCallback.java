package callbacks;

import java.io.File;

/**
 * The end of a file download: the file written (or null), the error (or null) and its path or a
 * message.
 */
public interface TaskCallback {
    void onDownloadFinished(File file, Exception e, String path);
}
