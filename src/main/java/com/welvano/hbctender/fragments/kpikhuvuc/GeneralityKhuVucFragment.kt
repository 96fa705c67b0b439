/*
 * Works only as a child of KPIKhuVucFragment, whose mItemGroup, mFilterItem and mListLocation it
 * reads; any other parent makes the casts throw. showData fills the totals and the period,
 * rebuilds the area spinner, restores its selection from the filter, and only then attaches
 * listeners. A touched area choice writes that area into the parent's filter and calls the
 * parent's loadData. Tapping the percentage sets the winning status on the same filter and opens
 * ListPackageReportSheetFragment with it.
 */
package com.welvano.hbctender.fragments.kpikhuvuc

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
import kotlinx.android.synthetic.main.fragment_generality_khu_vuc.*

/**
 * Overview tab of the area report: the totals of the parent's summary row and an area picker that
 * reloads the parent.
 */
class GeneralityKhuVucFragment : BaseFragment() {

    var mSpinnerAdapter: SpinnerReportAdapter? = null
    // Set by a touch on the spinner and cleared by the next selection it lets through.
    var userSelect = false
    // The spinner's entries, read again from the parent on each showData; selected indexes are
    // looked up here.
    var mData: ArrayList<KeyValue> = arrayListOf()

    companion object {
        @JvmStatic
        fun newInstance(): GeneralityKhuVucFragment {
            return GeneralityKhuVucFragment()
        }
    }

    override fun initLayout(): Int {
        return R.layout.fragment_generality_khu_vuc
    }

    override fun initComponents() {
        showData()
    }

    override fun addListener() {
        // Sets the winning status on the parent's filter, then passes that filter to the sheet
        // with REPORT_CHILD_MENU_3.
        mTvValuePercent.setOnClickListener {
            (parentFragment as KPIKhuVucFragment).mFilterItem.winningBidOpportunityStatus =
                    Constants.TypeStatisticalPackage.TrungThau.toString()
            val fragment = ListPackageReportSheetFragment(mContext, (parentFragment as KPIKhuVucFragment).mFilterItem, MainActivity.MenuItemEnum.REPORT_CHILD_MENU_3)
            fragment.show(childFragmentManager, fragment.tag)
        }
    }

    override fun showData() {
        super.showData()

        // Detached first so that setting the adapter and the restored selection cannot reload.
        mSpinnerArea.onItemSelectedListener = null
        val data = (parentFragment as KPIKhuVucFragment).mItemGroup
        val filterItem = (parentFragment as KPIKhuVucFragment).mFilterItem
        mData = (parentFragment as KPIKhuVucFragment).mListLocation

        // A new adapter on every showData, over the list just read from the parent.
        mSpinnerAdapter = SpinnerReportAdapter(context, mData)
        mSpinnerArea.adapter = mSpinnerAdapter

        mTvNumber.text = getString(R.string.txt_hstrungthau, StringUtils.formatPriceByDoubleNotDecimal(data?.winningOfBidCount))
        // A missing percentage shows as 0%.
        mTvValuePercent.text = StringUtils.eliminateDecimal(data?.winningOfBidPercent ?: 0.0) + "%"
        // A zero or missing percentage hides the target and actual amounts; INVISIBLE keeps their
        // space, so the layout does not shift. With 12.5 they are shown and filled.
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

        // Index 0 ("all") stays selected when no key equals the filter's area key.
        for (index in 1 until mData.size) {
            // Keys are compared case-sensitively, entries with a null key are skipped, and the
            // loop stops at the first match.
            if (mData[index].key != null && mData[index].key.equals(filterItem.location.key, false)) {
                // false: the jump to the restored area is not animated.
                mSpinnerArea.setSelection(index, false)
                break
            }
        }

        // Attached after the restored selection, so only a touch-driven change reloads.
        mSpinnerArea.post {
            mSpinnerArea.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    userSelect = true
                    // Returning false leaves the event to the spinner, so the touch still opens
                    // the dropdown.
                    return false
                }
            })
            mSpinnerArea.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, i: Int, idd: Long) {
                    // A change with no touch before it is ignored.
                    if (!userSelect) return
                    // Clearing the flag lets one touch cause at most one reload; the area's key is
                    // then parsed as an Int for locationId, 0 when the key is null, and a
                    // non-numeric key makes toInt throw.
                    userSelect = false
                    (parentFragment as KPIKhuVucFragment).mFilterItem.location = mData[i]
                    (parentFragment as KPIKhuVucFragment).mFilterItem.locationId = mData[i].key?.toInt() ?: 0
                    (parentFragment as KPIKhuVucFragment).loadData()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }
    }
}
