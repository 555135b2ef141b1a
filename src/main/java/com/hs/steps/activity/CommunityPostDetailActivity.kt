/*
 * Shows one community post from values passed as intent extras: author, timestamp, title, body and
 * an optional image URL. Missing strings become empty. The image view is only made visible and
 * loaded with Glide when a URL is given, and tapping it opens the gallery dialog with that one
 * image.
 */
package com.hs.steps.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.reward3.ImageGalleryDialog
import com.android.core.theme.BaseThemeActivity
import com.bumptech.glide.Glide
import com.dalvetix.carbon.tracker.reward.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CommunityPostDetailActivity : BaseThemeActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_community_post_detail)

        val author = intent.getStringExtra("author") ?: ""
        val time = intent.getLongExtra("time", 0L)
        val title = intent.getStringExtra("title") ?: ""
        val content = intent.getStringExtra("content") ?: ""
        val imageUrl = intent.getStringExtra("image_url")

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        val tvAvatar = findViewById<TextView>(R.id.tv_avatar)
        val tvAuthor = findViewById<TextView>(R.id.tv_author)
        val tvTime = findViewById<TextView>(R.id.tv_time)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val tvContent = findViewById<TextView>(R.id.tv_content)
        val ivImage = findViewById<ImageView>(R.id.iv_image)

        // A blank author is shown as "User". Otherwise the avatar is the first character
        // uppercased and each space-separated word is capitalised, so "steps fan" gives "S" and
        // "Steps Fan".
        val firstChar = if (author.isBlank()) "User" else author
        tvAvatar.text = firstChar.first().uppercaseChar().toString()
        tvAuthor.text = firstChar.trim().split(" ").joinToString(" ") { word ->
            word.replaceFirstChar { it.uppercaseChar() }
        }

        // A time of 0 or less leaves the label empty. Otherwise, under a minute reads as just now,
        // under an hour as whole minutes (150000 ms gives 2), under a day as hours, under two days
        // as yesterday, and anything older as a short month-and-day date.
        val timeStr = if (time > 0L) {
            val diff = System.currentTimeMillis() - time
            when {
                diff < 60_000 -> getString(R.string.community_time_just_now)
                diff < 3_600_000 -> getString(R.string.community_time_minutes_ago, (diff / 60_000).toInt())
                diff < 86_400_000 -> getString(R.string.community_time_hours_ago, (diff / 3_600_000).toInt())
                diff < 172_800_000 -> getString(R.string.community_time_yesterday)
                else -> SimpleDateFormat("MMM d", Locale.getDefault()).format(Date(time))
            }
        } else { "" }
        tvTime.text = timeStr

        tvTitle.text = title
        tvContent.text = content

        if (!imageUrl.isNullOrBlank()) {
            ivImage.visibility = View.VISIBLE
            Glide.with(this).load(imageUrl).into(ivImage)
            ivImage.setOnClickListener {
                ImageGalleryDialog.showImages(this, listOf(imageUrl))
            }
        }
    }
}
