/*
 * Draws one dot per ViewPager2 page as children of this LinearLayout and highlights the dot of the
 * current page. setUpWidthViewPager rebuilds the dots from the adapter's item count and registers
 * a page-change callback. That callback moves the highlight from the last remembered position to
 * the new one through changeIndicator. currentPosition is the state shared by setup and the
 * callback. pointLRMargin is read once at construction and sets the gap between neighbouring dots.
 */
package com.galreren.ChongQingMassCulture.CustomView

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.galreren.ChongQingMassCulture.R
import com.galreren.ChongQingMassCulture.Utils.DensityUtils

class ViewPagerIndicator : LinearLayout {

    private var currentPosition = 0
    private var pointLRMargin = 0
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    constructor(context: Context) : super(context) {
        initAttr(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttr(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttr(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initAttr(context, attrs)
    }

    private fun initAttr(context: Context?, attrs: AttributeSet?) {
        // When context is null, typedArray is null too, and the gap falls back to
        // DensityUtils.dp2px(5f).
        val typedArray = context?.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator)
        // Reads pointMargin as a pixel size. When it is unset, the default is
        // 5 raw pixels, not 5 dp.
        pointLRMargin = typedArray?.getDimensionPixelSize(R.styleable.ViewPagerIndicator_pointMargin, 5) ?: DensityUtils.dp2px(5f).toInt()
        typedArray?.recycle()
    }

    fun setUpWidthViewPager(viewpager: ViewPager2) {

        // Old dots are cleared first. So with no adapter, or with fewer than two pages, the
        // indicator ends up with no children.
        removeAllViews()

        if(viewpager.adapter == null) return

        val n = viewpager.adapter?.itemCount
        // A single page gets no indicator. For example, itemCount 1 returns here before any
        // callback is registered.
        if (n!! < 2)
            return


        var imageView: ImageView

        for (i in 0 until viewpager.adapter?.itemCount!!) {
            imageView = ImageView(getContext())
            imageView.setImageResource(R.drawable.bg_indicator_select_n)
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // Only the dots after the first get a left margin. For example, four dots have three
            // gaps of pointLRMargin each.
            if (i > 0) {
                layoutParams.setMargins(pointLRMargin, 0, 0, 0)
            } else {
                layoutParams.setMargins(0, 0, 0, 0)
            }
            imageView.layoutParams = layoutParams
            addView(imageView)
        }

        // The highlight starts at the pager's current item, which is not always page 0.
        currentPosition = viewpager.currentItem
        changeSelectedStatus(currentPosition, true)

        // The callback of an earlier call is replaced, not added to.
        pageChangeCallback?.let { viewpager.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Selecting the page that is already current changes nothing. For example, moving
                // from page 1 to page 3 resets dot 1 and highlights dot 3.
                if (currentPosition != position) {
                    changeIndicator(currentPosition, position)
                    currentPosition = position
                }
            }

        }
        viewpager.registerOnPageChangeCallback(pageChangeCallback!!)

    }

    private fun changeIndicator(lastSelectIndex: Int, nowSelectIndex: Int) {
        changeSelectedStatus(lastSelectIndex, false)
        changeSelectedStatus(nowSelectIndex, true)
    }


    private fun changeSelectedStatus(index: Int, isSelected: Boolean) {
        // ViewGroup.getChildAt returns null for an index outside the children, so the is-check
        // also skips indexes with no dot.
        if (childCount > 0 && getChildAt(index) is ImageView) {
            val imageView: ImageView = getChildAt(index) as ImageView
            if (isSelected) {
                imageView.setImageResource(R.drawable.bg_indicator_select_s)
            } else {
                imageView.setImageResource(R.drawable.bg_indicator_select_n)
            }
        }
    }
}
