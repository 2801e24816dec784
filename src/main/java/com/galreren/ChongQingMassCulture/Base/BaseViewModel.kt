/*
 * ViewModel base exposing loadState, which BaseActivity observes to show or hide its progress
 * dialog.
 */
package com.galreren.ChongQingMassCulture.Base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galreren.ChongQingMassCulture.Network.LoadState

open class BaseViewModel : ViewModel() {

    //只放置全局的状态，UI的在具体页面实现
    val loadState = MutableLiveData<LoadState>()

}
