package app.family

import android.view.View

/** Runs the members grid's invite callback when an open slot is tapped. */
class FamilyInviteClickListener(private val onInviteClick: () -> Unit, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = onInviteClick()
}
