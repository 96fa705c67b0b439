/*
 * Draws a combined bar-and-line chart of per-chairperson KPI data held by the parent
 * KPIChuTriFragment. initComponents sets the chart's look and touch behaviour, then calls
 * showData. showData reads the parent's mData and builds two side-by-side bars per item, for
 * target and actual amount, plus one dashed line for the winning-bid percentage. The line is drawn
 * on the left axis's scale: maxLeftValue and maxRightValue compute rounded axis tops, which are
 * stored in mMaxLeftValue and mMaxRightValue before the line points are scaled, and the right axis
 * relabels that shared scale as percentages. An empty list clears any data sets already on the
 * chart.
 */
package com.welvano.hbctender.fragments.kpichutri

import android.graphics.Color
import android.view.View
import com.welvano.hbctender.R
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.utils.CombineChartAxisXValueFormatter
import com.welvano.hbctender.utils.CombinedChartRendererRotateText
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.FloatValueFormatter
import com.welvano.hbctender.utils.RightPercentValueFormatter
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.utils.Utilities
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import kotlinx.android.synthetic.main.fragment_chart_chu_tri.*

class ChartChuTriFragment : BaseFragment() {

    // Ends by calling showData, so every setting here is in place before data arrives; showData
    // later replaces the x axis minimum set here.
    override fun initComponents() {

        mCombinedChart.visibility = View.VISIBLE

        mCombinedChart.description.isEnabled = false
        mCombinedChart.setPinchZoom(false)
        mCombinedChart.setDrawBarShadow(false)
        mCombinedChart.setDrawGridBackground(false)
        mCombinedChart.xAxis.setDrawGridLines(false)
        mCombinedChart.axisRight.setDrawGridLines(false)
        mCombinedChart.axisRight.setDrawLabels(true)
        // Scaling is off but scrolling stays on, so when there are more than the 12 visible x
        // units set in showData, the chart is dragged sideways instead of zoomed.
        mCombinedChart.setScaleEnabled(false)
        mCombinedChart.enableScroll()

        mCombinedChart.isClickable = false
        mCombinedChart.setTouchEnabled(true)
        mCombinedChart.setDoubleTapToZoomEnabled(false)
        // Tap and drag highlighting are both off, so those gestures select no values.
        mCombinedChart.setHighlightPerTapEnabled(false)
        mCombinedChart.setHighlightFullBarEnabled(false)
        mCombinedChart.setHighlightPerDragEnabled(false)

        mCombinedChart.axisLeft.axisMinimum = 0f
        mCombinedChart.axisLeft.valueFormatter = FloatValueFormatter(true)

        mCombinedChart.legend.isEnabled = true
        mCombinedChart.animateY(500)

        mCombinedChart.xAxis.position = XAxis.XAxisPosition.BOTTOM

        mCombinedChart.xAxis.axisMinimum = 0.5f

        mCombinedChart.setHighlightPerTapEnabled(false)
        mCombinedChart.setDoubleTapToZoomEnabled(false)

        mCombinedChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
            }

            override fun onNothingSelected() {

            }
        })

        showData()
    }

    override fun initLayout(): Int {
        return R.layout.fragment_chart_chu_tri
    }

    companion object {
        @JvmStatic
        fun newInstance() = ChartChuTriFragment()
    }

    override fun addListener() {

    }

    override fun showData() {
        super.showData()
        // The host must be a KPIChuTriFragment, or this cast fails.
        val listData = (parentFragment as KPIChuTriFragment).mData
        if (listData.isNotEmpty()) {
            val xAxis = mCombinedChart.xAxis
            mCombinedChart.renderer = CombinedChartRendererRotateText(mContext, mCombinedChart, mCombinedChart.animator, mCombinedChart.viewPortHandler)


            xAxis.granularity = 1f

            val chairEmployeeName = ArrayList<String>()
            for (reportKPI in listData) {
                // Names longer than Constants.TOTAL_CHARACTER keep TOTAL_CHARACTER − 3 characters
                // plus "...", so the label is exactly TOTAL_CHARACTER long; a missing chair
                // employee or name gives an empty label.
                chairEmployeeName.add(if (reportKPI.chairEmployee?.employeeName != null && reportKPI.chairEmployee?.employeeName!!.length > Constants.TOTAL_CHARACTER) ("${reportKPI.chairEmployee?.employeeName?.subSequence(0, Constants.TOTAL_CHARACTER - 3)}...") else reportKPI.chairEmployee?.employeeName?.toString() ?: "")
            }

            // The label list has one entry per item, in listData order.
            xAxis.valueFormatter = CombineChartAxisXValueFormatter(chairEmployeeName)

            xAxis.labelRotationAngle = -80f
            xAxis.labelCount = listData.size

            /*
            * BAR CHART
            * */

            /*
           * KHỞI TẠO LISTENTRY VÀ GÁN DATA CHO LISTENTRY VÀ ADD VÀO CHART
           * */
            val barEntry1: List<BarEntry> = listData.map { BarEntry((listData.indexOf(it) + 1f) - 0.05f - 0.2f / 2, it.totalTargetAmount.toFloat(), StringUtils.priceToString(it.totalTargetAmount)) }

            // Each item i is centred at x = i + 1, with the target bar at x − 0.15 and the actual
            // bar at x + 0.15. With barWidth 0.2, item 0's bars cover 0.75–0.95 and 1.05–1.25,
            // leaving a 0.1 gap. The formatted price string is stored as entry data for the value
            // labels.
            val barEntry2: List<BarEntry> = listData.map { BarEntry((listData.indexOf(it) + 1f) + 0.05f + 0.2f / 2, it.totalAmount.toFloat(), StringUtils.priceToString(it.totalAmount)) }

            val barDataSet1 = BarDataSet(barEntry1, "Chỉ tiêu(VNĐ)")
            val barDataSet2 = BarDataSet(barEntry2, "Giá trị thực tế(VNĐ)")

            barDataSet1.color = Color.parseColor("#4472c4")
            barDataSet2.color = Color.parseColor("#ed7d31")

            barDataSet1.valueTextSize = 6f
            barDataSet2.valueTextSize = 6f

            // Labels show the preformatted price stored in the entry's data instead of the raw
            // float value; the second set's formatter does the same.
            barDataSet1.valueFormatter = object : ValueFormatter() {
                override fun getBarLabel(barEntry: BarEntry?): String {
                    return if (barEntry != null) barEntry.data.toString() else super.getBarLabel(barEntry)

                }
            }
            barDataSet2.valueFormatter = object : ValueFormatter() {
                override fun getBarLabel(barEntry: BarEntry?): String {
                    return if (barEntry != null) barEntry.data.toString() else super.getBarLabel(barEntry)

                }
            }

            val data = CombinedData()
            val barData = BarData()
            barData.addDataSet(barDataSet1)
            barData.addDataSet(barDataSet2)

            // These replace the 0.5 minimum set in initComponents; axisMaximum is set once more at
            // the end of this method.
            mCombinedChart.xAxis.axisMinimum = 0f
            mCombinedChart.xAxis.axisMaximum = listData.size.toFloat()
            mCombinedChart.xAxis.labelCount = 12
            // At most 12 x units are visible at once; further items are reached by scrolling.
            mCombinedChart.setVisibleXRangeMaximum(12f)
            data.setData(barData)
            data.barData.barWidth = 0.2f


            /*
            * LINE CHART
            * */
            mMaxLeftValue = maxLeftValue.toFloat()
            // Both tops must be stored before lineEntries is built, because the scaling below
            // reads them.
            mMaxRightValue = maxRightValue.toFloat()



            // Percentages are mapped onto the left axis range: with mMaxLeftValue 5e9 and
            // mMaxRightValue 50, a 20% rate is plotted at 5e9 × 20 / 50 = 2e9. The whole item is
            // kept as entry data.
            val lineEntries = listData.map { Entry(listData.indexOf(it) + 1f, (mMaxLeftValue * (it.winningOfBidPercent.toFloat()) / mMaxRightValue), it) }


            val lineDataSet = LineDataSet(lineEntries, "Tỉ lệ")
            lineDataSet.color = Color.parseColor("#ff4949")
            // The factor mMaxRightValue / mMaxLeftValue turns a plotted y back into its
            // percentage: 2e9 × 50 / 5e9 = 20.
            lineDataSet.valueFormatter = RightPercentValueFormatter((mMaxRightValue / mMaxLeftValue), true)
            lineDataSet.enableDashedLine(6f, 3f, 0f)
            lineDataSet.valueTextSize = 8f
            lineDataSet.circleColor = lineDataSet.color
            lineDataSet.lineWidth = 2f


            data.setData(LineData(lineDataSet))

            // The right axis spans the same 0 to mMaxLeftValue range as the left, so the scaled
            // line lines up with both axes, and its tick labels are converted with the same factor
            // as the line values.
            mCombinedChart.axisRight.axisMaximum = mMaxLeftValue
            mCombinedChart.axisRight.axisMinimum = 0f
            mCombinedChart.axisRight.valueFormatter = RightPercentValueFormatter(mMaxRightValue / mMaxLeftValue, false)
            mCombinedChart.axisLeft.axisMaximum = mMaxLeftValue
            mCombinedChart.axisLeft.axisMinimum = 0f

            mCombinedChart.data = data

            /*
            *LEGEND
            * */
            val legend: Legend = mCombinedChart.legend
            // A custom legend with three entries, one per data set in bar, bar, line order, each
            // taking its set's own label and colour.
            val legendLabel = arrayOfNulls<LegendEntry>(3)
            legendLabel[0] = LegendEntry().apply {
                label = barDataSet1.label
                formColor = barDataSet1.color
            }
            legendLabel[1] = LegendEntry().apply {
                label = barDataSet2.label
                formColor = barDataSet2.color
            }
            legendLabel[2] = LegendEntry().apply {
                label = lineDataSet.label
                formColor = lineDataSet.color
            }
            legend.setCustom(listOf(*legendLabel))
            /*
            * DRAW VALUE ABOVE BAR
            * */
            mCombinedChart.setDrawValueAboveBar(true)
            mCombinedChart.legend.xEntrySpace = Utilities.convertDpToPixel(10f, context)
            mCombinedChart.invalidate()

            // Leaves half a unit after the last pair: 3 items give a maximum of 3.5, past the last
            // actual bar's right edge at 3.25.
            mCombinedChart.xAxis.axisMaximum = listData.size + 0.5f

        } else {
            // The null checks let this run on a chart that has no data yet; any existing sets are
            // emptied and the chart is redrawn.
            mCombinedChart.barData?.dataSets?.clear()
            mCombinedChart.lineData?.dataSets?.clear()
            mCombinedChart.invalidate()
        }

    }

    // Axis maximum: 2, 5 or 10 times the base number of the largest amount, whichever first exceeds it
    private val maxLeftValue: Double
        get() {
            var result: Double
            // Picks the item whose larger amount, target or actual, is highest; an empty list
            // falls through to the 1e9 default.
            val max = (parentFragment as KPIChuTriFragment).mData.maxByOrNull { Math.max(it.totalTargetAmount, it.totalAmount) }
            if (max != null) {
                result = Math.max(max.totalTargetAmount, max.totalAmount)
                result = Utilities.getBaseNumber(result) * 10
                return if (result / 5 > Math.max(max.totalTargetAmount, max.totalAmount)) result / 5 else if (result / 2 > Math.max(max.totalTargetAmount, max.totalAmount)) result / 2 else result
            }
            return 1000000000.0
        }

    // Same rounding as maxLeftValue, applied to the largest winning-bid percentage
    private val maxRightValue: Double
        get() {
            // Picks the item with the highest winning-bid percentage; an empty list falls through
            // to 100.
            val max = (parentFragment as KPIChuTriFragment).mData.maxByOrNull { it.winningOfBidPercent }
            var result: Double
            if (max != null) {
                result = max.winningOfBidPercent
                result = Utilities.getBaseNumber(result) * 10
                return if (result / 5 > max.winningOfBidPercent) result / 5 else if (result / 2 > max.winningOfBidPercent) result / 2 else result
            }
            return 100.0
        }

    // These defaults hold until showData replaces them; they set the scale for the line points and
    // the percent labels.
    private var mMaxLeftValue = 1000000000f
    private var mMaxRightValue = 100f


}
