/*
 * Shows toasts built from a custom layout, through one shared CustomToast returned by
 * createToastConfig. ToastShow inflates the layout, puts the string in its text view and hands the
 * view to showToast. showToast reuses a single Toast object for every call.
 */
package com.galreren.ChongQingMassCulture.CustomView

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.galreren.ChongQingMassCulture.R

class CustomToast private constructor() {

    //定义一个存放全局Toast值
    private var mToast: Toast? = null


    //弹框逻辑处理
    fun showToast(text: String,context: Context, layout: View) {

        // The Toast is created once, with the context of the first call, and is reused after that.
        // Later calls only swap its view and show it again.
        if (mToast == null) {
            mToast = Toast.makeText(context, "", Toast.LENGTH_LONG)
        }

        // The toast is centered vertically and pushed 200 pixels down. The LENGTH_LONG given at
        // creation is overridden here with LENGTH_SHORT.
        mToast!!.setGravity(Gravity.CENTER_VERTICAL, 0, 200)
        mToast!!.setView(layout)
        mToast!!.duration = Toast.LENGTH_SHORT
        mToast!!.show()

    }

    fun ToastShow(context: Context,root: ViewGroup?,tvString: String) {
        // root only supplies layout params; the toast layout is not attached to it.
        val layout = LayoutInflater.from(context).inflate(R.layout.applayout_custom_toast_xml, root, false)
        val text = layout.findViewById<TextView>(R.id.text)

        text.text = tvString
        text.setTextColor(context.resources.getColor(R.color.custom_white))

        showToast(tvString,context, layout)
    }

    companion object {

        private var customToast : CustomToast? = null

        /**
         * Creates the instance on the first call and returns that same one on every later call.
         */
        fun createToastConfig(): CustomToast? {
            if (customToast == null) {
                customToast = CustomToast()
            }
            return customToast
        }
    }

}
