package app.steps.ui

import app.tree.TreeSpecies

/** Told which tree species the user chose to plant. */
fun interface GoalSelectionListener {
    fun onGoalSelected(species: TreeSpecies)
}
