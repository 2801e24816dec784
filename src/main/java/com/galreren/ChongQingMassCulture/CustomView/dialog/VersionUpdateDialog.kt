/*
 * Asks the user to install a newer app version described by an AppVersionBean passed in through
 * the arguments. When updateType is 2 the update is forced: the cancel button reads "exit", back
 * and outside taps no longer close the dialog, and confirming leaves it open. The hosting context
 * must implement OnUpdateListener, picked up in onAttach. Clicks report onUpdate(1, link) to start
 * an update, or onUpdate(0) to exit in forced mode.
 */
package com.galreren.ChongQingMassCulture.CustomView.dialog

import android.content.Context
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.galreren.ChongQingMassCulture.Bean.AppVersionBean
import com.galreren.ChongQingMassCulture.R
import com.galreren.ChongQingMassCulture.Utils.ConstantUtils
import com.galreren.ChongQingMassCulture.Utils.LogUtil

class VersionUpdateDialog: BaseDialogFragment() {
    private var mAppVersionBean: AppVersionBean? = null
    private var mIsForce: Boolean = false
    private var mOnUpdateListener: OnUpdateListener? = null

    override fun initData(bundle: Bundle?) {
        bundle?.let {
            mAppVersionBean = it.getSerializable(ConstantUtils.DIALOG_CONTENT) as AppVersionBean
        }

        mAppVersionBean?.let {
            // updateType 2 → forced; null, 1 or any other value → optional.
            mIsForce = it.updateType != null && it.updateType!! == 2
        }?:let {
            dismiss()
        }
    }

    override fun initView(view: View) {
        val width = resources.displayMetrics.widthPixels
        val params = requireView().findViewById<TextView>(R.id.info_tv).layoutParams
        // The text is a quarter of the screen wide, e.g. 1080 px → 270 px. The movement method
        // lets long release notes scroll.
        params.width = (width * 0.25).toInt()
        requireView().findViewById<TextView>(R.id.info_tv).layoutParams = params
        requireView().findViewById<TextView>(R.id.info_tv).movementMethod = ScrollingMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.info_tv).text = mAppVersionBean!!.updateDescription

        if(mIsForce) requireView().findViewById<Button>(R.id.cancel_btn).text = getString(R.string.exit)
        else requireView().findViewById<Button>(R.id.cancel_btn).text = getString(R.string.cancel)
    }

    override fun setListener() {
        // A non-empty link goes to the host as type 1; an empty or null link just closes the
        // dialog.
        requireView().findViewById<Button>(R.id.sure_btn).setOnClickListener{
            val url = mAppVersionBean!!.updateLink
            if(!url.isNullOrEmpty()){
                mOnUpdateListener?.onUpdate(1,url)
            }else {
                dismiss()
            }

            // Optional updates close after confirming; forced ones stay open so the prompt
            // remains.
            if(!mIsForce) dismiss()
        }

        requireView().findViewById<Button>(R.id.cancel_btn).setOnClickListener{
            // In forced mode, cancel does not close the dialog but tells the host to exit with
            // type 0.
            if(mIsForce) mOnUpdateListener?.onUpdate(0)
            else dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_version_update
    }

    override fun setWidth(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * Both cancel settings follow mIsForce, so a forced update cannot be dismissed by back or an
     * outside tap.
     */
    override fun setCancel(): Boolean {
        return !mIsForce
    }

    override fun setCancelOnTouchOutside(): Boolean {
        return !mIsForce
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host lacks the interface, the failure is only logged, and every later onUpdate
        // call is skipped through the safe call.
        if (context is OnUpdateListener) mOnUpdateListener = context
        else LogUtil.makeLog("VersionUpdateDialog", "not implement OnUpdateListener")
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the reference keeps the dialog from holding on to a host it is no longer
        // attached to.
        mOnUpdateListener = null
    }

    interface OnUpdateListener {
        /**
         * type 1 carries the update link; type 0 uses the default empty url.
         */
        fun onUpdate(type :Int,url :String = "")
    }

    companion object{
        fun newInstance(appVersionBean: AppVersionBean): VersionUpdateDialog{
            return VersionUpdateDialog().apply {
                val args = Bundle()
                args.putSerializable(ConstantUtils.DIALOG_CONTENT, appVersionBean)
                arguments = args
            }
        }
    }
}
