/*
 * Central constants: server base addresses, where the active pair is picked by the debug flag, and
 * string keys shared with other code for preferences, actions, window size and file names.
 */
package com.galreren.ChongQingMassCulture.Application

object GlobalConsts {

    //MD5值
    val MD5_VALUE = ""


    //生产IP
    val RELEASE_IP = "http://m.portal.example"

    //生产 图片IP
    val RELEASE_IMG_IP = "http://img1.portal.example/"

    //开发IP  (没有就填个m站)
    val DEBUG_IP = "http://eme.portal.example"


    //开发 图片IP   没有就填成img就行
    val DEBUG_IMG_IP = "http://imgeme.portal.example/"

    const val VERSION_IP = "http://gateway.portal.example"


    const val httpUrl_Privacy = "http://privacy.portal.example/user/privateProtocol.html"

    /**
     * Evaluated once, when the object is first accessed: DEBUG_IP while MyApplication.isDebug is
     * true, otherwise RELEASE_IP.
     */
    val IP = if (MyApplication.isDebug) DEBUG_IP else RELEASE_IP

    /**
     * Follows the same switch as IP, so the page and image hosts always come from the same
     * environment.
     */
    val IMG_IP = if(MyApplication.isDebug) DEBUG_IMG_IP else RELEASE_IMG_IP


    val request_CheckVersion = 0

    val UserInfo_userid = "userid"
    val UserInfo_userBean = "userBean"
    val UserInfo_IsFirstOpen = "UserInfo_IsFirstOpen"
    /**
     * Values saved under an earlier key string cannot be read through this key.
     */
    val UserInfo_IsAgreePrivacy = "UserInfo_IsAgreePrivacyV3"

    const val FileName_adverImg = "fileName_adverImg"

    val Action_hasLogin = "hasLogin"
    val Action_hasQuit = "hasQuit"

    val appIsNotch = "appIsNotch"


    val WinWidth = "windowWidth"
    val WinHeight = "windowHeight"
}
