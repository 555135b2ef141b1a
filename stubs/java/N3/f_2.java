// Stand-in for a bundled image library's drawable (not served here), under the obfuscated name app.drawable.DrawableCallback kind 0 calls: a bare Drawable type.
package N3;

import android.graphics.drawable.Drawable;

public abstract class f_2 extends Drawable {
}
