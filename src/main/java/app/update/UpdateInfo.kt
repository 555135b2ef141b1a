package app.update

/** The newest version code the remote config announces; 0 until the config says. */
object UpdateInfo {
    var latestVersion: Long = 0L
}
