/*
 * Declares an empty view model that adds nothing to BaseViewModel.
 */
package com.galreren.ChongQingMassCulture.MVVM.ViewModel

import com.galreren.ChongQingMassCulture.Base.BaseViewModel

class IconNameViwModel : BaseViewModel() {
}
