// Stand-in for a Compose drawable painter's state (Compose is not in this build), under the obfuscated name app.drawable.DrawableCallback calls: its drawable, redraw counter and size.
package Z5;

import android.graphics.drawable.Drawable;

public class a_2 {
    public final Drawable f;
    public final Value g = new Value(0);
    public final Value h = new Value(null);

    public a_2(Drawable drawable) {
        this.f = drawable;
    }

    public static class Value {
        public Object value;

        public Value(Object value) {
            this.value = value;
        }
    }
}
