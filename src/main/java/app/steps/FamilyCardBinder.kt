/*
 * Fetches the family members and rebuilds the family card's avatar row inside the fragment's
 * current view. The suspending fetch runs first, and the method returns without touching the card
 * if the binding or the result is null. Inside the avatar container it lays out up to five
 * overlapping round avatars, then a "+N" bubble for any further members, then a weighted spacer,
 * then a role chip whose colours depend on whether the current user leads the family.
 */
package app.steps

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.core.family.FamilySupport
import com.android.core.theme.ThemeManager
import com.dalvetix.carbon.tracker.reward.R

/**
 * Repopulates the family card with fresh data.
 *
 * No-op if the card was never bound on this fragment instance.
 */
internal suspend fun StepsFragment.bindFamilyCard() {
    // The fetch happens before the binding is read, so a view destroyed while this call was
    // suspended is seen as a null binding.
    val result = FamilySupport.fetchMembers()
    val b = binding ?: return
    // A null result leaves the count, status and avatars exactly as they were.
    val data = result ?: return

    val tvCount = b.root.findViewById<TextView>(R.id.tv_family_count)
    // The format arguments are the member count first, then the maximum size.
    tvCount.text = getString(R.string.family_card_count, data.members.size, data.maxSize)

    b.root.findViewById<TextView>(R.id.tv_family_status).visibility = View.GONE

    val container = b.root.findViewById<LinearLayout>(R.id.ll_family_avatars)
    // Each call appends fresh views, so without this clear a second bind would duplicate every
    // avatar, the bubble, the spacer and the chip.
    container.removeAllViews()

    val density = resources.displayMetrics.density
    val size = (32 * density).toInt()
    // Both sizes are converted from dp to pixels. At density 2.0 each avatar is 64 px, and the -12
    // px start margin makes every avatar after the first overlap the previous one by 12 px.
    val overlap = (-6 * density).toInt()

    // take(5) returns the whole list when there are five members or fewer.
    val displayMembers = data.members.take(5)
    displayMembers.forEachIndexed { index, member ->
        val avatarView = ImageView(requireContext()).apply {
            val lp = LinearLayout.LayoutParams(size, size)
            if (index > 0) lp.marginStart = overlap
            layoutParams = lp
            scaleType = ImageView.ScaleType.CENTER_CROP
            // Only avatar numbers 1 to 20 map to a numbered drawable name, and every other value
            // uses the default name.
            val resName = if (member.avatar in 1..20) "ic_avatar_${member.avatar}" else "ic_avatar_default"
            val resId = resources.getIdentifier(resName, "drawable", requireContext().packageName)
            // getIdentifier returns 0 when no drawable has that name, so the default avatar is
            // used instead.
            setImageResource(if (resId != 0) resId else R.drawable.ic_avatar_default)
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.WHITE)
                setStroke((2 * density).toInt(), if (member.isLeader) (0xFFFFD700).toInt() else Color.WHITE)
            }
            // Clipping to the outline from RoundOutlineProvider keeps the image inside the view's
            // outline.
            clipToOutline = true
            outlineProvider = RoundOutlineProvider(0)
        }
        container.addView(avatarView)
    }

    // The bubble counts the members left out of the row. With 8 members, five avatars are shown
    // and the bubble reads "+3".
    if (data.members.size > 5) {
        val countView = TextView(requireContext()).apply {
            text = "+${data.members.size - 5}"
            textSize = 10f
            setTypeface(null, Typeface.BOLD)
            setTextColor(ThemeManager.colors.textSecondary)
            gravity = Gravity.CENTER
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(ThemeManager.colors.screenCardDivider)
                setStroke((1 * density).toInt(), ThemeManager.colors.screenCardDivider)
            }
        }
        val lp = LinearLayout.LayoutParams(size, size)
        lp.marginStart = overlap
        container.addView(countView, lp)
    }

    // A zero-width view with weight 1 takes all remaining width, which pushes the chip to the end
    // of the row.
    container.addView(View(requireContext()), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))

    // This flag comes from FamilySupport for the current user and is separate from each member's
    // isLeader, which only sets an avatar's stroke colour.
    val isLeader = FamilySupport.isLeader
    val rColor = if (isLeader) ThemeManager.colors.textAccent else ThemeManager.colors.textSecondary
    val baseRed = Color.red(rColor)
    val baseGreen = Color.green(rColor)
    val baseBlue = Color.blue(rColor)

    val chip = TextView(requireContext()).apply {
        text = getString(if (isLeader) R.string.family_card_role_leader else R.string.family_card_role_member)
        textSize = 11f
        setTypeface(null, Typeface.BOLD)
        setTextColor(rColor)
        gravity = Gravity.CENTER
        val pad = (4 * density).toInt()
        val padH = (8 * density).toInt()
        setPadding(padH, pad, padH, pad)
        background = GradientDrawable().apply {
            cornerRadius = 10 * density
            // The fill (alpha 25/255) and the stroke (alpha 80/255) share the role colour's RGB,
            // so the border is stronger than the background; the stroke width of 1 is in raw
            // pixels, not dp.
            setColor(Color.argb(25, baseRed, baseGreen, baseBlue))
            setStroke(1, Color.argb(80, baseRed, baseGreen, baseBlue))
        }
    }
    val chipLp = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    chipLp.gravity = Gravity.CENTER_VERTICAL
    container.addView(chip, chipLp)
}
