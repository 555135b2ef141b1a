// Not a stand-in: an accessor for the handler of the served kotlinx.coroutines Android dispatcher
// (HandlerContext, internal to that library). DispatchLambda2's kind 17 is its cancellation of a
// delayed resume: the posted block is taken off the handler.
package kotlinx.coroutines.android;

import android.os.Handler;

public final class HandlerContextAccess {
    private HandlerContextAccess() {
    }

    public static void m(HandlerDispatcher context, Runnable block, Throwable cause) throws ReflectiveOperationException {
        java.lang.reflect.Field field = context.getClass().getDeclaredField("handler");
        field.setAccessible(true);
        ((Handler) field.get(context)).removeCallbacks(block);
    }
}
