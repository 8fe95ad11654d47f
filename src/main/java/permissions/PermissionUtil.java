package permissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * Whether an older screen may use a permission now. Like helpers.PermissionChecker, writing to
 * the app's own folders needs no permission from Android 10 on.
 */
public class PermissionUtil {

    public static int check(Activity activity, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            return PackageManager.PERMISSION_GRANTED;
        }
        return ContextCompat.checkSelfPermission(activity, permission);
    }
}
