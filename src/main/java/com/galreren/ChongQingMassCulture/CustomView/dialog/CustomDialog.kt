/*
 * Builds a dialog from a fixed layout with a title, a message or a custom content view, and up to
 * two buttons. Builder collects texts, listeners and a content view through chained setters, and
 * create inflates the layout and fills it from them. Every setter must therefore be called before
 * create. Each button passes the built dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE to its
 * listener. A button whose text was never set has its text view hidden.
 */
package com.galreren.ChongQingMassCulture.CustomView.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.galreren.ChongQingMassCulture.R

class CustomDialog : Dialog {
    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    constructor(context: Context) : super(context)

    /**
     * Holds the settings until create runs. Each setter overwrites the earlier value and returns
     * this builder, so calls can be chained.
     */
    class Builder(private val context: Context) {
        private var message: String? = null
        private var title: String? = null
        private var positiveButtonText: String? = null
        private var negativeButtonText: String? = null
        private var items: Array<String>? = null
        private var positiveButtonClickListener: DialogInterface.OnClickListener? = null
        private var negativeButtonClickListener: DialogInterface.OnClickListener? = null

        private var contentView: View? = null
        fun setMessage(message: String): Builder {
            this.message = message
            return this
        }

        fun setMessage(message: Int): Builder {
            // The resource id is turned into text at once, using the builder's context.
            this.message = context.getText(message) as String
            return this
        }

        fun setTitle(title: Int): Builder {
            this.title = context.getText(title) as String
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setContentView(v: View): Builder {
            this.contentView = v
            return this
        }

        // Text and listener are stored together. A later call to either overload replaces both.
        fun setPositiveButton(positiveButtonText: Int,
                              listener: DialogInterface.OnClickListener): Builder {
            this.positiveButtonText = context
                    .getText(positiveButtonText) as String
            this.positiveButtonClickListener = listener
            return this
        }

        fun setPositiveButton(positiveButtonText: String,
                              listener: DialogInterface.OnClickListener): Builder {
            this.positiveButtonText = positiveButtonText
            this.positiveButtonClickListener = listener
            return this
        }

        fun setNegativeButton(negativeButtonText: Int, listener: DialogInterface.OnClickListener): Builder {
            this.negativeButtonText = context
                    .getText(negativeButtonText) as String
            this.negativeButtonClickListener = listener
            return this
        }

        fun setNegativeButton(negativeButtonText: String, listener: DialogInterface.OnClickListener): Builder {
            this.negativeButtonText = negativeButtonText
            this.negativeButtonClickListener = listener
            return this
        }

        // Each call inflates a fresh layout and returns a new dialog. The builder's fields are not
        // cleared, so one builder can create several dialogs.
        fun create(): CustomDialog {
            val inflater = context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // instantiate the dialog with the custom Theme
            val dialog = CustomDialog(context,
                R.style.transcutestyle)
            val layout = inflater.inflate(R.layout.applayout_selfdialog,
                null)
            // The layout is added with wrap-content params before its views are filled.
            // setContentView at the end then places the same layout as the dialog's content.
            dialog.addContentView(layout, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT))
            // set the dialog title
            layout.findViewById<TextView>(R.id.title).text = title
            // set the confirm button
            if (positiveButtonText != null) {
                // The click handler goes on the surrounding positiveButton_rv container, not on
                // this text view.
                layout.findViewById<TextView>(R.id.positiveButton).text = positiveButtonText
                // With no listener, the button shows its text but has no click handler. The dialog
                // is never dismissed for the caller here, so a listener that wants it closed must
                // dismiss the dialog it receives.
                if (positiveButtonClickListener != null) {
                    layout.findViewById<RelativeLayout>(R.id.positiveButton_rv)
                            .setOnClickListener {
                                positiveButtonClickListener!!.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE)
                            }
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById<View>(R.id.positiveButton).visibility = View.GONE
            }
            // set the cancel button
            if (negativeButtonText != null) {
                // As with the positive button, clicks are handled by the negativeButton_rv
                // container.
                layout.findViewById<TextView>(R.id.negativeButton).text = negativeButtonText
                if (negativeButtonClickListener != null) {
                    layout.findViewById<RelativeLayout>(R.id.negativeButton_rv)
                            .setOnClickListener {
                                negativeButtonClickListener!!.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
                            }
                }
            } else {
                // if no cancel button just set the visibility to GONE
                layout.findViewById<View>(R.id.negativeButton).visibility = View.GONE
            }
            // set the content message
            if (message != null) {
                // The message takes priority. When both a message and a content view are set, the
                // content view is not added.
                layout.findViewById<TextView>(R.id.message).text = message
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                layout.findViewById<LinearLayout>(R.id.content)
                        .removeAllViews()
                (contentView!!.parent as? ViewGroup)?.removeView(contentView)
                layout.findViewById<LinearLayout>(R.id.content)
                        .addView(contentView, ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            // Returns the configured dialog without showing it; the caller calls show.
            dialog.setContentView(layout)
            return dialog
        }
    }
}
