/*
 * Lazy value factory selected by kind. Kinds 0 and 1 fetch the PedometerViewModel held by the host
 * activity's store for a CoinFragment or a StepsFragment, so both fragments share one instance.
 * Any other kind groups the entries in source's a list under a key built from each entry and hands
 * the resulting map to q0.a_2.
 */
package app.steps

import androidx.lifecycle.ViewModelProvider
import com.hs.steps.viewmodel.PedometerViewModel

internal class ViewModelInitializer(
    private val source: Any,
    private val kind: Int,
) : Function0<Any?> {

    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                // requireActivity() throws IllegalStateException if the fragment is not attached
                // at call time.
                val activity = (source as CoinFragment).requireActivity()
                ViewModelProvider(
                    activity.viewModelStore,
                    activity.defaultViewModelProviderFactory,
                )["androidx.lifecycle.ViewModelProvider.DefaultKey:" + (PedometerViewModel::class.qualifiedName ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")), PedometerViewModel::class.java]
            }
            1 -> {
                val activity = (source as StepsFragment).requireActivity()
                ViewModelProvider(
                    activity.viewModelStore,
                    activity.defaultViewModelProviderFactory,
                )["androidx.lifecycle.ViewModelProvider.DefaultKey:" + (PedometerViewModel::class.qualifiedName ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")), PedometerViewModel::class.java]
            }
            else -> {
                // Groups the entries by their joined key; several entries under one key are kept in a list.
                val pending = source as o0.p0_2
                val keyMap = Y.v_2(pending.a.size)
                for (item in pending.a) {
                    val keyInfo = item as o0.U
                    var entry: Any? = keyInfo
                    // The key pairs a with b in an o0.T_2 when b is set; otherwise it is a alone.
                    val joinedKey: Any = if (keyInfo.b != null) {
                        o0.T_2(keyInfo.a, keyInfo.b)
                    } else {
                        keyInfo.a
                    }
                    val index = keyMap.d(joinedKey)
                    // A negative index means the key is absent, and its bitwise inverse is the
                    // insertion slot, so -4 inserts at 3.
                    val inserting = index < 0
                    val existing: Any? = if (inserting) {
                        null
                    } else {
                        keyMap.c[index]
                    }
                    // The first entry for a key is stored bare; the second replaces it with a
                    // Y.u_2 of capacity 2 holding both, and any later ones are appended to that.
                    if (existing != null) {
                        if (existing is Y.u_2) {
                            existing.a(entry)
                            entry = existing
                        } else {
                            val list = Y.u_2(2)
                            list.a(existing)
                            list.a(entry)
                            entry = list
                        }
                    }
                    if (inserting) {
                        val insertionIndex = index.inv()
                        keyMap.b[insertionIndex] = joinedKey
                        keyMap.c[insertionIndex] = entry
                    } else {
                        keyMap.c[index] = entry
                    }
                }
                q0.a_2(keyMap)
            }
        }
}
