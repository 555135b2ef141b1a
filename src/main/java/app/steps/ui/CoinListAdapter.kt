/*
 * Backs five different RecyclerView screens with one adapter, chosen by which secondary
 * constructor is called: transfer orders, the coin and task list, family member slots, reward
 * history records, and wallet transaction sections. The mode integer is fixed at construction, and
 * every override branches on it, casting the untyped items and host fields to whatever that
 * constructor stored there. In the coin list mode, getItemViewType maps each item type to a
 * number, onCreateViewHolder builds the matching holder for that number, and onBindViewHolder
 * fills it from the same list entry. String payloads trigger a partial rebind of only the affected
 * part. The wallet mode instead nests one RecyclerView per section adapter and uses the position
 * itself as the view type.
 */
package app.steps.ui

import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemFamilyMemberBinding
import app.coin.CoinListHost
import app.family.FamilyInviteClickListener
import app.family.FamilyMemberHolder
import app.family.FamilyStore
import app.reward.history.RewardRecordHolder
import app.reward.ui.ActionTaskViewHolder
import app.reward.ui.AutoMoveViewHolder
import app.reward.ui.BareViewHolder
import app.reward.ui.CashoutShareClickListener
import app.reward.ui.CheckInViewHolder
import app.reward.ui.ClaimTaskViewHolder
import app.reward.ui.DailyTaskClickListener
import app.reward.ui.EcoImpactViewHolder
import app.reward.ui.PlainViewHolder
import app.reward.ui.ProgressViewHolder
import app.reward.ui.SectionViewHolder
import app.reward.ui.ServerTaskClickListener
import app.reward.ui.TaskViewHolder
import app.reward.ui.ViewOnlyHolder
import app.reward.ui.WalletViewHolder
import app.steps.RoundOutlineProvider
import app.wallet.TransactionAdapter
import app.wallet.WalletScrollListener
import app.work.ItemRewardRecordBinding
import app.work.ViewFinder
import com.android.coin.RewardRecord
import com.android.core.theme.ThemeManager
import com.android.core.theme.applyThemeCard
import com.android.core.ui.dpToPx
import com.android.wallet.WalletActivity
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.TransferHistoryActivity
import com.hs.steps.model.CoinItemType
import com.hs.steps.model.CoinListItem
import com.hs.steps.model.OrderItem
import com.dallavik.family.R as FamilyR
import com.dallavik.family.api.FamilyMember
import com.dallavik.reward.R as RewardR
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The primary constructor is private, so mode, items and host are only set in the combinations the
 * secondary constructors create. Because items and host are Any?, each method casts them according
 * to mode. A mismatched pairing therefore shows up as a ClassCastException at bind time, not at
 * compile time.
 */
class CoinListAdapter private constructor(
    @JvmField val mode: Int,
    @JvmField val items: Any?,
    @JvmField val host: Any?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // MODE 0: Transfer Order
    constructor(activity: TransferHistoryActivity, items: List<OrderItem>) : this(0, items, activity)

    // MODE 1: Coin List
    constructor(itemList: ArrayList<CoinListItem>, host: CoinListHost) : this(1, itemList, host)

    // MODE 2: Family Member
    constructor(onInviteClick: (() -> Unit)?) : this(2, onInviteClick, ArrayList<FamilyMember?>())

    // MODE 3: Reward History
    constructor() : this(3, ArrayList<RewardRecord>(), SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()))

    // MODE 4: Transaction Sections
    constructor(activity: WalletActivity, adapters: List<TransactionAdapter>) : this(4, adapters, activity)

    /**
     * In mode 1 the entry's CoinItemType picks a view-type number that onCreateViewHolder must
     * recognise. Walk and water rewards both map to 2, so they share ProgressViewHolder. The
     * numbers 1, 5 and 12 to 14 are never produced. In mode 4 the position is returned as the
     * type.
     */
    override fun getItemViewType(position: Int): Int {
        if (mode == 1) {
            // The when is an expression over the enum with no else, so a new CoinItemType constant
            // will not compile until it is mapped here and handled in onCreateViewHolder.
            return when ((items as ArrayList<CoinListItem>)[position].type) {
                CoinItemType.BALANCE_CARD -> 0
                CoinItemType.ECO_IMPACT -> 10
                CoinItemType.WALK_REWARD -> 2
                CoinItemType.WATER_REWARD -> 2
                CoinItemType.DAILY_TASK -> 3
                CoinItemType.AUTO_MOVE -> 4
                CoinItemType.CHECK_IN -> 6
                CoinItemType.H5_TASK -> 7
                CoinItemType.SECTION_HEADER -> 8
                CoinItemType.EARN_MORE_HINT -> 9
                CoinItemType.CASHOUT_SHARE_TASK -> 11
                CoinItemType.SECTION_GROUP -> 15
            }
        } else if (mode == 4) {
            // Example: with three section adapters, positions 0, 1 and 2 yield view types 0, 1 and
            // 2. Since holders are only reused within one view type, one section's nested list is
            // never recycled into another section's slot.
            return position
        }
        // The default type is 0. Modes 0, 2 and 3 ignore viewType entirely in onCreateViewHolder,
        // because each has a single row kind.
        return super.getItemViewType(position)
    }

    /**
     * Branches on mode before viewType. Modes 4, 3, 0 and 2 each return their own holder early,
     * and only mode 1 reaches the view-type switch at the end.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (mode == 4) {
            // viewType here is the position returned by getItemViewType, so it indexes directly
            // into the adapter list. A viewType past the end of that list throws
            // IndexOutOfBoundsException.
            val adapter = (items as List<TransactionAdapter>)[viewType]
            val activity = host as WalletActivity
            // Each section gets its own vertical RecyclerView that fills the parent, wrapped in a
            // PlainViewHolder. Its WalletScrollListener is given both the activity and that
            // section's adapter.
            return PlainViewHolder(RecyclerView(activity).apply {
                this.adapter = adapter
                layoutManager = LinearLayoutManager(activity)
                // With clipToPadding off, rows scroll through the side and bottom padding instead
                // of being cut off at its edge.
                clipToPadding = false
                // Padding in pixels is dp times density, truncated to an int. For example, at
                // density 2.625 16dp becomes 42px, and at density 1.5 it becomes 24px.
                val padH = (16 * resources.displayMetrics.density).toInt()
                setPadding(padH, 0, padH, (16 * resources.displayMetrics.density).toInt())
                addOnScrollListener(WalletScrollListener(activity, adapter))
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            })
        }
        val inflater = LayoutInflater.from(parent.context)
        if (mode == 3) {
            // Inflated with attachToRoot false, so RecyclerView attaches the row itself when it
            // lays it out.
            val view = inflater.inflate(RewardR.layout.item_reward_record, parent, false)
            // Bind the row views, reporting the first one that is missing
            var missingId = RewardR.id.tv_amount
            // missingId is advanced just before each lookup. When a lookup returns null, it still
            // holds that view's id, so the exception below names exactly the first missing child.
            val tvAmount = ViewFinder.findChildViewById(missingId, view) as TextView?
            if (tvAmount != null) {
                missingId = RewardR.id.tv_source
                val tvSource = ViewFinder.findChildViewById(missingId, view) as TextView?
                if (tvSource != null) {
                    missingId = RewardR.id.tv_time
                    val tvTime = ViewFinder.findChildViewById(missingId, view) as TextView?
                    if (tvTime != null) {
                        // The binding is built only after all three children are found. The root
                        // is cast to LinearLayout, so the layout's root element has to be one.
                        val binding = ItemRewardRecordBinding(view as LinearLayout, tvAmount, tvSource, tvTime)
                        return RewardRecordHolder(binding)
                    }
                }
            }
            // Reached only when one of the three lookups returned null. getResourceName turns the
            // numeric id into its package:type/name form for the message.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        if (mode == 0) {
            // Mode 0 needs no child checks here; OrderViewHolder exposes the amount, date and
            // status views that onBindViewHolder fills.
            return OrderViewHolder(inflater.inflate(R.layout.item_transfer_order, parent, false))
        }

        if (mode == 2) {
            val view = inflater.inflate(FamilyR.layout.item_family_member, parent, false)
            // Bind the row views, reporting the first one that is missing
            var missingId = FamilyR.id.fl_empty_slot
            // Same first-missing-id pattern as the reward row, extended to five children checked
            // in order: empty slot, avatar, leader badge, name and you badge.
            val flEmptySlot = ViewFinder.findChildViewById(missingId, view) as FrameLayout?
            if (flEmptySlot != null) {
                missingId = FamilyR.id.iv_avatar
                val ivAvatar = ViewFinder.findChildViewById(missingId, view) as ImageView?
                if (ivAvatar != null) {
                    missingId = FamilyR.id.tv_leader_badge
                    val tvLeaderBadge = ViewFinder.findChildViewById(missingId, view) as TextView?
                    if (tvLeaderBadge != null) {
                        missingId = FamilyR.id.tv_name
                        val tvName = ViewFinder.findChildViewById(missingId, view) as TextView?
                        if (tvName != null) {
                            missingId = FamilyR.id.tv_you_badge
                            val tvYouBadge = ViewFinder.findChildViewById(missingId, view) as TextView?
                            if (tvYouBadge != null) {
                                val binding = ItemFamilyMemberBinding(
                                    view as LinearLayout, flEmptySlot, ivAvatar, tvLeaderBadge, tvName, tvYouBadge
                                )
                                return FamilyMemberHolder(binding)
                            }
                        }
                    }
                }
            }
            // Names whichever of the five lookups failed first, since missingId stops advancing at
            // that point.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }

        // Mode 1 only. Types 3, 7 and 11 inflate the same section task layout but wrap it in
        // ClaimTaskViewHolder, ActionTaskViewHolder and TaskViewHolder respectively. That holder
        // class alone decides which bind branch runs for the row.
        return when(viewType) {
            0 -> {
                val v = inflater.inflate(R.layout.item_coin_balance, parent, false)
                // Card rows get the theme card style at creation. onBindViewHolder applies it
                // again on every bind as well. Each card holder receives this adapter as its first
                // argument.
                v.applyThemeCard()
                WalletViewHolder(this, v)
            }
            2 -> {
                val v = inflater.inflate(R.layout.item_coin_progress_reward, parent, false)
                v.applyThemeCard()
                ProgressViewHolder(this, v)
            }
            3 -> ClaimTaskViewHolder(this, inflater.inflate(R.layout.item_coin_section_task, parent, false))
            4 -> {
                val v = inflater.inflate(R.layout.item_coin_auto_move, parent, false)
                v.applyThemeCard()
                AutoMoveViewHolder(this, v)
            }
            6 -> {
                val v = inflater.inflate(R.layout.item_coin_check_in, parent, false)
                v.applyThemeCard()
                CheckInViewHolder(this, v)
            }
            7 -> ActionTaskViewHolder(this, inflater.inflate(R.layout.item_coin_section_task, parent, false))
            10 -> {
                val v = inflater.inflate(R.layout.item_coin_eco_impact, parent, false)
                v.applyThemeCard()
                EcoImpactViewHolder(this, v)
            }
            11 -> TaskViewHolder(this, inflater.inflate(R.layout.item_coin_section_task, parent, false))
            8 -> {
                // Section header (non-card) — theme colors
                val tv = TextView(parent.context).apply {
                    // Built in code rather than inflated: 16dp left and top margins, a 6dp bottom
                    // margin, and bold 13sp text in the theme's secondary color. onBindViewHolder
                    // sets that color again along with the title.
                    layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply { leftMargin = 16.dpToPx(parent.context); topMargin = 16.dpToPx(parent.context); bottomMargin = 6.dpToPx(parent.context) }
                    textSize = 13f
                    setTypeface(null, android.graphics.Typeface.BOLD)
                    setTextColor(ThemeManager.colors.textSecondary)
                }
                BareViewHolder(tv)
            }
            9 -> {
                // Hint text view, created hidden with zero-size layout params
                val hint = TextView(parent.context).apply {
                    layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply { topMargin = 18.dpToPx(parent.context) }
                    gravity = Gravity.CENTER
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    setTextColor(ContextCompat.getColor(parent.context, R.color.grey_text_color))
                    text = parent.context.getString(R.string.earn_more_coins_hint)
                    visibility = View.GONE
                    // This assignment replaces the margin params set a few lines above. The row
                    // therefore ends with 0 by 0 params and no top margin, and while GONE it takes
                    // no space.
                    layoutParams = ViewGroup.MarginLayoutParams(0, 0)
                }
                // ViewOnlyHolder falls to the empty else branch in onBindViewHolder and gets no
                // card styling, so the hint string set here is its only content.
                ViewOnlyHolder(hint)
            }
            15 -> {
                // The group card is not themed here. Instead, onBindViewHolder themes its inner
                // cardView on each bind and fills it with freshly inflated child rows.
                val v = inflater.inflate(R.layout.item_coin_section_group, parent, false)
                SectionViewHolder(this, v)
            }
            else -> throw IllegalArgumentException("Unknown view type")
        }
    }

    /**
     * Each mode casts the holder and the list to its own types. In mode 1, every property a row
     * can change is set on every bind, because RecyclerView hands back holders still showing
     * whatever an earlier item left in them.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (mode == 0) {
            val orderHolder = holder as OrderViewHolder
            val item = (items as List<OrderItem>)[position]
            // The amount is printed after the rupee sign exactly as stored, so 150 becomes ₹150.
            orderHolder.amountView.text = "\u20b9${item.amount}"
            val activity = host as TransferHistoryActivity
            // A createdAt of zero or below leaves the date blank instead of formatting the epoch.
            // Positive values are treated as epoch milliseconds and formatted with the activity's
            // dateFormat.
            orderHolder.dateView.text = if (item.createdAt > 0L) activity.dateFormat.format(Date(item.createdAt)) else ""
            // Each known status string pairs a label with a background. Matching is exact, so
            // anything else, including a different case such as "Success", falls to the unknown
            // label on a gray circle.
            val (statusText, statusBackground) = when (item.status) {
                "success" -> activity.getString(R.string.transfer_history_status_success) to R.drawable.shape_btn_green_r28
                "failed" -> activity.getString(R.string.transfer_history_status_failed) to R.drawable.shape_btn_red_r28
                "pending" -> activity.getString(R.string.transfer_history_status_pending) to R.drawable.shape_btn_yellow_r28
                "blocked" -> activity.getString(R.string.transfer_history_status_blocked) to R.drawable.shape_btn_red_r28
                else -> activity.getString(R.string.transfer_history_status_unknown) to R.drawable.bg_circle_gray
            }
            orderHolder.statusView.text = statusText
            orderHolder.statusView.setBackgroundResource(statusBackground)
        } else if (mode == 1) {
            // The entry is looked up by position; its view type already determined which holder
            // class arrives here.
            val item = (items as ArrayList<CoinListItem>)[position]

            // SectionViewHolder is excluded from itemView styling because it styles its inner
            // cardView itself further down.
            if (holder is BareViewHolder || holder is ViewOnlyHolder) {
                // skip card styling for non-card items
            } else if (holder !is SectionViewHolder) {
                // Apply the theme's card styling to every card item
                holder.itemView.applyThemeCard()
            }

            // The branch is chosen by holder class, not by item type. The two agree only because
            // getItemViewType and onCreateViewHolder map them consistently.
            when (holder) {
                is WalletViewHolder -> holder.bindBalance(item.balance)
                is EcoImpactViewHolder -> item.ecoImpactState?.let { holder.bind(it) }
                is ProgressViewHolder -> holder.bind(item)
                is ClaimTaskViewHolder -> {
                    // An entry of type DAILY_TASK has to carry a dailyTask; a null here throws
                    // NullPointerException.
                    val task = item.dailyTask!!
                    holder.rewardView.text = "${task.coinReward}"

                    // Set title text
                    holder.titleView.text = task.title

                    // Set button text
                    holder.actionButton.text = task.buttonText
                    // A buttonColor of 0 means no color was given, so the theme primary is used.
                    // Any nonzero int is applied as it is.
                    val bgColor = task.buttonColor.takeIf { it != 0 } ?: ThemeManager.colors.primary
                    // mutate() gives this button its own drawable state, so recoloring it does not
                    // also recolor other rows whose background comes from the same resource. A
                    // background that is not a GradientDrawable keeps its original color.
                    val bg = holder.actionButton.background?.mutate() as? android.graphics.drawable.GradientDrawable
                    if (bg != null) {
                        bg.setColor(bgColor)
                        holder.actionButton.background = bg
                    }
                    // A completed task keeps its row, but its button is disabled.
                    holder.actionButton.isEnabled = !task.isDone
                    // Each call site gives the listener its own integer: 0 for a standalone daily
                    // task row, 1 for a daily task inside a group card.
                    holder.actionButton.setOnClickListener(DailyTaskClickListener(this@CoinListAdapter, task, 0))

                    // Each id branch sets the reward container visibility and the title and button
                    // styling explicitly. Without that, a recycled row styled for one task id
                    // would keep the previous id's look.
                    if (task.id == "community_share") {
                        // community_share hides the coin reward container entirely and uses a
                        // plain 14sp title with a non-caps button.
                        holder.itemView.findViewById<View>(R.id.ll_coin_reward).visibility = View.GONE
                        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        holder.titleView.setTextColor(ThemeManager.colors.textPrimary)
                        holder.titleView.typeface = android.graphics.Typeface.DEFAULT
                        holder.actionButton.isAllCaps = false
                        holder.actionButton.typeface = android.graphics.Typeface.DEFAULT
                    } else if (task.id == "bind_email") {
                        // Bind email task with special styling
                        holder.itemView.findViewById<View>(R.id.ll_coin_reward).visibility = View.VISIBLE
                        holder.rewardView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                        holder.rewardView.setTextColor(ThemeManager.colors.textTertiary)

                        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                        holder.titleView.setTextColor(ThemeManager.colors.textAccent)
                        // setTypeface with the current typeface and BOLD keeps the current family
                        // and adds bold. The other branches reset to Typeface.DEFAULT instead.
                        holder.titleView.setTypeface(holder.titleView.typeface, android.graphics.Typeface.BOLD)

                        holder.actionButton.isAllCaps = true
                        holder.actionButton.setTypeface(holder.actionButton.typeface, android.graphics.Typeface.BOLD)
                    } else {
                        // Show coin reward layout
                        holder.itemView.findViewById<View>(R.id.ll_coin_reward).visibility = View.VISIBLE
                        // Default task styling: 16sp reward in the warning color, 13sp title in
                        // the primary text color, plain button text.
                        holder.rewardView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                        holder.rewardView.setTextColor(ThemeManager.colors.warning)

                        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                        holder.titleView.setTextColor(ThemeManager.colors.textPrimary)
                        holder.titleView.typeface = android.graphics.Typeface.DEFAULT

                        holder.actionButton.isAllCaps = false
                        holder.actionButton.typeface = android.graphics.Typeface.DEFAULT
                    }
                }
                is AutoMoveViewHolder -> holder.bindState(item.autoMoveState!!)
                is CheckInViewHolder -> holder.bind(item.checkInState!!)
                is ActionTaskViewHolder -> {
                    // An H5_TASK entry has to carry a serverTask; a null throws
                    // NullPointerException.
                    val task = item.serverTask!!
                    // The reward line fills task_coin_reward_format with point, finishedNumber and
                    // finishNumber, in that order.
                    holder.rewardView.text = holder.itemView.context.getString(R.string.task_coin_reward_format, task.point, task.finishedNumber, task.finishNumber)
                    // An empty subtitle falls back to the title.
                    holder.titleView.text = task.subtitle.ifEmpty { task.title }

                    // Status 2 shows claim and passes 0 to the listener. Status 3 shows a disabled
                    // done button. Every other value, including unknown ones, shows go and passes
                    // 1.
                    when (task.status) {
                        2 -> {
                            holder.actionButton.text = holder.itemView.context.getString(R.string.claim)
                            holder.actionButton.isEnabled = true
                            (holder.actionButton.background?.mutate() as? android.graphics.drawable.GradientDrawable)?.setColor(ThemeManager.colors.primary)
                            holder.actionButton.setOnClickListener(ServerTaskClickListener(this@CoinListAdapter, task, 0))
                        }
                        3 -> {
                            holder.actionButton.text = holder.itemView.context.getString(R.string.task_check_in_done)
                            holder.actionButton.isEnabled = false
                            // Clearing the listener matters because a recycled button may still
                            // hold a claim or go listener from an earlier row.
                            holder.actionButton.setOnClickListener(null)
                            (holder.actionButton.background?.mutate() as? android.graphics.drawable.GradientDrawable)?.setColor(ThemeManager.colors.textDisabled)
                        }
                        else -> {
                            holder.actionButton.text = holder.itemView.context.getString(R.string.go)
                            holder.actionButton.isEnabled = true
                            (holder.actionButton.background?.mutate() as? android.graphics.drawable.GradientDrawable)?.setColor(ThemeManager.colors.primary)
                            holder.actionButton.setOnClickListener(ServerTaskClickListener(this@CoinListAdapter, task, 1))
                        }
                    }
                }
                is TaskViewHolder -> {
                    // A CASHOUT_SHARE_TASK entry has to carry a cashoutShareTask; a null throws
                    // NullPointerException.
                    val task = item.cashoutShareTask!!
                    // The reward label is the fixed text +50, whatever the task holds.
                    holder.rewardText.text = "+50"
                    // Only a status 4 task with a non-blank rejectReason gets the longer title
                    // with the reason appended. maxLines is reset to 2 in the else branch, so a
                    // recycled row does not keep 4.
                    if (task.status == 4 && !task.rejectReason.isNullOrBlank()) {
                        holder.taskTitleText.maxLines = 4
                        val main = holder.itemView.context.getString(R.string.cashout_share_task_title, task.amount)
                        val reason = "\n" + holder.itemView.context.getString(R.string.cashout_share_reject_reason, task.rejectReason)
                        val spannable = SpannableString(main + reason)
                        // The span starts at main.length, so only the newline and the reason are
                        // colored. For example, with a 20-character main and a 15-character
                        // reason, characters 20 up to 35 take the color.
                        spannable.setSpan(ForegroundColorSpan(-36797), main.length, main.length + reason.length, 33)
                        holder.taskTitleText.text = spannable
                    } else {
                        holder.taskTitleText.maxLines = 2
                        holder.taskTitleText.text = holder.itemView.context.getString(R.string.cashout_share_task_title, task.amount)
                    }

                    // Statuses 1 (pending) and 3 (done) are disabled with their listeners cleared.
                    // Status 2 claims, status 4 opens the rejection with 10sp text, and any other
                    // value offers the share button. Text size is set in every branch because
                    // branch 4 shrinks it.
                    when (task.status) {
                        1 -> {
                            holder.actionButton.setTextSize(12f)
                            holder.actionButton.text = holder.itemView.context.getString(R.string.cashout_share_pending)
                            holder.actionButton.isEnabled = false
                            holder.actionButton.setOnClickListener(null)
                            (holder.actionButton.background?.mutate() as? android.graphics.drawable.GradientDrawable)?.setColor(ThemeManager.colors.textDisabled)
                        }
                        2 -> {
                            holder.actionButton.setTextSize(12f)
                            holder.actionButton.text = holder.itemView.context.getString(R.string.claim)
                            holder.actionButton.isEnabled = true
                            (holder.actionButton.background?.mutate() as? android.graphics.drawable.GradientDrawable)?.setColor(ThemeManager.colors.primary)
                            // Listeners in these rows are built from holder.callback rather than
                            // the adapter, with 0, 1 and 2 for claim, rejected and share.
                            holder.actionButton.setOnClickListener(CashoutShareClickListener(holder.callback, task, 0))
                        }
                        4 -> {
                            holder.actionButton.text = holder.itemView.context.getString(R.string.cashout_share_rejected)
                            holder.actionButton.setTextSize(10f)
                            holder.actionButton.isEnabled = true
                            (holder.actionButton.background?.mutate() as? android.graphics.drawable.GradientDrawable)?.setColor(-1754827)
                            holder.actionButton.setOnClickListener(CashoutShareClickListener(holder.callback, task, 1))
                        }
                        3 -> {
                            holder.actionButton.setTextSize(12f)
                            holder.actionButton.text = holder.itemView.context.getString(R.string.task_check_in_done)
                            holder.actionButton.isEnabled = false
                            holder.actionButton.setOnClickListener(null)
                            (holder.actionButton.background?.mutate() as? android.graphics.drawable.GradientDrawable)?.setColor(ThemeManager.colors.textDisabled)
                        }
                        else -> {
                            holder.actionButton.setTextSize(12f)
                            holder.actionButton.text = holder.itemView.context.getString(R.string.cashout_share_btn)
                            holder.actionButton.isEnabled = true
                            (holder.actionButton.background?.mutate() as? android.graphics.drawable.GradientDrawable)?.setColor(ThemeManager.colors.primary)
                            holder.actionButton.setOnClickListener(CashoutShareClickListener(holder.callback, task, 2))
                        }
                    }
                }
                is BareViewHolder -> {
                    // Section header — theme applied in onCreateViewHolder; ensure color persists
                    (holder.itemView as TextView).setTextColor(ThemeManager.colors.textSecondary)
                    (holder.itemView as TextView).text = item.sectionTitle ?: ""
                }
                is SectionViewHolder -> {
                    // A null groupTitle shows an empty title instead of leaving the previous
                    // group's text.
                    holder.titleView.text = item.groupTitle ?: ""
                    holder.titleView.setTextColor(ThemeManager.colors.textSecondary)
                    // Apply theme to group card
                    holder.cardView.applyThemeCard()
                    // Child rows are rebuilt on every bind, and the old ones are removed first.
                    // Otherwise a recycled group card would show the previous group's rows above
                    // the new ones.
                    holder.cardLayout.removeAllViews()
                    val groupChildren = item.groupChildren
                    // Both a null and an empty child list leave the card with no rows.
                    if (groupChildren != null) {
                        val inflater = LayoutInflater.from(holder.itemView.context)
                        groupChildren.forEachIndexed { index, child ->
                            val v = inflater.inflate(R.layout.item_coin_section_task, holder.cardLayout, false)
                            // Bind each child task row
                            val reward = v.findViewById<TextView>(R.id.tv_coin_reward)
                            val title = v.findViewById<TextView>(R.id.tv_task_title)
                            val action = v.findViewById<AppCompatButton>(R.id.btn_action)
                            val ll = v.findViewById<View>(R.id.ll_coin_reward)

                            // Only daily, cashout share and H5 children are filled in. Any other
                            // child type, or a child whose task is null, is still added with the
                            // layout's default content; return@run leaves only the run block, not
                            // the loop.
                            when(child.type) {
                                CoinItemType.DAILY_TASK -> run {
                                    val task = child.dailyTask ?: return@run
                                    reward.text = "${task.coinReward}"
                                    title.text = task.title
                                    action.text = task.buttonText
                                    val bgColor = task.buttonColor.takeIf { it != 0 } ?: ThemeManager.colors.primary
                                    val bg = action.background?.mutate() as? android.graphics.drawable.GradientDrawable
                                    if (bg != null) {
                                        bg.setColor(bgColor)
                                        action.background = bg
                                    }
                                    action.isEnabled = !task.isDone
                                    action.setOnClickListener(DailyTaskClickListener(this@CoinListAdapter, task, 1))

                                    // Each child row is freshly inflated, so unlike recycled
                                    // holders it starts from layout defaults. These settings still
                                    // mirror the standalone daily task row.
                                    if (task.id == "bind_email") {
                                        ll.visibility = View.VISIBLE
                                        reward.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                                        reward.setTextColor(ThemeManager.colors.textTertiary)
                                        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                                        title.setTextColor(ThemeManager.colors.textAccent)
                                        title.setTypeface(title.typeface, android.graphics.Typeface.BOLD)
                                        action.isAllCaps = true
                                        action.setTypeface(action.typeface, android.graphics.Typeface.BOLD)
                                    } else {
                                        ll.visibility = View.VISIBLE
                                        reward.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                                        reward.setTextColor(ThemeManager.colors.warning)
                                        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                                        title.setTextColor(ThemeManager.colors.textPrimary)
                                        title.typeface = android.graphics.Typeface.DEFAULT
                                        action.isAllCaps = false
                                        action.typeface = android.graphics.Typeface.DEFAULT
                                    }
                                }
                                CoinItemType.CASHOUT_SHARE_TASK -> run {
                                    val task = child.cashoutShareTask ?: return@run
                                    // Same fixed +50 label. Grouped cashout rows show only the
                                    // title, without the reject reason span used by the standalone
                                    // row.
                                    reward.text = "+50"
                                    title.text = v.context.getString(R.string.cashout_share_task_title, task.amount)
                                    when (task.status) {
                                        1 -> {
                                            action.setTextSize(12f)
                                            action.text = v.context.getString(R.string.cashout_share_pending)
                                            action.isEnabled = false
                                            (action.background?.mutate() as? android.graphics.drawable.GradientDrawable)?.setColor(ThemeManager.colors.textDisabled)
                                        }
                                        2 -> {
                                            action.setTextSize(12f)
                                            action.text = v.context.getString(R.string.claim)
                                            action.isEnabled = true
                                            (action.background?.mutate() as? android.graphics.drawable.GradientDrawable)?.setColor(ThemeManager.colors.primary)
                                            // Grouped cashout listeners get this adapter and the
                                            // integers 3, 4 and 5, distinct from the standalone
                                            // row's 0, 1 and 2.
                                            action.setOnClickListener(CashoutShareClickListener(this@CoinListAdapter, task, 3))
                                        }
                                        4 -> {
                                            action.text = v.context.getString(R.string.cashout_share_rejected)
                                            action.setTextSize(10f)
                                            action.isEnabled = true
                                            (action.background?.mutate() as? android.graphics.drawable.GradientDrawable)?.setColor(-1754827)
                                            action.setOnClickListener(CashoutShareClickListener(this@CoinListAdapter, task, 4))
                                        }
                                        3 -> {
                                            action.setTextSize(12f)
                                            action.text = v.context.getString(R.string.task_check_in_done)
                                            action.isEnabled = false
                                            (action.background?.mutate() as? android.graphics.drawable.GradientDrawable)?.setColor(ThemeManager.colors.textDisabled)
                                        }
                                        else -> {
                                            action.setTextSize(12f)
                                            action.text = v.context.getString(R.string.cashout_share_btn)
                                            action.isEnabled = true
                                            (action.background?.mutate() as? android.graphics.drawable.GradientDrawable)?.setColor(ThemeManager.colors.primary)
                                            action.setOnClickListener(CashoutShareClickListener(this@CoinListAdapter, task, 5))
                                        }
                                    }
                                }
                                CoinItemType.H5_TASK -> run {
                                    val task = child.serverTask ?: return@run
                                    reward.text = v.context.getString(R.string.task_coin_reward_format, task.point, task.finishedNumber, task.finishNumber)
                                    title.text = task.subtitle.ifEmpty { task.title }
                                    when (task.status) {
                                        2 -> {
                                            action.text = v.context.getString(R.string.claim)
                                            action.isEnabled = true
                                            (action.background?.mutate() as? android.graphics.drawable.GradientDrawable)?.setColor(ThemeManager.colors.primary)
                                            // Grouped H5 rows pass 2 for claim and 3 for go,
                                            // distinct from the standalone row's 0 and 1.
                                            action.setOnClickListener(ServerTaskClickListener(this@CoinListAdapter, task, 2))
                                        }
                                        3 -> {
                                            action.text = v.context.getString(R.string.task_check_in_done)
                                            action.isEnabled = false
                                            action.setOnClickListener(null)
                                            (action.background?.mutate() as? android.graphics.drawable.GradientDrawable)?.setColor(ThemeManager.colors.textDisabled)
                                        }
                                        else -> {
                                            action.text = v.context.getString(R.string.go)
                                            action.isEnabled = true
                                            (action.background?.mutate() as? android.graphics.drawable.GradientDrawable)?.setColor(ThemeManager.colors.primary)
                                            action.setOnClickListener(ServerTaskClickListener(this@CoinListAdapter, task, 3))
                                        }
                                    }
                                }
                                else -> {}
                            }

                            // The divider is hidden only under the last child. For example, with
                            // three children, indexes 0 and 1 show it and index 2 hides it. The ?.
                            // skips rows whose layout has no view_divider.
                            v.findViewById<View>(R.id.view_divider)?.visibility = if (index == groupChildren.lastIndex) View.GONE else View.VISIBLE

                            // Rows are added in list order, so the card shows children top to
                            // bottom as given.
                            holder.cardLayout.addView(v)
                        }
                    }
                }
                else -> {}
            }
        } else if (mode == 2) {
            val memberHolder = holder as FamilyMemberHolder
            // In this mode the member list lives in host and the invite callback in items, unlike
            // the other modes. A null entry stands for an empty invite slot.
            val member = (host as ArrayList<FamilyMember?>)[position]
            val binding = memberHolder.binding
            if (member != null) {
                binding.ivAvatar.visibility = View.VISIBLE
                binding.flEmptySlot.visibility = View.GONE
                val context = memberHolder.itemView.context
                // Use the member's avatar index when valid, otherwise derive one from the user id
                val avatarIndex = member.avatar.toIntOrNull()?.takeIf { it in 1..20 }
                    ?: (member.userId % 20 + 1L).toInt().coerceIn(1, 20)
                // Examples: avatar "7" gives 7. Avatar "abc" or "25" falls back to the userId, so
                // userId 123 gives 123 % 20 + 1 = 4, and userId -7 gives -6, which is clamped to
                // 1. The drawable is then looked up at runtime by the name ic_avatar_N.
                val identifier = context.resources.getIdentifier("ic_avatar_$avatarIndex", "drawable", context.packageName)
                // getIdentifier returns 0 when no drawable has that name, so the family
                // placeholder is shown instead.
                val avatarRes = if (identifier == 0) FamilyR.drawable.ic_family_placeholder else identifier
                val avatarView = binding.ivAvatar
                avatarView.setImageResource(avatarRes)
                avatarView.clipToOutline = true
                // clipToOutline together with the outline provider clips the avatar image to the
                // provider's outline.
                avatarView.outlineProvider = RoundOutlineProvider(3)
                // Compared with the id from currentUserIdProvider. The provider is called once
                // here and again for the nickname fallback below.
                val isSelf = member.userId == FamilyStore.currentUserIdProvider.invoke()
                // The owner gets an oval stroke ring and the leader badge. The you badge is hidden
                // for the owner even when the owner is the current user.
                if (member.isOwner) {
                    val ring = GradientDrawable()
                    ring.shape = GradientDrawable.OVAL
                    // Stroke width is 2dp converted to pixels and truncated, so at density 3.0 it
                    // is 6px; the color is a fixed int.
                    ring.setStroke((2 * context.resources.displayMetrics.density).toInt(), -10496)
                    avatarView.background = ring
                    binding.tvLeaderBadge.visibility = View.VISIBLE
                    binding.tvYouBadge.visibility = View.GONE
                } else {
                    // The background is cleared for non-owners so a recycled owner row does not
                    // keep its ring.
                    avatarView.background = null
                    binding.tvLeaderBadge.visibility = View.GONE
                    binding.tvYouBadge.visibility = if (isSelf) View.VISIBLE else View.GONE
                }
                // Name precedence: the member's nickname first; then, for the current user, the
                // locally provided nickname; then User # plus the id modulo 10000. For example,
                // userId 1234567 becomes User #4567, and userId 42 becomes User #42.
                val nickname: CharSequence = if (member.nickname.isNotEmpty()) {
                    member.nickname
                } else if (member.userId == FamilyStore.currentUserIdProvider.invoke()) {
                    val ownNickname: CharSequence = FamilyStore.currentNicknameProvider.invoke()
                    if (ownNickname.isEmpty()) "User #" + member.userId % 10000 else ownNickname
                } else {
                    "User #" + member.userId % 10000
                }
                binding.tvName.text = nickname
                binding.tvName.setTextColor(ThemeManager.colors.textPrimary)
                // Filled slots are made non-clickable so a recycled invite slot does not keep its
                // invite listener.
                memberHolder.itemView.setOnClickListener(null)
                memberHolder.itemView.isClickable = false
            } else {
                // Empty slot: hides the avatar and both badges, shows the placeholder frame, and
                // shows the invite text in the disabled color.
                binding.ivAvatar.visibility = View.GONE
                binding.flEmptySlot.visibility = View.VISIBLE
                binding.tvLeaderBadge.visibility = View.GONE
                binding.tvYouBadge.visibility = View.GONE
                binding.tvName.text = memberHolder.itemView.context.getString(FamilyR.string.family_invite_slot)
                binding.tvName.setTextColor(ThemeManager.colors.textDisabled)
                // The callback was stored in items by the mode 2 constructor and may be null. In
                // that case the slot is shown but is not clickable.
                val onInviteClick = items as (() -> Unit)?
                if (onInviteClick != null) {
                    memberHolder.itemView.setOnClickListener(FamilyInviteClickListener(onInviteClick, 0))
                    memberHolder.itemView.isClickable = true
                } else {
                    memberHolder.itemView.setOnClickListener(null)
                    memberHolder.itemView.isClickable = false
                }
            }
        } else if (mode == 3) {
            val recordHolder = holder as RewardRecordHolder
            val record = (items as List<RewardRecord>)[position]
            val context = recordHolder.itemView.context
            val binding = recordHolder.binding
            // Resolve the source label from the record's source, then its id and description
            val sourceText = when {
                record.source == "COIN_TIMER" -> context.getString(RewardR.string.rs_reward_source_coin_timer)
                record.source == "DAILY_WALK" -> context.getString(RewardR.string.rs_reward_source_daily_walk)
                record.source == "DAILY_WATER" -> context.getString(RewardR.string.rs_reward_source_daily_water)
                record.source == "INVITE" && record.sourceId == "invite_extra_kamai" ->
                    context.getString(RewardR.string.rs_reward_source_invite_extra)
                record.source == "INVITE" && record.sourceId?.startsWith("invite_milestone_") == true ->
                    context.getString(RewardR.string.rs_reward_source_invite_milestone)
                record.source == "INVITE" -> context.getString(RewardR.string.rs_reward_source_invite)
                record.source == "EXCHANGE" -> context.getString(RewardR.string.rs_reward_source_redeem)
                record.source == "AUTO_MOVE" -> context.getString(RewardR.string.rs_reward_source_auto_move)
                record.source == "CHECK_IN" -> context.getString(RewardR.string.rs_reward_source_check_in)
                record.source == "H5_TASK" -> context.getString(RewardR.string.rs_reward_source_h5_task)
                record.source == "CASHOUT_SHARE" -> context.getString(RewardR.string.rs_reward_source_cashout_share)
                // These cashout share checks come before the COMPENSATION source check. A
                // compensation record whose description is cashout_share_reward is therefore
                // labelled as cashout share.
                record.description == "cashout_share_reward" -> context.getString(RewardR.string.rs_reward_source_cashout_share)
                record.sourceId?.startsWith("DallaVik_") == true -> context.getString(RewardR.string.rs_reward_source_cashout_share)
                record.source == "COMPENSATION" -> context.getString(RewardR.string.rs_reward_source_compensation)
                record.description == "coin_timer" -> context.getString(RewardR.string.rs_reward_source_coin_timer)
                record.description == "daily_walk" -> context.getString(RewardR.string.rs_reward_source_daily_walk)
                record.description == "daily_water" -> context.getString(RewardR.string.rs_reward_source_daily_water)
                record.sourceId == "invite_extra_kamai" -> context.getString(RewardR.string.rs_reward_source_invite_extra)
                record.sourceId?.startsWith("invite_milestone_") == true ->
                    context.getString(RewardR.string.rs_reward_source_invite_milestone)
                record.description == "invite" -> context.getString(RewardR.string.rs_reward_source_invite)
                record.source == "EXCHANGE" -> context.getString(RewardR.string.rs_reward_source_redeem)
                record.description == "auto_move" -> context.getString(RewardR.string.rs_reward_source_auto_move)
                record.description == "email_bind" -> context.getString(RewardR.string.rs_reward_source_email_bind)
                record.description == "check_in" -> context.getString(RewardR.string.rs_reward_source_check_in)
                record.description == "h5_task" -> context.getString(RewardR.string.rs_reward_source_h5_task)
                // Reached only when nothing above matched. Source COMPENSATION was already handled
                // above, so the else branch applies only to records whose description is
                // compensation, and everything else gets the unknown label.
                record.source != "COMPENSATION" && record.description != "compensation" ->
                    context.getString(RewardR.string.rs_reward_source_unknown)
                else -> context.getString(RewardR.string.rs_reward_source_compensation)
            }
            binding.tvSource.text = sourceText
            // host holds the yyyy-MM-dd HH:mm formatter made by the no-argument constructor, in
            // the default locale at construction time. The timestamp is read as epoch
            // milliseconds.
            binding.tvTime.text = (host as SimpleDateFormat).format(Date(record.timestamp))
            // Non-negative amounts get an explicit plus: 25 shows as +25 and 0 as +0, while -10
            // keeps its own minus sign.
            binding.tvAmount.text = if (record.amount >= 0L) "+" + record.amount else record.amount.toString()
        }
    }

    /**
     * Partial rebind for mode 1. An empty payload list, or a first payload that is not a String,
     * falls back to super, which runs the full two-argument bind. Only payloads[0] is read, so
     * later payloads merged into the same list are ignored.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (mode == 1) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {
                // If the holder type does not match the payload, or the string is not one listed
                // below, nothing is rebound and the row keeps its current content.
                val item = (items as ArrayList<CoinListItem>)[position]
                when (payloads[0] as? String ?: return super.onBindViewHolder(holder, position, payloads)) {
                    "balance_update" -> if (holder is WalletViewHolder) holder.bindBalance((items as ArrayList<CoinListItem>)[position].balance)
                    "auto_move_update" -> if (holder is AutoMoveViewHolder) holder.bindState(item.autoMoveState!!)
                    "check_in_update" -> if (holder is CheckInViewHolder) holder.bind(item.checkInState!!)
                    "daily_walk_update" -> if (holder is ProgressViewHolder) holder.bind(item)
                    "daily_water_update" -> if (holder is ProgressViewHolder) holder.bind(item)
                    "eco_impact_update" -> if (holder is EcoImpactViewHolder) {
                        // Unlike the auto move and check-in updates, which use !!, the eco impact
                        // update skips the bind when its state is null.
                        val state = item.ecoImpactState
                        if (state != null) holder.bind(state)
                    }
                    else -> {}
                }
            }
        } else {
            // Other modes have no partial updates and always take the full bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Mode 2 counts the member list in host, including null empty slots. Mode 4 takes the else
     * branch and reports a fixed 3, and each of those positions indexes the section adapter list
     * in onCreateViewHolder.
     */
    override fun getItemCount(): Int {
        return when (mode) {
            0 -> (items as List<OrderItem>).size
            1 -> (items as ArrayList<CoinListItem>).size
            2 -> (host as ArrayList<FamilyMember?>).size
            3 -> (items as List<RewardRecord>).size
            else -> 3
        }
    }
}
