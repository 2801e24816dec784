/*
 * Shows a centered loading dialog with an animated GIF and a message line, and touching outside it
 * does not cancel it. createDialog builds an instance, configures it, and stores it in the
 * companion. setMessage and onWindowFocusChanged both act on that stored instance, not on the
 * receiver, so createDialog must run before either of them. The GIF is read from resources again
 * on every focus change.
 */
package com.galreren.ChongQingMassCulture.CustomView

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.galreren.ChongQingMassCulture.Application.MyApplication
import com.galreren.ChongQingMassCulture.R
import java.io.IOException
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

class CustomProgressDialog : Dialog {
    private var imageView: GifImageView? = null
    private var gifDrawable: GifDrawable? = null
    private var mContext: Context? = null

    constructor(context: Context) : super(context) {
        mContext = context
    }

    constructor(context: Context, theme: Int) : super(context, theme) {

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Nothing happens until createDialog has stored an instance. The view is looked up on that
        // stored instance, which need not be the receiver.
        val mCustomProgressDialog = customProgressDialog ?: return
        imageView =
            mCustomProgressDialog.findViewById<GifImageView>(R.id.loadingImageView)// gif加载控件
        // 加载指定的动画资源
        try {
            // A new GifDrawable is built on each focus change, using the application context's
            // resources. An IOException is only logged, and then no drawable is set.
            gifDrawable = GifDrawable(MyApplication.context!!.resources, R.drawable.loadingimage) // 从drawable资源中读取gif
            imageView!!.setImageDrawable(gifDrawable) // 设置动画
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun setTitile(strTitle: String): CustomProgressDialog? {
        return customProgressDialog
    }

    fun setMessage(strMessage: String): CustomProgressDialog? {
        // Writes into the stored instance's message view. The `!!` throws a NullPointerException
        // if createDialog has not run.
        customProgressDialog!!.findViewById<TextView>(R.id.id_tv_loadingmsg).text = strMessage
        return customProgressDialog
    }

    companion object {
        private var customProgressDialog: CustomProgressDialog? = null

        fun getCustomProgressDialog(): CustomProgressDialog? {
            return customProgressDialog
        }

        fun setCustomProgressDialog(pcustomProgressDialog: CustomProgressDialog?) {
            customProgressDialog = pcustomProgressDialog
        }

        fun createDialog(context: Context): CustomProgressDialog? {
            // Each call replaces the stored instance. The earlier dialog is not dismissed here,
            // and later setMessage calls reach only the newest one.
            customProgressDialog = CustomProgressDialog(context, R.style.CustomProgressDialog)
            customProgressDialog!!.setContentView(R.layout.applayout_customloadingdialog)
            customProgressDialog!!.window!!.attributes.gravity =
                Gravity.CENTER
            customProgressDialog!!.setCanceledOnTouchOutside(false) //点击外部不取消
            return customProgressDialog
        }

    }
}
