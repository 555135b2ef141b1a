/*
 * Serves as a single View.OnClickListener for many screens. The integer action picks a branch, and
 * the untyped target and argument are cast to whatever that branch needs, so a listener built with
 * mismatched values throws on click. Most branches forward the clicked value to a callback held by
 * an adapter or handler. Others dismiss dialogs, start activities, launch coroutines on an
 * activity's lifecycleScope, or update UI state in place. Actions 0 to 28 each have a branch and
 * every other value falls to the store-product branch, so a new action needs a case before else.
 * Only actions 22 to 27 use the clicked View.
 */
package app.steps.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.android.core.sound.SoundManager
import com.android.core.sound.invokeSoundOnClick
import com.android.core.sound.invokeUnsafeOnClick
import com.android.core.theme.ThemeManager
import com.android.core.theme.ThemePackInfo
import com.android.heartrate.HrSettingsBottomSheet
import com.dalvetix.carbon.tracker.reward.R
import com.google.android.material.textfield.TextInputEditText
import com.hs.steps.activity.AboutActivity
import com.hs.steps.activity.CommunityPostDetailActivity
import com.hs.steps.activity.MainActivity
import com.hs.steps.activity.MessageDetailActivity
import com.hs.steps.activity.NoticeActivity
import com.hs.steps.activity.RedeemActivity
import com.hs.steps.activity.ThemeSettingsActivity
import com.hs.steps.model.CommunityPostItem
import com.hs.steps.model.EcoImpactState
import com.hs.steps.model.InviteReward
import com.hs.steps.model.MessageItem
import com.hs.steps.model.MyPostItem
import com.hs.steps.model.ProgressReward
import com.inmobi.media.Bj
import com.inmobi.media.ads.network.inmobiJson.model.Image
import com.mbridge.msdk.config.dynamic.baseview.cusview.FeedBackLinerLayout
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.b_2
import com.dallavik.automove.AutoMoveState
import com.dallavik.family.FamilyActivity
import com.dallavik.family.R as FamilyR
import app.analytics.EventTracker
import app.family.CreateFamilyJob
import feedback.qa.QaData
import feedback.qa.QaFaqViewHolder
import app.reward3.AddBeneficiaryDialog
import app.reward3.ImageGalleryDialog
import adapters.RewardTierAdapter
import app.steps.StepsFragment
import app.store.model.MyItem
import app.store.model.StoreProduct
import app.store.ui2.StoreListAdapter
import app.tree.TreeAdapter
import app.tree.TreeSpecies
import app.coin.CoinListHost
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Every branch casts target and argument with a plain as to non-null types, so a null in either
 * one throws instead of being skipped.
 */
class ClickDispatcher(
    val action: Int,
    val target: Any?,
    val argument: Any?
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val dialog = target as Dialog
                val activity = argument as AboutActivity
                // The confirm dialog is dismissed before the loading dialog appears, so only one
                // is on screen.
                dialog.dismiss()

                EventTracker.trackSimpleEvent("user_delete_account")

                val inflater = LayoutInflater.from(activity)
                val loadingView = inflater.inflate(R.layout.dialog_loading, null)
                val loadingDialog = Dialog(activity, R.style.AppDialogStyle).apply {
                    setContentView(loadingView)

                    window?.setBackgroundDrawableResource(
                        android.R.color.transparent
                    )

                    // The loading dialog cannot be cancelled by the user, and nothing in this
                    // branch dismisses it, so only the coroutine that receives it can close it.
                    setCancelable(false)
                    show()

                    // The size is set after show(), once the dialog window exists, so the
                    // wrap-content layout applies to the window that is shown.
                    window?.setLayout(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT
                    )
                }

                // lifecycleScope cancels the coroutine if the activity is destroyed while the
                // deletion is still running.
                activity.lifecycleScope
                    .launch {
                        DeleteAccountCoroutine(
                            activity,
                            loadingDialog
                        )()
                    }
            }

            1 -> {
                val activity = target as CommunityPostDetailActivity
                val imageUrl = argument as String
                // The gallery gets a one-element list built from the tapped image URL.
                val imageUrls = listOf(imageUrl)
                ImageGalleryDialog.showImages(
                    activity,
                    imageUrls
                )
            }

            2 -> {
                val mainActivity = target as MainActivity
                val closeBanner = argument as View

                // A null bannerJob means nothing is loading, so the banner is just hidden.
                val bannerJob = mainActivity.bannerJob
                if (bannerJob != null) {
                    bannerJob.cancel()
                }

                closeBanner.setVisibility(View.GONE)
            }

            3 -> {
                val adapter = target as MessageAdapter
                val messageItem = argument as MessageItem
                val listener = adapter.listener
                listener.invoke(messageItem)
            }

            4 -> {
                val activity = target as MessageDetailActivity
                val messageId = argument as String

                activity.lifecycleScope
                    .launch {
                        DeleteMessageTask(
                            messageId,
                            activity
                        ).run()
                    }
            }

            5 -> {
                val activity = target as RedeemActivity
                val overlayContainer = argument as FrameLayout

                // The animator is cancelled and then cleared, so later code sees no animation. The
                // two translations are reset to 0, which returns both hint views to their resting
                // place.
                activity.valueAnimator?.cancel()
                activity.valueAnimator = null

                activity.binding.verticalHintView.setTranslationY(0f)
                activity.binding.horizontalHintView.setTranslationX(0f)

                overlayContainer.setVisibility(View.GONE)
            }

            6 -> {
                val activity = argument as ThemeSettingsActivity
                val themeInfo = target as ThemePackInfo

                val currentTheme =
                    ThemeManager.currentThemeId

                // Tapping the theme that is already active does nothing and logs nothing.
                if (currentTheme != themeInfo.themeId) {
                    // The old id is read before applyTheme, so the event records the theme being
                    // left and not the new one.
                    val oldThemeId = ThemeManager.currentThemeId

                    ThemeManager.applyTheme(
                        activity,
                        themeInfo.packageName
                    )

                    EventTracker.trackEventFull(
                        name = "settings_theme_changed",
                        value = null,
                        params = mapOf(
                            "theme_from" to oldThemeId,
                            "theme_to" to themeInfo.themeId
                        )
                    )
                }
            }

            7 -> {
                val adapter = target as CoinListAdapter
                val autoMoveState = argument as AutoMoveState
                // A state with isWaitFreeReady true sends "auto_move_claim_free"; otherwise it
                // sends "auto_move_buy". Both send a null payload.
                val actionName =
                    if (autoMoveState.isWaitFreeReady) {
                        "auto_move_claim_free"
                    } else {
                        "auto_move_buy"
                    }

                val callback = adapter.host as CoinListHost

                callback.invoke(
                    actionName,
                    null
                )
            }

            8 -> {
                val adapter = target as CoinListAdapter
                val ecoState = argument as EcoImpactState

                val callback = adapter.host as CoinListHost

                callback.invoke(
                    "eco_impact",
                    ecoState
                )
            }

            9 -> {
                val adapter = target as CoinListAdapter
                val reward = argument as ProgressReward

                val callback = adapter.host as CoinListHost

                // The reward's own id serves as the action name, and the reward object is the
                // payload.
                callback.invoke(
                    reward.id,
                    reward
                )
            }

            10 -> {
                val handler = target as CommunitySquareCallback
                val item = argument as CommunityPostItem

                handler.invoke(item)
            }

            11 -> {
                val handler = target as CommunitySquareCallback
                // The generic cast is unchecked, so the element types are only checked when the
                // handler reads them. The same handler receives a post item for action 10 and a
                // path list for action 11.
                val paths = argument as ArrayList<String>

                handler.invoke(paths)
            }

            12 -> {
                val adapter = target as RewardTierAdapter
                val reward = argument as InviteReward
                val callback = adapter.onRewardClick

                callback.invoke(reward)
            }

            13 -> {
                val handler = target as MyPostsClickHandler
                val mypost = argument as MyPostItem

                handler.invoke(mypost)
            }

            14 -> {
                val handler = target as MyPostsClickHandler
                val paths = argument as ArrayList<String>

                handler.invoke(paths)
            }

            15 -> {
                val fragment = target as StepsFragment
                val noticeContent = argument as String
                // A fragment with no context, such as one that is detached, makes the click do
                // nothing.
                val context = fragment.context ?: return

                val intent = Intent(
                    context,
                    NoticeActivity::class.java
                ).putExtra(
                    "extra_notice_content",
                    noticeContent
                )

                context.startActivity(intent)
            }

            16 -> {
                val adapter = target as TreeAdapter
                val tree = argument as TreeSpecies
                val listener = adapter.actionListener
                listener.onGoalSelected(tree)
            }

            17 -> {
                val activity = target as FamilyActivity
                val tvAvatar = argument as ImageView

                // Cycles through avatars 1..20
                if (activity.selectedTab < 20) {
                    activity.selectedTab += 1
                } else {
                    activity.selectedTab = 1
                }

                activity.loadAvatar(
                    tvAvatar,
                    activity.selectedTab
                )
            }

            18 -> {

                val edRole =
                    FamilyR.id.et_family_name

                val dialog = target as Dialog
                val activity = argument as FamilyActivity

                // Null text becomes an empty string, and trimming means a name of only spaces
                // counts as empty and is rejected.
                val familyName =
                    ((dialog.findViewById<TextInputEditText>(edRole)).text
                        ?.toString()
                        ?.trim()
                        ?: "")

                if (familyName.isEmpty()) {

                    Toast.makeText(
                        activity,
                        FamilyR.string.family_name_empty,
                        Toast.LENGTH_SHORT
                    ).show()

                    return
                }

                // The dialog closes only after validation passes, so an empty name leaves it open
                // for correction.
                dialog.dismiss()

                val selectedTab = activity.selectedTab

                // Ignores repeated clicks while a family is being created
                if (!activity.dataLoaded) {

                    // Nothing in this dispatcher sets dataLoaded back to false, and the create
                    // button is disabled along with it.
                    activity.dataLoaded = true

                    activity.binding.btnCreate.setEnabled(false)

                    val scope = activity.lifecycleScope

                    scope.launch {
                        CreateFamilyJob(
                            familyName,
                            selectedTab,
                            activity
                        )
                    }
                }
            }

            19 -> {
                val dialog = target as AddBeneficiaryDialog
                val view = argument as ImageView

                // A new popup is inflated on every tap. It is focusable and has a transparent
                // ColorDrawable(0) background, so a touch outside it dismisses it.
                val tipView = android.view.LayoutInflater.from(dialog.context).inflate(R.layout.tip_popup, null)
                val popup = android.widget.PopupWindow(tipView, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
                    setBackgroundDrawable(android.graphics.drawable.ColorDrawable(0))
                }

                val density = dialog.context.resources.displayMetrics.density
                // The offsets are in dp and scaled by density; at density 2.0 the popup sits 120
                // px to the left and 8 px below the icon.
                val xOff = (-60 * density).toInt()
                val yOff = (4 * density).toInt()

                popup.showAsDropDown(view, xOff, yOff)
            }

            20 -> {
                // The BooleanRef is shared with whoever built this listener, so the flag persists
                // across clicks and stays readable outside. For example, false flips to true and
                // the view shows cb_checked.
                val isChecked = target as Ref.BooleanRef
                val cb = argument as View

                isChecked.element = !isChecked.element
                cb.setBackgroundResource(
                    if (isChecked.element) R.drawable.cb_checked else R.drawable.cb_unchecked
                )
            }

            21 -> {
                val faq = target as QaData
                val holder = argument as QaFaqViewHolder

                // A second "no" click clears the feedback
                val current = faq.helpful
                // null or true becomes false, and false becomes null, so taps alternate between
                // "not helpful" and no answer.
                faq.helpful = if (current == null || current == true) false else null

                holder.bindHelpfulButtons(faq)

                // The event is logged only on the change to false, not when the answer is cleared.
                if (faq.helpful == false) {
                    EventTracker.trackEventFull(
                        name = "qa_feedback_no",
                        value = null,
                        params = mapOf("qa_title" to faq.title)
                    )
                }
            }

            22 -> {
                // Actions 22 and 23 pass the sound type, the wrapped listener and the clicked view
                // to the helper functions they call.
                invokeUnsafeOnClick(target as SoundManager.SoundType, argument as (View) -> Unit, v)
            }

            23 -> {
                invokeSoundOnClick(target as SoundManager.SoundType, argument as View.OnClickListener, v)
            }

            24 -> {
                // Actions 24, 26 and 27 pass target, argument and the clicked view to a static
                // function on the target's own class.
                val that = target as Bj
                val image = argument as Image
                Bj.a(that, image, v)
            }

            25 -> {
                val ownerContext = target as Context
                val vibImage = argument as ImageView
                // The owner context, the icon and the clicked view go to
                // HrSettingsBottomSheet.onIconClick.
                HrSettingsBottomSheet.onIconClick(ownerContext, vibImage, v)
            }

            26 -> {
                val self = target as FeedBackLinerLayout
                val chosenRadio = argument as RadioButton
                FeedBackLinerLayout.b(self, chosenRadio, v)
            }

            27 -> {
                val self = target as b_2
                val urlToLoad = argument as String
                b_2.a(self, urlToLoad, v)
            }

            28 -> {
                val adapter = target as StoreListAdapter
                val cart = argument as MyItem

                // Action 28 passes a MyItem to the same onItemClick that the else branch calls
                // with a StoreProduct, so that callback must accept both types.
                adapter.onItemClick.invoke(cart)
            }

            else -> {
                val adapter = target as StoreListAdapter
                val product = argument as StoreProduct

                adapter.onItemClick.invoke(product)
            }
        }
    }
}
