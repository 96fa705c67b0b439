/*
 * Shows one category's bid statistics, taken from the parent KPIHangMucThiCongFragment, and lets
 * the user pick a construction category from a spinner. showData reads the parent's mItemGroup,
 * mFilterItem and mListCategory, fills the text views and syncs the spinner to the filter's
 * typeCategory. A user's spinner choice is written back into the parent's filter and triggers the
 * parent's loadData. Tapping the percentage writes a status into that same filter and opens a list
 * sheet with it.
 */
package com.welvano.hbctender.fragments.kpihangmucthicong

import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.MainActivity
import com.welvano.hbctender.adapters.report.SpinnerReportAdapter
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.fragments.report.ListPackageReportSheetFragment
import com.welvano.hbctender.models.KeyValue
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.StringUtils
import kotlinx.android.synthetic.main.fragment_generality_hang_muc.*

class GeneralityHangMucFragment : BaseFragment() {

    // region Variable
    var mSpinnerAdapter: SpinnerReportAdapter? = null
    // Set to true by the spinner's touch listener and cleared by onItemSelected, so only
    // selections that follow a touch change the filter.
    var userSelect = false
    // Replaced on every showData call with the parent's mListCategory, so spinner positions index
    // straight into it.
    var mData: ArrayList<KeyValue> = arrayListOf()
    // endregion

    // region Initialize
    companion object {
        @JvmStatic
        fun newInstance(): GeneralityHangMucFragment {
            return GeneralityHangMucFragment()
        }
    }

    // endregion


    // region override
    override fun initLayout(): Int {
        return R.layout.fragment_generality_hang_muc
    }

    override fun initComponents() {
        showData()
    }

    override fun addListener() {
        // Writes the TrungThau status into the parent's shared filter before the sheet is built,
        // so the sheet gets that status and the filter keeps it afterwards.
        mTvValuePercent.setOnClickListener {
            (parentFragment as KPIHangMucThiCongFragment).mFilterItem.winningBidOpportunityStatus =
                    Constants.TypeStatisticalPackage.TrungThau.toString()
            val fragment = ListPackageReportSheetFragment(mContext, (parentFragment as KPIHangMucThiCongFragment).mFilterItem, MainActivity.MenuItemEnum.REPORT_CHILD_MENU_4)
            fragment.show(childFragmentManager, fragment.tag)
        }
    }

    override fun showData() {
        super.showData()

        // Detached first so that swapping the adapter and calling setSelection below cannot run
        // the old listener and reload data.
        mSpinnerCate.onItemSelectedListener = null
        // Each cast of parentFragment throws ClassCastException if this fragment is hosted by any
        // other parent.
        var data = (parentFragment as KPIHangMucThiCongFragment).mItemGroup
        var filterItem = (parentFragment as KPIHangMucThiCongFragment).mFilterItem
        mData = (parentFragment as KPIHangMucThiCongFragment).mListCategory

        mSpinnerAdapter = SpinnerReportAdapter(context, mData)
        mSpinnerCate.adapter = mSpinnerAdapter

        mTvNumber.text = getString(R.string.txt_hstrungthau,StringUtils.formatPriceByDoubleNotDecimal(data?.winningOfBidCount))
        mTvValuePercent.text = StringUtils.eliminateDecimal(data?.winningOfBidPercent?:0.0) + "%"
        // A null or 0.0 percent hides viewValue, and then the target and amount texts are left as
        // they were; 12.0 shows the view and fills both.
        if ((data?.winningOfBidPercent ?: 0.0) == 0.0) {
            viewValue.visibility = View.INVISIBLE
        } else {
            viewValue.visibility = View.VISIBLE
            mTvTargetAmount.text = StringUtils.formatPriceByDoubleNotDecimal(data?.totalTargetAmount)
            mTvAmount.text = StringUtils.formatPriceByDoubleNotDecimal(data?.totalAmount)
        }
        mTvDate.text = getString(R.string.txt_hsthuchien_to_from,StringUtils.formatDate(filterItem.fromDate), StringUtils.formatDate(filterItem.toDate))
        mTvHSDaNopThau.text = StringUtils.formatPriceByDoubleNotDecimal(data?.tenderCount)
        mTvGiaTriDaNopThau.text = StringUtils.formatPriceByDoubleNotDecimal(data?.tenderAmount)
        mTvHSDangThucHien.text = StringUtils.formatPriceByDoubleNotDecimal(data?.processingCount)
        mTvGiaTriThucHien.text = StringUtils.formatPriceByDoubleNotDecimal(data?.processingAmount)
        mTvDuAnTiemNang.text = StringUtils.formatPriceByDoubleNotDecimal(data?.potentialCount)
        mTvGiaTriTiemNang.text = StringUtils.formatPriceByDoubleNotDecimal(data?.potentialAmount)
        mTvHSDaNopThau.isSelected = true
        mTvGiaTriDaNopThau.isSelected = true
        mTvHSDangThucHien.isSelected = true
        mTvGiaTriThucHien.isSelected = true
        mTvDuAnTiemNang.isSelected = true
        mTvGiaTriTiemNang.isSelected = true

        // Select item Spinner category
        var mListCategory = filterItem.typeCategory
        // Index 0 is never compared, and the loop stops at the first key match; with no match, the
        // spinner stays at the position the new adapter gives it.
        for (index in 1 until mData.size) {
            if (mData[index].key != null && mListCategory.key != null)
                if (mData[index].key.equals(mListCategory.key, false)) {
                    mSpinnerCate.setSelection(index, false)
                    break
                }
        }

        // Event choose category
        mSpinnerCate.post {
            mSpinnerCate.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    // Returns false so the spinner still handles the touch and opens its dropdown
                    // as usual.
                    userSelect = true
                    return false
                }
            })
            mSpinnerCate.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, i: Int, idd: Long) {
                    // For example, setSelection(2, false) from showData is ignored, but a touch
                    // followed by picking item 2 stores mData[2] in the filter and clears the
                    // flag.
                    if (!userSelect) return
                    userSelect = false
                    (parentFragment as KPIHangMucThiCongFragment).mFilterItem.typeCategory = mData[i]
                    // An empty key maps to constructionCategoryId 0; otherwise the key is parsed
                    // as an Int before the parent reloads.
                    if (mData[i].key!!.isNotEmpty())
                        (parentFragment as KPIHangMucThiCongFragment).mFilterItem.constructionCategoryId = mData[i].key?.toInt() ?: 0
                    else
                        (parentFragment as KPIHangMucThiCongFragment).mFilterItem.constructionCategoryId = 0

                    (parentFragment as KPIHangMucThiCongFragment).loadData()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }
    }
    // endregion
}
