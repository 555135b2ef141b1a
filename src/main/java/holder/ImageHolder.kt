package holder

import android.view.View

/** A list row that shows a spinner while its image loads. */
interface ImageHolder {
    val loadingView: View
}
