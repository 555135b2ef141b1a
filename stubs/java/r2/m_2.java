// Stand-in for Compose's Paint (Compose is not in this build), under the obfuscated name ui.painter.Painter calls: its alpha and colour filter.
package r2;

import G0.k;

public class m_2 {
    public float alpha = 1.0f;
    public k colorFilter;

    public void d(float alpha) {
        this.alpha = alpha;
    }

    public void g(k colorFilter) {
        this.colorFilter = colorFilter;
    }
}
