/*
 * Skeleton for dialog fragments that splits setup into fixed steps. onCreateView inflates the
 * subclass layout. onViewCreated calls initData with the arguments, then initView, then
 * setListener, so views are filled after the arguments are read and listeners are attached last.
 * onStart applies the window size and both cancel rules.
 */
package com.galreren.ChongQingMassCulture.CustomView.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * 对话框基类：子类给出布局和宽度；视图创建后依次调用 initData(arguments)、initView、setListener，
 * onStart 时设置宽度（高度自适应）和是否可取消。
 */
abstract class BaseDialogFragment : DialogFragment() {

    abstract fun getLayoutId(): Int

    abstract fun setWidth(): Int

    abstract fun initView(view: View)

    abstract fun initData(bundle: Bundle?)

    open fun setListener() {
    }

    /**
     * 返回键能否关闭
     */
    open fun setCancel(): Boolean {
        return true
    }

    /**
     * 点击外部能否关闭
     */
    open fun setCancelOnTouchOutside(): Boolean {
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData(arguments)
        initView(view)
        setListener()
    }

    override fun onStart() {
        super.onStart()
        // This is done in onStart because the dialog's window exists only once the dialog is
        // created; setWidth gives the width and the height follows the content.
        dialog?.window?.setLayout(setWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        // isCancelable covers the back key, while touch-outside closing has to be set on the
        // Dialog itself.
        isCancelable = setCancel()
        dialog?.setCanceledOnTouchOutside(setCancelOnTouchOutside())
    }
}
