/*
 * Holds the two storage permission names that the app requests together, and checks only the write
 * permission to decide whether access was granted.
 */
package IOS.NSFoundation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class NSPermissionManager {

    /**
     * Read then write; a permission result array lines up with this order, one entry per name.
     */
    public static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * True when writing external storage is granted.
     */
    public static boolean isStoragePermission(Context context){
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
