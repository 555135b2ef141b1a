// Stand-in for Compose's ImageBitmap (Compose is not in this build), under the obfuscated name ui.painter.BitmapPainter calls: a bare type.
package G0;

public interface x_2 {
}
