/*
 * Shows a download progress dialog with a title and a progress bar, on top of BaseDialogFragment.
 * The overrides report the layout id, a wrap-content width, and false for both cancelling and
 * cancelling on outside touch. The public setters update the progress bar and title on the
 * fragment's created view.
 */
package com.galreren.ChongQingMassCulture.CustomView.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.galreren.ChongQingMassCulture.R

class DownloadDialog: BaseDialogFragment() {
    companion object{
        fun newInstance():DownloadDialog{
            return DownloadDialog()
        }
    }
    override fun setCancelOnTouchOutside():Boolean{
        return false;
    }
    override fun setCancel():Boolean{
        return false;
    }
    override fun getLayoutId() = R.layout.dialog_download
    override fun setWidth():Int{
        return ViewGroup.LayoutParams.WRAP_CONTENT // 宽度
    }
    override fun initView(view: View) {
        val manager = resources.displayMetrics

        val screenWidth = manager.widthPixels
        // The progress bar is sized to half the screen width. For example, a 1080 px wide screen
        // gives 540 px. toInt truncates, so 1081 also gives 540.
        val layoutParams:ViewGroup.LayoutParams =requireView().findViewById<ProgressBar>(R.id.pb).layoutParams

        layoutParams.width=(screenWidth*0.5).toInt()
        requireView().findViewById<ProgressBar>(R.id.pb).layoutParams=layoutParams
    }
    /**
     * These setters go through requireView. They throw IllegalStateException if called before the
     * fragment's view exists or after it is destroyed.
     */
    fun setPBMax(value:Int){
        requireView().findViewById<ProgressBar>(R.id.pb).max=value
    }
    fun setPBProgress(value: Int){
        requireView().findViewById<ProgressBar>(R.id.pb).progress=value
    }
    fun setTitle(title: String){
        requireView().findViewById<TextView>(R.id.title_tv).text=title
    }
    override fun initData(savedInstanceState: Bundle?) {

    }
}
