package com.galreren.ChongQingMassCulture

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.galreren.ChongQingMassCulture.MVVM.View.activity.FirstPageActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The start command (README): runs the app under Robolectric as Android starts it, against the
 * version-service stand-in with a release newer than 1.2.1, and prints what the first screen shows.
 * Left out of the test run.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {

    @Test
    fun start() {
        val server = TestSupport.startServer("1.3.0", "1.3.0：新增活动日历，修复已知问题")
        try {
            val activity = Robolectric.buildActivity(FirstPageActivity::class.java).setup().get()
            var dialog: DialogFragment? = null
            TestSupport.waitFor(10000) {
                dialog = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()
                dialog?.view != null
            }
            println("== screen: ${activity.javaClass.simpleName}, dialog: ${dialog!!.javaClass.simpleName}")
            printTexts(dialog!!.requireView())
        } finally {
            server.stop()
        }
    }

    private fun printTexts(view: View) {
        if (view is TextView && view.visibility == View.VISIBLE) println("   \"${view.text}\"")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
