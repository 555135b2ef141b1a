/*
 * Corner radii: dp in default themes, pixels once ThemeResourceLoader resolves them.
 */
package com.android.core.theme

data class ThemeShapes(
    val cardRadius: Float,
    val dialogRadius: Float,
    val buttonRadius: Float,
    val inputRadius: Float,
    val chipRadius: Float
)
