package app.tree

import com.dallavik.eco.R

/**
 * The five growth stages of the eco tree. A stage starts once the claimed energy reaches its share
 * of the grams a whole tree takes: 0, 1/4, 1/2, 3/4 and all of it.
 */
enum class EcoStage(val index: Int, val imageRes: Int, private val share: Float) {
    SEED(0, R.drawable.ic_tree_stage_1, 0f),
    SPROUT(1, R.drawable.ic_tree_stage_2, 0.25f),
    SAPLING(2, R.drawable.ic_tree_stage_3, 0.5f),
    YOUNG_TREE(3, R.drawable.ic_tree_stage_4, 0.75f),
    FULL_TREE(4, R.drawable.ic_tree_stage_5, 1f);

    /** Claimed grams at which this stage starts, for a tree of [treeGrams]. */
    fun requiredGrams(treeGrams: Int): Float = treeGrams * share

    companion object {
        /** The stage after [stage], or null after the full tree. */
        fun next(stage: EcoStage): EcoStage? = values().getOrNull(stage.ordinal + 1)

        /** The last stage whose start [grams] of claimed energy has reached. */
        fun fromGrams(grams: Float): EcoStage =
            values().last { grams >= it.requiredGrams(EcoImpact.treeGrams) }
    }
}
