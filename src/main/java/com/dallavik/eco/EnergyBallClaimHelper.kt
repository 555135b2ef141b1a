package com.dallavik.eco

import android.content.Context
import app.tree.EcoImpact
import com.android.log.LogManager

/** Claims the energy of a tapped energy ball. */
object EnergyBallClaimHelper {

    /** True when the ball at [index] was claimed; false when no claim's worth of steps waits. */
    fun claim(context: Context, index: Int): Boolean {
        val before = EcoImpact.getClaimedGrams(context)
        LogManager.d("EcoDetail", "claim energy ball $index")
        return EcoImpact.claimEnergy(context) > before
    }
}
