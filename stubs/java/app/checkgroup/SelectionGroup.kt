// Stand-in for Material 1.6+'s selection group of checkable chips (not in the Material 1.4 this
// build links): it keeps which chips are checked, at least one while a selection is required.
package app.checkgroup

import android.view.View

class SelectionGroup(val selectionRequired: Boolean) {
    private val checked = mutableSetOf<View>()

    fun checkItem(view: View): Boolean = checked.add(view)

    fun uncheckItem(view: View, selectionRequired: Boolean): Boolean =
        if (selectionRequired && checked.singleOrNull() == view) false else checked.remove(view)

    fun onSelectionChanged() {}
}
