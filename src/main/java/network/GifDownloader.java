package network;

import android.app.Activity;
import android.app.ProgressDialog;

import com.koushikdutta.async.future.Future;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import java.io.File;

import callbacks.IntCallback;
import callbacks.TaskCallback;

/**
 * Downloads a file (a GIF, a profile photo, the content database zip) with Ion into the app's
 * storage; the file written, the error and its path go to TaskCallback.onDownloadFinished on the
 * main thread. An answer that is not a success (HTTP 2xx) is an error: its body is deleted and the
 * callback gets no file.
 */
public class GifDownloader {

    /** url to dir + fileName + ext. */
    public static void download(String url, String dir, Activity activity, String fileName, String ext,
                                TaskCallback callback) {
        write(url, dir + fileName + ext, activity, null, callback);
    }

    /** A GIF to dir + id + ".gif". */
    public static void download(String url, String dir, Activity activity, int id, TaskCallback callback) {
        write(url, dir + id + ".gif", activity, null, callback);
    }

    /**
     * url to path under a progress dialog titled title, whose bar runs to max (the size in bytes
     * that the server gave). Cancelling the dialog stops the download and calls onStepDone(0).
     */
    public static <T extends TaskCallback & IntCallback> void download(String title, String url, int max,
                                                                       Activity activity, String path, T callback) {
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setTitle(title);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(max);
        final Future<Response<File>> download = write(url, path, activity, dialog, callback);
        dialog.setOnCancelListener(d -> {
            download.cancel();
            callback.onStepDone(0);
        });
        dialog.show();
    }

    private static Future<Response<File>> write(String url, String path, Activity activity, ProgressDialog dialog,
                                      TaskCallback callback) {
        final File file = new File(path);
        file.getParentFile().mkdirs();
        final Future<Response<File>> download = Ion.with(activity)
                .load(url)
                .progressHandler((done, total) -> {
                    if (dialog != null) {
                        dialog.setProgress((int) done);
                    }
                })
                .write(file)
                .withResponse();
        download.setCallback((e, response) -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (e == null) {
                e = response.getException();
            }
            if (e == null && response.getHeaders().code() / 100 != 2) {
                e = new Exception("HTTP " + response.getHeaders().code() + " " + response.getHeaders().message());
            }
            if (e != null) {
                file.delete();
            }
            callback.onDownloadFinished(e == null ? response.getResult() : null, e, path);
        });
        return download;
    }
}
