/*
 * One leaderboard entry with its rank, name, score and avatar string.
 */
package com.hs.steps.model

data class RankItem(
    val rank: Int,
    val name: String,
    val score: Int,
    val avatar: String,
)
