// Stand-in for the Flutter engine (not served): the FlutterPlugin binding.
package Z2;

import android.content.Context;

public final class b_2 {
    /** The application context. */
    public final Context a;
    /** The messenger the plugin's channels use. */
    public final d3.Messenger b;

    public b_2(Context a, d3.Messenger b) {
        this.a = a;
        this.b = b;
    }
}
