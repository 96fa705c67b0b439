/*
 * Builds its view entirely from the parent KPILoaiCTFragment. mItemGroup gives the counts and
 * amounts, mFilterItem the date range and chosen construction type, and mListTypeCT the spinner
 * entries. showData detaches the spinner listener, sets a new adapter, fills the texts and
 * restores the selection, then reattaches listeners in a posted block. A touched spinner choice
 * writes into the parent's filter and calls its loadData, and tapping the percent opens a package
 * sheet on that filter.
 */
package com.welvano.hbctender.fragments.kpiloaicongtrinh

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
import kotlinx.android.synthetic.main.fragment_generality_loai_ct.*

/**
 * Overview tab of the construction-type report: the totals of the parent's summary row and a
 * construction-type picker that reloads the parent.
 */
class GeneralityLoaiCTFragment : BaseFragment() {

    var mSpinnerAdapter: SpinnerReportAdapter? = null
    // Set by any spinner touch and cleared by the next selection callback, which ignores
    // selections made while it is false.
    var userSelect = false
    // Holds the parent's mListTypeCT as read in showData, so spinner positions index straight into
    // it.
    var mData: ArrayList<KeyValue> = arrayListOf()

    companion object {
        @JvmStatic
        fun newInstance(): GeneralityLoaiCTFragment {
            return GeneralityLoaiCTFragment()
        }
    }

    override fun initLayout(): Int {
        return R.layout.fragment_generality_loai_ct
    }

    override fun initComponents() {
        showData()
    }

    override fun addListener() {
        // The winning-bid status is written into the parent's filter before the sheet is built
        // from that filter.
        mTvValuePercent.setOnClickListener {
            (parentFragment as KPILoaiCTFragment).mFilterItem.winningBidOpportunityStatus =
                    Constants.TypeStatisticalPackage.TrungThau.toString()
            val fragment = ListPackageReportSheetFragment(mContext, (parentFragment as KPILoaiCTFragment).mFilterItem, MainActivity.MenuItemEnum.REPORT_CHILD_MENU_5)
            fragment.show(childFragmentManager, fragment.tag)
        }
    }

    override fun showData() {
        super.showData()

        // Detached first so that setting the adapter and the restored selection cannot reload.
        mSpinnerCongTrinh.onItemSelectedListener = null
        // Each of these reads casts parentFragment, so any other host throws ClassCastException.
        val data = (parentFragment as KPILoaiCTFragment).mItemGroup
        val filterItem = (parentFragment as KPILoaiCTFragment).mFilterItem
        mData = (parentFragment as KPILoaiCTFragment).mListTypeCT

        mSpinnerAdapter = SpinnerReportAdapter(context, mData)
        mSpinnerCongTrinh.adapter = mSpinnerAdapter

        mTvNumber.text = getString(R.string.txt_hstrungthau, StringUtils.formatPriceByDoubleNotDecimal(data?.winningOfBidCount))
        mTvValuePercent.text = StringUtils.eliminateDecimal(data?.winningOfBidPercent ?: 0.0) + "%"
        // A missing percent counts as 0.0. Then viewValue is hidden but keeps its space, and the
        // two totals are not rewritten, so they keep their earlier text. A percent of 12.5 shows
        // the block with both totals filled.
        if ((data?.winningOfBidPercent ?: 0.0) == 0.0) {
            viewValue.visibility = View.INVISIBLE
        } else {
            viewValue.visibility = View.VISIBLE
            mTvTargetAmount.text = StringUtils.formatPriceByDoubleNotDecimal(data?.totalTargetAmount)
            mTvAmount.text = StringUtils.formatPriceByDoubleNotDecimal(data?.totalAmount)
        }
        mTvDate.text = getString(R.string.txt_hsthuchien_to_from, StringUtils.formatDate(filterItem.fromDate), StringUtils.formatDate(filterItem.toDate))
        mTvHSDaNopThau.text = StringUtils.formatPriceByDoubleNotDecimal(data?.tenderCount)
        mTvGiaTriDaNopThau.text = StringUtils.formatPriceByDoubleNotDecimal(data?.tenderAmount)
        mTvHSDangThucHien.text = StringUtils.formatPriceByDoubleNotDecimal(data?.processingCount)
        mTvGiaTriThucHien.text = StringUtils.formatPriceByDoubleNotDecimal(data?.processingAmount)
        mTvDuAnTiemNang.text = StringUtils.formatPriceByDoubleNotDecimal(data?.potentialCount)
        mTvGiaTriTiemNang.text = StringUtils.formatPriceByDoubleNotDecimal(data?.potentialAmount)

        // Index 0 ("all") stays selected when no key equals the filter's construction-type key.
        for (index in 1 until mData.size) {
            // The comparison is case-sensitive and the first match wins: keys null, "3", "7" with
            // filter key "7" select index 2.
            if (mData[index].key != null && mData[index].key.equals(filterItem.typeCongTrinh.key, false)) {
                mSpinnerCongTrinh.setSelection(index, false)
                break
            }
        }

        // Attached after the restored selection, so only a touch-driven change reloads.
        mSpinnerCongTrinh.post {
            // Returning false leaves the touch to the spinner, so its list still opens.
            mSpinnerCongTrinh.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    userSelect = true
                    return false
                }
            })
            mSpinnerCongTrinh.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, i: Int, idd: Long) {
                    if (!userSelect) return
                    // One touch allows one reload. A null key gives constructionTypeId 0 and key
                    // "7" gives 7, while a non-numeric key throws NumberFormatException.
                    userSelect = false
                    (parentFragment as KPILoaiCTFragment).mFilterItem.typeCongTrinh = mData[i]
                    (parentFragment as KPILoaiCTFragment).mFilterItem.constructionTypeId = mData[i].key?.toInt() ?: 0
                    (parentFragment as KPILoaiCTFragment).loadData()
                }

                // The filter keeps its current type.
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }
    }
}
