/*
 * Binds post data into RecyclerView rows in one of two fixed modes: a community feed or the user's
 * own posts. The mode is chosen by which public constructor is called and decides both the layout
 * inflated in onCreateViewHolder and the branch taken in onBindViewHolder. Each bind fills avatar
 * initial, capitalized author name, relative time, title, content, a status label and up to three
 * thumbnails, and wires click listeners to the stored callbacks. Callers fill items directly; its
 * elements must match the mode or the casts in binding throw.
 */
package app.reward.ui

import app.steps.ui.ClickDispatcher
import app.steps.ui.CommunitySquareCallback
import app.steps.ui.MyPostsClickHandler
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.model.CommunityPostItem
import com.hs.steps.model.MyPostItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The adapter uses one row layout for every position, fixed at construction, rather than
 * RecyclerView's per-position view types.
 */
class PostAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 0: community feed posts, 1: the user's own posts
    val viewType: Int
    /**
     * Stored with a generic function type so both modes share one field; onBindViewHolder casts it
     * back to the mode's callback type.
     */
    val onPostClick: (Any?) -> Any?
    val onImagesClick: (Any?) -> Any?
    val items = ArrayList<Any>()

    /**
     * Community feed mode: items must hold CommunityPostItem and rows use PostViewHolder2.
     */
    constructor(
        onPostClick: CommunitySquareCallback,
        onImagesClick: CommunitySquareCallback
    ) : this(0, onPostClick, onImagesClick)

    /**
     * Own-posts mode: items must hold MyPostItem and rows use PostViewHolder.
     */
    constructor(
        onPostClick: MyPostsClickHandler,
        onImagesClick: MyPostsClickHandler
    ) : this(1, onPostClick, onImagesClick)

    private constructor(
        viewType: Int,
        onPostClick: (Any?) -> Any?,
        onImagesClick: (Any?) -> Any?
    ) {
        this.viewType = viewType
        this.onPostClick = onPostClick
        this.onImagesClick = onImagesClick
    }

    /**
     * The viewType field picks the branch; position indexes items directly, so it must be below
     * items.size.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (this.viewType) {
            0 -> {
                val holder = holder as PostViewHolder2
                val item = items[position] as CommunityPostItem
                val postClick = onPostClick as CommunitySquareCallback
                val imagesClick = onImagesClick as CommunitySquareCallback
                // The row click hands the bound item to the callback through ClickDispatcher; the
                // code 10 here differs from the image-click code 11.
                holder.itemView.setOnClickListener(ClickDispatcher(10, postClick, item))
                var authorName = item.authorName
                // A blank author falls back to "User" so first() below never hits an empty string.
                if (authorName.isBlank()) {
                    authorName = "User"
                }
                val initial =
                    Character.toUpperCase(authorName.first())
                        .toString()
                holder.avatarView.setText(initial)
                val trimmedName = authorName.trim()
                val nameParts = trimmedName.split(" ")
                // Each space-separated word gets its first letter uppercased, e.g. "alice smith"
                // becomes "Alice Smith"; empty words from repeated spaces are kept, so spacing
                // survives the join.
                val text = nameParts.joinToString(separator = " ", transform = { word -> word.replaceFirstChar { it.uppercase() } })
                holder.authorView.setText(text)
                val createdAt = item.createdAt
                var timeText: String = ""
                when {
                    // A non-positive timestamp is treated as unknown and shows no time.
                    createdAt <= 0L -> timeText = ""
                    else -> {
                        // Thresholds are one minute, hour, day and two days in milliseconds; e.g.
                        // elapsed 125000 gives 2 minutes ago, 7200000 gives 2 hours ago, 100000000
                        // gives yesterday.
                        val elapsed = System.currentTimeMillis() - createdAt
                        when {
                            elapsed < 60000L -> timeText =
                                holder.itemView.context.getString(R.string.community_time_just_now)
                            elapsed < 3600000L -> timeText =
                                holder.itemView.context.getString(R.string.community_time_minutes_ago, (elapsed / 60000).toInt())
                            elapsed < 86400000L -> timeText =
                                holder.itemView.context.getString(R.string.community_time_hours_ago, (elapsed / 3600000).toInt())
                            elapsed < 172800000L -> timeText =
                                holder.itemView.context.getString(R.string.community_time_yesterday)
                            else -> timeText =
                                SimpleDateFormat("MMM d", Locale.getDefault()).format(Date(createdAt))
                        }
                    }
                }
                holder.timeView.setText(timeText)
                holder.titleView.setText(item.title)
                holder.contentView.setText(item.content)
                val status = item.status
                // Only pending, removed and rejected posts get a badge; any other status,
                // including approved, hides it.
                if (status == "PENDING") {
                    holder.statusView.setVisibility(0)
                    holder.statusView.setText("\u23f3 Under Review")
                    holder.statusView.setTextColor(-7829368)
                } else if (status == "REMOVED") {
                    holder.statusView.setVisibility(0)
                    holder.statusView.setText("\u2298 Removed")
                    holder.statusView.setTextColor(-37120)
                } else if (status == "REJECTED") {
                    holder.statusView.setVisibility(0)
                    holder.statusView.setText("\u2715 Rejected")
                    holder.statusView.setTextColor(-1754827)
                } else {
                    // 8 is View.GONE, so the badge takes no space; 0 above is View.VISIBLE.
                    holder.statusView.setVisibility(8)
                }
                val urls = item.images.map { it.url }
                // With no images the whole strip is hidden and every slot cleared so a recycled
                // row shows no stale picture.
                if (urls.isEmpty()) {
                    holder.imagesLayout.setVisibility(8)
                    for (imageView in holder.imageViews) {
                        imageView.setVisibility(8)
                        Glide.with(imageView).clear(imageView)
                    }
                } else {
                    holder.imagesLayout.setVisibility(0)
                    // Only as many slots as there are holder image views are filled; URLs beyond
                    // that are not shown, and slots without a URL are hidden and cleared.
                    holder.imageViews.forEachIndexed { index, imageView ->
                        if (index < urls.size) {
                            imageView.setVisibility(0)
                            Glide.with(imageView)
                                .load(urls[index])
                                .transform(RoundedCorners(16))
                                .into(imageView)
                            // Every thumbnail passes the full URL list, not its own index, to the
                            // images callback.
                            imageView.setOnClickListener(ClickDispatcher(11, imagesClick, urls))
                        } else {
                            imageView.setVisibility(8)
                            Glide.with(imageView).clear(imageView)
                        }
                    }
                }
            }
            else -> {
                val holder = holder as PostViewHolder
                val item = items[position] as MyPostItem
                val postClick = onPostClick as MyPostsClickHandler
                val imagesClick = onImagesClick as MyPostsClickHandler
                // Own-posts rows use click codes 13 and 14 with the MyPostsClickHandler callbacks.
                holder.itemView.setOnClickListener(ClickDispatcher(13, postClick, item))
                var authorName = item.authorName
                if (authorName.isBlank()) {
                    authorName = "User"
                }
                val initial =
                    Character.toUpperCase(authorName.first())
                        .toString()
                holder.avatarView.setText(initial)
                val trimmedName = authorName.trim()
                val nameParts = trimmedName.split(" ")
                val text = nameParts.joinToString(separator = " ", transform = { word -> word.replaceFirstChar { it.uppercase() } })
                holder.authorView.setText(text)
                val createdAt = item.createdAt
                var timeText: String = ""
                when {
                    createdAt <= 0L -> timeText = ""
                    else -> {
                        val elapsed = System.currentTimeMillis() - createdAt
                        when {
                            elapsed < 60000L -> timeText =
                                holder.itemView.context.getString(R.string.community_time_just_now)
                            elapsed < 3600000L -> timeText =
                                holder.itemView.context.getString(R.string.community_time_minutes_ago, (elapsed / 60000).toInt())
                            elapsed < 86400000L -> timeText =
                                holder.itemView.context.getString(R.string.community_time_hours_ago, (elapsed / 3600000).toInt())
                            elapsed < 172800000L -> timeText =
                                holder.itemView.context.getString(R.string.community_time_yesterday)
                            else -> timeText =
                                SimpleDateFormat("MMM d", Locale.getDefault()).format(Date(createdAt))
                        }
                    }
                }
                holder.timeView.setText(timeText)
                holder.titleView.setText(item.title)
                holder.contentView.setText(item.content)
                // Unlike the feed, the status label here is never hidden; known statuses use
                // string resources and an unknown one shows its raw value without setting a color.
                when (item.status) {
                    "PENDING" -> {
                        holder.statusView.setText(holder.itemView.context.getString(R.string.community_status_pending))
                        holder.statusView.setTextColor(-7829368)
                    }
                    "APPROVED" -> {
                        holder.statusView.setText(holder.itemView.context.getString(R.string.community_status_approved))
                        holder.statusView.setTextColor(-12345273)
                    }
                    "REJECTED" -> {
                        holder.statusView.setText(holder.itemView.context.getString(R.string.community_status_rejected))
                        holder.statusView.setTextColor(-1754827)
                    }
                    "REMOVED" -> {
                        holder.statusView.setText(holder.itemView.context.getString(R.string.community_status_removed))
                        holder.statusView.setTextColor(-37120)
                    }
                    else -> holder.statusView.setText(item.status)
                }
                val rejectReason = item.rejectReason
                // The reason block appears only for rejected posts with a non-blank reason, and is
                // hidden otherwise so recycled rows drop it.
                if (item.status == "REJECTED" && rejectReason != null && !rejectReason.isBlank()) {
                    holder.rejectReasonLayout.setVisibility(0)
                    holder.rejectReasonView.setText(item.rejectReason)
                } else {
                    holder.rejectReasonLayout.setVisibility(8)
                }
                val urls = item.images.map { it.url }
                if (urls.isEmpty()) {
                    holder.imagesLayout.setVisibility(8)
                    for (imageView in holder.imageViews) {
                        Glide.with(imageView).clear(imageView)
                        imageView.setVisibility(8)
                    }
                } else {
                    holder.imagesLayout.setVisibility(0)
                    holder.imageViews.forEachIndexed { index, imageView ->
                        if (index < urls.size) {
                            imageView.setVisibility(0)
                            Glide.with(imageView)
                                .load(urls[index])
                                .transform(RoundedCorners(16))
                                .into(imageView)
                            imageView.setOnClickListener(ClickDispatcher(14, imagesClick, urls))
                        } else {
                            imageView.setVisibility(8)
                            Glide.with(imageView).clear(imageView)
                        }
                    }
                }
            }
        }
    }

    /**
     * The viewType parameter is ignored; the layout follows the mode set at construction.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (this.viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_community_post, parent, false)
                return PostViewHolder2(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_my_post, parent, false)
                return PostViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
