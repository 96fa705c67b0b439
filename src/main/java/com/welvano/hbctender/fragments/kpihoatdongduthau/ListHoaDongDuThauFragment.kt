/*
 * Draws a bar chart of project amounts for the date range chosen on the enclosing screen. When the
 * layout is set up, initComponents takes the project list and filter from the parent
 * KPIHoatDongDuThauFragment. It titles the screen with the formatted from and to dates, then hands
 * the list to setBarChartData. That method configures the chart and turns each project into a bar
 * labelled with its formatted price. It then sizes the x axis and the visible window to the number
 * of projects. The fragment must be hosted as a child of KPIHoatDongDuThauFragment, whose data
 * must already be loaded.
 */
package com.welvano.hbctender.fragments.kpihoatdongduthau

import android.graphics.Color
import android.view.View
import com.welvano.hbctender.R
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.models.ReportByProfileProjects
import com.welvano.hbctender.utils.BarChartAxisXValueFormatterKeyValueOfProjectChart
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
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.ColorTemplate
import kotlinx.android.synthetic.main.fragment_list_hoa_dong_du_thau.*
import kotlin.jvm.JvmStatic

class ListHoaDongDuThauFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance() =
            ListHoaDongDuThauFragment()
    }

    override fun initLayout(): Int {
        return R.layout.fragment_list_hoa_dong_du_thau
    }

    override fun initComponents() {
        // Both casts assume the parent is KPIHoatDongDuThauFragment; any other host makes them
        // throw ClassCastException.
        setBarChartData((parentFragment as KPIHoatDongDuThauFragment).mDataDuAn)
        val filterItem = (parentFragment as KPIHoatDongDuThauFragment).mFilterItem
        tvTitle.text = getString(
            R.string.txt_du_thau_theo_gia_tri,
            StringUtils.formatDate(filterItem.fromDate),
            StringUtils.formatDate(filterItem.toDate)
        )

    }
    /**
     * A null list throws NullPointerException at the x-axis formatter; an empty list gives a chart
     * with no bars and a visible range of zero.
     */
    private fun setBarChartData(mArrChartData: ArrayList<ReportByProfileProjects>?) {

        mBarChart.visibility = View.VISIBLE
        // Highlighting and double-tap zoom are switched off, so taps do not highlight a bar.
        mBarChart.setDoubleTapToZoomEnabled(false)
        mBarChart.setHighlightPerTapEnabled(false)
        mBarChart.setHighlightFullBarEnabled(false)
        mBarChart.setHighlightPerDragEnabled(false)
        mBarChart.description.isEnabled = false
        mBarChart.setPinchZoom(false)
        mBarChart.setDrawBarShadow(false)
        mBarChart.setDrawGridBackground(false)
        mBarChart.setTouchEnabled(true)
        mBarChart.axisRight.setDrawGridLines(false)
        mBarChart.axisRight.setDrawLabels(false)
        // renderer that draws the value labels rotated
        mBarChart.renderer = BarChartRendererRotateText(mContext, mBarChart, mBarChart.animator, mBarChart.viewPortHandler, false)

        mBarChart.axisLeft.axisMinimum = 0f
        mBarChart.axisLeft.valueFormatter = FloatValueFormatter(true)

        val xAxis = mBarChart.xAxis

        // Hide the legend
        mBarChart.legend.isEnabled = false

        mBarChart.animateY(1000)

        xAxis.setDrawGridLines(false)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // Labels are tilted almost vertical, and granularity 1 gives one label per integer x,
        // matching one project per bar.
        xAxis.labelRotationAngle = -80f
        xAxis.granularity = 1f
        xAxis.valueFormatter = BarChartAxisXValueFormatterKeyValueOfProjectChart(mArrChartData!!)

        val values1 = ArrayList<BarEntry>()
        for (i in mArrChartData.indices) {
            // Bars start at x = 1, so the third project (i = 2) sits at x = 3; the entry's data
            // carries its formatted price for the label formatter below.
            val val1 = mArrChartData[i].amount.toFloat()
            values1.add(BarEntry((1+i).toFloat(), val1, StringUtils.priceToString(mArrChartData[i].amount) as Any))
        }

        // A chart that already holds data keeps its first dataset and only swaps the values, so
        // the colours and label formatter set on first load stay in place.
        if (mBarChart.data != null
                && mBarChart.data.dataSetCount > 0) {
            val set1 = mBarChart.data.getDataSetByIndex(0) as BarDataSet
            set1.values = values1
            set1.valueTextColor = Color.rgb(155, 155, 155)
            set1.valueTextSize = 10f
            mBarChart.data.notifyDataChanged()
            mBarChart.notifyDataSetChanged()
        } else {
            val set1: BarDataSet
            // create a dataset and give it a type
            set1 = BarDataSet(values1, "Data Set")
            set1.setColors(*ColorTemplate.BAR_CHART_COLOR)
            set1.valueTextColor = Color.rgb(155, 155, 155)
            set1.valueTextSize = 10f

            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)

            // bar labels show the formatted price stored in the entry data
            set1.valueFormatter = object : ValueFormatter() {
                override fun getBarLabel(barEntry: BarEntry?): String {
                    if (barEntry != null) {
                        return barEntry.data.toString()
                    }
                    return super.getBarLabel(barEntry)
                }
            }

            val data = BarData(dataSets)

            mBarChart.setScaleEnabled(false)
            // set data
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
        // barData is non-null here because one of the branches above always leaves data on the
        // chart.
        val barData = mBarChart.barData
        barData.barWidth = 0.2f // set custom bar width
        // With 3 projects, the last bar is centred at 3 and spans 2.9 to 3.1 at width 0.2, so the
        // 3.2 maximum keeps it fully inside the axis.
        mBarChart.xAxis.axisMaximum = mArrChartData.size +0.2f

        // At most 12 bars show at once; with 20 projects, 12 are visible and the rest are reached
        // by scrolling.
        mBarChart.setVisibleXRangeMaximum(if (mArrChartData.size.toFloat() > 12) 12f else mArrChartData.size.toFloat())

    }

    override fun addListener() {
    }

}
