/*
 * Shows one of three kinds of row in a RecyclerView, and the kind is fixed for each instance by
 * the constructor that creates it: owned items with a status countdown or store button, order
 * records with a date and coin amount, or store products with a countdown or buy button. The
 * constructor stores the mode in viewType and stores that mode's dependency in source.
 * onCreateViewHolder inflates and binds the layout for that mode. onBindViewHolder casts both the
 * holder and the list item to the mode's types, so a submitted list must hold only MyItem,
 * RewardRecord or StoreProduct entries that match the mode, or the casts throw.
 */
package app.store.ui2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.reward.ui.ItemDiffCallback
import app.callback.ValueCallback
import app.steps.ui.ClickDispatcher
import app.store.databinding.ActivityBindEmailBinding
import app.store.databinding.MyItemBinding
import app.store.model.MyItem
import app.store.model.StoreProduct
import app.store.ui.StoreClickHandler
import app.work.ViewFinder
import com.android.coin.RewardRecord
import com.android.core.theme.ThemeManager
import com.dallavik.store.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class StoreListAdapter : ListAdapter<Any, RecyclerView.ViewHolder> {
    /**
     * Selects my-item mode and keeps the callback in source. Each mode also hands ItemDiffCallback
     * its own argument.
     */
    constructor(onItemClick: ValueCallback) : super(ItemDiffCallback(1)) {
        this.viewType = TYPE_MY_ITEM
        this.source = onItemClick
    }

    /**
     * Order mode takes no callback. Instead, source holds one date formatter, built with the
     * device's default locale, that is shared by every order row. It prints an abbreviated month,
     * a two-digit day, a four-digit year, two spaces, then the time on a 24-hour clock.
     */
    constructor() : super(ItemDiffCallback(2)) {
        this.viewType = TYPE_ORDER
        this.source = SimpleDateFormat("MMM dd, yyyy  HH:mm", Locale.getDefault())
    }

    /**
     * Product mode keeps the buy handler in source.
     */
    constructor(onBuyClick: StoreClickHandler) : super(ItemDiffCallback(3)) {
        this.viewType = TYPE_PRODUCT
        this.source = onBuyClick
    }

    /**
     * Set once by the chosen constructor and read by both onCreateViewHolder and onBindViewHolder.
     * This field, not the viewType argument that RecyclerView passes in, decides which layout and
     * binding are used.
     */
    val viewType: Int
    /**
     * Holds a ValueCallback, a SimpleDateFormat or a StoreClickHandler, depending on viewType.
     * Any other pairing makes the casts in onBindViewHolder fail.
     */
    val source: Any

    /** The click callback of the my-item and product modes. */
    @Suppress("UNCHECKED_CAST")
    val onItemClick: ValueCallback get() = source as ValueCallback

    /**
     * These are the mode codes stored in viewType. Any value other than 0 or 1 takes the else
     * branches, which handle products.
     */
    companion object {
        private const val TYPE_PRODUCT = 2
        private const val TYPE_ORDER = 1
        private const val TYPE_MY_ITEM = 0
    }

    /**
     * getItemViewType is not overridden, so RecyclerView passes its default type here and the mode
     * comes from the field instead. Each branch looks up the layout's children one at a time and
     * reassigns id before every lookup. If a child is missing, the exception therefore names the
     * first absent view rather than a later one.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (this.viewType) {
            TYPE_MY_ITEM -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_my_item, parent, false)
                var id = R.id.iv_item_icon
                val ivItemIcon = ViewFinder.findChildViewById(id, view) as ImageView?
                if (ivItemIcon != null) {
                    id = R.id.tv_item_desc
                    val tvItemDesc = ViewFinder.findChildViewById(id, view) as TextView?
                    if (tvItemDesc != null) {
                        id = R.id.tv_item_name
                        val tvItemName = ViewFinder.findChildViewById(id, view) as TextView?
                        if (tvItemName != null) {
                            id = R.id.tv_item_status
                            val tvItemStatus = ViewFinder.findChildViewById(id, view) as TextView?
                            if (tvItemStatus != null) {
                                val binding = MyItemBinding(
                                    view as LinearLayout,
                                    ivItemIcon,
                                    tvItemDesc,
                                    tvItemName,
                                    tvItemStatus
                                )
                                return MyItemViewHolder(this, binding)
                            }
                        }
                    }
                }
                // Reached only when a lookup returned null, and id still holds that view's ID, so
                // the message names the missing view.
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            // The order layout reuses MyItemBinding by position: the order icon goes to
            // ivItemIcon, coins to tvItemDesc, date to tvItemName and name to tvItemStatus. This
            // is why the order branch of onBindViewHolder writes the name into tvItemStatus.
            TYPE_ORDER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_order, parent, false)
                var id = R.id.iv_order_icon
                val ivOrderIcon = ViewFinder.findChildViewById(id, view) as ImageView?
                if (ivOrderIcon != null) {
                    id = R.id.tv_order_coins
                    val tvOrderCoins = ViewFinder.findChildViewById(id, view) as TextView?
                    if (tvOrderCoins != null) {
                        id = R.id.tv_order_date
                        val tvOrderDate = ViewFinder.findChildViewById(id, view) as TextView?
                        if (tvOrderDate != null) {
                            id = R.id.tv_order_name
                            val tvOrderName = ViewFinder.findChildViewById(id, view) as TextView?
                            if (tvOrderName != null) {
                                val binding = MyItemBinding(
                                    view as LinearLayout,
                                    ivOrderIcon,
                                    tvOrderCoins,
                                    tvOrderDate,
                                    tvOrderName
                                )
                                return OrderViewHolder(this, binding)
                            }
                        }
                    }
                }
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            else -> {
                // Product mode requires all five children, passed in the order icon, action,
                // description, duration, title that ActivityBindEmailBinding takes.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_store_product, parent, false)
                var id = R.id.iv_product_icon
                val ivProductIcon = ViewFinder.findChildViewById(id, view) as ImageView?
                if (ivProductIcon != null) {
                    id = R.id.tv_product_action
                    val tvProductAction = ViewFinder.findChildViewById(id, view) as TextView?
                    if (tvProductAction != null) {
                        id = R.id.tv_product_desc
                        val tvProductDesc = ViewFinder.findChildViewById(id, view) as TextView?
                        if (tvProductDesc != null) {
                            id = R.id.tv_product_duration
                            val tvProductDuration = ViewFinder.findChildViewById(id, view) as TextView?
                            if (tvProductDuration != null) {
                                id = R.id.tv_product_title
                                val tvProductTitle = ViewFinder.findChildViewById(id, view) as TextView?
                                if (tvProductTitle != null) {
                                    val binding = ActivityBindEmailBinding(
                                        view as LinearLayout,
                                        ivProductIcon,
                                        tvProductAction,
                                        tvProductDesc,
                                        tvProductDuration,
                                        tvProductTitle
                                    )
                                    return StoreProductViewHolder(this, binding)
                                }
                            }
                        }
                    }
                }
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        }
    }

    /**
     * Every branch sets the text, background, enabled state and click listener of the status or
     * action view, including a null listener in disabled states. Without this, a recycled view
     * would keep the previous row's listener and look.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            TYPE_MY_ITEM -> {
                val itemHolder = holder as MyItemViewHolder
                val item = getItem(position) as MyItem
                val binding = itemHolder.binding
                val context = binding.root.context
                binding.ivItemIcon.setImageResource(item.iconRes)
                binding.tvItemName.text = context.getString(item.nameRes)
                binding.tvItemDesc.text = context.getString(item.descRes)
                val statusView = binding.tvItemStatus
                // Status is matched by ordinal: 0 shows a countdown, 1 the expired label and 2 an
                // enabled store button. Reordering the enum's constants changes which branch each
                // status takes.
                when (item.status.ordinal) {
                    0 -> {
                        val remaining = item.remainingSeconds
                        // A null remainingSeconds function counts as zero seconds, which displays
                        // 00:00. Otherwise the function is called with the context and its Number
                        // result is truncated to Long.
                        val seconds = if (remaining != null) {
                            (remaining.invoke(context) as Number).toLong()
                        } else {
                            0L
                        }
                        // Remaining time as H:MM:SS, or MM:SS below one hour
                        val hours = seconds / 3600
                        // For example, 3725 seconds gives hours 1, minutes 2 and secs 5, shown as
                        // 1:02:05. 125 seconds gives hours 0, so the shorter form 02:05 is used.
                        val minutes = seconds % 3600 / 60
                        val secs = seconds % 60
                        statusView.text = if (hours > 0L) {
                            String.format("%d:%02d:%02d", hours, minutes, secs)
                        } else {
                            String.format("%02d:%02d", minutes, secs)
                        }
                        statusView.setBackgroundResource(R.drawable.bg_status_active)
                        statusView.setTextColor(ThemeManager.colors.textOnPrimary)
                        statusView.isEnabled = false
                        statusView.setOnClickListener(null)
                    }
                    1 -> {
                        statusView.text = context.getString(R.string.orders_status_expired)
                        statusView.setBackgroundResource(R.drawable.bg_status_expired)
                        statusView.setTextColor(ThemeManager.colors.textTertiary)
                        statusView.isEnabled = false
                        statusView.setOnClickListener(null)
                    }
                    2 -> {
                        statusView.text = context.getString(R.string.orders_go_store)
                        statusView.setBackgroundResource(R.drawable.bg_store_button)
                        statusView.setTextColor(ThemeManager.colors.textOnPrimary)
                        statusView.isEnabled = true
                        // Only this status gets a listener. The dispatcher receives the adapter
                        // held by the holder and the item bound now, so a later rebind installs a
                        // fresh one.
                        statusView.setOnClickListener(ClickDispatcher(28, itemHolder.adapter, item))
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            TYPE_ORDER -> {
                val orderHolder = holder as OrderViewHolder
                val record = getItem(position) as RewardRecord
                val binding = orderHolder.binding
                val context = binding.root.context
                // AUTO_MOVE records get a fixed icon and label. Every other source, EXCHANGE
                // included, uses the orders icon and shows the description, or the raw source
                // string when the description is null.
                val recordSource = record.source
                val nameView = binding.tvItemStatus
                val iconView = binding.ivItemIcon
                if (recordSource == "AUTO_MOVE") {
                    iconView.setImageResource(R.drawable.ic_store_auto_move)
                    nameView.text = context.getString(R.string.store_product_auto_move)
                } else if (recordSource == "EXCHANGE") {
                    iconView.setImageResource(R.drawable.ic_orders)
                    val description = record.description
                    nameView.text = if (description == null) record.source else description
                } else {
                    iconView.setImageResource(R.drawable.ic_orders)
                    val description = record.description
                    nameView.text = if (description == null) record.source else description
                }
                // The shared formatter from source turns the timestamp, read as milliseconds since
                // the epoch, into text. This cast holds only in order mode.
                binding.tvItemName.text =
                    (orderHolder.adapter.source as SimpleDateFormat).format(Date(record.timestamp))
                // The amount is shown without its sign, so records of -50 and 50 both read as 50
                // coins in the format string.
                binding.tvItemDesc.text =
                    context.getString(R.string.order_coins_format, Math.abs(record.amount.toInt()))
            }
            else -> {
                val productHolder = holder as StoreProductViewHolder
                val product = getItem(position) as StoreProduct
                val binding = productHolder.binding
                val context = (binding.root as LinearLayout).context
                (binding.ivProductIcon as ImageView).setImageResource(product.iconRes)
                (binding.tvProductTitle as TextView).text = context.getString(product.titleRes)
                (binding.tvProductDesc as TextView).text = context.getString(product.descRes)
                (binding.tvProductDuration as TextView).text = context.getString(product.durationRes)
                // activeCheck is evaluated on every bind and chooses between a running countdown,
                // shown disabled with no listener, and a purchasable state. The row only changes
                // when it is rebound.
                val active = product.activeCheck.invoke(context) as Boolean
                val actionView = binding.tvProductAction as TextView
                if (active) {
                    val seconds = (product.remainingSeconds.invoke(context) as Number).toLong()
                    // Remaining time as H:MM:SS, or MM:SS below one hour
                    val hours = seconds / 3600
                    // With 59 seconds left, hours and minutes are 0, giving 00:59. With 7200
                    // seconds the text is 2:00:00.
                    val minutes = seconds % 3600 / 60
                    val secs = seconds % 60
                    actionView.text = if (hours > 0L) {
                        String.format("%d:%02d:%02d", hours, minutes, secs)
                    } else {
                        String.format("%02d:%02d", minutes, secs)
                    }
                    actionView.setBackgroundResource(R.drawable.bg_store_button_disabled)
                    actionView.isEnabled = false
                    actionView.setOnClickListener(null)
                } else {
                    // The buy text is the localized label, two spaces, then the price in its
                    // string form.
                    actionView.text = "${context.getString(R.string.store_buy)}  ${product.price}"
                    actionView.setBackgroundResource(R.drawable.bg_store_button)
                    actionView.isEnabled = true
                    // The dispatcher receives the adapter and the product captured at this bind,
                    // and a later rebind replaces the listener.
                    actionView.setOnClickListener(ClickDispatcher(29, productHolder.adapter, product))
                }
            }
        }
    }
}
