/*
 * Robolectric tests of custom widgets: the page indicator bound to a ViewPager2, the swipe switch
 * on CustomViewPager and the state labels of the pull-to-refresh header.
 */
package com.galreren.ChongQingMassCulture.CustomView

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager2.widget.ViewPager2
import com.galreren.ChongQingMassCulture.Bean.LinkBean
import com.galreren.ChongQingMassCulture.CustomView.pullToRefresh.CustomRefreshView
import com.galreren.ChongQingMassCulture.CustomView.pullToRefresh.CustomViewPager
import com.galreren.ChongQingMassCulture.MVVM.View.adapter.IconNameFragmentAdapter
import com.galreren.ChongQingMassCulture.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ComponentsTest {

    /**
     * Builds n link items named l0, l1 and so on, all sharing the app logo icon.
     */
    private fun links(n: Int) = MutableList(n) { LinkBean("l$it", R.mipmap.app_logo) }

    @Test
    fun indicatorShowsOneDotPerPageFollowingThePager() {
        val act = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val pager = ViewPager2(act)
        act.setContentView(pager)
        val ind = ViewPagerIndicator(act)
        pager.adapter = IconNameFragmentAdapter(act, links(13))
        ind.setUpWidthViewPager(pager)
        // Returns the indices of dots whose image was created from the selected drawable.
        fun selected() = (0 until ind.childCount).filter {
            shadowOf((ind.getChildAt(it) as ImageView).drawable).createdFromResId == R.drawable.bg_indicator_select_s
        }
        // 13 links yield 3 dots with the first one selected. Rebinding later with 6 links leaves
        // no dots, so setUpWidthViewPager rebuilds the dots rather than appending to them.
        assertEquals(3, ind.childCount)
        assertEquals(listOf(0), selected())
        // Jumping without smooth scroll and then idling the looper lets the page callback move the
        // selection at once.
        pager.setCurrentItem(2, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(2), selected())
        pager.adapter = IconNameFragmentAdapter(act, links(6))
        ind.setUpWidthViewPager(pager)
        assertEquals(0, ind.childCount)
    }

    @Test
    fun pagerSwipesOnlyWhenEnabledAndRefreshHeaderFollowsTriggers() {
        val ctx = RuntimeEnvironment.getApplication()
        val pager = CustomViewPager(ctx, Robolectric.buildAttributeSet().build())
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = 2
            override fun isViewFromObject(view: View, obj: Any) = view == obj
        }
        // A plain ACTION_DOWN at (10,10) is neither consumed nor intercepted until paging is
        // enabled.
        val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0)
        assertFalse(pager.onTouchEvent(down))
        assertFalse(pager.onInterceptTouchEvent(down))
        pager.setPagingEnabled(true)
        assertTrue(pager.onTouchEvent(down))

        val head = CustomRefreshView(ctx)
        val tv = head.findViewById<TextView>(R.id.refresh_tv)
        // Each header callback must set refresh_tv to its own label; the pairs fix the expected
        // text per state.
        listOf(head::onPrepare to "准备", head::onRelease to "正在释放", head::onRefresh to "正在刷新",
            head::onComplete to "完成", head::onReset to "重置").forEach { (call, text) ->
            call()
            assertEquals(text, tv.text.toString())
        }
    }
}
