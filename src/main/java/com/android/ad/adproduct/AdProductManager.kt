/*
 * Picks which set of ad unit ids the app uses from three IAdProduct slots: primary, alternative
 * and channel. init fills each slot either from its argument or from a reward and interstitial
 * pair saved earlier in the "ad_units" preferences. getProduct chooses among the slots by a test
 * override, then by guard level, then by matching the install referrer against promotion sources.
 * updateAdUnits swaps slots at runtime and saves the ids so that the next init restores them. init
 * must run first, because the lateinit context and slots throw
 * UninitializedPropertyAccessException until it does.
 */
package com.android.ad.adproduct

import android.content.Context

object AdProductManager {

    /**
     * A value of 0, 1 or 2 forces that slot in getProduct and getProductUnits; any other value,
     * including the default -1, leaves the choice to the automatic rules.
     */
    var testProductOverride = -1

    private const val SP_NAME = "ad_units"
    private const val KEY_REWARD = "reward"
    private const val KEY_INTERSTITIAL = "interstitial"
    private const val KEY_ALT_REWARD = "alt_reward"
    private const val KEY_ALT_INTERSTITIAL = "alt_interstitial"
    private const val KEY_CH_REWARD = "ch_reward"
    private const val KEY_CH_INTERSTITIAL = "ch_interstitial"
    private const val KEY_MAX_REWARD = "max_reward"
    private const val KEY_MAX_INTERSTITIAL = "max_interstitial"
    private const val KEY_MAX_ALT_REWARD = "max_alt_reward"
    private const val KEY_MAX_ALT_INTERSTITIAL = "max_alt_interstitial"

    /**
     * Any value above zero sends getProduct to the alternative slot before the promotion check is
     * made.
     */
    private var guardLevel: Int = 0

    private lateinit var appContext: Context

    private lateinit var primaryProduct: IAdProduct

    private lateinit var altProduct: IAdProduct

    private lateinit var chProduct: IAdProduct

    /**
     * Volatile because init writes these fields and isPromotionNetwork may read them on another
     * thread.
     */
    @Volatile
    private var referrerProvider: ((Context) -> String)? = null

    @Volatile
    private var promotionUtmSources: List<String> = emptyList()

    /**
     * Returns false before init, when no sources are set or when there is no provider; nothing is
     * read from the referrer in those cases.
     */
    private fun isPromotionNetwork(): Boolean {
        if (!::appContext.isInitialized) return false
        val ctx = appContext
        val sources = promotionUtmSources
        if (sources.isEmpty()) return false
        // Only the referrer is lowercased, so the sources must already be lowercase:
        // "UTM_SOURCE=FB" becomes "utm_source=fb", which matches the source "fb" but not "FB".
        val fullReferrer = referrerProvider?.invoke(ctx)?.lowercase() ?: return false
        // This is a substring match, so the source "fb" also matches "utm_source=fbx"; blank
        // sources are skipped.
        return sources.any { src ->
            src.isNotBlank() && fullReferrer.contains("utm_source=$src")
        }
    }

    /**
     * Returns the reward id first and the interstitial id second; any type other than 0, 1 or 2
     * follows getProduct, so 5 with a positive guard level returns the alternative slot's ids.
     */
    fun getProductUnits(productType: Int): Pair<String, String> {
        val product = when (productType) {
            0 -> primaryProduct
            1 -> altProduct
            2 -> chProduct
            else -> getProduct()
        }
        return Pair(product.rewardAdUnit, product.interstitialAdUnit)
    }

    fun init(
        context: Context,
        product: IAdProduct,
        altProduct: IAdProduct,
        chProduct: IAdProduct,
        guardLevel: Int = 0,
        referrerProvider: ((Context) -> String)? = null,
        promotionUtmSources: List<String> = emptyList()
    ) {
        this.referrerProvider = referrerProvider
        this.promotionUtmSources = promotionUtmSources
        // Keeps the application context so that this singleton never holds an Activity.
        val ctx = context.applicationContext
        appContext = ctx
        this.guardLevel = guardLevel

        val sharedPreferences = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        val rewardAdUnit = sharedPreferences.getString(KEY_REWARD, null)
        val interstitialAdUnit = sharedPreferences.getString(KEY_INTERSTITIAL, null)
        val altRewardAdUnit = sharedPreferences.getString(KEY_ALT_REWARD, null)
        val altInterstitialAdUnit = sharedPreferences.getString(KEY_ALT_INTERSTITIAL, null)
        val chRewardAdUnit = sharedPreferences.getString(KEY_CH_REWARD, null)
        val chInterstitialAdUnit = sharedPreferences.getString(KEY_CH_INTERSTITIAL, null)
        val maxRewardAdUnit = sharedPreferences.getString(KEY_MAX_REWARD, null)
        val maxInterstitialAdUnit = sharedPreferences.getString(KEY_MAX_INTERSTITIAL, null)
        val maxAltRewardAdUnit = sharedPreferences.getString(KEY_MAX_ALT_REWARD, null)
        val maxAltInterstitialAdUnit = sharedPreferences.getString(KEY_MAX_ALT_INTERSTITIAL, null)

        // A saved pair replaces the argument only when both ids are non-empty; with just one
        // saved, the argument is used whole. Saved max ids fall back to the argument's max ids one
        // by one.
        primaryProduct = if (!rewardAdUnit.isNullOrEmpty() && !interstitialAdUnit.isNullOrEmpty()) {
            Pedometer(
                rewardAdUnit,
                interstitialAdUnit,
                maxRewardAdUnit ?: product.maxRewardAdUnit,
                maxInterstitialAdUnit ?: product.maxInterstitialAdUnit
            )
        } else {
            product
        }

        // Inside init, a bare altProduct or chProduct means the parameter, while this. writes the
        // field.
        this.altProduct = if (!altRewardAdUnit.isNullOrEmpty() && !altInterstitialAdUnit.isNullOrEmpty()) {
            Pedometer(
                altRewardAdUnit,
                altInterstitialAdUnit,
                maxAltRewardAdUnit ?: altProduct.maxRewardAdUnit,
                maxAltInterstitialAdUnit ?: altProduct.maxInterstitialAdUnit
            )
        } else {
            altProduct
        }

        // A channel slot built from saved ids always gets empty max ids.
        this.chProduct = if (!chRewardAdUnit.isNullOrEmpty() && !chInterstitialAdUnit.isNullOrEmpty()) {
            Pedometer(chRewardAdUnit, chInterstitialAdUnit, "", "")
        } else {
            chProduct
        }
    }

    /**
     * Compares by reference, so this is true only when getProduct returns the very instance held
     * in the channel slot, whether by override 2 or by the promotion rule.
     */
    fun isChannelProduct(): Boolean {
        return getProduct() === chProduct
    }

    fun getProduct(): IAdProduct {
        return when (testProductOverride) {
            0 -> primaryProduct
            1 -> altProduct
            2 -> chProduct
            else -> when {
                // The guard level takes precedence over the promotion match, so a promotion
                // referrer with guardLevel 1 still gets the alternative slot.
                guardLevel > 0 -> altProduct
                isPromotionNetwork() -> chProduct
                else -> primaryProduct
            }
        }
    }

    fun updateAdUnits(
        reward: String? = null,
        interstitial: String? = null,
        altReward: String? = null,
        altInterstitial: String? = null,
        chReward: String? = null,
        chInterstitial: String? = null,
        maxReward: String? = null,
        maxInterstitial: String? = null,
        maxAltReward: String? = null,
        maxAltInterstitial: String? = null
    ) {
        val ctx = appContext
        val sp = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        val editor = sp.edit()
        if (!reward.isNullOrEmpty() && !interstitial.isNullOrEmpty()) {
            // Missing max ids keep the slot's current ones, so the pair alone can be updated.
            val maxRewardA = maxReward ?: primaryProduct.maxRewardAdUnit
            val maxInterstitialA = maxInterstitial ?: primaryProduct.maxInterstitialAdUnit
            primaryProduct =
                Pedometer(reward, interstitial, maxRewardA, maxInterstitialA)
            editor.putString(KEY_REWARD, reward)
            editor.putString(KEY_INTERSTITIAL, interstitial)
        }
        if (!altReward.isNullOrEmpty() && !altInterstitial.isNullOrEmpty()) {
            val maxRewardA = maxAltReward ?: altProduct.maxRewardAdUnit
            val maxInterstitialA = maxAltInterstitial ?: altProduct.maxInterstitialAdUnit
            altProduct =
                Pedometer(altReward, altInterstitial, maxRewardA, maxInterstitialA)
            editor.putString(KEY_ALT_REWARD, altReward)
            editor.putString(KEY_ALT_INTERSTITIAL, altInterstitial)
        }
        if (!chReward.isNullOrEmpty() && !chInterstitial.isNullOrEmpty()) {
            chProduct = Pedometer(chReward, chInterstitial, "", "")
            editor.putString(KEY_CH_REWARD, chReward)
            editor.putString(KEY_CH_INTERSTITIAL, chInterstitial)
        }
        // Max ids are saved even when no pair was given for their slot; the in-memory slot is
        // unchanged then, and a later init uses them only if it also finds a saved pair.
        if (!maxReward.isNullOrEmpty()) {
            editor.putString(KEY_MAX_REWARD, maxReward)
        }
        if (!maxInterstitial.isNullOrEmpty()) {
            editor.putString(KEY_MAX_INTERSTITIAL, maxInterstitial)
        }
        if (!maxAltReward.isNullOrEmpty()) {
            editor.putString(KEY_MAX_ALT_REWARD, maxAltReward)
        }
        if (!maxAltInterstitial.isNullOrEmpty()) {
            editor.putString(KEY_MAX_ALT_INTERSTITIAL, maxAltInterstitial)
        }
        // apply updates the in-memory preferences at once and writes them to disk asynchronously.
        editor.apply()
    }
}
