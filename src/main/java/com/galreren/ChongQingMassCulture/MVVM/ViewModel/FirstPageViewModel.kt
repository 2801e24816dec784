/*
 * Checks the app version with the server, exposing the reply through LiveData and progress through
 * loadState. checkVersion sets Loading, awaits CheckVersionModel.post, stores its response in
 * versionBean and then sets Success; an error goes to the second block given to launch, which sets
 * Fail.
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

class FirstPageViewModel : BaseViewModel() {

    private val versionBean = MutableLiveData<BaseResponse<AppVersionBean>>()

    /**
     * Returns the MutableLiveData itself, so observers register on it directly.
     */
    fun getVersionBean() = versionBean

    fun checkVersion(machineCode: String, versionNo: String) {
        launch({
            loadState.value = LoadState.Loading()
            val versionListRes = async {
                CheckVersionModel.post(machineCode, versionNo)
            }
            versionBean.value = versionListRes.await()
            // Success is set only after versionBean has been filled, so a loadState observer can
            // already read the response.
            loadState.value = LoadState.Success()
        }, {
            // If the error has no message, a fixed network-error text is used instead.
            loadState.value = LoadState.Fail(it.message ?: "网络异常，请稍后重试")
        })
    }
}
