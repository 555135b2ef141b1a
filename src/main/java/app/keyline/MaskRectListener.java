/*
 * Callback interface that receives a mask rectangle as a RectF.
 */
package app.keyline;

import android.graphics.RectF;

public interface MaskRectListener {
    void setMaskRectF(RectF rectF);
}
