package com.galreren.ChongQingMassCulture.MVVM.View.activity

import android.widget.TextView
import com.galreren.ChongQingMassCulture.CustomView.dialog.VersionUpdateDialog
import com.galreren.ChongQingMassCulture.R
import com.galreren.ChongQingMassCulture.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FirstPageActivityTest {

    @Test
    fun versionCheckShowsUpdateDialogWithReleaseDescription() {
        val server = TestSupport.startServer(description = "新增活动日历")
        try {
            val activity = Robolectric.buildActivity(FirstPageActivity::class.java).setup().get()
            var dialog: VersionUpdateDialog? = null
            TestSupport.waitFor {
                dialog = activity.supportFragmentManager.fragments.filterIsInstance<VersionUpdateDialog>().firstOrNull()
                dialog?.view != null
            }
            assertEquals("新增活动日历", dialog!!.requireView().findViewById<TextView>(R.id.info_tv).text.toString())
        } finally {
            server.stop()
        }
    }
}
