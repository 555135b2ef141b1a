package layouts

import android.view.View

/** A row root with its four views, in the order the row's adapter passes them; [kind] names the layout. */
class ActivityBinding(val root: View, val first: View, val second: View, val third: View, val fourth: View, val kind: Int)
