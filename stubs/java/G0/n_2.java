// Stand-in for Compose's Paint factory (Compose is not in this build), under the obfuscated name ui.painter.Painter calls.
package G0;

import r2.m_2;

public final class n_2 {
    public static m_2 d() {
        return new m_2();
    }
}
