// Stand-in for the Flutter engine (not served): the engine's activity binding. The host passes
// each activity result on to the listeners, as the engine does.
package T2;

import android.app.Activity;
import android.content.Intent;
import java.util.ArrayList;
import java.util.List;

public final class d_2 implements a3.b_2 {
    public final Activity a;
    private final List<d3.s_2> listeners = new ArrayList<>();

    public d_2(Activity activity) {
        a = activity;
    }

    /** Adds an activity result listener. */
    public void a(d3.s_2 listener) {
        listeners.add(listener);
    }

    /** Hands the result to the listeners until one takes it. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stops at the first taker; Flutter's binding gives every listener the result.
        for (d3.s_2 listener : new ArrayList<>(listeners)) {
            if (listener.onActivityResult(requestCode, resultCode, data)) return true;
        }
        return false;
    }
}
