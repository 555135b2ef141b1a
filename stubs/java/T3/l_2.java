// Stand-in for Compose's draw transform (Compose is not in this build), under the obfuscated name ui.painter.Painter calls: with no canvas it moves nothing.
package T3;

public class l_2 {
    public void v(float left, float top, float right, float bottom) {
    }
}
