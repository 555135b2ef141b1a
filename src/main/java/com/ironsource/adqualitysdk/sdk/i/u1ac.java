/*
 * A RelativeLayout that passes every intercepted touch event to its ViewGroupHolder through the
 * static handleTouch. It then returns the default interception result unchanged.
 */
package com.ironsource.adqualitysdk.sdk.i;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import ad.bridge.ViewGroupHolder;

public final class u1ac extends RelativeLayout {

    public final ViewGroupHolder a;

    public u1ac(ViewGroupHolder touchHandler, Context context) {
        super(context);
        this.a = touchHandler;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        ViewGroupHolder.handleTouch(a, event);
        return super.onInterceptTouchEvent(event);
    }
}
