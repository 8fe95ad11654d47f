package helpers;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Storage permission of the older screens. The request carries, after the permission itself, the
 * caller's tag as a second entry, which onRequestPermissionsResult reads back from permissions[1].
 * From Android 10 on the app's own folders need no permission, so check() passes there.
 */
public class PermissionChecker {

    private final Activity activity;

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    /** True when storage may be written now; otherwise asks for it and returns false. */
    public boolean check(int requestCode, int tag) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        request(requestCode, tag);
        return false;
    }

    public void request(int requestCode, int items) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, String.valueOf(items)},
                requestCode);
    }
}
