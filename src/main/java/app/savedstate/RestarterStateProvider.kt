/*
 * Supplies a Bundle to a SavedStateRegistry at save time, in one of two modes fixed by which
 * constructor is used. The registry constructor keeps an insertion-ordered set of class names and
 * registers itself under the restarter key at once, and StateChangeObserver kind 0 later reads the
 * list back under the same keys. The activity constructor keeps the activity, and its save returns
 * a new empty bundle.
 */
package app.savedstate

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistry.SavedStateProvider

/**
 * Saved state provider. With [kind] 0 it records the classes to restore under the restarter
 * key; otherwise it saves an empty bundle for an [AppCompatActivity].
 */
class RestarterStateProvider : SavedStateProvider {
    val kind: Int
    val target: Any

    constructor(registry: SavedStateRegistry) {
        kind = 0
        // LinkedHashSet drops duplicate names and keeps them in the order they were added.
        target = LinkedHashSet<String>()
        registry.registerSavedStateProvider(CLASSES_KEY, this)
    }

    constructor(activity: AppCompatActivity) {
        kind = 1
        target = activity
    }

    @Suppress("UNCHECKED_CAST")
    override fun saveState(): Bundle {
        when (kind) {
            0 -> {
                val bundle: Bundle = bundleOf()
                val classNames: List<String> = (target as LinkedHashSet<String>).toList()
                bundle.putStringArrayList(
                    CLASSES_TO_RESTORE_KEY,
                    if (classNames is ArrayList<String>) classNames else ArrayList(classNames),
                )
                return bundle
            }
            else -> {
                val bundle = Bundle()
                (target as AppCompatActivity).delegate
                return bundle
            }
        }
    }

    companion object {
        private const val CLASSES_KEY: String = "androidx.savedstate.Restarter"
        private const val CLASSES_TO_RESTORE_KEY: String = "classes_to_restore"
    }
}
