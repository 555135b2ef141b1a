/*
 * Ranking result: a top_rank list of entries plus one rank and score.
 */
package com.hs.steps.model

data class RankData(
    val top_rank: List<RankItem>,
    val rank : Int,
    val score : Int,
)
