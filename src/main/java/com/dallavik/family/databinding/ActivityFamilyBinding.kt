/*
 * Inflates activity_family without a parent and finds each child view by id once, so callers use
 * typed properties instead of repeated findViewById calls. The only way to get a binding is
 * inflate, because the constructor is private. Once the constructor stores the root, the property
 * initialisers run in the order they are declared, and each searches the already inflated tree.
 */
package com.dallavik.family.databinding

import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.recyclerview.widget.RecyclerView
import com.dallavik.family.R

/** Typed handles to the views of activity_family. */
class ActivityFamilyBinding private constructor(val root: FrameLayout) {
    /**
     * Each lookup runs once, when the binding is built. The view it finds stays bound to the
     * property for the binding's whole life, even if the layout is later changed by code.
     */
    val viewFlipper: ViewFlipper = root.findViewById(R.id.view_flipper)
    val ivMessage: ImageView = root.findViewById(R.id.iv_message)
    val ivBackGuest: ImageView = root.findViewById(R.id.iv_back_guest)
    val btnCreate: Button = root.findViewById(R.id.btn_create)
    val btnJoin: Button = root.findViewById(R.id.btn_join)
    val ivBackMember: ImageView = root.findViewById(R.id.iv_back_member)
    val tvHelpMember: TextView = root.findViewById(R.id.tv_help_member)
    val ivFamilyAvatar: ImageView = root.findViewById(R.id.iv_family_avatar)
    val tvFamilyName: TextView = root.findViewById(R.id.tv_family_name)
    val tvMyCoins: TextView = root.findViewById(R.id.tv_my_coins)
    val tvDebugAdValue: TextView = root.findViewById(R.id.tv_debug_ad_value)
    val llInviteCode: LinearLayout = root.findViewById(R.id.ll_invite_code)
    val llActions: LinearLayout = root.findViewById(R.id.ll_actions)
    val btnSync: Button = root.findViewById(R.id.btn_sync)
    val llBankCardBenefit: LinearLayout = root.findViewById(R.id.ll_bank_card_benefit)
    val tvBankCardBenefitDesc: TextView = root.findViewById(R.id.tv_bank_card_benefit_desc)
    val btnChangeBankCard: Button = root.findViewById(R.id.btn_change_bank_card)
    val tvMembersTitle: TextView = root.findViewById(R.id.tv_members_title)
    val rvMembers: RecyclerView = root.findViewById(R.id.rv_members)

    companion object {
        // A null parent with attachToRoot false returns the layout's own root. The cast needs that
        // root to be a FrameLayout. The root tag's layout_ attributes have no effect until a
        // caller attaches the view, for example with setContentView.
        fun inflate(inflater: LayoutInflater) =
            ActivityFamilyBinding(inflater.inflate(R.layout.activity_family, null, false) as FrameLayout)
    }
}
