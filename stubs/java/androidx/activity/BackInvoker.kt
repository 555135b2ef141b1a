// Stand-in for activity 1.8's hookup of the system back gesture (Android 13's OnBackInvokedDispatcher)
// to an OnBackPressedDispatcher, which the activity 1.3 linked here lacks: once the activity is
// created, a system back event goes to the dispatcher.
package androidx.activity

import android.os.Build
import android.window.OnBackInvokedDispatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

fun ComponentActivity.addObserverForBackInvoker(dispatcher: OnBackPressedDispatcher) {
    lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_CREATE && Build.VERSION.SDK_INT >= 33) {
            onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT) { dispatcher.onBackPressed() }
        }
    })
}
