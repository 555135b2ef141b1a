package app.steps.ui

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.dallavik.ui.widget.InfiniteScrollBackground
import com.dallavik.ui.widget.StepRingProgressView
import com.dallavik.ui.widget.WeekStepProgressView
import com.hs.steps.widget.CoinBubbleView

/** Typed handles to the views of fragment_steps, in the order StepsFragment looks them up. */
class FragmentStepsBinding(
    val root: FrameLayout,
    val btnAiAnalysis: FrameLayout,
    val btnDailyHistory: FrameLayout,
    val btnDrinkWater: FrameLayout,
    val btnReport: FrameLayout,
    val cardWeekly: LinearLayout,
    val clRingArea: ConstraintLayout,
    val ecoImpactCard: EcoCardBinding,
    val flCoinPill: FrameLayout,
    val flRedeemContainer: FrameLayout,
    val flRedeemProgress: FrameLayout,
    val ivAdBubble1: CoinBubbleView,
    val ivAdBubble2: CoinBubbleView,
    val ivAdBubble3: CoinBubbleView,
    val ivAdBubble4: CoinBubbleView,
    val ivCoin: ImageView,
    val ivInvite: ImageView,
    val ivLanguage: ImageView,
    val ivMenu: ImageView,
    val ivShare: ImageView,
    val llAutoMoveRobot: LinearLayout,
    val llContent: LinearLayout,
    val llNoticeBar: LinearLayout,
    val llRedeemBtn: LinearLayout,
    val llRedeemGuide: LinearLayout,
    val llSensorHint: FrameLayout,
    val llTvDailyAverage: LinearLayout,
    val lottieAutoMoveRobot: LottieAnimationView,
    val lottieButtonOverlay: LottieAnimationView,
    val lottieDrinkWater: LottieAnimationView,
    val pbRedeem: ProgressBar,
    val progressFri: WeekStepProgressView,
    val progressMon: WeekStepProgressView,
    val progressSat: WeekStepProgressView,
    val progressSun: WeekStepProgressView,
    val progressThu: WeekStepProgressView,
    val progressTue: WeekStepProgressView,
    val progressWed: WeekStepProgressView,
    val ringProgress: StepRingProgressView,
    val scrollBg: InfiniteScrollBackground,
    val toolbarContainer: LinearLayout,
    val tvAutoMoveSteps: TextView,
    val tvCalorie: TextView,
    val tvCalorieLabel: TextView,
    val tvCoinCount: TextView,
    val tvCoinCountRupee: TextView,
    val tvCurrentSteps: TextView,
    val tvDailyAverage: TextView,
    val tvDistance: TextView,
    val tvDistanceLabel: TextView,
    val tvNotice: TextView,
    val tvProgressAmount: TextView,
    val tvProgressPercent: TextView,
    val tvProgressRedeemLabel: TextView,
    val tvRedeemAmountBtn: TextView,
    val tvRedeemLabel: TextView,
    val tvStepGoal: TextView,
    val tvTime: TextView,
    val tvTimeLabel: TextView,
    val tvTodayStepsLabel: TextView,
    val tvWeekFri: TextView,
    val tvWeekMon: TextView,
    val tvWeekSat: TextView,
    val tvWeekSun: TextView,
    val tvWeekThu: TextView,
    val tvWeekTue: TextView,
    val tvWeekWed: TextView,
    val viewPageBg: View,
)
