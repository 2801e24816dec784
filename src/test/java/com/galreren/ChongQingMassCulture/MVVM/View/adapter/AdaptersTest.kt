/*
 * Robolectric tests for two adapters. IconNameFragmentAdapter splits a link list into ViewPager2
 * pages of IconNameFragment grids, and a tap in a grid reaches the host activity through
 * OnSelectedListener. BlogRollAdapter reports a fixed count until looping is turned on, and then
 * maps any position back onto its list.
 */
package com.galreren.ChongQingMassCulture.MVVM.View.adapter

import android.os.Looper
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galreren.ChongQingMassCulture.Bean.LinkBean
import com.galreren.ChongQingMassCulture.MVVM.View.fragment.IconNameFragment
import com.galreren.ChongQingMassCulture.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * This host records the link that the fragment reports, so a grid tap can be checked against the
 * list.
 */
class LinkHost : FragmentActivity(), IconNameFragment.OnSelectedListener {
    var picked: LinkBean? = null
    override fun onSelected(linkBean: LinkBean) { picked = linkBean }
}

@RunWith(RobolectricTestRunner::class)
class AdaptersTest {

    private val icons = listOf(R.mipmap.app_logo, R.drawable.bg_indicator_select_n, R.drawable.bg_indicator_select_s)
    /**
     * Icons cycle every three links, so link i uses icons[i % 3].
     */
    private fun links(n: Int) = MutableList(n) { LinkBean("l$it", icons[it % 3]) }

    @Test
    fun iconPagesOfSixInThreeColumnGridReportTapToHost() {
        val host = Robolectric.buildActivity(LinkHost::class.java).setup().get()
        // 13 links at six per page give three pages of 6, 6 and 1.
        val list = links(13)
        val pager = ViewPager2(host)
        // A limit of 2 keeps all three pages created, so their fragments exist once the looper is
        // idle.
        pager.offscreenPageLimit = 2
        host.setContentView(pager)
        pager.adapter = IconNameFragmentAdapter(host, list)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, pager.adapter!!.itemCount)
        // Sorting by tag puts the fragments in page order, because ViewPager2 tags them "f" plus
        // the item id.
        val grids = host.supportFragmentManager.fragments.filterIsInstance<IconNameFragment>()
            .sortedBy { it.tag }.map { it.requireView().findViewById<RecyclerView>(R.id.recyclerview) }
        assertEquals(listOf(6, 6, 1), grids.map { it.adapter!!.itemCount })
        assertEquals(3, (grids[0].layoutManager as GridLayoutManager).spanCount)
        // The only item on the third page is link 12 (pages 0 and 1 hold links 0 to 11).
        grids[2].findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(list[12], host.picked)
    }

    @Test
    fun blogRollLoopsEndlesslyAndBindsWrappedIcon() {
        val list = links(3)
        val adapter = BlogRollAdapter(R.layout.item_blog_roll, list)
        assertEquals(3, adapter.itemCount)
        adapter.setCanLoop(true)
        // With looping on, the count becomes Int.MAX_VALUE and positions wrap modulo the list
        // size: 7 % 3 = 1 gives list[1].
        assertEquals(Int.MAX_VALUE, adapter.itemCount)
        assertEquals(list[1], adapter.getItem(7))
        val rv = RecyclerView(Robolectric.buildActivity(FragmentActivity::class.java).get())
        rv.layoutManager = LinearLayoutManager(rv.context)
        val holder: BaseViewHolder = adapter.createViewHolder(rv, adapter.getItemViewType(7))
        adapter.bindViewHolder(holder, 7)
        // Position 7 wraps to link 1, so the bound image must come from icons[1].
        assertEquals(icons[1], shadowOf(holder.getView<ImageView>(R.id.img_iv).drawable).createdFromResId)
    }
}
