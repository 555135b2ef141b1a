/*
 * Action handler that wraps its first argument, cast to a VideoAdListener, in a new
 * VideoAdListenerWrapper. Each call therefore returns a distinct wrapper, and an argument of
 * another type throws ClassCastException.
 */
package ad.bridge;

import java.util.ArrayList;

import net.pubnative.lite.sdk.vpaid.VideoAdListener;

import ad.callback.InvocationContext;

public final class VideoAdListenerFetcher implements ActionHandler {
    public final CreativeHolder adSource;

    public VideoAdListenerFetcher(CreativeHolder adSource) {
        this.adSource = adSource;
    }

    @Override
    public final Object invoke(ArrayList args, InvocationContext ctx) {
        VideoAdListener listener = (VideoAdListener) args.get(0);
        return new VideoAdListenerWrapper(listener);
    }
}
