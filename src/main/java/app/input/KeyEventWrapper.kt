/*
 * Wraps a platform KeyEvent; toString prints only that wrapped event.
 */
package app.input

import android.view.KeyEvent

internal data class KeyEventWrapper(
    val nativeKeyEvent: KeyEvent,
) {
    override fun toString(): String = "KeyEvent(nativeKeyEvent=$nativeKeyEvent)"
}
