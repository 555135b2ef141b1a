// Stand-in for Jetpack Compose's AndroidView (Compose is not in this build; Moloco's WebViewKt calls it): with no composition no view is created.
package androidx.compose.ui.viewinterop

import android.content.Context
import android.view.View
import androidx.compose.ui.Modifier

fun <T : View> AndroidView(factory: (Context) -> T, modifier: Modifier = Modifier) {
}
