package app.cursor

import android.database.Cursor

/** A list adapter's cursor, whether it requeries on changes, and whether the last requery worked. */
open class CursorHolder {
    var requeryEnabled = false
    var cursor: Cursor? = null
    var requeryResult = false
}
