/*
 * Holds a versionBean LiveData for the main screen that stores the plain AppVersionBean, unlike
 * the home page model's wrapped response.
 */
package com.galreren.ChongQingMassCulture.MVVM.ViewModel

import androidx.lifecycle.MutableLiveData

import com.galreren.ChongQingMassCulture.Base.BaseViewModel
import com.galreren.ChongQingMassCulture.Bean.AppVersionBean

/**
 * MainActivity ViewModel
 */
class MainViewModel : BaseViewModel() {

    val versionBean = MutableLiveData<AppVersionBean>()

    // 目前不执行任何请求
    fun checkVersion(mobileType:String,versionNo: String) {
    }
}
