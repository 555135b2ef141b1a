package feedback.qa

/** One FAQ entry; each link shows only with its action, which runs when the link is tapped. */
data class QaData(
    val icon: String,
    val title: String,
    val content: String,
    val link: String? = null,
    val action: (() -> Unit)? = null,
    val link2: String? = null,
    val action2: (() -> Unit)? = null,
) {
    /** The reader's answer to "was this helpful": null until they give one. */
    var helpful: Boolean? = null
}
