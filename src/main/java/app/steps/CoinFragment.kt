/*
 * Shows the coin tab as one RecyclerView whose rows are held in the items list that coinAdapter is
 * built on. The update methods patch that list in place and then notify the adapter at the same
 * index. onViewCreated wires the adapter, starts the load through loadCoinData, and subscribes to
 * step, water, booster and task events that refresh the affected rows. onResume re-reads the
 * booster, email, check-in, H5 and cash-out share rows, and row taps come back through
 * onCoinAction. The open H5 page's id and open time survive recreation through the saved state and
 * are consumed once by claimH5TaskReward.
 */
package app.steps

import app.steps.ui.CoinListAdapter
import app.steps.ui.SplashBinding

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.core.animation.AnimationManager
import com.android.core.login.LoginManager
import com.android.core.theme.ThemeAwareFragment
import com.android.core.theme.ThemeManager
import com.android.core.theme.applyThemePage
import com.android.log.LogManager
import com.android.core.device.DeviceUtils
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.model.CashoutShareTask
import com.hs.steps.model.CoinItemType
import com.hs.steps.model.CoinListItem
import com.hs.steps.model.DailyTask
import com.hs.steps.model.ProgressReward
import com.hs.steps.model.ProgressType
import com.hs.steps.model.ServerTask
import com.hs.steps.viewmodel.PedometerViewModel
import com.dallavik.automove.AutoMoveManager

import kotlinx.coroutines.launch

import app.community.ShareStatusStore
import app.community.TaskApiRepository
import app.beneficiary.BeneficiaryStorage
import app.water.WaterManager
import app.tasks3.RewardRuleManager
import app.tasks3.TaskCategory
import app.tasks3.TaskManager
import app.tasks3.refreshTask
import app.steps.ui.FunctionObserver
import app.tasks3.TaskStatus
import app.tasks3.claimCheckIn
import app.reward3.CoinRewardDialog
import app.tasks3.loadCoinTimerTasks
import com.android.wallet.WalletActivity
import kotlin.jvm.internal.Ref
import app.analytics.EventTracker
import user.session.UserManager

class CoinFragment: Fragment(), ThemeAwareFragment {

    /**
     * Holds the RecyclerView found in onCreateView and is nulled in onDestroyView, so the !! uses
     * in onViewCreated rely on running between the two.
     */
    internal var binding: RecyclerView? = null
    internal lateinit var coinAdapter: CoinListAdapter
    @JvmField internal val tag = "CoinFragment"

    /**
     * Shared with coinAdapter by reference, so each change here must be followed by the matching
     * notify call at the same index, or the adapter's view of the rows falls out of step.
     */
    internal val items = ArrayList<CoinListItem>()
    /**
     * Scoped to the activity, so other fragments of the same activity get this same instance and
     * its step LiveData.
     */
    internal val viewModel by lazy { ViewModelProvider(requireActivity())[PedometerViewModel::class.java] }

    /**
     * The one pending booster tick, kept so it can be removed before a new one starts, when the
     * fragment pauses and when the view is destroyed.
     */
    private var tickRunnable: Runnable? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Id of the H5 task whose page was last opened from the list, or 0 when none is open;
     * onCoinAction sets it and claimH5TaskReward clears it.
     */
    private var h5TaskId: Int = 0
    /**
     * Wall-clock time in milliseconds at which that page was opened, used to measure how long it
     * stayed open.
     */
    private var h5OpenTime: Long = 0L

    /**
     * Set by the picker's result and 10 s after the list loads, and never cleared here. Until it
     * is set, the H5 reward check and the cash-out share section do nothing.
     */
    @Volatile
    internal var resumed = false
    /** Receives the images the picker returns. */
    internal var pendingCoroutine: ((List<Uri>) -> Unit)? = null
    private val activityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) {
    }
    /**
     * Multi-select content picker, registered as a property so it exists before the fragment
     * starts, as registerForActivityResult requires.
     */
    internal val secondaryLauncher = registerForActivityResult(
        ActivityResultContracts.GetMultipleContents()) { picks ->
        resumed = true
        pendingCoroutine?.invoke(picks)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_coin, container, false)
        // The layout must contain this list; without it nothing can be bound, so creation fails at
        // once and names the missing resource.
        val rvCoinContent = view.findViewById<RecyclerView>(R.id.rv_coin_content)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.rv_coin_content)
            )
        // The layout root must be a NestedScrollView, because this cast throws for any other type.
        val root = view as NestedScrollView
        binding = rvCoinContent
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the repeating tick so it cannot call updateAutoMoveItem after the view is gone.
        tickRunnable?.let { mainHandler.removeCallbacks(it) }
        tickRunnable = null
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves only while a page is open, so a fragment recreated during the visit can still pay
        // out afterwards.
        if (h5TaskId != 0) {
            outState.putInt(STATE_H5_TASK_ID, h5TaskId)
            outState.putLong(STATE_H5_OPEN_TIME, h5OpenTime)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Restores the open H5 page; when the keys are absent, both fields fall back to 0, the
        // state for no open page.
        savedInstanceState?.let {
            h5TaskId = it.getInt(STATE_H5_TASK_ID, 0)
            h5OpenTime = it.getLong(STATE_H5_OPEN_TIME, 0L)
        }

        // Runs before the adapter exists, so onApplyTheme's isInitialized check skips the adapter
        // refresh on this first call.
        onApplyTheme()

        // The adapter reads items directly and reports each row action to onCoinAction.
        coinAdapter = CoinListAdapter(items, ::onCoinAction)
        binding!!.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding!!.adapter = coinAdapter

        // The load is asynchronous, so the observers below may fire first; the row updates then
        // find no matching row and return.
        loadCoinData()

        viewModel.stepCountLive.observe(viewLifecycleOwner) {
            // Tied to the view lifecycle, so observing stops in onDestroyView. The walk row follows
            // the step count.
            viewLifecycleOwner.lifecycleScope.launch {
                // Both run on the main thread inside the view lifecycle scope, so they are
                // cancelled together with the view.
                syncWalkReward()
                updateCashoutShareSection()
            }
        }

        // A booster that switched itself on starts its ticking row at once, instead of waiting for
        // the next onResume.
        TaskManager.autoMoveAutoActivatedEvent.observe(viewLifecycleOwner, Observer { activated ->
            if (activated) {
                Log.i(tag, "AutoMove auto-activated, starting tick")
                startAutoMoveTick()
                updateAutoMoveItem()
            }
        })
        TaskManager.autoMoveUnbindedEvent.observe(viewLifecycleOwner, Observer { unbinded ->

        })
        TaskManager.autoMoveDailyCapReachedEvent.observe(viewLifecycleOwner, Observer { reached ->

        })
        // A transfer restarts the tick, refreshes the booster row and rebuilds the cash-out share
        // section from the stored transfer records.
        TaskManager.autoMoveTransferringEvent.observe(viewLifecycleOwner, Observer { details ->
            Log.i(tag, "AutoMove transferring: $details")
            startAutoMoveTick()
            updateAutoMoveItem()
            updateCashoutShareSection()
        })
        TaskManager.autoMoveRewardSuccessEvent.observe(viewLifecycleOwner, Observer { msg ->
            Log.i(tag, "AutoMove reward: $msg")

        })

        // Today's water marks the water milestones reached, and the water row follows it.
        WaterManager.stepsTodayLive.observe(viewLifecycleOwner, Observer {
            TaskManager.refreshTask(TaskCategory.WATER, it)
            viewLifecycleOwner.lifecycleScope.launch { syncWaterReward() }
        })
        // Claim events are handled by a CoinListCallbacks bound to this fragment with index 0; the
        // check-in claim uses the same type with index 1.
        TaskManager.claimLiveView.observe(viewLifecycleOwner, FunctionObserver(0, CoinListCallbacks(this, 0)))

        viewModel.isReady.observe(viewLifecycleOwner, Observer { })

        TaskManager.shareTasksUpdated.observe(viewLifecycleOwner, Observer {
            Log.d(tag, "shareTasksUpdated received, broadcast")
            updateCashoutShareSection()
        })

        // Toggling animations rebinds every row so the adapter picks up the new setting.
        AnimationManager.enabledLiveData.observe(viewLifecycleOwner, Observer {
            coinAdapter.notifyDataSetChanged()
        })
    }

    /**
     * Showing a hidden fragment does not call onResume, so returning to the tab re-checks pending
     * shares and rebuilds the share section here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            processPendingTasks()
            updateCashoutShareSection()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing stops the tick, and onResume starts it again if the booster still needs it.
        tickRunnable?.let { mainHandler.removeCallbacks(it) }
        tickRunnable = null
        Log.i(tag, "onPause")
    }

    override fun onResume() {
        super.onResume()
        // Each row is refreshed from its own source; claimH5TaskReward runs here because coming
        // back from the opened page resumes the fragment.
        UserManager.ensureSession()
        Log.i(tag, "onResume ")
        startAutoMoveTick()
        updateAutoMoveItem()
        updateBindEmailItem()
        updateCheckInItem()
        claimH5TaskReward()
        processPendingTasks()
        updateCashoutShareSection()

        // Runs in TaskManager's own scope, so this fragment's lifecycle does not cancel it.
        TaskManager.scope.launch {
            TaskManager.loadCoinTimerTasks()
        }
    }

    internal fun claimH5TaskReward() {
        // Needs an open page and the resumed flag; otherwise the id stays set for a later call.
        if (h5TaskId == 0 || !resumed) return

        val taskId = h5TaskId
        // For example, a page opened at 10,000 ms and checked at 45,500 ms gives 35 s, because
        // integer division drops the fraction.
        val elapsedSeconds = (System.currentTimeMillis() - h5OpenTime) / 1000

        // Cleared before any check, so each visit is judged only once, even when the task is
        // missing, the visit too short or the network down.
        h5TaskId = 0
        h5OpenTime = 0L

        // Searches only the children of section groups, so top-level rows never match.
        val targetItem = items.asSequence()
            .filter { it.type == CoinItemType.SECTION_GROUP }
            .flatMap { it.groupChildren.orEmpty() }
            .firstOrNull { it.serverTask?.id == taskId }
        val targetTask = targetItem?.serverTask

        if (targetTask != null) {
            // Compared as seconds: with 30 required, a 35 s visit is reported and a 29 s visit
            // shows the browse-more toast.
            val requiredSeconds = targetTask.finishCondition
            // The page has to stay open for the task's required time before it pays out
            if (elapsedSeconds >= requiredSeconds) {
                // With no network the visit has already been cleared, so it cannot be reported
                // later.
                if (!DeviceUtils.getInstance().isNetAvailable(requireContext())) {
                    Toast.makeText(requireContext(), R.string.toast_network_unavailable, Toast.LENGTH_SHORT).show()
                    return
                }
                val earnPoint = targetTask.point
                // A task worth 0 points is cleared without being reported.
                if (earnPoint > 0) {
                    lifecycleScope.launch {
                        val reportResult = TaskApiRepository.reportH5TaskCompleted(targetTask.id)
                        if (reportResult is TaskApiRepository.RewardResult.Success) {
                            // Reloads the whole list only on success, so the rows reflect the
                            // server's updated task state.
                            loadCoinData()
                        }
                    }
                }
            } else {
                Log.d(tag, "h5 task ${targetTask.id}: need ${requiredSeconds}s, only ${elapsedSeconds}s \u2014 no reward")
                Toast.makeText(requireContext(), R.string.toast_browse_more, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Rebuilds the cash-out share group from the stored transfer records, then replaces, inserts
     * or removes it in place.
     */
    fun updateCashoutShareSection() {

        if (!resumed) {
            return
        }

        // A detached fragment has no context, so the rebuild is skipped.
        val context = context ?: return

        val allRecords = BeneficiaryStorage.loadTransferRecords()
        // Only records with status code 3 or 1 can become share rows.
        val shareRecords = allRecords.filter {
            it.statusCode == 3 || it.statusCode == 1
        }
        val sectionTitle = getString(R.string.cashout_share_section_title)
        val shareItems = shareRecords.mapNotNull { record ->

            val status = ShareStatusStore.getShareStatusMap(context)[record.uniqueId] ?: 0
            // Records with share status 3 are left out, and status 4 also carries its stored
            // reject reason.
            if (status == 3) return@mapNotNull null
            val rejectReason = if (status == 4) {
                ShareStatusStore.getRejectReason(context, record.uniqueId)
            } else null
            CoinListItem(
                type = CoinItemType.CASHOUT_SHARE_TASK,
                cashoutShareTask = CashoutShareTask(
                    uniqueId = record.uniqueId,
                    amount = record.amount,
                    status = status,
                    rejectReason = rejectReason
                )
            )
        }

        // The group is found by its localized title, so it matches only while that string is
        // unchanged and no other group uses it.
        val index = items.indexOfFirst {
            it.type == CoinItemType.SECTION_GROUP && it.groupTitle == sectionTitle
        }

        // With nothing to show, an existing group is removed; if there is no group, nothing
        // changes.
        if (shareItems.isEmpty()) {
            if (index != -1) {
                items.removeAt(index)
                coinAdapter.notifyItemRemoved(index)
            }
            return
        }

        if (index != -1) {
            items[index] = CoinListItem(
                type = CoinItemType.SECTION_GROUP,
                groupTitle = sectionTitle,
                groupChildren = shareItems
            )
            coinAdapter.notifyItemChanged(index)
        } else {
            // A new group goes right after the check-in row, or at the end when there is none; for
            // example, check-in at index 2 places the group at 3.
            val checkInIdx = items.indexOfFirst { it.type == CoinItemType.CHECK_IN }
            val newIdx = if (checkInIdx != -1) checkInIdx + 1 else items.size
            val cashoutGroup = CoinListItem(
                type = CoinItemType.SECTION_GROUP,
                groupTitle = sectionTitle,
                groupChildren = shareItems
            )
            items.add(newIdx, cashoutGroup)
            coinAdapter.notifyItemInserted(newIdx)
        }
    }

    /**
     * Collects the share ids stored with status 1 and syncs them through CashoutShareStatusSync in
     * the lifecycle scope; with none, it returns at once.
     */
    internal fun processPendingTasks() {
        val context = context ?: return
        val pendingShareTasks = ShareStatusStore.getShareStatusMap(context)
            .filter { it.value == 1 }
            .keys.toList()
        if (pendingShareTasks.isEmpty()) return

        lifecycleScope.launch {
            CashoutShareStatusSync(pendingShareTasks, context, this@CoinFragment).sync()
        }
    }

    internal fun updateCheckInItem() {
        val itemIndex = items.indexOfFirst { it.type == CoinItemType.CHECK_IN }
        if (itemIndex == -1) return

        // Mutates the row object in place and passes a payload, so the adapter can do a partial
        // rebind.
        items[itemIndex].checkInState = TaskApiRepository.getCheckInState()
        coinAdapter.notifyItemChanged(itemIndex, "check_in_update")
    }

    internal fun updateBindEmailItem() {
        // Finds the group that holds the bind-email daily task.
        val groupIndex = items.indexOfFirst {
            it.type == CoinItemType.SECTION_GROUP && (it.groupChildren?.any { child -> child.dailyTask?.id == DAILY_BIND_EMAIL } == true)
        }
        if (groupIndex == -1) return

        // The email counts as bound whenever a marketing email is stored: the button then shows
        // the done text in the tertiary color, otherwise the bind text with color 0.
        val hasEmail = LoginManager.getMarketingEmail(requireContext()) != null
        val parent = items[groupIndex]
        val updatedChildren = parent.groupChildren?.map { child ->
            if (child.dailyTask?.id == DAILY_BIND_EMAIL) {
                child.copy(
                    dailyTask = child.dailyTask!!.copy(
                        buttonText = getString(
                            if (hasEmail) R.string.task_bind_email_done else R.string.task_bind_email_btn
                        ),
                        buttonColor = if (hasEmail) ThemeManager.colors.textTertiary else 0,
                        isDone = hasEmail
                    )
                )
            } else child
        }
        // The group is replaced with a copy holding new children, rather than changed in place.
        items[groupIndex] = parent.copy(groupChildren = updatedChildren)
        coinAdapter.notifyItemChanged(groupIndex)
    }

    private fun startAutoMoveTick() {
        // Cancels any running tick first, so calls from onResume and the observers never leave two
        // loops running.
        tickRunnable?.let { mainHandler.removeCallbacks(it) }
        tickRunnable = null

        val context = context ?: return
        val autoMoveManager = AutoMoveManager
        val isActive = autoMoveManager.isActive(context)
        val isWaiting = autoMoveManager.isWaitingFree(context)
        val isReady = autoMoveManager.isWaitFreeReady(context)

        LogManager.d(tag, "startAutoMoveTick: active=$isActive, waitingFree=$isWaiting, waitFreeReady=$isReady")

        // No tick runs unless the booster is active, waiting or ready.
        if (!isActive && !isWaiting && !isReady) {
            LogManager.d(tag, "startAutoMoveTick: no active/waiting/ready state, skip")
             return
        }

        LogManager.d(tag, "startAutoMoveTick: starting UI tick")
        val runnable = object : Runnable {
            override fun run() {
                updateAutoMoveItem()
                // Reads the context on every run, so once the fragment is detached the loop stops
                // without rescheduling.
                val currentContext = context ?: return
                if (AutoMoveManager.isActive(currentContext)
                    || AutoMoveManager.isWaitingFree(currentContext)
                    || AutoMoveManager.isWaitFreeReady(currentContext)) {
                    // Repeats every second while any of the three states holds.
                    mainHandler.postDelayed(this, 1000)
                } else {
                    LogManager.d(tag, "startAutoMoveTick: no longer active/waiting/ready, stopping UI tick")
                    tickRunnable = null
                }
            }
        }
        tickRunnable = runnable
        // The first update runs on the next pass of the main loop, not one second later.
        mainHandler.post(runnable)
    }

    internal fun updateAutoMoveItem() {
        val context = context ?: return
        // The booster's steps so far also reach the home tab, which shares this view model.
        viewModel.refreshAutoMoveSteps()
        // Without a booster row, only the view model is refreshed.
        val idx = items.indexOfFirst { it.type == CoinItemType.AUTO_MOVE }
        if (idx == -1) return

        val autoMoveManager = AutoMoveManager
        val state = autoMoveManager.getState(context)
        autoMoveManager.isPaused(context)

        // Mutates the row in place and rebinds it with the auto_move_update payload.
        items[idx].autoMoveState = state
        coinAdapter.notifyItemChanged(idx, "auto_move_update")
    }

    internal fun loadCoinData() {
        // Launched in the fragment's lifecycle scope, so the load is cancelled when the fragment
        // is destroyed.
        lifecycleScope.launch { loadCoinList(this@CoinFragment) }
    }

    /** The list's row actions (its CoinListHost): an action key and the row's payload. */
    private fun onCoinAction(action: String, arg: Any?) {
        val ctx = context ?: return
        // Branch order matters: the check-in and bind-email keys win over any payload, and the
        // claim key of a cash-out share is tested before the plain CashoutShareTask branch.
        when {
            action == "check_in" -> lifecycleScope.launch { claimCheckIn(CoinListCallbacks(this@CoinFragment, 1)) }
            action == DAILY_BIND_EMAIL -> {
                EventTracker.trackFunnelStep("task_bind_email_clicked", "task_bind_email_click", emptyMap())
                LoginManager.startBindEmail(ctx)
            }
            arg is ProgressReward -> showDailyRewardDialog(arg)
            // Status 2 is finished on the server and waits for its claim; any other opens the page
            // and is checked when the tab resumes.
            arg is ServerTask -> if (arg.status == 2) {
                lifecycleScope.launch { ClaimH5TaskReward(arg.point, arg, this@CoinFragment)() }
            } else {
                // Remembers the opened page so claimH5TaskReward can time the visit when the tab
                // resumes.
                h5TaskId = arg.id
                h5OpenTime = System.currentTimeMillis()
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(arg.actionValue)))
            }
            arg is CashoutShareTask && action.startsWith("cashout_share_claim_") ->
                lifecycleScope.launch { CoinRewardToast(this@CoinFragment, ctx, arg.uniqueId).show() }
            // Any other action on a share row opens the share dialog, which reports back through
            // CoinListCallbacks with index 3.
            arg is CashoutShareTask -> SplashBinding(requireActivity(), arg.uniqueId, CoinListCallbacks(this, 3)).show()
            // The wallet screen receives the current coin balance as an extra.
            action == "wallet" -> startActivity(Intent(ctx, WalletActivity::class.java).putExtra("balance", TaskManager.coinBalance.get()))
            // Opened by class name, so this code holds no compile-time reference to the screen.
            action == "exchange" -> startActivity(Intent().setClassName(ctx, "com.hs.steps.activity.RedeemActivity"))
            action == "store" || action == "auto_move" -> startActivity(Intent().setClassName(ctx, "com.dallavik.store.StoreActivity"))
            else -> Log.w(tag, "action $action")
        }
    }

    /** The claim dialog of the first reached walk or water milestone, with its ad-doubled claims. */
    private fun showDailyRewardDialog(reward: ProgressReward) {
        val activity = activity ?: return
        val walk = reward.type == ProgressType.WALK_REWARD
        // Walk rewards read the step milestones and water rewards read the pending list; with no
        // list loaded yet, no dialog opens.
        val tasks = (if (walk) TaskManager.stepProgressLive.value else TaskManager.pendingLive.value) ?: return
        // Picks the first completed milestone whose target the progress reaches; for example,
        // progress 5,000 with targets 3,000 and 6,000 picks the completed 3,000 one.
        val task = tasks.firstOrNull { reward.progress >= it.target && it.status == TaskStatus.COMPLETED } ?: return
        val coins = RewardRuleManager.calulateReward(TaskManager.totalEarned.get(), task)
        // As for the coin bubbles, the claim reads the reward from the task itself.
        task.baseReward = coins
        // The ref lets the actions reach the dialog, which is created after them; it is filled
        // before showDialog runs.
        val dialogRef = Ref.ObjectRef<CoinRewardDialog?>()
        // Walk uses action codes 0 and 1 for the two ad claims and 0 for the plain claim; water
        // uses 2, 3 and 1.
        val dialog = CoinRewardDialog(activity, coins,
            AdRewardAction(activity, this, reward.progress, dialogRef, if (walk) 0 else 2),
            AdRewardAction(activity, this, reward.progress, dialogRef, if (walk) 1 else 3),
            RewardAction(reward.progress, coins, dialogRef, this, if (walk) 0 else 1), {})
        dialogRef.element = dialog
        dialog.showDialog()
    }

    private fun onCoinItemClick(item: CoinListItem) {

        // Rows that are still loading ignore taps.
        if (item.isLoading) return
        when (item.type) {

            CoinItemType.DAILY_TASK -> {
                if (item.dailyTask?.id == DAILY_BIND_EMAIL) {
                    EventTracker.trackFunnelStep("task_bind_email_clicked", "task_bind_email_click", emptyMap())
                }
            }

            CoinItemType.AUTO_MOVE -> {
                Log.w("CoinFragment", "click AUTO_MOVE")
            }

            else -> {
                Log.w("CoinFragment", "click else ------${item.type}")
            }
        }

    }

    /**
     * Themes the whole page, and with a wallpaper set makes the root transparent so the wallpaper
     * shows through.
     */
    override fun onApplyTheme() {
        view?.let { v ->
            v.applyThemePage()
            if(ThemeManager.wallpaperDrawable!=null){
                v.setBackgroundColor(Color.TRANSPARENT)
            }
            // Guarded because the first call comes from onViewCreated, before the adapter exists.
            if (::coinAdapter.isInitialized) {
                coinAdapter.notifyDataSetChanged()
            }
        }
    }

    companion object {
        /**
         * Bundle keys for the open H5 page's id and open time.
         */
        const val STATE_H5_TASK_ID = "h5_task_id"
        const val STATE_H5_OPEN_TIME = "h5_open_time"
        private const val DAILY_BIND_EMAIL = "bind_email"
    }
}
