// Stand-in for the Flutter engine (not served): ActivityResultListener.
package d3;

import android.content.Intent;

public interface s_2 {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
