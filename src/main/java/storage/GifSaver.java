/*
 * Reads the whole GIF into memory, then writes the bytes to a new gallery entry. From Android 10
 * on, the entry is inserted through MediaStore with the file's name and image/gif type. Before
 * that, the file is copied into the public Pictures folder and handed to the media scanner. Any
 * failure is only logged, and the caller gets no result.
 */
package storage;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Copies a downloaded GIF into the device's gallery (Pictures/PuxaAssunto): through MediaStore
 * from Android 10 on, else as a file in the public Pictures folder that the media scanner adds.
 */
public class GifSaver {

    private static final String FOLDER = "PuxaAssunto";

    public static void saveToGallery(Activity activity, File gif) {
        try {
            // The source is read before either branch, so a missing or unreadable GIF fails before
            // any gallery entry or file is made.
            final byte[] bytes = Files.readAllBytes(gif.toPath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                final ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, gif.getName());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/gif");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + FOLDER);
                final ContentResolver resolver = activity.getContentResolver();
                final Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    out.write(bytes);
                }
            } else {
                final File dir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), FOLDER);
                dir.mkdirs();
                // The copy keeps the source's name, so an earlier file of that name in the folder
                // is overwritten.
                final File copy = new File(dir, gif.getName());
                try (OutputStream out = new FileOutputStream(copy)) {
                    out.write(bytes);
                }
                // Without this scan the new file would not be listed in the gallery until the
                // system indexes the folder on its own.
                MediaScannerConnection.scanFile(activity, new String[]{copy.getPath()},
                        new String[]{"image/gif"}, null);
            }
        } catch (Exception e) {
            Log.e("GifSaver", e.toString());
        }
    }
}
