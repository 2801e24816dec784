package com.galreren.ChongQingMassCulture.MVVM.ViewModel

import com.galreren.ChongQingMassCulture.Base.BaseViewModel

/**
 * 首页的跳转WebViewViewModel
 */
class WebViewViewModel : BaseViewModel() {
}
