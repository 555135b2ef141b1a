// Stand-in for an internal drawable of a bundled library (not served here), under the obfuscated name the first commit calls (AnimatorUpdateHandler kind 2): the paint it fades and its fade fraction.
package K7;

import android.graphics.Paint;

public class c_2 {
    public final Paint j = new Paint();
    public float x;
}
