// Stand-in for a font-retrieval callback (not served here; the decompiled code names it app.font.FontLoader): called members only.
package app.font;

import android.graphics.Typeface;

public interface FontLoader {
    void applyTypeface(Typeface typeface);
}
