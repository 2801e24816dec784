/*
 * Fragment base that requires subclasses to supply a BaseViewModel.
 */
package com.galreren.ChongQingMassCulture.Base

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    protected abstract fun getViewModel(): BaseViewModel
}
