// Stand-in for Compose's Android ImageBitmap (Compose is not in this build), under the obfuscated name ui.painter.BitmapPainter calls: the bitmap it wraps.
package G0;

import android.graphics.Bitmap;

public class f_2 implements x_2 {
    public final Bitmap a;

    public f_2(Bitmap bitmap) {
        this.a = bitmap;
    }
}
