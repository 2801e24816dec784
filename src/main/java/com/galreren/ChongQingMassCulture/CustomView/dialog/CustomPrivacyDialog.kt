/*
 * Wraps CustomDialog.Builder to build a privacy notice in which the agreement title is a tappable
 * link. The title and button setters pass straight through to the inner builder and return this
 * for chaining. create reads the notice and agreement strings and spans the agreement inside the
 * notice. It then puts that text in a TextView, sets it as the content view and returns the inner
 * builder's dialog.
 */
package com.galreren.ChongQingMassCulture.CustomView.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.galreren.ChongQingMassCulture.Application.GlobalConsts
import com.galreren.ChongQingMassCulture.MVVM.View.activity.WebViewActivity
import com.galreren.ChongQingMassCulture.R

/**
 * 隐私提醒对话框：CustomDialog 的样式和按钮，内容是隐私提示文字，其中的协议名可点击打开协议网页。
 */
class CustomPrivacyDialog {

    class Builder(private val context: Context) {
        private val builder = CustomDialog.Builder(context)

        fun setTitle(title: String): Builder {
            builder.setTitle(title)
            return this
        }

        fun setPositiveButton(text: String, listener: DialogInterface.OnClickListener): Builder {
            builder.setPositiveButton(text, listener)
            return this
        }

        fun setNegativeButton(text: String, listener: DialogInterface.OnClickListener): Builder {
            builder.setNegativeButton(text, listener)
            return this
        }

        fun create(): Dialog {
            val notice = context.getString(R.string.privacy_notice)
            val agreement = context.getString(R.string.privacy_agreement)
            // The span starts at the first occurrence of the agreement string in the notice. For
            // example, if it begins at index 5 and is 6 chars long, the span covers 5 to 11. If
            // the notice does not contain it, start is -1 and setSpan throws, so both string
            // resources must stay in step.
            val start = notice.indexOf(agreement)
            val text = SpannableString(notice)
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(context, WebViewActivity::class.java)
                    intent.putExtra("url", GlobalConsts.httpUrl_Privacy)
                    intent.putExtra("title", agreement)
                    intent.putExtra("showpri", true)
                    context.startActivity(intent)
                }
            }, start, start + agreement.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            val textView = TextView(context)
            textView.text = text
            // Without LinkMovementMethod the ClickableSpan would never receive taps.
            textView.movementMethod = LinkMovementMethod.getInstance()
            builder.setContentView(textView)
            return builder.create()
        }
    }
}
