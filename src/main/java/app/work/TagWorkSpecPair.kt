/*
 * Holds a tag string and a workSpecId string as immutable fields.
 */
package app.work

class TagWorkSpecPair(
    @JvmField val tag: String,
    @JvmField val workSpecId: String
)
