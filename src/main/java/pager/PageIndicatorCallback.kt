package pager

/** The auto-start guide's page callback (TaskRunnable kind 4) is PermissionPageCallback's guide kind. */
typealias PageIndicatorCallback = app.reward3.PermissionPageCallback
