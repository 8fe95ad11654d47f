package callbacks;

import model.DownloadResult;

/**
 * The outcome of a remote operation (e.g. User.update).
 */
public interface DownloadCallback {
    void onDownloadResult(DownloadResult result);
}
