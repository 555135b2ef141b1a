package app.widget

import app.cursor.CursorHolder

/** A cursor-backed list adapter; [app.steps.ui.StepRecordObserver] requeries its cursor on changes. */
open class CursorListAdapter : CursorHolder()
