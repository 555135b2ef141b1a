package bindings

import android.view.View
import android.widget.TextView

/** A row that is a single text view. */
class ItemBinding(val root: View, val textView: TextView)
