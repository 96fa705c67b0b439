/*
 * Shows a bar chart of amounts taken from the parent KPICompareYearFragment, under a title built
 * from that parent's filter. initComponents reads the parent's mDataKhuVuc list and filter, draws
 * the chart through setBarChartData, then picks one of four title strings. setBarChartData sets up
 * the chart, makes one bar per list item, and either refills the existing first data set or builds
 * new chart data. Both methods look up views through view!!, so they must run after the fragment's
 * view exists.
 */
package com.welvano.hbctender.fragments.kpicompareyear

import android.graphics.Color
import android.view.View
import com.welvano.hbctender.R
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.models.KpiQuaterOfYear
import com.welvano.hbctender.utils.BarChartAxisXValueFormatterKeyValue
import com.welvano.hbctender.utils.BarChartRendererRotateText
import com.welvano.hbctender.utils.FloatValueFormatter
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.views.CustomFontTextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.ColorTemplate

class ListSoSanhFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = ListSoSanhFragment()
    }

    override fun initLayout(): Int {
        return R.layout.fragment_list_so_sanh
    }

    override fun initComponents() {
        // The cast requires this fragment to be hosted as a child of KPICompareYearFragment; any
        // other parent throws ClassCastException here.
        val mParent = parentFragment as KPICompareYearFragment

        setBarChartData(mParent.mDataKhuVuc)

        val mTypeQuater = mParent.mFilterItem.typeQuater
        val mLocation = mParent.mFilterItem.location
        // A key of "0" means no specific quarter / location is selected
        if (mTypeQuater != null && !mTypeQuater.key.isNullOrEmpty() && !mTypeQuater.key.equals("0") ) {
            if (mLocation != null && !mLocation.key.isNullOrEmpty() && !mLocation.key.equals("0")) {
                view!!.findViewById<CustomFontTextView>(R.id.tvTitle).text =
                        getString(R.string.txt_ket_qua_trung_thau_khu_vuc_1, mTypeQuater.key,
                                mParent.mFilterItem.startYear.toString(), mParent.mFilterItem.endYear.toString(),
                                mLocation.value)
            } else {
                view!!.findViewById<CustomFontTextView>(R.id.tvTitle).text =
                        getString(R.string.txt_ket_qua_trung_thau_khu_vuc_2, mTypeQuater.key, mParent.mFilterItem.startYear.toString(), mParent.mFilterItem.endYear.toString())
            }
        } else {
            if (mLocation != null && !mLocation.key.isNullOrEmpty() && !mLocation.key.equals("0")) {
                view!!.findViewById<CustomFontTextView>(R.id.tvTitle).text =
                        getString(R.string.txt_ket_qua_trung_thau_khu_vuc_3, mParent.mFilterItem.startYear.toString(), mParent.mFilterItem.endYear.toString(), mLocation.value)
            } else {
                view!!.findViewById<CustomFontTextView>(R.id.tvTitle).text =
                        getString(R.string.txt_ket_qua_trung_thau_khu_vuc_4, mParent.mFilterItem.startYear.toString(), mParent.mFilterItem.endYear.toString())
            }
        }


    }

    override fun addListener() {

    }

    /**
     * Both the list and every item's amount are dereferenced with !!, so neither may be null.
     */
    private fun setBarChartData(mArrChartData: ArrayList<KpiQuaterOfYear>?) {
        val mBarChart = view!!.findViewById<BarChart>(R.id.mBarChart)

        mBarChart.visibility = View.VISIBLE

        mBarChart.setDoubleTapToZoomEnabled(false)
        mBarChart.setHighlightPerTapEnabled(false)
        mBarChart.setHighlightFullBarEnabled(false)
        mBarChart.setHighlightPerDragEnabled(false)
        mBarChart.description.isEnabled = false
        mBarChart.description.isEnabled = false

        mBarChart.enableScroll()

        mBarChart.setPinchZoom(false)
        mBarChart.setDrawBarShadow(false)
        mBarChart.setDrawGridBackground(false)
        mBarChart.setTouchEnabled(true)

        mBarChart.axisRight.setDrawGridLines(false)
        mBarChart.axisRight.setDrawLabels(false)

        mBarChart.renderer = BarChartRendererRotateText(
                mContext, mBarChart,
                mBarChart.animator, mBarChart.viewPortHandler, false
        )
        mBarChart.axisLeft.apply {
            axisMinimum = 0f
            valueFormatter = FloatValueFormatter(true)
        }

        val l = mBarChart.legend
        l.isEnabled = false

        mBarChart.animateY(1000)

        val xAxis = mBarChart.xAxis
        xAxis.setDrawGridLines(false)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.labelRotationAngle = -80f
        xAxis.granularity = 1f
        // The formatter is given the same list that the bars below are built from, so each x
        // position can be labelled from the item at that position.
        xAxis.valueFormatter =
                BarChartAxisXValueFormatterKeyValue(mArrChartData!!)

        val mListChartData = ArrayList<BarEntry>()
        // Bars start at x = 1, so item 0 sits at x = 1 and item 4 at x = 5. Each entry keeps the
        // amount formatted by StringUtils.priceToString in its data field, and the bar label later
        // shows that text.
        for (i in mArrChartData.indices) {
            mListChartData.add(
                    BarEntry(
                            (i + 1f),
                            mArrChartData[i].amount!!.toFloat(),
                            StringUtils.priceToString(mArrChartData[i].amount!!)
                    )
            )
        }


        // If the chart already holds data, for example when initComponents runs again, only the
        // values of the first data set are replaced. The two notify calls make the chart recompute
        // its ranges before it redraws.
        if (mBarChart.data != null &&
                mBarChart.data.dataSetCount > 0
        ) {
            val set1 = mBarChart.data.getDataSetByIndex(0) as BarDataSet
            set1.values = mListChartData
            set1.valueTextColor = Color.rgb(155, 155, 155)
            set1.valueTextSize = 10f

            mBarChart.data.notifyDataChanged()
            mBarChart.notifyDataSetChanged()
        } else {
            val set1 = BarDataSet(mListChartData, "Data Set")
            set1.setColors(*ColorTemplate.BAR_CHART_COLOR)

            set1.valueTextColor = Color.rgb(155, 155, 155)
            set1.valueTextSize = 10f

            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)

            // Bar labels show the formatted string stored in each entry's data instead of the raw
            // float. Entries without data fall back to the default label.
            set1.valueFormatter = object : ValueFormatter() {
                override fun getBarLabel(barEntry: BarEntry?): String {
                    return if (barEntry != null) {
                        barEntry.data.toString()
                    } else {
                        super.getBarLabel(barEntry)
                    }
                }
            }

            // Scaling is turned off only when new data is built here. The refill branch leaves the
            // scale setting as it was.
            val data = BarData(dataSets)
            mBarChart.setScaleEnabled(false)
            mBarChart.data = data
        }
        mBarChart.animateY(1000)

        mBarChart.invalidate()

        mBarChart.setOnChartValueSelectedListener(object :
                OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {}

            override fun onNothingSelected() {}
        })

        // Config the chart data
        val barData = mBarChart.barData
        // Bars are 0.2 x-units wide. With 5 items the axis maximum becomes 5.2, so the last bar,
        // spanning 4.9 to 5.1, fits inside the axis.
        barData.barWidth = 0.2f
        xAxis.axisMaximum = mArrChartData.size + 0.2f

        // At most 12 bars are shown at a time and the rest are reached by scrolling. With 20
        // items, 12 are visible at once; with 7 items, all 7 fit.
        mBarChart.setVisibleXRangeMaximum(if (mArrChartData.size > 12f) 12f else mArrChartData.size.toFloat())
    }
}
