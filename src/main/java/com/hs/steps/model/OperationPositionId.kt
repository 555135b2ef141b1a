/*
 * Integer codes 1 to 5 for positionId in operation items and groups.
 */
package com.hs.steps.model

/**
 * 运营位置ID常量
 */
object OperationPositionId {
    const val NATIVE = 1

    const val BANNER = 2

    const val SPLASH = 3

    const val INTER  = 4

    const val WELFARE = 5
}
