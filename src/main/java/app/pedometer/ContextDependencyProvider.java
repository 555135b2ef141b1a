/*
 * Supplies a context-backed dependency on demand as a Kotlin Function0, choosing what to build
 * from the variant given at construction; any variant other than 0 or 1 falls to the default
 * factory call.
 */
package app.pedometer;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class ContextDependencyProvider implements Function0<Object> {

    public final int variant;
    public final Context context;

    public ContextDependencyProvider(Context context, int i) {
        this.variant = i;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Mode 0 is Context.MODE_PRIVATE, so only this app can read the step counter's
                // preferences file.
                return this.context.getSharedPreferences("stepcounter_sensor_prefs", 0);
            case 1:
                return com.inmobi.media.q_2.a(this.context);
            default:
                return com.moloco.sdk.internal.publisher.nativead.parser.c_2.a(this.context);
        }
    }
}
