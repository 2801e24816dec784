/*
 * Shows up to two local images, each with an optional caption, in a dialog. newInstance stores the
 * image list in the fragment arguments as a Serializable, initData reads it back under the same
 * key, and initView then fills the layout. initView reads mImgList, so initData must run before
 * it. Entries beyond the second are never shown.
 */
package com.galreren.ChongQingMassCulture.CustomView.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.galreren.ChongQingMassCulture.Bean.LocalImgBean
import com.galreren.ChongQingMassCulture.R
import com.galreren.ChongQingMassCulture.Utils.ConstantUtils

class ImageDialog: BaseDialogFragment() {
    private var mImgList: MutableList<LocalImgBean> = mutableListOf()

    override fun initData(bundle: Bundle?) {
        // The key must match the one newInstance writes with, or the list comes back null.
        mImgList = bundle?.getSerializable(ConstantUtils.DIALOG_IMG_ID) as MutableList<LocalImgBean>
    }

    override fun initView(view: View) {
        val height = resources.displayMetrics.heightPixels
        val params = requireView().findViewById<ImageView>(R.id.img_iv1).layoutParams
        // The first image is a quarter of the screen height, e.g. 2000 px screen → 500 px,
        // whatever the image's own size.
        params.height = (height * 0.25).toInt()
        requireView().findViewById<ImageView>(R.id.img_iv1).layoutParams = params

        // With an empty list, nothing is set and the layout's own defaults stay.
        if(mImgList.isNotEmpty()){
            requireView().findViewById<ImageView>(R.id.img_iv1).setImageResource(mImgList[0].imgId)
            mImgList[0].name.let {
                // An empty name leaves the caption at the visibility the layout gives it.
                if(it.isNotEmpty()){
                    requireView().findViewById<TextView>(R.id.content_tv1).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.content_tv1).text = it
                }
            }

            // The second image and caption are made visible only when a second entry exists.
            if(mImgList.size > 1){
                requireView().findViewById<ImageView>(R.id.img_iv2).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.img_iv2).setImageResource(mImgList[1].imgId)
                mImgList[1].name.let {
                    if(it.isNotEmpty()){
                        requireView().findViewById<TextView>(R.id.content_tv2).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.content_tv2).text = it
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_image
    }

    override fun setWidth(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    companion object{
        fun newInstance(imgList: MutableList<LocalImgBean>): ImageDialog{
            return ImageDialog().apply {
                val args = Bundle()
                // The list must be an ArrayList at runtime, as this cast requires, so that it can
                // go in the Bundle as a Serializable.
                args.putSerializable(ConstantUtils.DIALOG_IMG_ID, imgList as ArrayList<LocalImgBean>)
                arguments = args
            }
        }
    }
}
