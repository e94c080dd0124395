// Stand-in for androidx.core's ActivityCompat (outside code, not shipped with this SDK): the permission
// helpers, delegating to Android's own calls.
package androidx.core.app;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

public class ActivityCompat {
    /** The result reaches the activity's onRequestPermissionsResult (Android 6 and later). */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
