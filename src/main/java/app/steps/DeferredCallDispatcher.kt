/*
 * Packs a numeric tag and two untyped operands into a no-argument function so a call can be built
 * now and run later. invoke() switches on the tag, casts target and value to the types that branch
 * expects, and either forwards them to a static helper or does the work inline. The inline
 * branches mark a guide preference, walk the metadata words and elements of a Y.w_2, and build a
 * qb.w_2 from enum constants. They also collect alternative JSON names, cut the path out of a URL
 * string and search a slot table for a value. Any tag outside 0 to 21 takes the table search.
 */
package app.steps

import android.content.Context
import android.view.View
import com.android.guide.GuideStep
import com.android.guide.HighlightGuideView
import com.inmobi.ads.InMobiBanner
import com.inmobi.media.Eo
import com.inmobi.media.Fo
import com.inmobi.media.w5
import com.inmobi.media.xn
import com.inmobi.media.yn
import com.moloco.sdk.publisher.MolocoInitStatus
import com.moloco.sdk.publisher.MolocoInitializationListener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.T_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.w_2
import app.permission.optimize.AutoStartPermissionDialog
import com.dallavik.feedback.QAActivity
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames
import o0.E0_2
import o0.L0_2

/**
 * kind picks the branch in invoke(); target and value are stored untyped and only cast there.
 */
class DeferredCallDispatcher(
    private val kind: Int,
    private val target: Any?,
    private val value: Any?,
) : Function0<Any?> {

    /**
     * Fixes kind 13 and takes its operands in the order the static a_2.a call later receives them,
     * string first.
     */
    constructor(
        value: String,
        target: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.a_2,
    ) : this(13, target, value)

    /**
     * The casts are unchecked, so a target or value of the wrong type for its kind fails with
     * ClassCastException only when invoke() runs, not at construction.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // apply() writes the flag asynchronously.
                val editor = (target as Context).getSharedPreferences("guide_prefs", Context.MODE_PRIVATE).edit()
                // The key is taken from value and is only ever set to true, in the private
                // "guide_prefs" file.
                editor.putBoolean(value as String, true)
                editor.apply()
                Unit
            }
            // Branches 1 to 17 only cast and forward to the named helper, returning whatever it
            // returns.
            1 ->
                InMobiBanner.a(target as InMobiBanner, value as ByteArray)
            2 ->
                QAActivity.handleKeepAliveDialogChoice(target as AutoStartPermissionDialog, value as QAActivity)
            3 ->
                QAActivity.invokeShareAction(target as (android.app.Activity) -> Unit, value as QAActivity)
            4 ->
                Fo.a(target as View, value as Eo)
            5 ->
                com.inmobi.media.c_2.a(target as com.inmobi.media.c_2, value as w5)
            6 ->
                com.inmobi.media.q_2.a(target as Context, value as com.inmobi.media.k)
            7 ->
                yn.a(target as View, value as xn)
            8 ->
                HighlightGuideView.showStepAction(target as GuideStep, value as HighlightGuideView)
            9 ->
                com.moloco.sdk.internal.B_2.a(target as View, value as com.moloco.sdk.internal.B_2)
            10 ->
                com.moloco.sdk.internal.publisher.x_2.b(target as MolocoInitializationListener, value as MolocoInitStatus)
            11 ->
                T_2.a.a(target as View, value as T_2.a.a)
            12 ->
                T_2.b.a(target as androidx.lifecycle.LifecycleOwner, value as F3.a_2)
            13 ->
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.a_2.a(
                    value as String,
                    target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.a_2,
                )
            14 ->
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.a_2.a(target as Function1<*, *>, value as String)
            15 ->
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.e_2.a(
                    target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.e_2,
                    value as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.e_2.a_2,
                )
            16 ->
                w_2.a.a(target as View, value as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.X_2)
            17 ->
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview.b_2.a(target as o0.d0_2, value as () -> Unit)
            18 -> {
                // Passes every occupied slot of the set to the callback; each metadata word covers 8 slots.
                val set = target as Y.w_2
                val elements = set.b
                val metadata = set.a
                // The last metadata word is never scanned, and fewer than two words means the
                // callback is never called.
                val lastIndex = metadata.size - 2
                if (lastIndex >= 0) {
                    var i = 0
                    while (true) {
                        var slot = metadata[i]
                        // When this comparison matches, every byte has its high bit set, so the
                        // per-byte test below would pass no slot and the word is skipped whole.
                        if ((slot.inv() shl 7 and slot and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                            // The shifted value is 0 while i is below lastIndex and 1 when i
                            // equals it, so full words scan 8 slots and the last scanned word
                            // scans 7.
                            val slotCount = 8 - (i - lastIndex).inv().ushr(31)
                            for (j in 0 until slotCount) {
                                // A byte below 128 (high bit clear) means the slot's element is
                                // passed on; because slot is shifted right 8 bits per step, the
                                // low byte always belongs to slot j.
                                if ((slot and 0xffL) < 128L) {
                                    // The element index is the word index times 8 plus the byte
                                    // position; word 2, byte 3 gives element 19.
                                    val element = elements[(i shl 3) + j]
                                    (value as o0.z_2).v(element)
                                }
                                slot = slot shr 8
                            }
                            // Only the lastIndex word has 7 slots, so this stops the scan right
                            // after it.
                            if (slotCount != 8) {
                                break
                            }
                        }
                        if (i == lastIndex) {
                            break
                        }
                        i++
                    }
                }
                Unit
            }
            19 -> {
                val serializer = target as mb.a_2
                // An existing c is returned as it is; only a null c leads to building a new one.
                var descriptor: qb.b0_2? = serializer.c as qb.w_2?
                if (descriptor == null) {
                    val values = serializer.b as Array<Enum<*>>
                    val count = values.size
                    val serialName = value as String
                    // The new instance is sized to the number of enum constants, and each
                    // constant's name is then added in declaration order with false as the second
                    // argument.
                    descriptor = qb.w_2(serialName, count)
                    for (entry in values) {
                        descriptor.j(entry.name, false)
                    }
                }
                descriptor
            }
            20 -> {
                // Maps every alternative element name to its element index, rejecting duplicates.
                val map: MutableMap<String, Int> = LinkedHashMap()
                val json = value as Json
                val descriptor = target as SerialDescriptor
                sb.r_2.n(descriptor, json)
                val count = descriptor.elementsCount
                for (i in 0 until count) {
                    val annotations = descriptor.getElementAnnotations(i) as Iterable<*>
                    val list = ArrayList<Any?>()
                    for (annotation in annotations) {
                        if (annotation is JsonNames) {
                            list.add(annotation)
                        }
                    }
                    // An element with no JsonNames annotation, or with more than one, yields null
                    // and adds no names.
                    val jsonNames = list.singleOrNull() as JsonNames?
                    if (jsonNames != null) {
                        val names = jsonNames?.names
                        if (names != null) {
                            for (name in names) {
                                // The entity word only shapes the error text: "enum value" for
                                // enum descriptors and "property" otherwise.
                                val entity = if (descriptor.kind == SerialKind.ENUM) {
                                    "enum value"
                                } else {
                                    "property"
                                }
                                // A clash throws even when both uses come from the same element;
                                // the name "id" on element 0 and again on element 2 reports
                                // element 2 against element 0.
                                if (map.containsKey(name)) {
                                    val message = "The suggested name '" + name + "' for " + entity + " " + descriptor.getElementName(i) +
                                        " is already one of the names for " + entity + " " +
                                        descriptor.getElementName((map.getValue(name) as Number).toInt()) + " in " +
                                        descriptor
                                    throw SerializationException(message)
                                }
                                // LinkedHashMap keeps the names in element order, then annotation
                                // order.
                                map[name] = i
                            }
                        }
                    }
                }
                // No alternative names at all returns the shared empty map instead of the new one.
                if (map.isEmpty()) emptyMap<String, Int>() else map
            }
            21 ->
                // Path part of the URL, up to the query or fragment.
                if (!(target as ArrayList<*>).isEmpty()) {
                    val url = value as xa.F_2
                    val pathStart = url.f.indexOf('/', url.h.a_5.length + 3)
                    if (pathStart != -1) {
                        val urlString = url.f
                        // Continuing that example, '?' at 16 gives "/a/b"; with neither '?' nor
                        // '#' present, the path runs to the end of the string.
                        val pathEnd = urlString.indexOfAny(charArrayOf('?', '#'), pathStart, false)
                        if (pathEnd == -1) {
                            urlString.substring(pathStart)
                        } else {
                            urlString.substring(pathStart, pathEnd)
                        }
                    } else {
                        ""
                    }
                } else {
                    ""
                }
            else -> {
                // Looks up the group and slot that hold the value and prepends the composition's entries.
                val composition = (target as z0.c_2).a
                // Stays an empty list when the B flag is false or no match is found.
                var result: Any? = emptyList<Any?>()
                if (composition.B) {
                    val table = composition.c
                    val reader = table.c()
                    var group = 0
                    var location: z0.h_2? = null
                    try {
                        // Groups are scanned in index order, and the first identity match wins,
                        // whether on a group's node or on one of its slots; the labelled break
                        // leaves both loops.
                        search@ while (group < table.b) {
                            if (reader.l(group)) {
                                val node = reader.n(group)
                                // Matches by reference, either on the item itself or on the a
                                // field of an E0_2 holding it.
                                if (node === value || (node as? E0_2)?.a === value) {
                                    // A null slot index marks a match on the group's node rather
                                    // than on a slot.
                                    location = z0.h_2(group, null)
                                    break
                                }
                            }
                            val groups = reader.b
                            val slotStart = L0_2.c(group, groups)
                            val next = group + 1
                            // Each group takes 5 ints in groups, and the fifth int of the next
                            // group's record ends this group's slots; a start of 10 and an end of
                            // 14 check 4 slots. The final group ends at reader.e.
                            val slotCount = (if (next < reader.c) groups[next * 5 + 4] else reader.e) - slotStart
                            for (slot in 0 until slotCount) {
                                val item = reader.h(group, slot)
                                if (item === value || (item as? E0_2)?.a === value) {
                                    location = z0.h_2(group, slot)
                                    break@search
                                }
                            }
                            group = next
                        }
                    } finally {
                        // Runs in finally so the reader's c() is called even if the search throws.
                        reader.c()
                    }
                    if (location != null) {
                        val groupIndex = location.a
                        val slotIndex = location.b
                        // B is read again before a second reader is opened; if it is now false,
                        // only E()'s entries are returned.
                        if (composition.B) {
                            val slotReader = table.c()
                            try {
                                result = O3.a_2.X(slotReader, groupIndex, slotIndex)
                            } finally {
                                slotReader.c()
                            }
                        }
                        // E()'s entries come first, followed by those from the X lookup.
                        result = (composition.E() as Iterable<*>) + (result as Collection<*>)
                    }
                }
                result
            }
        }
    }
}
