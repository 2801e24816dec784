/*
 * Binds each LinkBean to a cell by setting its icon resource and its name text; the caller passes
 * the item layout id.
 */
package com.galreren.ChongQingMassCulture.MVVM.View.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galreren.ChongQingMassCulture.Bean.LinkBean
import com.galreren.ChongQingMassCulture.R

class IconNameAdapter(id: Int, data: MutableList<LinkBean>?) : BaseQuickAdapter<LinkBean, BaseViewHolder>(id, data) {
    override fun convert(holder: BaseViewHolder, item: LinkBean) {
        holder.setImageResource(R.id.icon_iv, item.iconId)
            .setText(R.id.name_tv, item.name)
    }
}
