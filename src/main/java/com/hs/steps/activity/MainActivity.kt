/*
 * Builds the main screen in onCreate. It wires the tab bar and drawer rows to
 * DrawerMenuClickListener with menu ids and opens tab 0. It binds the sound switch, the legal
 * links, and the copyable invitation code and contact email. It then starts three coroutines in
 * the activity's lifecycle scope, which load the profile, run a delayed permission check and load
 * the floating promo. selectTab keeps one fragment per tab, tagged tab_ followed by its index,
 * creating it on first selection and afterwards only showing or hiding it. showFloatBanner rotates
 * the banner image under one job, replacing any earlier rotation.
 */
package com.hs.steps.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewConfiguration
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.beneficiary.BeneficiaryHandler
import app.steps.CoinFragment
import app.steps.HealthTabsFragment
import app.steps.MeFragment
import app.steps.SecondFragment
import app.steps.StepsFragment
import app.steps.ui.BackPressCallback
import app.steps.ui.CheckedChangeDispatcher
import app.steps.ui.ClickDispatcher
import app.steps.ui.CopyToClipboardListener
import app.steps.ui.DelayedPermissionCheck
import app.steps.ui.DrawerMenuClickListener
import app.steps.ui.DrawerSoundToggleSync
import app.steps.ui.FloatPromoLoader
import app.steps.ui.LegalPageClickListener
import app.steps.ui.MainSetup
import app.steps.ui.OperationTouchListener
import app.steps.ui.ProfileAvatarLoader
import app.steps.ui.ThemeApplier
import app.steps2.StepUtils
import com.android.core.device.AppInfoUtils
import com.android.core.sound.SoundManager
import com.android.core.sound.setOnClickWithSound
import com.android.core.theme.ThemeAwareFragment
import com.bumptech.glide.Glide
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.model.OperationPositionItem
import com.hs.steps.viewmodel.PedometerViewModel
import com.norbefen.permission.SupportPermissionActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import storage.AppPreferences

/**
 * The main screen: five tabs shown and hidden (never replaced) in fragment_container, a drawer
 * with the menu rows, and a floating promo banner.
 */
class MainActivity : SupportPermissionActivity() {

    /**
     * avatarIds has 21 entries: index 0 is the default avatar and 1 to 20 are the numbered ones,
     * so a code outside 0..20 has no drawable.
     */
    companion object {
        /** Avatar drawables; the index is the avatar code the server keeps. */
        val avatarIds: List<Int> = listOf(
            R.drawable.ic_avatar_default, R.drawable.ic_avatar_1, R.drawable.ic_avatar_2, R.drawable.ic_avatar_3,
            R.drawable.ic_avatar_4, R.drawable.ic_avatar_5, R.drawable.ic_avatar_6, R.drawable.ic_avatar_7,
            R.drawable.ic_avatar_8, R.drawable.ic_avatar_9, R.drawable.ic_avatar_10, R.drawable.ic_avatar_11,
            R.drawable.ic_avatar_12, R.drawable.ic_avatar_13, R.drawable.ic_avatar_14, R.drawable.ic_avatar_15,
            R.drawable.ic_avatar_16, R.drawable.ic_avatar_17, R.drawable.ic_avatar_18, R.drawable.ic_avatar_19,
            R.drawable.ic_avatar_20,
        )

        /**
         * Shows the floating banner and cycles its image through [items] every five seconds; the
         * shown item is the image's tag, which a tap acts on.
         */
        fun showFloatBanner(activity: MainActivity, items: List<OperationPositionItem>) {
            val banner = activity.findViewById<View>(R.id.fl_float_banner)
            val image = activity.findViewById<ImageView>(R.id.iv_float_banner)
            banner.visibility = View.VISIBLE
            // Each call sets a new touch listener with fresh touch-state holders, the system touch
            // slop, and an 8 dp margin converted to pixels, which is 24 px at density 3.
            banner.setOnTouchListener(
                OperationTouchListener(
                    Ref.FloatRef(), Ref.FloatRef(), Ref.FloatRef(), Ref.FloatRef(), Ref.BooleanRef(),
                    ViewConfiguration.get(activity).scaledTouchSlop.toFloat(), IntArray(2), image, activity,
                    IntArray(2), (8 * activity.resources.displayMetrics.density).toInt()
                )
            )
            // Cancelling the previous job first keeps a single rotation running when the banner is
            // shown again.
            activity.bannerJob?.cancel()
            // The job runs in lifecycleScope, so rotation ends when the activity is destroyed.
            activity.bannerJob = activity.lifecycleScope.launch {
                var index = 0
                while (true) {
                    // index++ % size walks the items in order and wraps around: with three items,
                    // the shown indices are 0, 1, 2, 0 and so on. items must not be empty, because
                    // a size of zero makes the modulo throw.
                    val item = items[index++ % items.size]
                    // The tag is set before the image loads, so a tap always acts on the item
                    // currently being rotated in.
                    image.tag = item
                    Glide.with(activity).load(item.img).into(image)
                    delay(5_000L)
                }
            }
        }
    }

    var bannerJob: Job? = null
    lateinit var drawerLayout: DrawerLayout
    /** Tab icons the theme draws itself, which are not tinted. */
    var themeExcludedIds: MutableSet<Int> = mutableSetOf()
    val lazyTheme: Lazy<BeneficiaryHandler> = lazy { MainSetup(this, 0)() as BeneficiaryHandler }
    /** In-app page handlers of the promo banner, by page name. */
    @Suppress("UNCHECKED_CAST")
    val lazyPedometer: Lazy<Map<String, () -> Any?>> = lazy { (MainSetup(this, 2)() as List<Pair<String, () -> Any?>>).toMap() }
    /** Shared with the tabs, which get it from the activity's ViewModelProvider. */
    val viewModel: PedometerViewModel by lazy { MainSetup(this, 1)() as PedometerViewModel }

    /**
     * These two arrays are parallel: position i in each belongs to tab i, the same index that
     * newTab and the fragment tags use.
     */
    private val tabIcons = intArrayOf(R.id.iv_main, R.id.iv_second, R.id.iv_third, R.id.iv_health, R.id.iv_me)
    private val tabLabels = intArrayOf(R.id.tv_main, R.id.tv_second, R.id.tv_third, R.id.tv_health, R.id.tv_me)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        drawerLayout = findViewById(R.id.drawer_layout)
        // Reading viewModel forces the lazy value now, so it exists before any tab asks for it.
        viewModel
        // The callback is tied to this activity's lifecycle, so it is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, BackPressCallback(this, 0))

        // Tabs: drawer menu ids 1-5 select tabs 0-4.
        tabIcons.forEachIndexed { i, id ->
            (findViewById<View>(id).parent as View).setOnClickWithSound(listener = DrawerMenuClickListener(this, i + 1))
        }
        // Fragments restored after recreation keep their tab tags, so selectTab finds them and
        // shows or hides them instead of adding duplicates.
        selectTab(0)

        // Drawer rows.
        val rows = mapOf(
            R.id.ll_drawer_setting to 0, R.id.ll_drawer_rate_us to 7, R.id.ll_drawer_feedback to 8,
            R.id.ll_drawer_help to 9, R.id.ll_drawer_about to 10, R.id.ll_drawer_beneficiary to 11,
            R.id.iv_edit to 12, R.id.iv_avatar to 12, R.id.tv_name to 12,
        )
        // Several views can share a menu id: the edit icon, the avatar and the name all send 12.
        for ((id, menuId) in rows) findViewById<View>(id).setOnClickWithSound(listener = DrawerMenuClickListener(this, menuId))
        val soundSwitch = findViewById<SwitchCompat>(R.id.switch_sound)
        // The switch starts from SoundManager's current setting, and the drawer listener is also
        // given the switch.
        soundSwitch.isChecked = SoundManager.isEnabled()
        soundSwitch.setOnCheckedChangeListener(CheckedChangeDispatcher(this, 0))
        drawerLayout.addDrawerListener(DrawerSoundToggleSync(soundSwitch, this))
        findViewById<View>(R.id.tv_privacy).setOnClickListener(LegalPageClickListener(this, 0))
        findViewById<View>(R.id.tv_tos).setOnClickListener(LegalPageClickListener(this, 1))
        val code = findViewById<TextView>(R.id.tv_invitation_code)
        // The invitation code is read once, when the screen is created.
        code.text = StepUtils.getInstance().invitationCode
        code.setOnClickListener(CopyToClipboardListener(code, this, 0))
        val email = findViewById<TextView>(R.id.tv_contact_email)
        email.setOnClickListener(CopyToClipboardListener(email, this, 1))
        val versionName = AppInfoUtils.getAppVersionName(this)
        findViewById<TextView>(R.id.tv_version).text = versionName

        // Promo banner.
        val banner = findViewById<View>(R.id.fl_float_banner)
        findViewById<View>(R.id.iv_float_close).setOnClickListener(ClickDispatcher(2, this, banner))

        // The three loaders run concurrently in lifecycleScope, and all of them are cancelled if
        // the activity is destroyed.
        lifecycleScope.launch { ProfileAvatarLoader(this@MainActivity, findViewById(R.id.tv_name), findViewById(R.id.iv_avatar)).load() }
        lifecycleScope.launch { DelayedPermissionCheck(this@MainActivity)() }
        // getString can return null, so a missing or null uuid becomes an empty string.
        val uuid = AppPreferences.sp.getString("uuid", "") ?: ""
        lifecycleScope.launch { FloatPromoLoader(this@MainActivity, uuid, versionName)() }
    }

    /** Shows tab [index] and hides the others; the fragments keep their state while hidden. */
    fun selectTab(index: Int) {
        // Indices outside 0 to 4 are ignored, and the current tab stays as it is.
        if (index !in tabIcons.indices) return
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        for (i in tabIcons.indices) {
            val fragment = fm.findFragmentByTag("tab_$i")
            if (i == index) {
                // The first selection adds a new fragment under its tag. Later selections only
                // show it, so the fragment keeps its state.
                if (fragment == null) transaction.add(R.id.fragment_container, newTab(i), "tab_$i") else transaction.show(fragment)
            } else if (fragment != null) {
                transaction.hide(fragment)
            }
        }
        // commitNow applies the transaction before returning, so the fragments are in place before
        // the selection flags and theme colours below are set.
        transaction.commitNow()
        // isSelected lets each icon's and label's state drawables mark the chosen tab.
        tabIcons.forEachIndexed { i, id -> findViewById<View>(id).isSelected = i == index }
        tabLabels.forEachIndexed { i, id -> findViewById<View>(id).isSelected = i == index }
        ThemeApplier.applyThemeColors(this)
    }

    /**
     * The else branch covers index 4, since selectTab's range check keeps every other value out.
     */
    private fun newTab(index: Int): Fragment = when (index) {
        0 -> StepsFragment()
        1 -> SecondFragment()
        2 -> CoinFragment()
        3 -> HealthTabsFragment()
        else -> MeFragment()
    }

    override fun onApplyTheme() {
        ThemeApplier.applyThemeColors(this)
        // Hidden tabs are still held by the fragment manager, so they are re-themed as well as the
        // visible one.
        for (fragment in supportFragmentManager.fragments) (fragment as? ThemeAwareFragment)?.onApplyTheme()
    }

    /** Launched again from the step notification: shows the steps tab. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The extra defaults to false, so any other relaunch keeps the current tab.
        if (intent.getBooleanExtra("from_notification", false)) selectTab(0)
    }
}
