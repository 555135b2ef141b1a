/*
 * ShareOperation is a Function0 whose invoke picks one of three bodies by kind, casting the six
 * untyped fields to the types that body needs. Kind 0 locks the share controls and launches
 * ShareSubmitTask. Kind 1 forwards to Kl.a. Any other kind copies values into holder and calls B()
 * and holder.a() only after a real change.
 */
package app.reward3

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.steps.ui.SplashBinding
import ad.bridge.R7_2
import com.dalvetix.carbon.tracker.reward.R
import com.inmobi.media.Kl
import java.io.Serializable
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import org.xmlpull.v1.XmlPullParser

/** One deferred action; [kind] selects which of the three bodies runs. */
class ShareOperation(
  val isEnabled: Any?,
  val setIndeterminate: Serializable?,
  val isIndeterminate: Any?,
  val showError: Any?,
  val thumbTextSize: Any?,
  val trackTextPadding: Any?,
  val kind: Int,
) : Function0<Any?> {
  /**
   * This builds kind 2 with the arguments reordered: text goes into setIndeterminate, enabled into
   * isIndeterminate, updateRequested into showError, and description into thumbTextSize.
   */
  constructor(
    disabled: x0.a_2, enabled: t6.g_2, updateRequested: x0.c_2,
    text: String, description: Any?, trackThickness: Array<Any?>,
  ) : this(disabled, text, enabled, updateRequested, description, trackThickness, 2)

  override operator fun invoke(): Any? {
    when (kind) {
      0 -> {
        // These casts throw ClassCastException if the fields were built for another kind.
        val button = showError as Button
        val textView = thumbTextSize as TextView
        val imageView = trackTextPadding as ImageView
        val state = isEnabled as SplashBinding

        // Lock the dialog while the share is being submitted
        button.isEnabled = false
        textView.isEnabled = false
        imageView.isEnabled = false
        // A null dialog skips the cancelable change, but the controls are still disabled.
        state.dialog?.setCancelable(false)
        button.text = state.context.getString(R.string.community_share_submitting)

        // launch returns at once, so invoke returns Unit before the submission finishes. This body
        // never re-enables the controls.
        state.lifecycleScope.launch {
          // The two String fields go to ShareSubmitTask in this order: setIndeterminate, then
          // isIndeterminate.
          ShareSubmitTask(
            state, button, textView, imageView,
            setIndeterminate as String, isIndeterminate as String,
          ).run()
        }
        return Unit
      }
      1 -> {
        return Kl.a(
          isEnabled as XmlPullParser,
          setIndeterminate as Ref.ObjectRef<*>,
          isIndeterminate as Kl,
          showError as Ref.IntRef,
          thumbTextSize as Ref.IntRef,
          trackTextPadding as ArrayList<*>,
        )
      }
      else -> {
        val holder = isEnabled as x0.a_2
        val registry = showError as x0.c_2
        var changed = false
        // The registry is compared by identity and the key by equality. Only these two comparisons
        // can set changed.
        if (holder.b !== registry) {
          holder.b = registry
          changed = true
        }
        val key = setIndeterminate as String
        if (holder.c != key) {
          holder.c = key
          changed = true
        }
        // The a, d and e fields are overwritten on every call, and they never count as a change.
        holder.a = isIndeterminate as t6.g_2
        holder.d = thumbTextSize
        @Suppress("UNCHECKED_CAST")
        holder.e = trackTextPadding as Array<Any?>

        // Re-register only when the registry or the key changed
        val entry = holder.f
        if (entry != null && changed) {
          (entry as R7_2).B()
          // f is cleared after B() and before holder.a() is called.
          holder.f = null
          holder.a()
        }
        return Unit
      }
    }
  }
}
