package app.family

import android.view.View

/** An open member slot's click: runs the list's invite action. */
class FamilyInviteClickListener(private val onInviteClick: () -> Unit, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = onInviteClick()
}
