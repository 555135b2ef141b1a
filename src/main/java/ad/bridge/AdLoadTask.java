/*
 * Background task that builds an AdRequestItem from a ScopedConfig for the key, plus the session's
 * scope, dispatcher and SDK context. It then posts an AdLoadJob for that request to the main
 * thread. When the key is null or empty, it posts the fallback task instead.
 */
package ad.bridge;

import android.content.Context;
import android.text.TextUtils;

public final class AdLoadTask extends AsyncTask {

    public final AsyncTask fallback;

    public final String instanceId;

    public final AdSession manager;

    public final Context context;

    public final SdkInfoBase callback;

    public final BaseConfig classResolver;

    public final String adUnitId;

    public final String key;

    public AdLoadTask(AdSession manager, Context context, String key, BaseConfig classResolver, String instanceId, String adUnitId, SdkInfoBase callback, AsyncTask fallback) {
        this.manager = manager;
        this.context = context;
        this.key = key;
        this.classResolver = classResolver;
        this.instanceId = instanceId;
        this.adUnitId = adUnitId;
        this.callback = callback;
        this.fallback = fallback;
    }

    @Override
    public final void run() {
        AdRequestItem adRequest;
        AdSession adSession = this.manager;
        // TextUtils.isEmpty treats null and "" alike, so both send control straight to the
        // fallback without creating a request.
        if (!TextUtils.isEmpty(this.key)) {
            adRequest = new AdRequestItem(this.context,
                    new ScopedConfig(this.key, adSession.scope), adSession.dispatcher, adSession.sdkContext, this.classResolver);
        } else {
            adRequest = null;
        }
        BaseConfig resolver = this.classResolver;
        if (adRequest != null) {
            String instanceId = this.instanceId;
            SdkInfoBase sdkInfoBase = this.callback;
            String adUnitId = this.adUnitId;
            AsyncTask asyncTask = this.fallback;
            // The fallback is passed to the job as well, along with the ids, the callback and the
            // resolver. The job is posted through MainThreadDispatcher rather than run on this
            // thread.
            AdLoadJob adLoadJob = new AdLoadJob(adSession, adRequest, sdkInfoBase, adUnitId, true, asyncTask, instanceId, resolver);
            MainThreadDispatcher.post(adLoadJob);
        } else {
            AsyncTask asyncTask = this.fallback;
            MainThreadDispatcher.post(asyncTask);
        }
    }
}
