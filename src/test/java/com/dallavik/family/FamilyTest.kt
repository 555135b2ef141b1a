/*
 * Drives the family feature end to end against the shared TestServer. Visitors log in on fresh
 * device ids, and their balances are set both locally and as a server record. Then FamilyActivity,
 * MessageDetailActivity or MainActivity is built and polled with waitFor. Tests switch users with
 * signIn, so calls through service() act as whoever logged in last. family() writes membership
 * straight into the server's data, which is why some tests also call
 * FamilySupport.onInviteAccepted so that the device knows the family too.
 */
package com.dallavik.family

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.family.FamilyStore
import app.tasks3.TaskManager
import com.android.core.family.FamilySupport
import com.dallavik.family.api.CreateGroupRequest
import com.dallavik.family.api.CreateTransferRequest
import com.dallavik.family.api.FamilyApiService
import com.dallavik.family.api.GroupInviteRequest
import com.hs.steps.activity.MainActivity
import com.hs.steps.activity.MessageActivity
import com.hs.steps.activity.MessageDetailActivity
import com.dalvetix.carbon.tracker.reward.R as AppR
import com.dallavik.family.api.TransferActionRequest
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import storage.AppPreferences
import stubserver.TestServer
import stubserver.User
import stubserver.waitFor
import user.session.UserManager
import stubserver.loginVisitor

@RunWith(RobolectricTestRunner::class)
class FamilyTest {
    private val server = TestServer.server

    /** Each test is a fresh device: no family state kept from another test. */
    @Before fun freshDevice() {
        // Waits until a login has completed, as recorded by last_login_time.
        waitFor { AppPreferences.sp.getLong("last_login_time", 0L) > 0 }
        // commit rather than apply, so the clear is written before the test starts reading.
        FamilyStore.prefs.edit().clear().commit()
    }

    /** Delivers what the app posted to the main thread (a balance post left pending would stall the next tests). */
    @After fun deliverPosts() = shadowOf(Looper.getMainLooper()).idle()

    /** Signs in a new visitor of its own device holding [coins]. */
    private fun visitor(coins: Int = 0): User {
        loginVisitor("family-" + System.nanoTime())
        // The device entry keyed by the new android id is the user just created.
        return server.devices[UserManager.androidId]!!.also { coins(it, coins) }
    }

    private fun signIn(user: User) {
        // Finds the device id that maps to this user and logs in with it again; first throws if
        // the user has no device.
        loginVisitor(server.devices.entries.first { it.value == user }.key)
    }

    /** Sets the signed-in user's balance, here and as last synced to the server. */
    private fun coins(user: User, coins: Int) {
        TaskManager.coinBalance.set(coins)
        // A zero-amount server record whose balanceAfter carries the figure, with a unique key so
        // repeated calls add records rather than overwrite them.
        user.records["seed" + System.nanoTime()] = JsonObject().apply { addProperty("source", "SEED"); addProperty("amount", 0); addProperty("balanceAfter", coins) }
    }

    private fun balance() = FamilyStore.balanceProvider().toInt()

    /** An owner's family (made through the app's service) with one member; the member is signed in. */
    private fun family(memberCoins: Int): Pair<User, User> {
        val owner = visitor()
        runBlocking { service().createGroup(CreateGroupRequest("Walkers", avatar = "3")) }
        val member = visitor(memberCoins)
        // Membership is added to the server's data without going through the invite flow; the
        // member stays signed in from visitor.
        owner.group!!.members[member] = System.currentTimeMillis()
        member.group = owner.group
        return owner to member
    }

    private fun service() = FamilyApiService.create()

    private fun screen() = Robolectric.buildActivity(FamilyActivity::class.java).setup().get()

    /**
     * The member page is child 1 of the flipper, and it counts as loaded once the adapter holds 10
     * items.
     */
    private fun FamilyActivity.memberPage() = waitFor { binding.viewFlipper.displayedChild == 1 && memberAdapter.itemCount == 10 }

    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun creatingAFamilySpends500CoinsAndShowsTheNewGroup() {
        // 499 is one coin short of the 500 cost.
        val owner = visitor(499)
        val screen = screen()
        screen.binding.btnCreate.performClick()
        assertEquals(screen.getString(R.string.family_insufficient_balance), toast())

        coins(owner, 800)
        // Gives the screen time to see the new 800 balance before the next click.
        Thread.sleep(500)
        screen.binding.btnCreate.performClick()
        val create = dialog()
        // The dialog shows the 800 balance against the 500 cost.
        assertEquals(screen.getString(R.string.family_cost_format, 800, 500), create.findViewById<TextView>(R.id.tv_cost_info).text)
        // Changing the avatar is why the group ends up with avatar "2" below.
        create.findViewById<View>(R.id.btn_change_avatar).performClick()
        create.findViewById<View>(R.id.btn_dialog_create).performClick()
        assertEquals(screen.getString(R.string.family_name_empty), toast())
        create.findViewById<TextView>(R.id.et_family_name).text = "Walkers"
        create.findViewById<View>(R.id.btn_dialog_create).performClick()
        screen.memberPage()

        assertEquals(listOf("Walkers", "2"), listOf(owner.group!!.name, owner.group!!.avatar))
        // 800 - 500 = 300.
        assertEquals(300, balance())
        assertEquals("Walkers", screen.binding.tvFamilyName.text.toString())
        assertTrue(FamilySupport.isMember && FamilySupport.isLeader)
    }

    @Test
    fun theOwnerInvitesByUserIdAndTheServersRefusalsAreNamed() {
        // The invitee is created first, so it is a separate visitor and not part of the family.
        val invitee = visitor()
        val (owner, _) = family(0)
        signIn(owner)
        val screen = screen()
        screen.memberPage()
        // Position 2 comes after the owner and the member, so it is a free slot.
        val slot = { screen.binding.rvMembers.findViewHolderForAdapterPosition(2)!!.itemView }
        slot().performClick()
        dialog().findViewById<View>(R.id.btn_invite_confirm).performClick()
        assertEquals(screen.getString(R.string.family_invite_device_id_empty), toast())

        dialog().findViewById<TextView>(R.id.et_invite_user_id).text = invitee.id.toString()
        dialog().findViewById<View>(R.id.btn_invite_confirm).performClick()
        waitFor { toast() == screen.getString(R.string.family_invite_sent) }
        // The server put the invite in the invitee's inbox with the owner's group id.
        assertEquals(owner.group!!.id, invitee.inbox.single()["groupId"])

        slot().performClick()
        dialog().findViewById<TextView>(R.id.et_invite_user_id).text = invitee.id.toString()
        dialog().findViewById<View>(R.id.btn_invite_confirm).performClick()
        // Inviting the same user again is refused by the server, and the toast names error 7049.
        waitFor { toast() == screen.getString(R.string.family_invite_error_7049) }
    }

    @Test
    fun aMemberSeesTheGroupAndTheBalanceMayNotInviteAndOpensTheInbox() {
        family(1234)
        val screen = screen()
        screen.memberPage()
        // The balance is shown with a grouping separator.
        assertEquals("1,234", screen.binding.tvMyCoins.text.toString())
        assertEquals(screen.getString(R.string.family_send_coins), screen.binding.btnSync.text)
        val owner = screen.binding.rvMembers.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(View.VISIBLE, owner.findViewById<View>(R.id.tv_leader_badge).visibility)
        screen.binding.rvMembers.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // A member who is not the leader gets the leader-only toast instead of an invite dialog.
        assertEquals(screen.getString(R.string.family_invite_leader_only), toast())
        screen.binding.ivMessage.performClick()
        assertEquals(MessageActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun aMemberWhoseDeviceForgotTheFamilyPaysThePenaltyThenSendsTheRest() {
        // freshDevice cleared the family preferences, so this member's device has forgotten the
        // family.
        val (owner, _) = family(800)
        val screen = screen()
        screen.memberPage()
        screen.binding.btnSync.performClick()
        val confirm = dialog()
        assertEquals(screen.getString(R.string.family_data_clear_penalty_dialog, 300), confirm.findViewById<TextView>(R.id.tv_penalty_notice).text)
        confirm.findViewById<View>(R.id.btn_send_confirm).performClick()
        waitFor { toast() == screen.getString(R.string.family_transfer_sent) }

        // The member's whole 800 is gone afterwards.
        assertEquals(0, balance())
        val sent = runBlocking { service().getSentTransfers() }.data!!.transfers.single()
        // The transfer stored on the server goes to the owner for 300 and waits as PENDING.
        assertEquals(listOf(owner.id, 300L, "PENDING"), listOf(sent.toUserId, sent.amount, sent.status))
        assertFalse(screen.binding.btnSync.isEnabled)
    }

    @Test
    fun aTransferTheServerRefusesIsRefunded() {
        val (_, member) = family(800)
        // Recording the membership on the device avoids the penalty path.
        FamilySupport.onInviteAccepted(member.group!!.id, "Walkers", 3)
        // The server-side balance drops to 100, so the server refuses the transfer as
        // insufficient.
        member.records["spent"] = JsonObject().apply { addProperty("source", "SEED"); addProperty("amount", 0); addProperty("balanceAfter", 100) }
        val screen = screen()
        screen.memberPage()
        screen.binding.btnSync.performClick()
        waitFor { toast() == screen.getString(R.string.family_transfer_insufficient_balance) }
        // The refused transfer is refunded, leaving the local 800 and the button usable again.
        assertEquals(800, balance())
        assertTrue(screen.binding.btnSync.isEnabled)
    }

    @Test
    fun theOwnerAcceptsPendingTransfersOnOpeningAndRecordsTheEarning() {
        val (owner, _) = family(800)
        // Sent as the member, who is still signed in after family().
        runBlocking { service().createTransfer(CreateTransferRequest("local-1", 300, 0.02)) }
        signIn(owner)
        coins(owner, 50)
        val screen = screen()
        screen.memberPage()
        // Opening the screen accepts the pending 300 on top of the owner's 50.
        waitFor { balance() == 350 }
        screen.binding.btnSync.performClick()
        // Nothing is left to accept after the automatic acceptance.
        waitFor { toast() == screen.getString(R.string.family_no_pending_transfers) }
    }

    @Test
    fun aMemberGetsARejectedTransferBackWhenReconciling() {
        val (owner, member) = family(800)
        FamilySupport.onInviteAccepted(member.group!!.id, "Walkers", 3)
        val screen = screen()
        screen.memberPage()
        screen.binding.btnSync.performClick()
        waitFor { toast() == screen.getString(R.string.family_transfer_sent) }
        screen.finish()
        signIn(owner)
        // The owner rejects the single pending transfer the member sent.
        runBlocking { service().rejectTransfer(TransferActionRequest(service().getPendingTransfers().data!!.transfers.single().transferId)) }
        signIn(member)

        val again = screen()
        // Opening the screen again reconciles the rejection, returns the 800 and re-enables
        // sending.
        waitFor { again.binding.btnSync.isEnabled }
        assertEquals(800, balance())
        assertEquals(again.getString(R.string.family_send_coins), again.binding.btnSync.text)
    }

    @Test
    fun anInviteeAcceptsInTheInboxPaysTheJoinAndBecomesAMember() {
        val (owner, _) = family(0)
        // 499 is too few coins for the join, which costs 500 as the 600 to 100 drop shows.
        val invitee = visitor(499)
        signIn(owner)
        runBlocking { service().sendGroupInvite(GroupInviteRequest(owner.group!!.id, invitee.id.toString())) }
        signIn(invitee)
        val intent = Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity::class.java)
            .putExtra("extra_message_id", invitee.inbox.single()["messageId"] as String)
        val detail = Robolectric.buildActivity(MessageDetailActivity::class.java, intent).setup().get()
        val accept = detail.findViewById<View>(AppR.id.btn_invite_accept)
        // The accept and decline actions appear only once the message has loaded.
        waitFor { detail.findViewById<View>(AppR.id.ll_invite_actions).visibility == View.VISIBLE }
        accept.performClick()
        assertEquals(detail.getString(AppR.string.group_invite_insufficient), toast())

        coins(invitee, 600)
        accept.performClick()
        waitFor { FamilySupport.isMember }
        assertEquals(detail.getString(AppR.string.group_invite_status_accepted), detail.findViewById<TextView>(AppR.id.tv_invite_handled).text)
        // 600 - 500 = 100.
        assertEquals(100, balance())
        assertTrue(invitee in owner.group!!.members)
    }

    @Test
    fun theHomeCardShowsAMembersFamilyAndOpensIt() {
        val (_, member) = family(0)
        // family() changed only server data, so the device does not count as a member yet.
        assertFalse(FamilySupport.isMember)
        FamilySupport.onInviteAccepted(member.group!!.id, "Walkers", 3)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val count = main.findViewById<TextView>(AppR.id.tv_family_count)
        // The card shows 2 members out of 10.
        waitFor { count.text == main.getString(AppR.string.family_card_count, 2, 10) }
        // The last avatar child is a text view labelled with the member role.
        assertEquals(main.getString(AppR.string.family_card_role_member), (main.findViewById<ViewGroup>(AppR.id.ll_family_avatars).let { it.getChildAt(it.childCount - 1) } as TextView).text)
        main.findViewById<View>(AppR.id.family_card).performClick()
        assertEquals(FamilyActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
