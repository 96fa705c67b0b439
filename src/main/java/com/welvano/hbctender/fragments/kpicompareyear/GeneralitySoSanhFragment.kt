/*
 * Builds a comparison screen whose spinners and lists all read from the parent
 * KPICompareYearFragment, and whose selections write back into that parent's mFilterItem. showData
 * first detaches old listeners, binds adapters, preselects each spinner to match the current
 * filter, and only then, inside a post, attaches new listeners. The period and area spinners
 * reload data right away, but only after a touch. The start and end year spinners just store the
 * year, and loading waits for the show button once validDate passes.
 */
package com.welvano.hbctender.fragments.kpicompareyear

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.AdapterView
import com.welvano.hbctender.R
import com.welvano.hbctender.adapters.report.ReportQuyNamAdapter
import com.welvano.hbctender.adapters.report.SpinnerReportSoSanhAdapter
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.models.KeyValue
import kotlinx.android.synthetic.main.fragment_generalit_so_sanh.*

class GeneralitySoSanhFragment: BaseFragment() {
    // List adapters for the period and area result lists, rebuilt on every showData call.
    private var mAdapter: ReportQuyNamAdapter? = null
    private var mAdapterArea: ReportQuyNamAdapter? = null
    var mSpinnerAdapter: SpinnerReportSoSanhAdapter? = null
    var mSpinnerAdapterArea: SpinnerReportSoSanhAdapter? = null
    // Set on touch so that only selections made by the user reload the data
    var userSelect: Boolean = false
    // Option lists for the period and area spinners; listener positions index into these.
    var mData: ArrayList<KeyValue> = ArrayList()
    var mDataArea: ArrayList<KeyValue> = ArrayList()

    override fun addListener() {
    }

    // The whole screen is built in showData, so initComponents only delegates to it.
    override fun initComponents() {
        showData()
    }

    companion object {
        @JvmStatic
        fun newInstance(): GeneralitySoSanhFragment {
            return GeneralitySoSanhFragment()
        }
    }

    override fun showData() {
        super.showData()
        // Listeners are cleared first so that the adapter swaps and setSelection calls below
        // cannot reach a listener left from an earlier showData call.
        mSpinnerYear.onItemSelectedListener = null
        mSpinnerArea.onItemSelectedListener = null
        mSpinnerStartYear.onItemSelectedListener = null
        mSpinnerEndYear.onItemSelectedListener = null

        mData = (parentFragment as KPICompareYearFragment).mListQuyNam
        mSpinnerAdapter = SpinnerReportSoSanhAdapter(context!!,(mData))
        mSpinnerYear.adapter = mSpinnerAdapter

        mDataArea = (parentFragment as KPICompareYearFragment).mListLocation
        mSpinnerAdapterArea = SpinnerReportSoSanhAdapter(context!!,mDataArea)
        mSpinnerArea.adapter = mSpinnerAdapterArea

        val arrYear: ArrayList<KeyValue> = (parentFragment as KPICompareYearFragment).mListYear
        val mSpinnerAdapterYear = SpinnerReportSoSanhAdapter(context!!, arrYear)
        mSpinnerStartYear.adapter = mSpinnerAdapterYear

        val mSpinnerAdapterYear1 = SpinnerReportSoSanhAdapter(context!!, arrYear)
        mSpinnerEndYear.adapter = mSpinnerAdapterYear1

        // The title texts are reset, then set to the filter's period value only if a matching
        // spinner item is found.
        val typeQuater = (parentFragment as KPICompareYearFragment).mFilterItem.typeQuater
        tvTitle.text = ""
        tvTitle1.text = ""
        // The search starts at index 1, so index 0 is never chosen; with no match the spinner
        // keeps its default position. Example: keys ["a","1","2"] and filter key "2" select index
        // 2. The comparison is case sensitive.
        for (i in 1 until mData.size){
            if (mData[i].key!=null&&typeQuater.key!=null) {
                if (mData[i].key.equals(typeQuater.key,false)) {
                    mSpinnerYear.setSelection(i,false)
                    tvTitle.text = typeQuater.value
                    tvTitle1.text = typeQuater.value
                    break
                }
            }
        }
        // The listener is attached in a post, after the preselection above, and the userSelect
        // check still drops any callback that no touch came before.
        mSpinnerYear.post {
            mSpinnerYear.setOnTouchListener { _, _ ->
                userSelect = true
                false
            }
            mSpinnerYear.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    if (!userSelect) {
                        return
                    }
                    // The flag is reset before the reload, so the next callback without a new
                    // touch is ignored again; the period and area spinners share this one flag.
                    userSelect = false
                    (parentFragment as KPICompareYearFragment).mFilterItem.typeQuater = mData[position]
                    (parentFragment as KPICompareYearFragment).loadData()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

            }
        }

        val location = (parentFragment as KPICompareYearFragment).mFilterItem.location
        for (i in 1 until mDataArea.size){
            if (mDataArea[i].key!=null&& location.key!=null) {
                if (mDataArea[i].key.equals(location.key,false)) {
                    mSpinnerArea.setSelection(i,false)
                    break
                }
            }
        }
        // Same touch-gated pattern as the period spinner, but this one also sets locationId.
        mSpinnerArea.post {
            mSpinnerArea.setOnTouchListener { _, _ ->
                userSelect = true
                false
            }
            mSpinnerArea.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    if (!userSelect) {
                        return
                    }
                    // locationId comes from key!!.toInt(), so the chosen item's key must be a
                    // non-null integer string, or this throws.
                    userSelect = false
                    (parentFragment as KPICompareYearFragment).mFilterItem.location = mDataArea[position]
                    (parentFragment as KPICompareYearFragment).mFilterItem.locationId = mDataArea[position].key!!.toInt()
                    (parentFragment as KPICompareYearFragment).loadData()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

            }
        }

        // The filter year is matched against each item's key as text. For example, startYear 2019
        // selects the item whose key is "2019".
        val startYear= (parentFragment as KPICompareYearFragment).mFilterItem.startYear
        for (i in 1 until arrYear.size){
            if (arrYear[i].key!=null&& arrYear[i].key.equals(startYear.toString(),false)) {
                mSpinnerStartYear.setSelection(i,false)
                break
            }
        }
        // This listener has no touch guard, so every callback writes the year, but it never
        // reloads. It parses the item's value, not its key, and a null value stores 0.
        mSpinnerStartYear.post {
            mSpinnerStartYear.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {

                    (parentFragment as KPICompareYearFragment).mFilterItem.startYear = arrYear[position].value?.toInt() ?: 0
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

            }
        }

        // End year follows the same match-by-key, store-parsed-value rule as the start year.
        val endYear= (parentFragment as KPICompareYearFragment).mFilterItem.endYear
        for (i in 1 until arrYear.size){
            if (arrYear[i].key!=null&& arrYear[i].key.equals(endYear.toString(),false)) {
                mSpinnerEndYear.setSelection(i,false)
                break
            }
        }
        mSpinnerEndYear.post {
            mSpinnerEndYear.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {

                    (parentFragment as KPICompareYearFragment).mFilterItem.endYear = arrYear[position].value?.toInt() ?: 0
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

            }
        }

        // Both lists display the parent's result data, mDataQuy and mDataKhuVuc.
        mAdapter = ReportQuyNamAdapter((parentFragment as KPICompareYearFragment).mDataQuy)
        mRcDataQuy.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL,false)
        mRcDataQuy.adapter = mAdapter

        mAdapterArea = ReportQuyNamAdapter((parentFragment as KPICompareYearFragment).mDataKhuVuc)
        mRcDataArea.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL,false)
        mRcDataArea.adapter = mAdapterArea

        // The years chosen above take effect only here: the keyboard is hidden, and loading runs
        // only when the range is valid.
        btnShow.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View) {
                hideKeyBoard()
                if (validDate()) {
                    (parentFragment as KPICompareYearFragment).loadData()
                }
            }
        })
    }

    // Reads the years back from the parent filter rather than from the spinners. Start 2021 with
    // end 2019 shows the toast and returns false, while equal years pass.
    private fun validDate(): Boolean {
        val startYear= (parentFragment as KPICompareYearFragment).mFilterItem.startYear
        val endYear= (parentFragment as KPICompareYearFragment).mFilterItem.endYear
        if (startYear>endYear){
            toast("Năm bắt đầu không được lớn hơn năm kết thúc")
            return false
        }
        return true
    }

    override fun initLayout(): Int {
        return R.layout.fragment_generalit_so_sanh
    }

}
