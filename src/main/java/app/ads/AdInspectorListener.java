/*
 * Adapts one Kotlin Function1 to two listener interfaces, the Mobile Ads inspector-closed callback
 * and the Play services task success callback. Each event passes the stored callback and the event
 * value on to a static helper.
 */
package app.ads;

import com.android.ad.AdManager;
import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.OnAdInspectorClosedListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.unity3d.ads.core.data.datasource.AndroidAppSetIdDataSource;
import kotlin.jvm.functions.Function1;

public final class AdInspectorListener implements OnAdInspectorClosedListener, OnSuccessListener {
    public final Function1 callback;

    public AdInspectorListener(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public void onAdInspectorClosed(AdInspectorError error) {
        AdManager.reportAdInspectorError(this.callback, error);
    }

    @Override
    public void onSuccess(Object obj) {
        AndroidAppSetIdDataSource.a(this.callback, obj);
    }
}
