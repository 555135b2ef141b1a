/*
 * Integer action codes 1 to 5 for OperationPositionItem.actionType, whose default of 0 matches
 * none.
 */
package com.hs.steps.model

/**
 * 运营跳转动作类型
 */
object OperationActionType {
    const val BROWSER_INNER  = 1
    const val BROWSER_OUTER  = 2
    const val WEBVIEW_CUSTOM = 3
    const val IN_APP_PAGE    = 4
    const val APP_INTENT     = 5
}
