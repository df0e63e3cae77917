// Stand-in for AndroidX core (not on Maven Central): ContextCompat.startForegroundService.
package a0;

import android.content.Context;
import android.content.Intent;

public final class j_2 {
    public static void s(Context context, Intent intent) {
        // Called on every API level; ContextCompat uses startService below API 26.
        context.startForegroundService(intent);
    }
}
