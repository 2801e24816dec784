/*
 * A ViewPager whose swipe paging is off until setPagingEnabled(true). While disabled, both touch
 * handlers return false, so the pager neither intercepts nor consumes touches, and its children
 * still receive them.
 */
package com.galreren.ChongQingMassCulture.CustomView.pullToRefresh

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class CustomViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {
    /**
     * Starts false, so a newly inflated pager ignores swipes.
     */
    private var touchEnabled: Boolean = false

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (this.touchEnabled) {
            super.onTouchEvent(event)
        } else false

    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (this.touchEnabled) {
            super.onInterceptTouchEvent(event)
        } else false
    }

    fun setPagingEnabled(enabled: Boolean) {
        this.touchEnabled = enabled
    }

}
