// Stand-in for the support library's ActivityCompat (not served on Maven Central): hands on to
// the platform's runtime permission calls.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;

public class ActivityCompat {
    /**
     * Calls API 23 methods directly, with none of the support library's fallback for older
     * platforms.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
