/*
 * A single-line TextView that scrolls overflowing text without end, because it reports itself as
 * focused at all times instead of waiting for real focus.
 */
package com.galreren.ChongQingMassCulture.CustomView

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 跑马灯标题：单行，文字过长时不需要获得焦点也会一直滚动
 */
class MarqueeText : AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        setSingleLine(true)
        ellipsize = TextUtils.TruncateAt.MARQUEE
        // A limit of -1 makes the marquee repeat without limit instead of stopping after a few
        // passes.
        marqueeRepeatLimit = -1
    }

    // 跑马灯只在获得焦点时滚动，这里始终视为已获得焦点
    override fun isFocused(): Boolean {
        return true
    }
}
