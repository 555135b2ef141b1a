package app.pipeline

/**
 * Set through the VM argument `-Dio.ktor.internal.disable.sfg=true`.
 */
object SfgSettings {
    /**
     * The flag is true only for exactly "true". It is false when the property is absent or has any
     * other value.
     */
    val sfgDisabled: Boolean = System.getProperty("io.ktor.internal.disable.sfg") == "true"
}
