/*
 * Shows a bottom sheet listing the child bid opportunities of one package, with their count and
 * the sum of their submission costs, and opens the details screen for a tapped child. The package
 * lives only in the fragment arguments and is read back from there on each access. The layout is
 * inflated in onCreateView; onViewCreated then builds the adapter from the package's child list
 * and fills the header texts. Only after that does addListener attach the cancel and item
 * handlers. onCreateDialog adds closing on a tap outside the sheet.
 */
package com.welvano.hbctender.fragments.biddings

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.DetailsPackageActivity
import com.welvano.hbctender.adapters.PackageChildAdapter
import com.welvano.hbctender.models.PackageObj
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.StringUtils
import kotlinx.android.synthetic.main.fragment_bid_child_sheet_dialog.*

class BidChildSheetFragment(): BottomSheetDialogFragment() {

    // The package is kept in the arguments, so a sheet that the system recreates shows it again.
    constructor(mPackageObj: PackageObj?) : this() {
        // PackageObj must be Serializable for putSerializable to accept it.
        arguments = Bundle().apply { putSerializable(Constants.EXTRA_PACKAGE, mPackageObj) }
    }

    // The getter reads and casts the argument again on every access. It yields null when the
    // no-argument constructor was used, so each !! below would then throw.
    private val mPackageObj get() = arguments?.getSerializable(Constants.EXTRA_PACKAGE) as PackageObj?

    private var mAdapter: PackageChildAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only has effect when called before the dialog is built, which is why it sits in
        // onCreate.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bid_child_sheet_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = context
        // Both the package and its incurredBidOpportunity list must be non-null here, or the sheet
        // crashes when its view is created.
        mAdapter = PackageChildAdapter(context, mPackageObj!!.incurredBidOpportunity!!)
        listData.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        listData.adapter = mAdapter
        mTvNameBid.text = StringUtils.setText(mPackageObj!!.opportunityName)

        // The costs are summed as doubles; children costing 1000.5 and 2000 give 3000.5. An empty
        // list gives 0.0 and a count of 0.
        var totalBid = 0.0
        for (bidChild in mPackageObj!!.incurredBidOpportunity!!) {
            totalBid += bidChild.totalCostOfSubmission
        }
        mTvTotalBid.text = String.format(getString(R.string.txt_total_value_tam, StringUtils.formatPriceByDouble(totalBid)))
        mTvTotalChildBid.text = String.format(getString(R.string.txt_total_list_child_bid, mPackageObj!!.incurredBidOpportunity!!.size.toString()))

        // The listeners dereference mAdapter, so this call must stay after the adapter is created
        // above.
        addListener()
    }

    private fun addListener(){
        mBtnCancel.setOnClickListener {
            dismiss()
        }
        mAdapter!!.setItemListener(object: PackageChildAdapter.IOnItemClickListener{
            override fun onItemClick(view: View, position: Int) {
                val intent = Intent(context, DetailsPackageActivity::class.java)
                // The tapped child goes under the same extra key as the sheet's own package, and
                // "isChildBid" marks it for the details screen.
                intent.putExtra(Constants.EXTRA_PACKAGE, mPackageObj!!.incurredBidOpportunity!![position])
                intent.putExtra("isChildBid", true)
                startActivity(intent)
                dismiss()
            }
        })
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The touch_outside view is looked up only once the dialog is shown, when its window
        // content exists.
        dialog.setOnShowListener {
            // Close the sheet when the area outside it is tapped
            val touchOutside = dialog.window.findViewById<View>(R.id.touch_outside)
            touchOutside.setOnClickListener { dismiss() }
        }
        return dialog
    }

}
