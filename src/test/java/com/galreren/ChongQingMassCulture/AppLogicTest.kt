/*
 * Robolectric tests of non-UI logic: version checks through HomePageViewModel against a local
 * version server, cancelling a running request, the login store in MyApplication, timestamp
 * formatting and the BaseModel parsing helpers. Results arrive asynchronously, so the tests poll
 * LiveData with TestSupport.waitFor.
 */
package com.galreren.ChongQingMassCulture

import android.os.Looper
import com.galreren.ChongQingMassCulture.Application.MyApplication
import com.galreren.ChongQingMassCulture.Base.BaseModel
import com.galreren.ChongQingMassCulture.Bean.UserBean
import com.galreren.ChongQingMassCulture.MVVM.ViewModel.HomePageViewModel
import com.galreren.ChongQingMassCulture.Network.LoadState
import com.galreren.ChongQingMassCulture.Utils.DateUtils
import com.sun3d.culturalsampleMVC.network.NetWorkManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.ServerSocket
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class AppLogicTest {

    /**
     * Exposes getString through a public wrapper so the tests can call it.
     */
    private class Model : BaseModel() {
        fun str(json: JSONObject?, key: String?) = getString(json, key)
    }

    @Test
    fun checkVersionGivesUpdateTypeAndLoadStates() {
        val server = TestSupport.startServer("1.3.0", "新增活动日历")
        try {
            val vm = HomePageViewModel()
            // The server advertises 1.3.0, so client 1.2.1 expects updateType 1; asking again as
            // 1.3.0 expects 0.
            vm.checkVersion("m1", "1.2.1")
            assertTrue(vm.loadState.value is LoadState.Loading)
            TestSupport.waitFor { vm.loadState.value is LoadState.Success }
            val first = vm.versionBean.value!!
            assertEquals("200", first.status)
            assertEquals(1, first.data!!.updateType)
            assertEquals("新增活动日历", first.data!!.updateDescription)
            vm.checkVersion("m1", "1.3.0")
            // Waits for a new response object because loadState is already Success from the first
            // call.
            TestSupport.waitFor { vm.versionBean.value !== first && vm.loadState.value is LoadState.Success }
            assertEquals(0, vm.versionBean.value!!.data!!.updateType)
        } finally {
            server.stop()
        }
    }

    @Test
    fun connectionStopCancelsRunningCheckAsFail() {
        // This socket listens but never answers, so the request stays pending until connectionStop
        // cancels it and the view model must report Fail.
        ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { silent ->
            System.setProperty(NetWorkManager.BASE_URL_PROPERTY, "http://127.0.0.1:${silent.localPort}")
            val vm = HomePageViewModel()
            vm.checkVersion("m1", "1.2.1")
            // Drains pending main-thread work so the check is under way before the connection is
            // stopped.
            shadowOf(Looper.getMainLooper()).idle()
            Model().connectionStop()
            TestSupport.waitFor(3000) { vm.loadState.value is LoadState.Fail }
        }
    }

    @Test
    fun loginStoreKeepsUserUntilCleared() {
        val user = UserBean(userId = "u1", userName = "n")
        assertFalse(MyApplication.islogin())
        MyApplication.putPref(user)
        assertTrue(MyApplication.islogin())
        assertEquals(user, MyApplication.getUserinfo())
        MyApplication.clearPref()
        assertFalse(MyApplication.islogin())
    }

    @Test
    fun timestamp2DateUsesPatternOrFullDefault() {
        val saved = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"))
        try {
            // 86,400,000 ms is one day, so in GMT+8 epoch plus a day is 1970/01/02. An empty
            // pattern falls back to the full date-time format, giving 08:00:00 at epoch.
            assertEquals("1970/01/02", DateUtils.timestamp2Date(86_400_000L, "yyyy/MM/dd"))
            assertEquals("1970-01-01 08:00:00", DateUtils.timestamp2Date(0L, ""))
        } finally {
            TimeZone.setDefault(saved)
        }
    }

    @Test
    fun baseModelHelpersHandleEdgeValues() {
        val m = Model()
        // As these cases assert, null, "" and "null" map to "0", and a fraction is dropped with a
        // leading zero added: "7.9" gives "07".
        assertEquals(listOf("0", "0", "0", "07", "12"), listOf(null, "", "null", "7.9", "12").map(m::getInteger))
        val json = JSONObject("""{"a":"x","b":null}""")
        // getString gives null for a null object or key, and "" for a missing key or a JSON-null
        // value.
        assertEquals(listOf(null, null, "", "", "x"),
            listOf(m.str(null, "a"), m.str(json, null), m.str(json, "c"), m.str(json, "b"), m.str(json, "a")))
        val map = mutableMapOf<String, String>()
        // putMap skips a null value instead of storing it.
        m.putMap(map, "k", null)
        m.putMap(map, "v", "1")
        assertEquals(mapOf("v" to "1"), map)
    }
}
