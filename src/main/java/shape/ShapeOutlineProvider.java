/*
 * Supplies the outline of a ShapeableImageView from its shape drawable, so the view's outline
 * follows its shape. It reuses one Rect for bounds on every call.
 */
package shape;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.imageview.ShapeableImageView;

import shapes.ShapeModelDrawable;

public final class ShapeOutlineProvider extends ViewOutlineProvider {
    public final ShapeableImageView view;
    public final Rect bounds = new Rect();

    public ShapeOutlineProvider(ShapeableImageView view) {
        this.view = view;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        ShapeableImageView shapeableImageView = this.view;
        // With i null the outline is left untouched, and nothing is created.
        if (shapeableImageView.i == null) {
            return;
        }

        // The ShapeModelDrawable h is built from i only the first time and then kept on the view
        // for later calls.
        if (shapeableImageView.h == null) {
            shapeableImageView.h = new ShapeModelDrawable(shapeableImageView.i);
        }

        // b is rounded to integer pixels into the reused Rect. The drawable is given those bounds
        // before it reports its outline, so the outline matches the current size.
        shapeableImageView.b.round(this.bounds);
        shapeableImageView.h.setBounds(this.bounds);
        shapeableImageView.h.getOutline(outline);
    }
}
