/*
 * Splits one LinkBean list into pages of six for a ViewPager2, creating one IconNameFragment per
 * page that holds only that page's slice.
 */
package com.galreren.ChongQingMassCulture.MVVM.View.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.galreren.ChongQingMassCulture.Bean.LinkBean
import com.galreren.ChongQingMassCulture.MVVM.View.fragment.IconNameFragment

class IconNameFragmentAdapter(activity: FragmentActivity, list: MutableList<LinkBean>) : FragmentStateAdapter(activity) {

    private var mList = list

    override fun getItemCount(): Int {
        //向上取整
        return if (mList.size % PAGE_COUNT > 0) {
            mList.size / PAGE_COUNT + 1
        } else {
            mList.size / PAGE_COUNT
        }
    }

    override fun createFragment(position: Int): Fragment {
        val start = position * PAGE_COUNT
        var last = (position + 1) * PAGE_COUNT
        // The last page is clamped to the list end, so page 2 of 14 items covers indexes 12 to 13.
        if (last > mList.size) {
            last = mList.size
        }
        // toMutableList gives a standalone ArrayList, which newInstance needs because it casts the
        // list to ArrayList to store it.
        return IconNameFragment.newInstance(mList.subList(start, last).toMutableList())
    }

    companion object {
        private const val PAGE_COUNT = 6
    }
}
