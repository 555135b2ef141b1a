package edge

import androidx.activity.ComponentActivity
import androidx.core.view.WindowCompat

/** Lets the activity draw behind the system bars. */
fun ComponentActivity.enableEdgeToEdge() = WindowCompat.setDecorFitsSystemWindows(window, false)
