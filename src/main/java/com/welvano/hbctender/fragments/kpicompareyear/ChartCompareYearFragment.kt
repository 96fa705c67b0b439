/*
 * Draws a bar chart of per-quarter KPI amounts across a year range, titled from the host
 * fragment's filter. initComponents reads both the data list and the filter from the parent
 * KPICompareYearFragment, so this fragment only works when nested inside that parent.
 * setBarChartData styles the chart, turns each item into one bar labelled with its formatted
 * price, and then either refreshes the existing data set or builds a new one.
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
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.ColorTemplate
import kotlinx.android.synthetic.main.fragment_chart_compare_year_kpi.*

class ChartCompareYearFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = ChartCompareYearFragment().apply {

        }
    }

    override fun initLayout(): Int {
        return R.layout.fragment_chart_compare_year_kpi
    }

    override fun initComponents() {
        // The cast throws if there is no parent fragment or it is another type, so the host must
        // be a KPICompareYearFragment before initComponents runs.
        setBarChartData((parentFragment as KPICompareYearFragment).mDataQuy)
        val mFilterItem = (parentFragment as KPICompareYearFragment).mFilterItem
        (parentFragment as KPICompareYearFragment).mFilterItem.typeQuater?.let {
            // An empty key or "0" counts as no specific quarter and gets the year-range-only
            // title, as does a null typeQuater below.
            if (!it.key.isNullOrEmpty() && it.key != "0") {
                tvTitle.text =
                    getString(
                        R.string.txt_ket_qua_trung_thau_quy, it.key,
                        mFilterItem.startYear.toString(), mFilterItem.endYear.toString()
                    )
            } else {
                tvTitle.text = getString(
                    R.string.txt_ket_qua_trung_thau_quy_1, mFilterItem.startYear.toString(),
                    mFilterItem.endYear.toString()
                )
            }
        } ?: kotlin.run {
            tvTitle.text = getString(
                R.string.txt_ket_qua_trung_thau_quy_1, mFilterItem.startYear.toString(),
                mFilterItem.endYear.toString()
            )
        }
    }

    override fun addListener() {
    }

    override fun showData() {
        super.showData()
    }

    // The list must be non-null and every item's amount non-null, since the !! operators below
    // throw otherwise.
    private fun setBarChartData(mArrChartData: ArrayList<KpiQuaterOfYear>?) {
        mBarChart.visibility = View.VISIBLE
        mBarChart.isDoubleTapToZoomEnabled = false
        // With tap and drag highlighting off, taps do not select bars, although touch stays
        // enabled for scrolling.
        mBarChart.isHighlightPerTapEnabled = false
        mBarChart.isHighlightFullBarEnabled = false
        mBarChart.isHighlightPerDragEnabled = false

        mBarChart.enableScroll()

        val description = mBarChart.description
        description.isEnabled = false

        mBarChart.setPinchZoom(false)

        mBarChart.setDrawBarShadow(false)
        mBarChart.setDrawGridBackground(false)
        mBarChart.setTouchEnabled(true)

        mBarChart.axisRight.setDrawGridLines(false)
        mBarChart.axisRight.setDrawLabels(false)
        // Replaces the chart's default bar renderer, so value labels are drawn by
        // BarChartRendererRotateText.
        mBarChart.renderer =
            BarChartRendererRotateText(
                mContext,
                mBarChart,
                mBarChart.animator,
                mBarChart.viewPortHandler,
                false
            )

        // The left axis is pinned at zero so bar heights start from a common baseline.
        mBarChart.axisLeft.axisMinimum = 0f

        mBarChart.axisLeft.valueFormatter = FloatValueFormatter(true)

        val legend = mBarChart.legend
        legend.isEnabled = false

        mBarChart.animateY(1000)

        val xAxis = mBarChart.xAxis
        xAxis.setDrawGridLines(false)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // Steep rotation lets long x labels stand almost vertically under narrow bars.
        xAxis.labelRotationAngle = -80f

        xAxis.granularity = 1f
        xAxis.valueFormatter = BarChartAxisXValueFormatterKeyValue(mArrChartData!!)

        val values = java.util.ArrayList<BarEntry>()
        // Bars sit at x = index + 1, so three items occupy x 1, 2 and 3. The entry's data field
        // carries the price string that later becomes the bar label.
        for (i in mArrChartData.indices) {
            values.add(
                BarEntry(
                    (i + 1).toFloat(),
                    mArrChartData[i].amount!!.toFloat(),
                    StringUtils.priceToString(mArrChartData[i].amount!!)
                )
            )
        }
        // reuse the existing data set when the chart already holds data
        if (mBarChart.data != null && mBarChart.data.dataSetCount > 0) {
            // This path keeps the old colours and label formatter and only swaps values and text
            // styling. Data is notified before the chart so its min and max are recomputed first.
            val set1 = mBarChart.data.getDataSetByIndex(0) as BarDataSet
            set1.values = values
            set1.setValueTextColor(Color.rgb(155, 155, 155))
            set1.valueTextSize = 10f
            mBarChart.data.notifyDataChanged()
            mBarChart.notifyDataSetChanged()
        } else {
            val set1: BarDataSet

            // create a dataset and give it a type
            set1 = BarDataSet(values, "Data Set")
            set1.setColors(*ColorTemplate.BAR_CHART_COLOR)
            set1.setValueTextColor(Color.rgb(155, 155, 155))
            set1.valueTextSize = 10f

            val dataSets: ArrayList<BarDataSet> = ArrayList()
            dataSets.add(set1)

            // The bar label is the entry's data object, i.e. the priceToString text, not the raw
            // float.
            set1.valueFormatter = object : ValueFormatter() {
                override fun getBarLabel(barEntry: BarEntry?): String {
                    return if (barEntry != null) barEntry.data.toString() else super.getBarLabel(barEntry)
                }
            }

            // create a data object with the data sets
            val data = BarData(dataSets)

            // set data
            mBarChart.setScaleEnabled(false)
            mBarChart.data = data
        }
        mBarChart.animateY(1000)
        mBarChart.invalidate()

        mBarChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
            }

            override fun onNothingSelected() {
            }
        })

        // barData is non-null here because both branches above leave data on the chart.
        val barData = mBarChart.barData
        // Width is in x-axis units, so each bar takes 0.2 of the 1-unit gap between positions.
        barData.barWidth = 0.2f
        val xAxis1 = mBarChart.xAxis
        // With five items the axis ends at 5.2, just past the last bar at x = 5, whose right edge
        // is at 5.1.
        xAxis1.axisMaximum = mArrChartData.size + 0.2f


        // At most 12 bars are visible at once, so 20 items show 12 and the rest are reached by
        // scrolling.
        mBarChart.setVisibleXRangeMaximum(if (mArrChartData.size.toFloat() > 12) 12f else mArrChartData.size.toFloat())
    }
}
