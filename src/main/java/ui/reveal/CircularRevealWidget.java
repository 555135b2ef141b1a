/*
 * Contract for views that draw a circular reveal: start and finish hooks, drawing onto a canvas,
 * and accessors for reveal geometry, scrim color and an overlay drawable.
 */
package ui.reveal;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.google.android.material.circularreveal.CircularRevealWidget.RevealInfo;

public interface CircularRevealWidget {

    void startReveal();

    void finishReveal();

    void drawReveal(Canvas canvas);

    int getCircularRevealScrimColor();

    RevealInfo getRevealInfo();

    boolean isOpaque();

    void setCircularRevealOverlayDrawable(Drawable drawable);

    void setCircularRevealScrimColor(int color);

    void setRevealInfo(RevealInfo revealInfo);
}
