package com.hs.steps.activity

import com.android.core.theme.BaseThemeActivity

/**
 * Base class for the app's activities; theming comes from [BaseThemeActivity].
 * Activities should extend this class to get automatic theme application.
 */
open class BaseActivity : BaseThemeActivity()
