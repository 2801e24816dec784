/*
 * Header view for a SwipeToLoadLayout pull-to-refresh. Every constructor calls init, which
 * inflates the header layout, adds it full-width, and keeps its refresh_tv text view. The trigger
 * callbacks then replace that text with a label for the current refresh state. onMove only logs
 * the scroll offset. All text callbacks need init to have found refreshTv first.
 */
package com.galreren.ChongQingMassCulture.CustomView.pullToRefresh

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger
import com.aspsine.swipetoloadlayout.SwipeTrigger
import com.galreren.ChongQingMassCulture.R
import com.galreren.ChongQingMassCulture.Utils.LogUtil

/**
 * 下拉刷新头部View
 *
 */
class CustomRefreshView : LinearLayout, SwipeRefreshTrigger, SwipeTrigger {
    /**
     * Set once in init and never replaced.
     */
    private var view: View? = null
    private var lp: LayoutParams? = null
    private var refreshTv: TextView? = null

    constructor(context: Context): super(context){
        init()
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs){
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr){
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int): super(context, attrs, defStyleAttr, defStyleRes){
        init()
    }

    private fun init(){
        lp = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) //设置为匹配父容器宽和wrap自身的高
        lp!!.gravity = Gravity.CENTER  //设置重心为居中

        view = View.inflate(context, R.layout.applayout_custom_swipehead, null)  //加载View
        addView(view, lp)  //添加View进父容器

        // Every state callback dereferences this with !!, so the layout must contain refresh_tv.
        refreshTv = view!!.findViewById<TextView>(R.id.refresh_tv)
    }

    override fun onRefresh() {
        refreshTv!!.text = "正在刷新"
    }

    override fun onPrepare() {
        refreshTv!!.text = "准备"
    }

    /**
     * Only logs the scroll distance and flags; the label does not change while dragging.
     */
    override fun onMove(yScrolled: Int, isCompleteb: Boolean, isComplete: Boolean) {
        LogUtil.makeLog("下拉刷新", "yScrolled:$yScrolled isCompleteb:$isCompleteb isComplete:$isComplete")
    }

    override fun onRelease() {
        refreshTv!!.text = "正在释放"
    }

    override fun onComplete() {
        refreshTv!!.text = "完成"
    }

    override fun onReset() {
        refreshTv!!.text = "重置"
    }


}
