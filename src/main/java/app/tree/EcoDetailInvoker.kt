/*
 * A no-argument function whose job depends on which constructor built it. The activity constructor
 * sets kind 0, and invoking it removes one energy ball view from the tree area, clears its slot
 * and refreshes the stage views. The other constructor sets kind 1, and invoking it builds an
 * array of object descriptors.
 */
package app.tree

import com.dallavik.eco.EcoDetailActivity
import com.dallavik.eco.EnergyBallView
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import qb.w_2

class EcoDetailInvoker : () -> Any {
    val kind: Int

    val index: Int
    val target: Any
    val extra: Any

    constructor(index: Int, serialName: String, descriptor: w_2) {
        this.kind = 1
        this.index = index
        this.target = serialName
        this.extra = descriptor
    }

    constructor(target: EcoDetailActivity, view: EnergyBallView, index: Int) {
        this.kind = 0
        this.target = target
        this.extra = view
        this.index = index
    }

    @OptIn(InternalSerializationApi::class)
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val activity = target as EcoDetailActivity
                activity.binding.flTreeArea.removeView(extra as EnergyBallView)
                // The slot is nulled rather than removed, so other balls keep their indices, and
                // EnergyBallLayoutRunnable skips null slots.
                activity.energyBalls[index] = null
                activity.refreshStageViews()
                return Unit
            }

            else -> {
                val serialName = target as String
                val enumDescriptor = extra as w_2
                // Here index is the array length. For example, index 3 with serialName "Stage"
                // builds names "Stage." followed by e[0], e[1] and e[2].
                return Array<SerialDescriptor>(index) { i ->
                    buildSerialDescriptor(
                        serialName + "." + enumDescriptor.e[i],
                        StructureKind.OBJECT, *emptyArray<SerialDescriptor>()
                    )
                }
            }
        }
    }
}
