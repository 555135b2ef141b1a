/*
 * Collects a feedback report on one screen and hands it to a background job for sending. onCreate
 * builds the issue type list first, because the dropdown rows, their click handler and submission
 * all index into the parallel label and code arrays that list fills. Choosing a type, editing the
 * description, and adding or removing screenshots each feed updateSubmitState, which keeps the
 * submit button in step with the input. submitFeedback then re-checks the input, refuses repeats
 * through the companion's hash and time fields, and starts SubmitFeedbackJob on the IO dispatcher
 * with the activity, the checked input, the hash and the submit time.
 */
package com.dallavik.feedback

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.graphics.ColorUtils
import androidx.core.widget.TextViewCompat
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.lifecycleScope
import com.android.core.theme.BaseThemeActivity
import com.android.core.theme.ThemeManager
import com.android.core.theme.applyThemeInput
import com.android.core.theme.applyThemePrimaryButton
import com.dallavik.feedback.databinding.ActivityFeedbackBinding
import feedback.qa.SubmitFeedbackJob
import feedback.qa.UnreadCountLoader
import app.feedback.ApiProvider
import feedbackapi.ScreenshotInput
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream

/**
 * 集成反馈页面
 * 支持问题类型、描述、邮箱、截图上传、上传日志
 */
class FeedbackActivity : BaseThemeActivity() {

    /**
     * Public and assigned in onCreate; the companion handlers reach the views through it, so they
     * must not run before onCreate.
     */
    lateinit var binding: ActivityFeedbackBinding

    /**
     * Both stay null until a dropdown row is clicked; the code drives validation and the
     * processing behaviour, while the label is only used as a fallback description.
     */
    private var selectedIssueCode: String? = null
    private var selectedIssueType: String? = null
    /**
     * Holds at most MAX_IMAGE_COUNT distinct URIs, in the same order as the thumbnails placed
     * before the upload tile in llImagePreview; internal so the companion remove handler can edit
     * it.
     */
    internal val selectedImages = mutableListOf<Uri>()

    /**
     * Parallel arrays filled by buildIssueTypes: issueTypes[i] is shown to the user and
     * issueTypeCodes[i] is the code submitted for it, so both must grow together.
     */
    private lateinit var issueTypes: Array<String>
    private lateinit var issueTypeCodes: Array<String>

    companion object {
        // One cap checked before opening the picker, when trimming picked results, and when hiding
        // the upload tile.
        const val MAX_IMAGE_COUNT = 3

        /** A thumbnail's remove button (ShareClickListener2 mode 3). */
        fun onImageThumbRemoveClicked(activity: FeedbackActivity, uri: Uri, thumbLayout: FrameLayout, view: View) {
            // The list entry and the thumbnail view are removed separately; indexOfChild returns
            // -1 when the view is no longer a child, and the check skips removeViewAt in that
            // case.
            activity.selectedImages.remove(uri)
            val idx = activity.binding.llImagePreview.indexOfChild(thumbLayout)
            if (idx >= 0) {
                activity.binding.llImagePreview.removeViewAt(idx)
            }
            // Removing a thumbnail can bring the count below three, so the upload tile may be
            // shown again.
            activity.updateAddButtonVisibility()
        }
        private const val REQUEST_PICK_IMAGE = 1001
        // 60,000 ms is one minute. The hash and time fields below live in the companion, so they
        // span every instance in the process, and closing and reopening the page does not reset
        // the check.
        private const val DUPLICATE_SUBMIT_WINDOW_MS = 60_000L

        /** 上次提交内容哈希（防重复提交，@Volatile 保证可见性） */
        @JvmField @Volatile var lastSubmitContentHash: Int = 0

        /** 上次提交时间 */
        @JvmField @Volatile var lastSubmitTime: Long = 0L

        // Starts the screen with no extras, so every selection and list begins empty.
        fun open(context: Context) = context.startActivity(Intent(context, FeedbackActivity::class.java))

        /** An issue type row's click: the type is chosen and the dropdown closes. */
        @JvmStatic
        fun onIssueTypeItemClicked(activity: FeedbackActivity, label: String, index: Int, view: View) = with(activity) {
            // index comes from forEachIndexed in setupIssueTypeDropdown, so it matches the
            // position in issueTypeCodes; label is the same string drawn on the row.
            selectedIssueType = label
            selectedIssueCode = issueTypeCodes[index]
            binding.tvIssueType.text = label
            binding.tvIssueType.setTextColor(ThemeManager.colors.textPrimary)
            collapseIssueTypeDropdown()

            // processing 类型只显示标题，隐藏描述/邮箱/截图区域
            val isProcessing = selectedIssueCode?.startsWith("processing") == true
            // Codes starting with "processing" (processing, processing_2, processing_10) need no
            // description, so the description, email and screenshot area is hidden; picking any
            // other type shows it again.
            binding.llContentArea.visibility = if (isProcessing) android.view.View.GONE else android.view.View.VISIBLE

            // 更新提交按钮状态
            updateSubmitState()
        }
    }

    /** 标记当前是否有提交请求在处理中 */
    @JvmField var isSubmitting = false

    /**
     * Reapplies the same theming that onCreate applies.
     */
    override fun onApplyTheme() {
        applyTheme()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFeedbackBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Order matters: the issue type arrays must exist before initClickEvents builds dropdown
        // rows from them, and binding must be set before any of these run.
        buildIssueTypes()
        applyTheme()
        initUserId()
        initClickEvents()
        initDescriptionCounter()

        // tv_get_bonus 添加下划线样式
        binding.tvGetBonus.paintFlags = binding.tvGetBonus.paintFlags or android.graphics.Paint.UNDERLINE_TEXT_FLAG
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the badge view is handed to the loader again each time the
        // screen returns to the front.
        lifecycleScope.launch {
            UnreadCountLoader.loadCountForRedDot(this@FeedbackActivity, binding.viewHistoryBadge)
        }
    }

    /** 从资源文件构建问题类型列表 */
    private fun buildIssueTypes() {
        val labels = mutableListOf<String>()
        val codes = mutableListOf<String>()

        // A null provider and null entries both collapse to an empty list; at most one processing
        // entry is added, ahead of the fixed types. Examples: ["2","10"] gives generic processing,
        // ["2"] gives processing_2, ["10"] gives processing_10, ["3"] gives generic processing,
        // and [] adds none.
        val processingIds = (ApiProvider.getProcessingIdsProvider?.invoke() ?: emptyList<String?>()).filterNotNull().toList()
        // Lists with two or more IDs stop here, so the later lastOrNull checks only ever see a
        // single ID.
        if (processingIds.size > 1) {
            // 多个 ID：使用通用 processing 类型
            labels.add(getString(R.string.feedback_type_processing))
            codes.add("processing")
        } else if (processingIds.lastOrNull() == "2") {
            // 单个 ID 且是 "2"
            labels.add(getString(R.string.feedback_type_processing_2))
            codes.add("processing_2")
        } else if (processingIds.lastOrNull() == "10") {
            // 单个 ID 且是 "10"
            labels.add(getString(R.string.feedback_type_processing_10))
            codes.add("processing_10")
        } else if (processingIds.isNotEmpty()) {
            // 其他情况（如 "[3]"）：合并为通用 processing
            labels.add(getString(R.string.feedback_type_processing))
            codes.add("processing")
        }
        // The six fixed types always follow in this order, so they sit at positions 0–5 without a
        // processing entry and 1–6 with one.
        labels.add(getString(R.string.feedback_type_bug_report))
        codes.add("bug_report")

        labels.add(getString(R.string.feedback_type_payment_issue))
        codes.add("redeem_issue")

        labels.add(getString(R.string.feedback_type_coin_issue))
        codes.add("coin_issue")

        labels.add(getString(R.string.feedback_type_step_issue))
        codes.add("step_issue")

        labels.add(getString(R.string.feedback_type_suggestion))
        codes.add("suggestion")

        labels.add(getString(R.string.feedback_type_other))
        codes.add("other")

        // Converted only after both lists are complete, so the arrays have equal length and
        // matching indexes.
        issueTypes = labels.toTypedArray()
        issueTypeCodes = codes.toTypedArray()
    }

    /** 应用主题到各个 View */
    private fun applyTheme() {
        // Only colours and backgrounds are set, never text or visibility, so onApplyTheme can call
        // this again without touching the user's input.
        val c = ThemeManager.colors

        // 顶部栏
        binding.ivBack.imageTintList = ColorStateList.valueOf(c.textPrimary)
        binding.tvTitle.setTextColor(c.textPrimary)
        // 问题类型选择
        binding.llIssueType.applyThemeInput()
        binding.llIssueTypePanel.applyThemeInput()
        binding.tvIssueType.setTextColor(c.textDisabled)
        binding.ivTypeArrow.imageTintList = ColorStateList.valueOf(c.textTertiary)

        // 问题描述
        (binding.etDescription.parent as? View)?.applyThemeInput()
        binding.etDescription.setTextColor(c.textPrimary)
        binding.etDescription.setHintTextColor(c.textDisabled)
        binding.tvCharCount.setTextColor(c.textDisabled)

        // 邮箱
        binding.etEmail.applyThemeInput()
        binding.etEmail.setTextColor(c.textPrimary)
        binding.etEmail.setHintTextColor(c.textDisabled)

        // 画面截图
        (binding.llImagePreview.parent as? View)?.applyThemeInput()
        binding.flUploadImage.applyThemeInput()

        // 提交按钮
        binding.btnSubmit.applyThemePrimaryButton()
        binding.btnSubmit.setTextColor(c.textOnPrimary)

        // 用户 ID、复制、额外积分
        binding.tvUserId.setTextColor(c.textDisabled)
        binding.tvCopy.setTextColor(c.primary)
        binding.tvGetBonus.setTextColor(c.textDisabled)
    }

    /** 初始化用户 ID */
    @SuppressLint("SetTextI18n")
    private fun initUserId() {
        // deviceId is read here and again in copyUserId, rather than parsed back from this text.
        val userId = ApiProvider.deviceIdProvider.deviceId
        binding.tvUserId.text = "User ID: $userId"
    }

    /** 设置所有点击事件 */
    private fun initClickEvents() {
        // 返回
        binding.ivBack.setOnClickListener { finish() }

        // 问题类型选择
        binding.llIssueType.setOnClickListener { toggleIssueTypeDropdown() }
        setupIssueTypeDropdown()

        // 上传图片
        binding.flUploadImage.setOnClickListener { pickImages() }

        // 复制 User ID
        binding.tvCopy.setOnClickListener { copyUserId() }

        // 获取额外积分点击
        binding.tvGetBonus.setOnClickListener { openBonusPage() }

        // QA 建议
        binding.ivQa.setOnClickListener {
            startActivity(Intent(this, QAActivity::class.java))
        }

        // 历史记录
        binding.ivHistory.setOnClickListener {
            startActivity(Intent(this, FeedbackHistoryActivity::class.java))
        }

        // 上传日志（点击整行）
        binding.llUploadLogs.setOnClickListener {
            // Tapping anywhere in the row flips rbUploadLogs, so successive taps alternate between
            // checked and unchecked.
            binding.rbUploadLogs.isChecked = !binding.rbUploadLogs.isChecked
        }

        // 提交按钮
        binding.btnSubmit.setOnClickListener { submitFeedback() }
    }

    /** 问题描述字数计数器 */
    private fun initDescriptionCounter() {
        binding.etDescription.addTextChangedListener {
            // The counter uses the untrimmed length, e.g. "12/500", while the submit rule trims;
            // every edit also recomputes whether submit is allowed.
            binding.tvCharCount.text = "${it?.length ?: 0}/500"
            updateSubmitState()
        }
    }

    /** 设置下拉列表项 */
    private fun setupIssueTypeDropdown() {
        val dropdown = binding.llIssueTypePanel
        // A divider goes before every row except the first, so n types yield n rows and n-1
        // dividers.
        issueTypes.forEachIndexed { index, label ->
            val itemView = TextView(this).apply {
                text = label
                textSize = 15f
                maxLines = 1
                setTextColor(ThemeManager.colors.textPrimary)
                // 设置内边距
                setPadding(dpToPx(16), dpToPx(14), dpToPx(16), dpToPx(14))
                // Long labels shrink from 15sp down to 10sp in 1sp steps so they fit on their
                // single line.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 10, 15, 1, android.util.TypedValue.COMPLEX_UNIT_SP)
                // 设置点击事件
                setOnClickListener { onIssueTypeItemClicked(this@FeedbackActivity, label, index, it) }
            }
            if (index > 0) {
                // 创建分隔线
                val divider = View(this).apply { setBackgroundColor(ThemeManager.colors.screenCardDivider)
                    // 设置布局参数
                    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1).apply {
                        // The divider is 1 px tall regardless of density and inset 16 dp on both
                        // sides.
                        marginStart = dpToPx(16)
                        marginEnd = dpToPx(16)
                    }
                }
                dropdown.addView(divider)
            }
            dropdown.addView(itemView)
        }
    }

    /**
     * Truncates toward zero: at density 2.75, 16 dp gives 44 px and 14 dp gives 38 px (38.5 cut
     * down).
     */
    private fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

    // 下拉面板切换
    private fun toggleIssueTypeDropdown() {
        // The panel's visibility is the only open/closed state; the arrow turns to 180° when open
        // and back to 0° when closed, over 200 ms.
        if (binding.llIssueTypePanel.visibility == View.VISIBLE) {
            collapseIssueTypeDropdown()
        } else {
            expandIssueTypeDropdown()
        }
    }

    /** 展开问题类型下拉面板 */
    private fun expandIssueTypeDropdown() {
        binding.llIssueTypePanel.visibility = View.VISIBLE
        binding.ivTypeArrow.animate().rotation(180f).setDuration(200).start()
    }

    /** 收起问题类型下拉面板 */
    private fun collapseIssueTypeDropdown() {
        binding.llIssueTypePanel.visibility = View.GONE
        binding.ivTypeArrow.animate().rotation(0f).setDuration(200).start()
    }

    private fun pickImages() {
        // Refuses to open the picker once three images are held, showing the same limit message
        // used when a pick overflows.
        if (selectedImages.size >= MAX_IMAGE_COUNT) {
            Toast.makeText(this, getString(R.string.feedback_max_images, MAX_IMAGE_COUNT), Toast.LENGTH_SHORT).show()
            return
        }
        // EXTRA_ALLOW_MULTIPLE lets the picker return several images; they come back to
        // onActivityResult under REQUEST_PICK_IMAGE.
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "image/*"
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }
        // 弹出图片选择器
        startActivityForResult(Intent.createChooser(intent, getString(R.string.feedback_upload_hint)), REQUEST_PICK_IMAGE)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks, other request codes and a null Intent are ignored.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            val uris = mutableListOf<Uri>()
            // Multi-select results arrive in clipData, while a single pick may arrive only as
            // data.data, so both shapes are read.
            val adjData: android.content.ClipData? = data.clipData
            if (adjData != null) {
                // 多选时收集所有选中的图片
                for (i in 0 until adjData.itemCount) {
                    uris.add(adjData.getItemAt(i).uri)
                }
            } else {
                // 单选时直接添加图片
                data.data?.let { uris.add(it) }
            }

            // Keeps only what still fits, in pick order: with one image held and three picked,
            // remaining is 2, the first two are added and the limit toast is shown.
            val remaining = MAX_IMAGE_COUNT - selectedImages.size
            uris.take(remaining).forEach { addImageThumb(it) }

            if (uris.size > remaining) {
                Toast.makeText(this, getString(R.string.feedback_max_images, MAX_IMAGE_COUNT), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /** 添加缩略图并可移除 */
    private fun addImageThumb(uri: Uri) {
        // An already selected URI is ignored, so picking the same image twice leaves one
        // thumbnail.
        if (uri in selectedImages) return
        selectedImages.add(uri)

        val thumbSize = resources.getDimensionPixelSize(R.dimen.feedback_thumb_size)
        val thumbMargin = resources.getDimensionPixelSize(R.dimen.feedback_thumb_margin)
        val deleteSize = resources.getDimensionPixelSize(R.dimen.feedback_delete_btn_size)

        val thumbLayout = FrameLayout(this).apply {
            // Square tile of feedback_thumb_size with a trailing margin separating it from the
            // next tile.
            layoutParams = LinearLayout.LayoutParams(thumbSize, thumbSize).apply {
                marginEnd = thumbMargin
            }
        }

        val thumb = ImageView(this).apply {
            // -1 is MATCH_PARENT, so the image fills the square and CENTER_CROP trims the
            // overflow.
            layoutParams = FrameLayout.LayoutParams(-1, -1)
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageURI(uri)
        }

        // 删除按钮
        val deleteBtn = TextView(this).apply {
            layoutParams = FrameLayout.LayoutParams(deleteSize, deleteSize, Gravity.TOP or Gravity.END)
            text = "×"
            textSize = 12f
            gravity = Gravity.CENTER
            setTextColor(ThemeManager.colors.textOnPrimary)
            // Alpha 204 of 255, about 80% opaque, over the primary text colour so the × stays
            // readable on any photo.
            setBackgroundColor(ColorUtils.setAlphaComponent(ThemeManager.colors.textPrimary, 204))
            setOnClickListener { onImageThumbRemoveClicked(this@FeedbackActivity, uri, thumbLayout, it) }
        }

        thumbLayout.addView(thumb)
        thumbLayout.addView(deleteBtn)

        // Inserting at the upload tile's index puts each new thumbnail just before it, so
        // thumbnails keep pick order and the tile stays last.
        val addBtnIndex = binding.llImagePreview.indexOfChild(binding.flUploadImage)
        binding.llImagePreview.addView(thumbLayout, addBtnIndex)

        updateAddButtonVisibility()
    }

    internal fun updateAddButtonVisibility() {
        // Hidden at three images so no further picks can start; shown again once a thumbnail is
        // removed.
        binding.flUploadImage.visibility = if (selectedImages.size >= MAX_IMAGE_COUNT) View.GONE else View.VISIBLE
    }

    /** 将已选截图压缩为 JPEG（长边最大 1920，超过 1MB 时降低质量） */
    fun buildScreenshotInputs(): List<ScreenshotInput> {
        // Images that cannot be opened, decoded or compressed are dropped by mapNotNull, so the
        // result can be shorter than selectedImages.
        if (selectedImages.isEmpty()) return emptyList()
        return selectedImages.mapNotNull { uri ->
            try {
                val input = contentResolver.openInputStream(uri) ?: return@mapNotNull null
                val bytes = input.use { it.readBytes() }
                // The whole file is read into memory before decoding.
                var bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return@mapNotNull null
                if (bitmap.width > 1920 || bitmap.height > 1920) {
                    // Scales the long side to 1920 keeping the aspect ratio: a 4000×3000 image
                    // gives scale 0.48 and becomes 1920×1440; images within 1920 on both sides are
                    // left as they are.
                    val scale = 1920f / maxOf(bitmap.width, bitmap.height)
                    val scaled = Bitmap.createScaledBitmap(
                        bitmap,
                        (bitmap.width * scale).toInt(),
                        (bitmap.height * scale).toInt(),
                        true
                    )
                    // createScaledBitmap may return the same object; recycling only a distinct
                    // original avoids recycling the bitmap still in use.
                    if (scaled !== bitmap) {
                        bitmap.recycle()
                    }
                    bitmap = scaled
                }
                val data = ByteArrayOutputStream().use { out ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)
                    // 1,048,576 bytes is 1 MiB; above that the buffer is cleared and one retry at
                    // quality 65 is made, whose output is kept whatever its size.
                    if (out.size() > 1048576) {
                        out.reset()
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 65, out)
                    }
                    out.toByteArray()
                }
                // Recycled once its JPEG bytes have been copied out, as the Bitmap is no longer
                // needed.
                bitmap.recycle()
                ScreenshotInput(data)
            } catch (e: Exception) {
                null
            }
        }
    }

    private fun copyUserId() {
        val userId = ApiProvider.deviceIdProvider.deviceId
        // The clip holds the raw device ID, without the "User ID: " prefix shown on screen.
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("User ID", userId))
        Toast.makeText(this, getString(R.string.feedback_user_id_copied), Toast.LENGTH_SHORT).show()
    }

    /** 领取额外积分：暂时仅提示即将上线 */
    private fun openBonusPage() {
        Toast.makeText(this, getString(R.string.feedback_get_bonus_coming_soon), Toast.LENGTH_SHORT).show()
    }

    /** 获取应用版本号，失败时返回默认值 */
    fun getAppVersion(): String {
        return try {
            // Falls back to "1.0.0" both when versionName is null and when the package lookup
            // throws.
            packageManager.getPackageInfo(packageName, 0).versionName ?: "1.0.0"
        } catch (e: Exception) {
            "1.0.0"
        }
    }

    /** 更新提交按钮状态 */
    fun updateSubmitState() {
        // Called after a type choice, every description edit and the end of loading; processing
        // types need only a type, others need at least 10 characters after trimming, so "  too
        // short " (9 once trimmed) keeps the button disabled.
        val hasType = selectedIssueCode != null
        val isProcessing = selectedIssueCode?.let { it.startsWith("processing") } == true
        val hasDesc = if (isProcessing) true else binding.etDescription.text.toString().trim().length >= 10
        binding.btnSubmit.isEnabled = hasType && hasDesc
    }

    /** 提交反馈 */
    private fun submitFeedback() {
        // isSubmitting stops repeat taps while a job is running, in addition to the disabled
        // button.
        if (isSubmitting) return

        // Login is checked before any validation, so a user without a token sees only the login
        // message.
        if (!(ApiProvider.hasTokenProvider.invoke(this))) {
            Toast.makeText(this, getString(R.string.login_required), Toast.LENGTH_SHORT).show()
            return
        }

        // 1. 预处理：保存输入值以便后续使用
        val issueCode = selectedIssueCode
        // var because a processing submission with an empty description gets a replacement below.
        var description = binding.etDescription.text.toString().trim()
        val email = binding.etEmail.text.toString().trim()

        // 2. 独立领域验证：类型选择验证
        if (issueCode == null) {
            Toast.makeText(this, getString(R.string.feedback_error_select_type), Toast.LENGTH_SHORT).show()
            return
        }

        // 3. 独立领域验证：描述验证（processing 类型且描述为空时使用类型名称）
        val isProcessing = issueCode.startsWith("processing")
        // Uses the shown label, or the code when the label is missing, so processing reports never
        // go out with an empty description.
        if (isProcessing && description.isEmpty()) {
            // processing 类型且描述为空：使用类型名称作为描述
            description = selectedIssueType ?: issueCode
        }

        // 非 processing 类型的描述验证
        if (!isProcessing) {
            // 非 processing 类型：描述不能为空
            if (description.isEmpty()) {
                // Separate messages for empty and for 1–9 characters; the 10-character floor
                // matches updateSubmitState.
                Toast.makeText(this, getString(R.string.feedback_error_empty_description), Toast.LENGTH_SHORT).show()
                return
            }
            // 非空描述：长度不能少于 10 个字符
            if (description.length < 10) {
                Toast.makeText(this, getString(R.string.feedback_error_description_too_short), Toast.LENGTH_SHORT).show()
                return
            }
        }

        // 4. 防重复提交（内容+时间窗口）
        val contentHash = "$issueCode$description".hashCode()
        val now = System.currentTimeMillis()
        // The hash covers only the type code joined to the trimmed description with no separator,
        // so email, screenshots and the log choice do not affect it; the same text under the same
        // type within 60 seconds of the stored time is refused.
        if (contentHash == lastSubmitContentHash && now - lastSubmitTime < DUPLICATE_SUBMIT_WINDOW_MS) {
            Toast.makeText(this, getString(R.string.feedback_duplicate_submission), Toast.LENGTH_SHORT).show()
            return
        }

        // Both are set before the coroutine starts, so a tap arriving during the launch already
        // hits the guard; setSubmitting swaps the label and disables the button.
        isSubmitting = true
        setSubmitting(true)

        // The job runs on Dispatchers.IO inside lifecycleScope, so it is tied to the activity's
        // lifecycle, and it receives the hash and time computed here instead of recomputing them.
        lifecycleScope.launch(Dispatchers.IO) {
            SubmitFeedbackJob(
                activity = this@FeedbackActivity,
                issueCode = issueCode,
                description = description,
                email = email,
                contentHash = contentHash,
                now = now
            ).run()
        }
    }

    /** 设置提交中状态 */
    fun setSubmitting(loading: Boolean) {
        // Ending the loading state does not simply re-enable the button: updateSubmitState decides
        // from the current type and description.
        binding.btnSubmit.text = if (loading) getString(R.string.loading) else getString(R.string.feedback_submit)
        if (loading) {
            binding.btnSubmit.isEnabled = false
        } else {
            updateSubmitState()
        }
    }
}
