/*
 * Routes each call of a two-argument callback to one of many fixed actions, picked by the kind
 * given at construction, so one class serves for callbacks of unrelated types. Both arguments
 * arrive as Any? and each branch casts them to the types it expects. Kinds 0, 1, 2 and 4 forward
 * to analytics trackers and return Unit. Kind 3 turns a wallet record into a localized
 * reward-source label, and kinds 5 to 13 hand their arguments to ad SDK helpers. Later kinds are
 * fold steps over coroutine contexts, key and entry builders, serializer lookups and character
 * reads, and any kind left unmatched falls through to the last branch.
 */
package app.ads.reporting

import kotlin.jvm.functions.Function2
import kotlinx.serialization.builtins.nullable

/** Two-argument callbacks; [kind] selects which one runs. */
internal class LambdaDispatcher(private val kind: Int) : Function2<Any?, Any?, Any?> {
    /**
     * Each branch casts p1 and p2 before doing any work, so a null or wrongly typed argument makes
     * the cast throw first. Casts to generic types such as Map<String, String> check only the raw
     * type at runtime, so wrong key or value types pass here and can fail later, if at all.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> {
                val messageId = p1 as kotlin.String
                val stepName = p2 as kotlin.String
                app.analytics.AnalyticsManager.trackError(messageId, stepName)
                kotlin.Unit
            }
            1 -> {
                val data = p1 as kotlin.String
                val trackResult = p2 as Map<kotlin.String, kotlin.String>
                app.analytics.EventTracker.trackCustomEvent(data, trackResult)
                kotlin.Unit
            }
            2 -> {
                val data = p1 as kotlin.String
                val config = p2 as kotlin.String
                app.analytics.EventTracker.trackErrorEvent(data, config)
                kotlin.Unit
            }
            3 -> {
                val slot = p1 as android.content.Context
                val product = p2 as app.wallet.WalletRecord
                // The RewardRecord is built only so its fields can be read by the label tests
                // below; its empty id, zero balance and null claim type take no part in the
                // choice.
                val item = com.android.coin.RewardRecord(
                    recordId = "",
                    amount = product.amount,
                    source = product.source,
                    claimType = null,
                    balance = 0,
                    timestamp = product.timestamp,
                    description = product.description,
                    sourceId = product.sourceId,
                )
                // The chain takes the first match, testing the source or the description, so the
                // order of tests decides overlaps, and the chosen getString result is this
                // branch's return value. For example, source "DAILY_WALK" with description
                // "check_in" yields the daily-walk label because that test comes first.
                if (item.source == "COIN_TIMER" || item.description == "coin_timer") {
                    slot.getString(com.dallavik.reward.R.string.rs_reward_source_coin_timer)
                } else if (item.source == "DAILY_WALK" || item.description == "daily_walk") {
                    slot.getString(com.dallavik.reward.R.string.rs_reward_source_daily_walk)
                } else if (item.source == "DAILY_WATER" || item.description == "daily_water") {
                    slot.getString(com.dallavik.reward.R.string.rs_reward_source_daily_water)
                } else if (item.source == "INVITE" || item.description == "invite") {
                    // Invite records split three ways by sourceId: exactly "invite_extra_kamai"
                    // gives the extra label, a sourceId beginning with "invite_milestone_"
                    // (case-sensitive, since ignoreCase is false) gives the milestone label, and
                    // anything else, null included, gives the plain invite label.
                    if (item.sourceId != "invite_extra_kamai") {
                        val sourceId = item.sourceId
                        if (sourceId != null && sourceId.startsWith("invite_milestone_", false)) {
                            slot.getString(com.dallavik.reward.R.string.rs_reward_source_invite_milestone)
                        } else {
                            slot.getString(com.dallavik.reward.R.string.rs_reward_source_invite)
                        }
                    } else {
                        slot.getString(com.dallavik.reward.R.string.rs_reward_source_invite_extra)
                    }
                } else if (item.source == "EXCHANGE" || item.source == "EXCHANGE") {
                    slot.getString(com.dallavik.reward.R.string.rs_reward_source_redeem)
                } else if (item.source == "AUTO_MOVE" || item.description == "auto_move") {
                    slot.getString(com.dallavik.reward.R.string.rs_reward_source_auto_move)
                } else if (item.source == "CHECK_IN" || item.description == "check_in") {
                    slot.getString(com.dallavik.reward.R.string.rs_reward_source_check_in)
                } else if (item.source == "H5_TASK" || item.description == "h5_task") {
                    slot.getString(com.dallavik.reward.R.string.rs_reward_source_h5_task)
                } else if (item.source == "EXCHANGE_REFUND" || item.description == "redeem_refund") {
                    slot.getString(com.dallavik.reward.R.string.rs_reward_source_redeem_refund)
                } else {
                    val preset = item.source
                    val sourceId = item.sourceId
                    if (preset == "CASHOUT_SHARE" || item.description == "cashout_share_reward") {
                        slot.getString(com.dallavik.reward.R.string.rs_reward_source_cashout_share)
                    } else if (sourceId != null && sourceId.startsWith("DallaVik_", false)) {
                        slot.getString(com.dallavik.reward.R.string.rs_reward_source_cashout_share)
                    } else {
                        val stateFlags = item.source
                        if (stateFlags == "COMPENSATION" || stateFlags == "COMPENSATION" || item.description == "compensation") {
                            slot.getString(com.dallavik.reward.R.string.rs_reward_source_compensation)
                        } else if (stateFlags == "WALLPAPER_PURCHASE" || item.description == "background_purchase") {
                            slot.getString(com.dallavik.reward.R.string.rs_reward_source_background_purchase)
                        } else if (stateFlags == "EFFECT_PURCHASE" || item.description == "effect_purchase") {
                            slot.getString(com.dallavik.reward.R.string.rs_reward_source_effect_purchase)
                        } else if (item.description == "email_bind") {
                            slot.getString(com.dallavik.reward.R.string.rs_reward_source_email_bind)
                        } else if (stateFlags == "FAMILY_CREATE" || item.description == "family_create") {
                            slot.getString(com.dallavik.reward.R.string.rs_reward_source_family_create)
                        } else if (stateFlags == "FAMILY_JOIN" || item.description == "family_join") {
                            slot.getString(com.dallavik.reward.R.string.rs_reward_source_family_join)
                        } else if (stateFlags == "FAMILY_SYNC" || item.description == "family_sync") {
                            slot.getString(com.dallavik.reward.R.string.rs_reward_source_family_sync)
                        } else if (stateFlags == "GROUP_TRANSFER" || item.description == "group_transfer") {
                            // Zero counts as an earn: amount 0 gives the earn label and amount -5
                            // gives the send label.
                            if (item.amount >= 0L) slot.getString(com.dallavik.reward.R.string.rs_reward_source_group_transfer_earn)
                            else slot.getString(com.dallavik.reward.R.string.rs_reward_source_group_transfer_send)
                        } else {
                            // Any record that matches none of the tests, including one with a null
                            // source and description, gets the unknown label.
                            slot.getString(com.dallavik.reward.R.string.rs_reward_source_unknown)
                        }
                    }
                }
            }
            4 -> {
                val data = p1 as kotlin.String
                val cfg = p2 as Map<kotlin.String, kotlin.String>
                app.analytics.EventTracker.trackEventFull(data, null, cfg)
                kotlin.Unit
            }
            5 -> {
                val keyName = p1 as android.os.Bundle
                val defaultValue = p2 as String
                // Kinds 5 to 13 pass both cast arguments on and return whatever those calls
                // return.
                com.inmobi.media.Bc.a(keyName, defaultValue)
            }
            6 -> {
                val state = p1 as String
                val eventName = p2 as Map<kotlin.String, Any>
                com.inmobi.media.gi.a(state, eventName)
            }
            7 -> {
                val keyName = p1 as org.json.JSONObject
                val defaultValue = p2 as Int
                com.inmobi.unification.sdk.model.initialization.TimeoutConfigurations.a(keyName, defaultValue)
            }
            8 -> {
                val item = p1 as com.moloco.sdk.publisher.RewardedInterstitialAd
                val interactionContext = p2 as com.moloco.sdk.publisher.MolocoAdError.AdCreateError
                com.moloco.sdk.publisher.h(item, interactionContext)
            }
            9 -> {
                val item = p1 as com.moloco.sdk.publisher.NativeAd
                val interactionContext = p2 as com.moloco.sdk.publisher.MolocoAdError.AdCreateError
                com.moloco.sdk.publisher.e(item, interactionContext)
            }
            10 -> {
                val item = p1 as com.moloco.sdk.publisher.InterstitialAd
                val interactionContext = p2 as com.moloco.sdk.publisher.MolocoAdError.AdCreateError
                com.moloco.sdk.publisher.c(item, interactionContext)
            }
            11 -> {
                val item = p1 as client.AdMedia
                val interactionContext = p2 as Int
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.b_2.a(item, interactionContext)
            }
            12 -> {
                val item = p1 as client.AdMedia
                val interactionContext = p2 as Int
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.d_2.a(item, interactionContext)
            }
            13 -> {
                val item = p1 as android.content.pm.PackageManager
                val interactionContext = p2 as android.content.Intent
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.m_2.a(item, interactionContext)
            }
            // Fold step for building a comma-separated list: an empty accumulator yields the
            // element's text alone, otherwise ", " joins the two. Folding A and then B from ""
            // gives "A", then "A, B".
            14 -> {
                val item = p1 as kotlin.String
                val interactionContext = p2 as kotlin.coroutines.CoroutineContext.Element
                // CombinedContext.toString's fold step (the stdlib keeps it internal)
                if (item.isEmpty()) interactionContext.toString() else "$item, $interactionContext"
            }
            15 -> {
                val item = p1 as kotlin.coroutines.CoroutineContext
                val interactionContext = p2 as kotlin.coroutines.CoroutineContext.Element
                // CoroutineContext.plus's fold step, which plus runs once for a single element
                item + interactionContext
            }
            // Once the accumulator is true it stays true, so the fold reports whether any element
            // is copyable.
            16 -> {
                val item = p1 as kotlin.Boolean
                val interactionContext = p2 as kotlin.coroutines.CoroutineContext.Element
                // hasCopyableElements' fold step (internal to kotlinx.coroutines)
                item || interactionContext is kotlinx.coroutines.CopyableThreadContextElement<*>
            }
            // Copyable elements are added through copyForChild() rather than as they are; all
            // other elements are added unchanged.
            17 -> {
                val item = p1 as kotlin.coroutines.CoroutineContext
                val interactionContext = p2 as kotlin.coroutines.CoroutineContext.Element
                // foldCopies' fold step over the appended context (internal to kotlinx.coroutines)
                if (interactionContext is kotlinx.coroutines.CopyableThreadContextElement<*>) item + interactionContext.copyForChild() else item + interactionContext
            }
            // Kind 18 ignores the value and returns the key. Kind 19 wraps both into a
            // SimpleEntry, whose setValue changes only that entry object.
            18 -> {
                val item = p1
                val interactionContext = p2
                // ConcurrentWeakMap.keys' element (internal to kotlinx.coroutines)
                item
            }
            19 -> {
                val item = p1
                val interactionContext = p2
                // ConcurrentWeakMap.entries' element (internal to kotlinx.coroutines)
                java.util.AbstractMap.SimpleEntry(item, interactionContext)
            }
            // The element itself is ignored and each step adds one, so folding from 0 over three
            // elements gives 3.
            20 -> {
                val item = p1 as kotlin.Int
                val interactionContext = p2 as kotlin.coroutines.CoroutineContext.Element
                // SafeCollector's context-size fold step (internal to kotlinx.coroutines)
                item + 1
            }
            // The result of resolveTypes is asserted non-null with !!, so a null there throws
            // NullPointerException. Kinds 21 and 22 differ in the index given to
            // TypeArgumentLambda, 0 or 1. Kind 22 also wraps a found serializer with nullable and
            // passes a null result through unchanged.
            21 -> {
                val item = p1 as kotlin.reflect.KClass<Any>
                val interactionContext = p2 as kotlin.collections.List<kotlinx.serialization.KSerializer<Any?>>
                prefs.AppPreferences.findSerializer(
                    item,
                    prefs.AppPreferences.resolveTypes(kotlinx.serialization.modules.EmptySerializersModule(), interactionContext, true)!!,
                    serializers.TypeArgumentLambda(interactionContext, 0)
                )
            }
            22 -> {
                val item = p1 as kotlin.reflect.KClass<Any>
                val interactionContext = p2 as kotlin.collections.List<kotlinx.serialization.KSerializer<Any?>>
                val aa = prefs.AppPreferences.findSerializer(
                    item,
                    prefs.AppPreferences.resolveTypes(kotlinx.serialization.modules.EmptySerializersModule(), interactionContext, true)!!,
                    serializers.TypeArgumentLambda(interactionContext, 1)
                )
                if (aa != null) aa.nullable
                else null
            }
            23 -> {
                val item = p1 as client.RequestConfigurator
                val interactionContext = p2 as ta.c_2
                kotlin.Unit
            }
            // Returns p2 unchanged. p1 is still cast, so a first argument that is null or not a
            // BindingState throws.
            24 -> {
                val item = p1 as binding.BindingState
                val interactionContext = p2
                interactionContext
            }
            // Returns the character at the given index; an index outside 0 until length throws
            // IndexOutOfBoundsException.
            25 -> {
                val item = p1 as kotlin.CharSequence
                val baseOffset = p2 as kotlin.Int
                item[baseOffset]
            }
            else -> {
                // Every kind not listed above, negative ones included, lands here and indexes the
                // image's text with p2.
                val elements = p1 as imaging.ImageInfo
                val fallback = p2 as kotlin.Int
                elements.text[fallback]
            }
        }
    }
}
