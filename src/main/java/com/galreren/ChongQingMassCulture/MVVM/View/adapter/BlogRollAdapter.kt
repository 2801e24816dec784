/*
 * Shows link icons in a list and, when looping is switched on, reports a near-endless item count
 * so positions wrap around the same data.
 */
package com.galreren.ChongQingMassCulture.MVVM.View.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galreren.ChongQingMassCulture.Bean.LinkBean
import com.galreren.ChongQingMassCulture.R

class BlogRollAdapter(id: Int, data: MutableList<LinkBean>?) : BaseQuickAdapter<LinkBean,BaseViewHolder>(id,data) {
    private var isCanLoop : Boolean = false
    override fun convert(holder: BaseViewHolder, item: LinkBean) {
        holder.setImageResource(R.id.img_iv,item.iconId)
    }

    override fun getItemCount(): Int {
        // With looping on, the count becomes Int.MAX_VALUE so scrolling rarely reaches an end;
        // getItem and getItemViewType fold each position back into range.
        return if (isCanLoop) Int.MAX_VALUE else super.getItemCount()
    }

    override fun getItem(position: Int): LinkBean {
        // Maps a virtual position onto real data by modulo, e.g. with 4 items position 9 returns
        // data[1].
        return if (isCanLoop) data[position%data.size] else super.getItem(position)
    }

    override fun getItemViewType(position: Int): Int {
        // coerceAtLeast(1) keeps the modulo divisor from being zero when there are no headers and
        // no data.
        return if (isCanLoop) super.getItemViewType(position % (headerLayoutCount + data.size).coerceAtLeast(1)) else super.getItemViewType(position)
    }

    /**
     * Only stores the flag for later count and item lookups; it does not notify the list itself.
     */
    fun setCanLoop(canLoop: Boolean) {
        isCanLoop = canLoop
    }
}
