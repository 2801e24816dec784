/*
 * Shows one page of link icons in a three-column grid and passes a tapped item up to the hosting
 * activity. The list arrives through newInstance as a Serializable argument, is read back in
 * onCreate and is handed to IconNameAdapter in initView once the view exists. The activity becomes
 * the listener in onAttach if it implements OnSelectedListener and is dropped in onDetach, so a
 * tap while no listener is set goes nowhere.
 */
package com.galreren.ChongQingMassCulture.MVVM.View.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galreren.ChongQingMassCulture.Base.BaseFragment
import com.galreren.ChongQingMassCulture.Base.BaseViewModel
import com.galreren.ChongQingMassCulture.Bean.LinkBean
import com.galreren.ChongQingMassCulture.MVVM.View.adapter.IconNameAdapter
import com.galreren.ChongQingMassCulture.MVVM.ViewModel.IconNameViwModel
import com.galreren.ChongQingMassCulture.R
import com.galreren.ChongQingMassCulture.Utils.LogUtil

class IconNameFragment : BaseFragment() {

    private var isFirstLoad = true
    /**
     * Cached root view; onCreateView returns it on later calls instead of inflating again.
     */
    private var mView: View? = null
    private var mIconNameAdapter: IconNameAdapter? = null
    /**
     * Starts empty and is replaced from the arguments in onCreate, before initView builds the
     * adapter from it.
     */
    private var mList: MutableList<LinkBean> = mutableListOf()
    private var mOnSelectedListener: OnSelectedListener? = null

    override fun getViewModel(): BaseViewModel {
        return ViewModelProvider(this).get(IconNameViwModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads back the list that newInstance stored under FRAGMENT_LIST.
        mList = arguments?.getSerializable(FRAGMENT_LIST) as MutableList<LinkBean>
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_icon_name, null)
        }
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        val layoutManager = GridLayoutManager(this.activity, 3, LinearLayoutManager.VERTICAL, false)
        // requireView succeeds here because initView runs from onViewCreated, after the view
        // exists.
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = layoutManager
        mIconNameAdapter = IconNameAdapter(R.layout.item_venue, mList)
        // The clicked position is used as an index into mList, the same list given to the adapter.
        mIconNameAdapter?.setOnItemClickListener { _, _, position ->
            mOnSelectedListener?.onSelected(mList[position])
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = mIconNameAdapter
    }

    override fun onResume() {
        super.onResume()
        if (isFirstLoad) {
            isFirstLoad = false
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only an activity implementing OnSelectedListener receives selections; otherwise a log
        // line is written and taps are ignored.
        if (context is OnSelectedListener) {
            mOnSelectedListener = context
        }else{
            LogUtil.makeLog("IconNameFragment","not implement OnSelectedListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment holds no reference to the activity after detaching.
        mOnSelectedListener = null
    }

    /**
     * Implemented by the host activity to receive the LinkBean the user tapped.
     */
    interface OnSelectedListener {
        fun onSelected(linkBean: LinkBean)
    }

    companion object {
        private const val FRAGMENT_LIST = "fragment_list"

        fun newInstance(list: MutableList<LinkBean>): IconNameFragment {
            val fragment = IconNameFragment()
            val bundle = Bundle()
            // The cast needs an ArrayList; IconNameFragmentAdapter passes one built by
            // toMutableList.
            bundle.putSerializable(FRAGMENT_LIST, list as ArrayList<LinkBean>)
            fragment.arguments = bundle
            return fragment
        }
    }
}
