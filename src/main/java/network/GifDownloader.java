package network;

import android.app.Activity;
import android.app.ProgressDialog;

import com.koushikdutta.async.future.Future;
import com.koushikdutta.ion.Ion;

import java.io.File;

import callbacks.IntCallback;
import callbacks.TaskCallback;

/**
 * Downloads a file (a GIF, a profile photo, the content database zip) with Ion into the app's
 * storage; the file written, the error and its path go to TaskCallback.onDownloadFinished on the
 * main thread.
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
        final Future<File> download = write(url, path, activity, dialog, callback);
        dialog.setOnCancelListener(d -> {
            download.cancel();
            callback.onStepDone(0);
        });
        dialog.show();
    }

    private static Future<File> write(String url, String path, Activity activity, ProgressDialog dialog,
                                      TaskCallback callback) {
        final File file = new File(path);
        file.getParentFile().mkdirs();
        final Future<File> download = Ion.with(activity)
                .load(url)
                .progressHandler((done, total) -> {
                    if (dialog != null) {
                        dialog.setProgress((int) done);
                    }
                })
                .write(file);
        download.setCallback((e, result) -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            callback.onDownloadFinished(result, e, path);
        });
        return download;
    }
}
