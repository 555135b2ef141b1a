// Stand-in for Compose's DrawScope (Compose is not in this build), under the obfuscated name ui.painter calls: called members only; nothing draws.
package I0;

import G0.k;
import G0.x_2;
import o1.l_2;
import r2.m_2;

public abstract class e_2 {
    public abstract long d();

    public abstract l_2 getLayoutDirection();

    public abstract Context J();

    public static void M(e_2 scope, x_2 image, long srcOffset, long srcSize, long dstSize, float alpha, k colorFilter, int filterQuality, int mask) {
    }

    public static class Context {
        public Object b;

        public Canvas m() {
            return new Canvas();
        }
    }

    public static class Canvas {
        public void o(Object bounds, m_2 paint) {
        }

        public void i() {
        }
    }
}
