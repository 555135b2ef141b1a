// Stand-in for Jetpack Compose's @Composable (Compose is not in this build; Moloco's WebViewKt carries it): a bare annotation.
package androidx.compose.runtime

annotation class Composable
