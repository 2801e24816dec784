/*
 * Holds the home page's version check: checkVersion posts the machine code and version number
 * through CheckVersionModel inside a coroutine started by launch. It then stores the response in
 * versionBean and moves the inherited loadState from Loading to Success, or to Fail if the request
 * fails.
 */
package com.galreren.ChongQingMassCulture.MVVM.ViewModel

import androidx.lifecycle.MutableLiveData

import com.galreren.ChongQingMassCulture.Base.BaseResponse
import com.galreren.ChongQingMassCulture.Base.BaseViewModel
import com.galreren.ChongQingMassCulture.Base.launch
import com.galreren.ChongQingMassCulture.Bean.AppVersionBean
import com.galreren.ChongQingMassCulture.MVVM.Model.CheckVersionModel
import com.galreren.ChongQingMassCulture.Network.LoadState

import kotlinx.coroutines.async

/**
 * 首页ViewModel
 */
class HomePageViewModel : BaseViewModel() {

    val versionBean = MutableLiveData<BaseResponse<AppVersionBean>>()

    /**
     * 检测版本
     */
    fun checkVersion(machineCode:String,versionNo: String) {
        launch(
            {
                loadState.value = LoadState.Loading()
                val result = async {
                    CheckVersionModel.post(machineCode,versionNo)
                }
                this@HomePageViewModel.versionBean.value = result.await()
                loadState.value = LoadState.Success()
            },
            {
                // The failure block reports the error's message, or a fixed network-error text
                // when that message is null.
                loadState.value = LoadState.Fail(it.message ?: "网路异常，请稍后重试")
            }
        )
    }
}
