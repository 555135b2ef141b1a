/*
 * Function object returning a ViewParent's own parent, which may be null.
 */
package app.view

import android.view.ViewParent

internal object ViewParentGetter : (ViewParent) -> ViewParent? {
    override fun invoke(viewParent: ViewParent): ViewParent? = viewParent.parent
}
