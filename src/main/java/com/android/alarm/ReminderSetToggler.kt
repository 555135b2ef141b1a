/*
 * Serves as a one-argument callback in two roles, fixed by which constructor is used. The first
 * keeps a TextView, a day set and a key, and forwards day-chip clicks to ReminderActivity or
 * ReminderTabFragment. The second sets kind to 2 and keeps a v0_2 scope, a key and a t_2 map. On
 * invoke, that role prunes map entries whose stored token differs from the key. owner and entries
 * are typed Any so both roles share fields, and invoke casts them back by kind.
 */
package com.android.alarm

import Ma.C_2
import Y.t_2
import android.view.View
import android.widget.TextView
import o0.F_2
import o0.v0_2
import o0.v_2
import o0.z_2
import xb.b_2

class ReminderSetToggler : Ya.e_2 {
    // Selects which callback this instance forwards to.
    @JvmField val kind: Int
    @JvmField val owner: Any
    @JvmField val entries: Any
    @JvmField val key: Int

    /**
     * kind should be 0 or 1 here. The else branch casts owner to v0_2 and entries to t_2, which a
     * TextView and a set cannot satisfy.
     */
    constructor(view: TextView, days: MutableSet<Int>, key: Int, kind: Int) {
        this.kind = kind
        this.owner = view
        this.entries = days
        this.key = key
    }

    /**
     * kind is always 2 here, so invoke takes the pruning branch.
     */
    constructor(scope: v0_2, key: Int, instances: t_2) {
        this.kind = 2
        this.owner = scope
        this.key = key
        this.entries = instances
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val view = o as View
                return ReminderActivity.onDayChipClick(owner as TextView, entries as MutableSet<Int>, key, view)
            }
            1 -> {
                val view = o as View
                return ReminderTabFragment.onDayToggle(owner as TextView, entries as MutableSet<Int>, key, view)
            }
            else -> {
                val composition = o as v_2
                val scope = owner as v0_2
                val current = scope.e
                val token = key
                // Pruning runs only while scope.e still equals the key captured at construction.
                // Otherwise invoke returns C_2.a and changes nothing.
                if (current == token) {
                    val tracked = scope.f
                    val instances = entries as t_2
                    // Pruning also requires entries to equal scope.f and the argument to be a z_2.
                    // If either fails, nothing is removed.
                    if (instances == tracked && composition is z_2) {
                        // Walks the map's metadata groups and drops every instance recorded with another token.
                        val metadata = instances.a
                        // Each Long in metadata covers a group of eight slots. With three words,
                        // lastGroup is 1, so groups 0 and 1 are scanned. With fewer than two
                        // words, lastGroup is negative and the loop is skipped.
                        val lastGroup = metadata.size - 2
                        if (lastGroup >= 0) {
                            var group = 0
                            while (true) {
                                var word = metadata[group]
                                // A group that fails this mask test has none of its slots
                                // examined.
                                if ((word.inv() shl 7 and word and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                                    // Yields 8 slots for every group before lastGroup and 7 for
                                    // lastGroup itself. With lastGroup 1, group 0 gives (-1).inv()
                                    // = 0, so 8 slots. Group 1 gives (0).inv() = -1, whose top bit
                                    // shifted down is 1, so 7 slots.
                                    val slots = 8 - ((group - lastGroup).inv() ushr 31)
                                    for (slot in 0 until slots) {
                                        // A slot is examined only when the current low byte of
                                        // word is below 128. The shift at the end of each pass
                                        // brings the next slot's byte down.
                                        if ((0xffL and word) < 128L) {
                                            // The same index selects the instance in b and its
                                            // token in c. For example, group 1 slot 2 gives index
                                            // 10.
                                            val index = (group shl 3) + slot
                                            val instance = instances.b[index]
                                            val remove: Boolean
                                            if (instances.c[index] != token) {
                                                remove = true
                                            } else {
                                                remove = false
                                            }
                                            if (remove) {
                                                // Every removed instance goes to b_2.Q first. Only
                                                // F_2 instances continue to the checks below.
                                                b_2.Q(composition.g, instance, scope)
                                                if (instance is F_2) {
                                                    // b_2.S runs only when composition.g.b returns
                                                    // false. scope.g's h runs for every removed F_2
                                                    // instance whenever scope.g is present.
                                                    if (!composition.g.b(instance)) {
                                                        b_2.S(composition.j, instance)
                                                    }
                                                    val dependencies = scope.g
                                                    if (dependencies != null) {
                                                        dependencies.h(instance)
                                                    }
                                                }
                                            }
                                            if (remove) {
                                                // The slot is dropped only after every call above
                                                // has been given the instance read from b.
                                                instances.e(index)
                                            }
                                        }
                                        word = word shr 8
                                    }
                                    // Only lastGroup yields fewer than 8 slots, so this ends the
                                    // scan after it. If lastGroup fails the mask test, the group
                                    // == lastGroup check ends the scan instead.
                                    if (slots != 8) {
                                        break
                                    }
                                }
                                if (group == lastGroup) {
                                    break
                                }
                                group++
                            }
                        }
                    }
                }
                // Every path through this branch returns C_2.a, including the early skips.
                return C_2.a
            }
        }
    }
}
