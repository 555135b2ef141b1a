// Stand-in for two internal members of Material 1.6+'s Chip that the first commit reads: `j`, the
// listener its selection group sets, and `i`, the outside check listener. The Material 1.4 this
// build links (newer releases need resources the resource compiler here cannot read) keeps
// neither, so a chip here has none.
package com.google.android.material.chip

import android.widget.CompoundButton

val Chip.j: Any? get() = null
val Chip.i: CompoundButton.OnCheckedChangeListener? get() = null
