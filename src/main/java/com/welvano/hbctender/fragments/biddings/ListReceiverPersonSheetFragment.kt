/*
 * The sheet's data lives only in the fragment arguments: the three-argument constructor stores it,
 * the mPackageObj and mData getters read it back on every access, and onViewCreated fills the
 * count, the package's opportunityName and the list from them.
 */
package com.welvano.hbctender.fragments.biddings

import android.content.Context
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.welvano.hbctender.R
import com.welvano.hbctender.adapters.ListReceiverPersonAdapter
import com.welvano.hbctender.models.Employee
import com.welvano.hbctender.models.PackageObj
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.StringUtils
import kotlinx.android.synthetic.main.fragment_list_receiver_person_sheet_dialog.*

/**
 * Bottom sheet listing the employees a package was sent to: the count, the package name and one row
 * per employee.
 */
class ListReceiverPersonSheetFragment() : BottomSheetDialogFragment() {

    // The package and the employees are kept in the arguments, so a sheet that the system
    // recreates shows them again.
    constructor(mContext: Context?, mPackageObj: PackageObj?, mData: List<Employee>) : this() {
        arguments = Bundle().apply {
            putSerializable(Constants.EXTRA_PACKAGE, mPackageObj)
            // Copied into an ArrayList, which is Serializable, since putSerializable takes a
            // Serializable and a List in general is not one.
            putSerializable(Constants.EXTRA_LIST_DATA, ArrayList(mData))
        }
    }

    // The context of the host the sheet is attached to, null while detached.
    private val mContext get() = context
    private val mPackageObj get() = arguments?.getSerializable(Constants.EXTRA_PACKAGE) as PackageObj?
    @Suppress("UNCHECKED_CAST")
    private val mData get() = arguments?.getSerializable(Constants.EXTRA_LIST_DATA) as List<Employee>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme has to be set here, before the dialog is created, to take effect.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_list_receiver_person_sheet_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mData casts to a non-null List, so a sheet made with only the empty constructor and no
        // arguments throws here.
        mTvTotalPerson.text = String.format(getString(R.string.txt_total_list_receiver_person_title), mData.size)
        mTvNameBid.text = StringUtils.setText(mPackageObj?.opportunityName)
        listData.layoutManager = LinearLayoutManager(mContext)
        listData.adapter = ListReceiverPersonAdapter(mContext, mData)
    }
}
