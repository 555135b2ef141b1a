package app.steps.ui

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** Typed handles to the eco impact card of the steps tab. */
class EcoCardBinding(
    val root: LinearLayout,
    val ivEcoTreeStage: ImageView,
    val pbEcoEnergy: ProgressBar,
    val tvEcoCo2Value: TextView,
    val tvEcoDistance: TextView,
    val tvEcoStageName: TextView,
    val tvEcoSubtitle: TextView,
    val tvEcoTreeDays: TextView,
    val tvEcoTreeHint: TextView,
)
