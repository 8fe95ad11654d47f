package storage;

import android.content.Context;

import java.io.File;

/**
 * Folders and files of the older screens, all in the app's own storage. Every folder returned
 * ends with "/" and is created when missing.
 */
public class FileLocator {

    /** The databases folder, where the content database is imported. */
    public static String getDatabaseDir(Context context) {
        return dir(context.getDatabasePath("x").getParentFile());
    }

    /** Where downloaded files (the content database zip) go. */
    public static String getDownloadDir(Context context) {
        return dir(new File(context.getFilesDir(), "downloads"));
    }

    /** The program's own GIF folder, which its FileProvider shares from. */
    public static String getGifDir(Context context) {
        return dir(new File(context.getFilesDir(), "riccisoftware.puxaassunto/gifs"));
    }

    /** Where profile photos are kept. */
    public static String getImageDir(Context context) {
        return dir(new File(context.getFilesDir(), "imagens"));
    }

    /** Whether path is there, as a folder when directory is true, else as a file. */
    public static boolean exists(String path, boolean directory) {
        final File file = new File(path);
        return directory ? file.isDirectory() : file.isFile();
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    private static String dir(File dir) {
        dir.mkdirs();
        return dir.getPath() + "/";
    }
}
