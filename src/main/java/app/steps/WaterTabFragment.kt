/*
 * Shows today's water intake against a daily goal as text and as an animated bar, and offers a
 * goal/capacity dialog plus a record button. onViewCreated binds the lateinit views, applies the
 * theme, loads the stored values from WaterManager, draws the progress, and then wires buttons and
 * three LiveData observers. Those observers feed new values back through WaterTabAction into the
 * public fields. updateProgress derives the fill ratio and defers the animation until the bar's
 * parent has a width.
 */
package app.steps

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import app.steps.ui.AnimatorUpdateHandler
import app.steps.ui.ClickRouter
import app.steps.ui.FunctionObserver
import app.water.WaterManager
import com.android.core.sound.setOnClickWithSound
import com.android.core.theme.ThemeAwareFragment
import com.android.core.theme.ThemeManager
import com.dalvetix.carbon.tracker.reward.R

/**
 * 饮水会话Tab页面
 *
 * 功能：
 * - 显示当日饮水进度 (已饮水/目标饮水)
 * - 水杯容量设置
 * - 进度条可视化
 * - 快速记录饮水
 */
class WaterTabFragment : Fragment(), ThemeAwareFragment {
    /**
     * These defaults are overwritten in onViewCreated. The settings dialog reads them to prefill
     * its inputs.
     */
    var dailyGoal: Int = 1500
    var cupCapacity: Int = 150

    // 视图组件
    lateinit var tvProgress: TextView
    lateinit var vProgressBar: View
    lateinit var tvCupCapacity: TextView
    lateinit var btnChange: View
    lateinit var btnTapRecord: AppCompatButton

    /**
     * Apply theme from ThemeManager to this fragment
     * Implements ThemeAwareFragment.onApplyTheme()
     */
    override fun onApplyTheme() {
        // The parent fragment can call this while the view is null, hence the early return.
        // Otherwise the lateinit views must already be bound.
        val rootView = view ?: return
        val colors = ThemeManager.colors

        // With a wallpaper set, the page background becomes transparent so the wallpaper shows
        // through. Without one, the background is left as it is.
        if (ThemeManager.wallpaperDrawable != null) rootView.setBackgroundColor(Color.TRANSPARENT)

        // 更新文字颜色
        tvProgress.setTextColor(colors.textPrimary)
        tvCupCapacity.setTextColor(colors.textPrimary)
        btnTapRecord.setTextColor(colors.textOnPrimary)

        // 更新按钮颜色
        val colorStateList = ColorStateList.valueOf(colors.primary)
        btnChange.backgroundTintList = colorStateList
        btnTapRecord.backgroundTintList = colorStateList
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_water_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tvProgress = view.findViewById(R.id.tv_water_progress)
        vProgressBar = view.findViewById(R.id.v_water_progress_bar)
        tvCupCapacity = view.findViewById(R.id.tv_water_cup_capacity)
        btnChange = view.findViewById(R.id.btn_change)
        btnTapRecord = view.findViewById(R.id.btn_tap_record)

        // Called only after all five views are bound, since onApplyTheme reads them.
        onApplyTheme()

        // 加载保存的设置
        todayIntake = WaterManager.getTodaySteps()
        dailyGoal = WaterManager.getDailyWaterGoal()
        val prefs = WaterManager.prefs
        // Capacity is read straight from the preferences under "waterCapacity", and its fallback
        // of 150 matches the field's default.
        cupCapacity = prefs.prefs.getInt("waterCapacity", 150)
        updateProgress()

        // 设置点击监听器
        btnChange.setOnClickWithSound { WaterTabAction(this, 0).invoke(it) }

        // 点击记录按钮
        btnTapRecord.setOnClickListener(ClickRouter(this, 13))

        // 观察数据变化
        WaterManager.stepsTodayLive.observe(viewLifecycleOwner, FunctionObserver(0, WaterTabAction(this, 1)))
        WaterManager.waterGoalObserved.observe(viewLifecycleOwner, FunctionObserver(0, WaterTabAction(this, 2)))
        WaterManager.waterCapacityObserved.observe(viewLifecycleOwner, FunctionObserver(0, WaterTabAction(this, 3)))
    }

    var todayIntake: Int = 0

    @SuppressLint("StringFormatInvalid")
    fun updateProgress() {
        tvProgress.text = getString(R.string.water_progress_format, todayIntake, dailyGoal)

        // 更新进度条
        val parent = vProgressBar.parent as View
        // For example, 600 of 1500 gives 0.4, while 2000 of 1500 gives 1.33 and is capped to 1. A
        // goal of 0 or below yields 0 instead of dividing by it.
        var progress = if (dailyGoal > 0) {
            todayIntake.toFloat() / dailyGoal
        } else 0f
        if (progress > 1f) {
            progress = 1f
        }
        // The width is 0 before the first layout. In that case a one-shot listener removes itself
        // and animates using the measured width. Each unmeasured call adds its own listener.
        if (parent.width > 0) {
            animateProgressBar(progress, parent.width)
            return
        }
        // 父布局尚未测量时，等布局完成后再执行动画
        parent.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                parent.viewTreeObserver.removeOnGlobalLayoutListener(this)
                animateProgressBar(progress, parent.width)
            }
        })
    }

    fun animateProgressBar(progressRate: Float, maxWidth: Int) {
        // For example, a 600px parent at 0.4 gives a 240px target. The animation starts from the
        // bar's current width, so a change slides from the previous fill over 300 ms.
        val targetWidth = (maxWidth * progressRate).toInt()
        val animator = ValueAnimator.ofInt(vProgressBar.width, targetWidth)

        animator.duration = 300
        // Each animation frame is passed to AnimatorUpdateHandler together with this fragment.
        animator.addUpdateListener(AnimatorUpdateHandler(this, 5))
        animator.start()
    }

}
