// Stand-in for Jetpack Compose's Modifier (Compose is not in this build; Moloco's WebViewKt takes one): a bare type.
package androidx.compose.ui

interface Modifier {
    companion object : Modifier
}
