package com.aspsine.swipetoloadlayout

/**
 * Stand-in for SwipeToLoadLayout's refresh callback of a pull-to-refresh header.
 */
interface SwipeRefreshTrigger {
    fun onRefresh()
}
