/*
 * Shows one employee group's bidding summary inside a KPIChuTriFragment parent and lets the user
 * change which employee the parent filters by. showData reads mItemGroup, mFilterItem and
 * mDataEmployee from the parent, so this fragment must be a child of KPIChuTriFragment or each
 * cast throws. Picking a suggested employee, or submitting an empty search box, writes the choice
 * into the parent's mFilterItem and mEmployeeName and then calls the parent's loadData. Tapping
 * the percentage stores a winning status in that same filter and opens a report sheet built from
 * it.
 */
package com.welvano.hbctender.fragments.kpichutri

import android.graphics.Typeface
import android.view.View
import android.view.inputmethod.EditorInfo
import com.welvano.hbctender.R
import com.welvano.hbctender.activities.BaseActivity
import com.welvano.hbctender.activities.MainActivity
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.fragments.report.ListPackageReportSheetFragment
import com.welvano.hbctender.models.Employee
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.StringUtils
import kotlinx.android.synthetic.main.fragment_generality_chu_tri.*

class GeneralityChuTriFragment : BaseFragment(), ApiListener<Any> {

    companion object {
        @JvmStatic
        fun newInstance(): GeneralityChuTriFragment {
            return GeneralityChuTriFragment()
        }
    }

    var mData: ArrayList<Employee> = ArrayList()

    private var mAutoCompleteEmployeeAdapter: AutoCompleteEmployeeAdapter? = null

    override fun initLayout(): Int {
        return R.layout.fragment_generality_chu_tri
    }

    override fun initComponents() {
        showData()
    }

    override fun showData() {
        super.showData()

        // mItemGroup is nullable, so every field read from it below is null-safe, while
        // mFilterItem is used directly and must not be null.
        val mItemGroup = (parentFragment as KPIChuTriFragment).mItemGroup
        val mFilterItem = (parentFragment as KPIChuTriFragment).mFilterItem
        // Without a context the adapter is not rebuilt, and setAdapter receives whatever value the
        // field already holds, which is null on the first run.
        if (mContext != null) {
            mAutoCompleteEmployeeAdapter =
                AutoCompleteEmployeeAdapter(mContext!!, (parentFragment as KPIChuTriFragment).mDataEmployee)
        }
        mATVEmployee.setAdapter(mAutoCompleteEmployeeAdapter)
        // Passing false as the filter flag puts the current name in the box without opening the
        // suggestion list, and the cursor is then moved to the end of that text.
        mATVEmployee.setText(mItemGroup?.employeeName, false)
        mATVEmployee.setSelection(mATVEmployee.text.length)
        mATVEmployee.threshold = 0
        mATVEmployee.typeface =
            Typeface.createFromAsset(mContext?.applicationContext?.assets, "fonts/sf_pro_display_regular.otf")
        mTvNumber.text = getString(
            R.string.txt_hstrungthau,
            StringUtils.formatPriceByDoubleNotDecimal(mItemGroup?.winningOfBidCount?.toDouble())
        )
        mTvValuePercent.text =
            "${StringUtils.eliminateDecimal(mItemGroup?.winningOfBidPercent ?: 0.0)}%"

        // Amount details are only shown when there is a winning percentage
        if ((mItemGroup?.winningOfBidPercent ?: 0.0) == 0.0) {
            viewValue.visibility = View.INVISIBLE
        } else {
            viewValue.visibility = View.VISIBLE
            mTvTargetAmount.text =
                StringUtils.formatPriceByDoubleNotDecimal(mItemGroup?.totalTargetAmount)
            mTvAmount.text =
                StringUtils.formatPriceByDoubleNotDecimal(mItemGroup?.totalAmount)
        }

        mTvDate.text =
            getString(
                R.string.txt_hsthuchien_to_from,
                StringUtils.formatDate(mFilterItem.fromDate),
                StringUtils.formatDate(mFilterItem.toDate)
            )

        // Counts are Ints converted to Double so that the same formatter serves both the counts
        // and the amounts.
        mTvHSDaNopThau.text = StringUtils.formatPriceByDoubleNotDecimal(mItemGroup?.tenderCount?.toDouble())
        mTvGiaTriDaNopThau.text = StringUtils.formatPriceByDoubleNotDecimal(mItemGroup?.tenderAmount)
        mTvHSDangThucHien.text = StringUtils.formatPriceByDoubleNotDecimal(mItemGroup?.processingCount?.toDouble())
        mTvGiaTriThucHien.text = StringUtils.formatPriceByDoubleNotDecimal(mItemGroup?.processingAmount)
        mTvDuAnTiemNang.text = StringUtils.formatPriceByDoubleNotDecimal(mItemGroup?.potentialCount?.toDouble())
        mTvGiaTriTiemNang.text = StringUtils.formatPriceByDoubleNotDecimal(mItemGroup?.potentialAmount)

        // A TextView must be selected before a marquee ellipsis can scroll long values, so these
        // fields are set as selected.
        mTvHSDaNopThau.isSelected = true
        mTvGiaTriDaNopThau.isSelected = true
        mTvHSDangThucHien.isSelected = true
        mTvGiaTriThucHien.isSelected = true
        mTvDuAnTiemNang.isSelected = true
        mTvGiaTriTiemNang.isSelected = true
    }

    override fun addListener() {
        // Only an empty box acts on the search key. It clears the employee filter by setting id 0,
        // an empty name and a new Employee, then reloads. With text in the box the action is still
        // consumed, but nothing is changed, so an employee is set only by picking a suggestion.
        mATVEmployee.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (mATVEmployee.length() == 0) {
                    mATVEmployee.clearFocus()
                    (parentFragment as KPIChuTriFragment).mFilterItem.chairEmployeeId = 0
                    (parentFragment as KPIChuTriFragment).mEmployeeName = ""
                    (parentFragment as KPIChuTriFragment).mFilterItem.employee = Employee()
                    (parentFragment as KPIChuTriFragment).loadData()
                    hideKeyBoard()
                }
                true
            } else {
                false
            }
        }

        // The status is written into the parent's shared mFilterItem before the sheet is built.
        // The sheet therefore receives it, and it also stays set for the parent's later loadData
        // calls.
        mTvValuePercent.setOnClickListener {
            (parentFragment as KPIChuTriFragment).mFilterItem.winningBidOpportunityStatus =
                Constants.TypeStatisticalPackage.TrungThau.toString()

            val listPackageReportSheetFragment = ListPackageReportSheetFragment(
                mContext,
                (parentFragment as KPIChuTriFragment).mFilterItem,
                MainActivity.MenuItemEnum.REPORT_CHILD_MENU_2
            )
            listPackageReportSheetFragment.show(
                childFragmentManager,
                listPackageReportSheetFragment.tag
            )
        }

        // The clicked row is cast to Employee and sets the same three parent fields as the clear
        // path before reloading. The keyboard is hidden through the hosting activity, so mContext
        // must be a BaseActivity.
        mATVEmployee.setOnItemClickListener { parent, _, position, _ ->
            val item = parent.getItemAtPosition(position) as Employee
            (parentFragment as KPIChuTriFragment).mFilterItem.chairEmployeeId = item.employeeId
            (parentFragment as KPIChuTriFragment).mEmployeeName = item.employeeName
            (parentFragment as KPIChuTriFragment).mFilterItem.employee = item
            (parentFragment as KPIChuTriFragment).loadData()
            (mContext as BaseActivity).hideKeyBoard()
        }
    }

    override fun onConnectionSuccess(task: BaseTask<*>, data: Any) {

    }

    override fun onConnectionError(task: BaseTask<*>, exception: Exception) {

    }

    override fun onConnectionOpen(task: BaseTask<*>) {

    }
}
