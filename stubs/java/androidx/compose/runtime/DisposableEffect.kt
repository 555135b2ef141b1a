// Stand-in for Jetpack Compose's DisposableEffect (Compose is not in this build; Moloco's WebViewKt calls it): with no composition the effect never starts.
package androidx.compose.runtime

interface DisposableEffectResult {
    fun dispose()
}

class DisposableEffectScope

fun DisposableEffect(key1: Any?, effect: DisposableEffectScope.() -> DisposableEffectResult) {
}
