package com.aspsine.swipetoloadlayout

/**
 * Stand-in for SwipeToLoadLayout's header/footer state callbacks, as CustomRefreshView implements them.
 */
interface SwipeTrigger {
    fun onPrepare()

    fun onMove(yScrolled: Int, isComplete: Boolean, automatic: Boolean)

    fun onRelease()

    fun onComplete()

    fun onReset()
}
