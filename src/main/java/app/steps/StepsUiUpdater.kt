package app.steps

import app.tree.EcoConfig

/** Holds the eco module's configuration, set when the eco bridge initialises. */
object StepsUiUpdater {
    var cloudConfig: EcoConfig? = null
}
