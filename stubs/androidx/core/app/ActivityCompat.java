/*
 * Each call goes straight to the Activity, skipping AndroidX's SDK-version checks.
 */
package androidx.core.app;

// Stand-in for AndroidX ActivityCompat: runtime permission calls on the framework Activity.
import android.app.Activity;

import androidx.core.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

    protected ActivityCompat() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
