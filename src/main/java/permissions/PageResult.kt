package permissions

/** The state of the required runtime permissions, as SupportPermissionActivity classifies them. */
data class PageResult<T>(
    val allGranted: Boolean,
    val granted: MutableList<T>,
    val rationale: MutableList<T>,
    val permanentlyDenied: MutableList<T>,
    val neverRequested: MutableList<T>,
    val denied: MutableList<T>
)
