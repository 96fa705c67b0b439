/*
 * Draws a combined bar-and-line chart of per-location KPI data read from the parent
 * KPIKhuVucFragment's mData. initComponents sets up chart behaviour once and then calls showData,
 * which builds a target-amount bar set, an actual-amount bar set and a dashed line of winning
 * percentages. The percentages are rescaled onto the left axis range, so both y axes span
 * 0..mMaxLeftValue, and the percent formatters receive the ratio mMaxRightValue / mMaxLeftValue.
 * showData recomputes both max fields before it builds the line entries.
 */
package com.welvano.hbctender.fragments.kpikhuvuc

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
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.components.XAxis
import kotlinx.android.synthetic.main.fragment_chart_khu_vuc.*

class ChartKhuVucFragment : BaseFragment() {

    // Top of the amount axis; getMaxLeftValue replaces it on each non-empty showData call, and it
    // also serves as the target range for the scaled percentage line.
    private var mMaxLeftValue = 1000000000f
    // Top of the percentage scale, used as the divisor when percentages are mapped onto the amount
    // range; getMaxRightValue sets it.
    private var mMaxRightValue = 100f

    companion object {
        @JvmStatic
        fun newInstance(): ChartKhuVucFragment {
            return ChartKhuVucFragment()
        }
    }

    // Turns off zoom, scaling and tap or drag highlighting, and starts the left axis at 0. The x
    // axis starts at 0.5 because the first location sits at x = 1.
    override fun initComponents() {
        mCombinedChart.visibility = View.VISIBLE
        mCombinedChart.description.isEnabled = false
        mCombinedChart.isClickable = false
        mCombinedChart.isHighlightPerTapEnabled = false

        mCombinedChart.setPinchZoom(false)
        mCombinedChart.setDrawBarShadow(false)
        mCombinedChart.setDrawGridBackground(false)
        mCombinedChart.enableScroll()
        mCombinedChart.xAxis.setDrawGridLines(false)

        mCombinedChart.setTouchEnabled(true)
        mCombinedChart.axisRight.setDrawGridLines(false)
        mCombinedChart.axisRight.setDrawLabels(true)

        mCombinedChart.setScaleEnabled(false)
        mCombinedChart.isDoubleTapToZoomEnabled = false
        mCombinedChart.isHighlightPerTapEnabled = false
        mCombinedChart.setHighlightFullBarEnabled(false)
        mCombinedChart.isHighlightPerDragEnabled = false

        mCombinedChart.axisLeft.axisMinimum = 0f
        mCombinedChart.axisLeft.valueFormatter = FloatValueFormatter(true)

        mCombinedChart.legend.isEnabled = true
        mCombinedChart.animateY(500)
        mCombinedChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        mCombinedChart.xAxis.axisMinimum = 0.5f

        mCombinedChart.setOnChartValueSelectedListener(object :
            OnChartValueSelectedListener {
            override fun onNothingSelected() {

            }

            override fun onValueSelected(e: Entry, h: Highlight) {

            }

        })

        showData()
    }

    override fun showData() {
        super.showData()
        // This cast throws when the fragment is not nested inside a KPIKhuVucFragment.
        val mData = (parentFragment as KPIKhuVucFragment).mData

        if (mData.isNotEmpty()) {
            val xAxis = mCombinedChart.xAxis

            mCombinedChart.renderer = CombinedChartRendererRotateText(mContext, mCombinedChart, mCombinedChart.animator, mCombinedChart.viewPortHandler)

            xAxis.granularity = 1f
            val labels = mutableListOf<String>()
            for (kpi in mData) {
                // A name longer than Constants.TOTAL_CHARACTER is cut to TOTAL_CHARACTER - 3
                // characters plus "...", so the label length equals the limit; with a limit of 10,
                // a 15-character name keeps 7 characters. A null name gives an empty label.
                if (kpi.location?.locationName != null && kpi.location?.locationName!!.length > Constants.TOTAL_CHARACTER) {
                    labels.add(kpi.location?.locationName!!.subSequence(0, Constants.TOTAL_CHARACTER - 3).toString() + "...")
                } else {
                    labels.add(kpi.location?.locationName ?: "")
                }
            }
            xAxis.valueFormatter = CombineChartAxisXValueFormatter(labels)

            xAxis.setLabelRotationAngle(-80f)
            // With granularity 1, one label per location lets each integer position get its own
            // label.
            xAxis.labelCount = mData.size
            // The two bars of each location sit on either side of its x position
            val values1 = mData.map { BarEntry(it.let { mData.indexOf(it) }.toFloat() + 1 - 0.05f - 0.2f / 2, it.totalTargetAmount.toFloat(), StringUtils.priceToString(it.totalTargetAmount)) }
            // For the location at index i, x = i + 1; the target bar is centred at i + 0.85 and
            // the actual bar at i + 1.15. With width 0.2 they span i + 0.75..i + 0.95 and i +
            // 1.05..i + 1.25, leaving a 0.1 gap around the point. indexOf returns the first equal
            // element, so equal items share one x.
            val values2 = mData.map { BarEntry(it.let { mData.indexOf(it) }.toFloat() + 1 + 0.05f + 0.2f / 2, it.totalAmount.toFloat(), StringUtils.priceToString(it.totalAmount)) }

            val set1 = BarDataSet(values1, "Chỉ tiêu(VNĐ)")
            val set2 = BarDataSet(values2, "Giá trị thực tế(VNĐ)")
            set1.setColor(Color.parseColor("#4472c4"))
            set2.setColor(Color.parseColor("#ed7d31"))
            set1.valueTextSize = 8f
            set2.valueTextSize = 8f

            // Bar labels show the formatted price string stored as the entry's data, not the raw
            // float.
            set1.valueFormatter = (object : ValueFormatter() {
                override fun getBarLabel(barEntry: BarEntry?): String {
                    return if (barEntry != null) {
                        barEntry.data.toString()
                    } else {
                        super.getBarLabel(barEntry)
                    }
                }
            })
            set2.valueFormatter = object : ValueFormatter() {
                override fun getBarLabel(barEntry: BarEntry?): String {
                    return if (barEntry != null) {
                        barEntry.data.toString()
                    } else {
                        super.getBarLabel(barEntry)
                    }
                }
            }

            val data = CombinedData()

            val barData = BarData()
            barData.addDataSet(set1)
            barData.addDataSet(set2)
            data.setData(barData)
            // This width of 0.2 matches the 0.2 bar width assumed by the offsets in values1 and
            // values2.
            data.barData.barWidth = (0.2f)

            // These must be set before values3 and the percent formatters use them.
            mMaxLeftValue = getMaxLeftValue().toFloat()
            mMaxRightValue = getMaxRightValue().toFloat()

            // Percentages are scaled onto the left axis range
            val values3 = mData.map {
                // With mMaxLeftValue 2e9 and mMaxRightValue 50, a 25% rate gives y = 2e9 * 25 / 50
                // = 1e9. That is halfway up the chart, as 25 is halfway along 0..50. The KPI item
                // itself is kept as the entry's data.
                Entry(
                    it.let { mData.indexOf(it) }.toFloat() + 1,
                    (mMaxLeftValue * (it.winningOfBidPercent.toFloat())) / mMaxRightValue,
                    it
                )
            }

            val set3 = LineDataSet(values3, "Tỉ lệ")
            set3.setColor(Color.parseColor("#ff4949"))
            // The formatter gets the inverse of the scaling above, for converting the scaled y
            // back to a percentage.
            set3.valueFormatter = RightPercentValueFormatter(mMaxRightValue / mMaxLeftValue, true)
            set3.enableDashedLine(6f, 3f, 0f)
            set3.valueTextSize = 8f
            set3.setCircleColor(set3.color)
            set3.lineWidth = 2f

            data.setData(LineData(set3))

            // The right axis spans the same 0..mMaxLeftValue range as the left one, so line points
            // and right-axis ticks line up. Its formatter gets the same ratio to label ticks as
            // percentages.
            mCombinedChart.axisRight.axisMaximum = mMaxLeftValue
            mCombinedChart.axisRight.axisMinimum = 0f
            mCombinedChart.axisRight.valueFormatter =
                RightPercentValueFormatter(mMaxRightValue / mMaxLeftValue, false)
            mCombinedChart.axisLeft.axisMaximum = mMaxLeftValue
            mCombinedChart.axisLeft.axisMinimum = 0f

            mCombinedChart.data = data
            val legend = mCombinedChart.legend

            val legendEntry1 = LegendEntry()
            legendEntry1.label = set1.label
            legendEntry1.formColor = set1.color
            val legendEntry2 = LegendEntry()
            legendEntry2.label = set2.label
            legendEntry2.formColor = set2.color
            val legendEntry3 = LegendEntry()
            legendEntry3.label = set3.label
            legendEntry3.formColor = set3.color

            // Builds a custom legend from the three sets' labels and colours, in bar, bar, line
            // order.
            legend.setCustom(arrayOf(legendEntry1, legendEntry2, legendEntry3).toList())

            mCombinedChart.setDrawValueAboveBar(true)
            mCombinedChart.legend.xEntrySpace =
                Utilities.convertDpToPixel(10f, requireContext())

            mCombinedChart.invalidate()
            // Ends the x axis half a unit past the last location at x = mData.size, mirroring the
            // 0.5 minimum.
            mCombinedChart.xAxis.axisMaximum =
                mData.size + 0.5f
        } else {
            // With no data, clears the data sets of whatever chart data is present; the ?. calls
            // do nothing when no data has been set yet.
            mCombinedChart.barData?.dataSets?.clear()
            mCombinedChart.lineData?.dataSets?.clear()
            mCombinedChart.invalidate()
        }
    }

    // Rounds the largest target or actual amount up to a step of base0 / 5, base0 / 2 or base0,
    // where base0 = 10 * Utilities.getBaseNumber(max). If that base were 1e8 for a max of 3.4e8,
    // then base0 = 1e9; 3.4e8 is not below 2e8 but is below 5e8, so the result is 5e8. An empty
    // list gives 1e9.
    private fun getMaxLeftValue(): Double {
        val baseNumber = 10.0
        val max = (parentFragment as KPIKhuVucFragment).mData.map { maxOf(it.totalTargetAmount, it.totalAmount) }.maxOrNull()
        max?.let {
            val base = Utilities.getBaseNumber(it)
            val base0 = baseNumber * base
            if (it < base0 / 5) {
                return base0 / 5
            } else if (it < base0 / 2) {
                return base0 / 2
            }
            return base0
        }
        return 1000000000.0
    }


    // Same stepping for winning percentages: if the base for 37 were 10, then base0 = 100, and 37
    // is not below 20 but is below 50, so the result is 50. An empty list gives 100.
    private fun getMaxRightValue(): Double {
        val baseNumber = 10.0
        val max = (parentFragment as KPIKhuVucFragment).mData.map { it.winningOfBidPercent }.maxOrNull()
        max?.let {
            val base = Utilities.getBaseNumber(it)
            val base0 = baseNumber * base
            if (it < base0 / 5) {
                return base0 / 5
            } else if (it < base0 / 2) {
                return base0 / 2
            }
            return base0
        }
        return 100.0
    }

    // Supplies the layout that holds mCombinedChart.
    override fun initLayout(): Int {
        return R.layout.fragment_chart_khu_vuc
    }

    override fun addListener() {
    }
}
