package app.reward3

/** Which button or path claimed a coin reward. */
enum class ClaimSource { FREE_CLICK, CLAIM_CLICK, DOUBLE_CLICK, AUTO, SKIP }
