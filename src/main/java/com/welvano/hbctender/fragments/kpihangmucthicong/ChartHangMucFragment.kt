/*
 * Draws a scrollable combined chart of the parent KPIHangMucThiCongFragment's mData, with two bars
 * per category (totalTargetAmount and totalAmount) and a dashed line of winningOfBidPercent.
 * initComponents sets up the chart's interaction and axes and then calls showData, which rebuilds
 * the renderer, datasets, axes and legend on every call. The percent line is drawn on the
 * left-axis scale: each percent is multiplied by mMaxLeftValue / mMaxRightValue.
 * RightPercentValueFormatter is given the inverse ratio for the point labels and the right axis.
 * getMaxLeftValue and getMaxRightValue supply both ceilings and run before the line entries are
 * built.
 */
package com.welvano.hbctender.fragments.kpihangmucthicong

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
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import kotlinx.android.synthetic.main.fragment_chart_hang_muc.*

class ChartHangMucFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): ChartHangMucFragment {
            return ChartHangMucFragment()
        }
    }

    // Ceiling for both the left and right axes; the default equals getMaxLeftValue's fallback for
    // an empty list.
    private var mMaxLeftValue = 1.0e9F
    // Ceiling of the percent scale, used only to build the scaling ratio between percents and
    // left-axis values.
    private var mMaxRightValue = 100F

    override fun initLayout(): Int {
        return R.layout.fragment_chart_hang_muc
    }

    // Ends by calling showData, so the parent fragment and its mData must be ready by the time
    // this runs.
    override fun initComponents() {

        mCombinedChart.visibility = View.VISIBLE
        mCombinedChart.isClickable = false
        mCombinedChart.enableScroll()
        mCombinedChart.description.isEnabled = false
        mCombinedChart.setPinchZoom(false)
        mCombinedChart.setDrawBarShadow(false)
        mCombinedChart.setDrawGridBackground(false)
        mCombinedChart.setTouchEnabled(true)
        mCombinedChart.axisRight.setDrawGridLines(false)
        mCombinedChart.axisRight.setDrawLabels(true)
        mCombinedChart.setScaleEnabled(false)
        mCombinedChart.xAxis.setDrawGridLines(false)

        mCombinedChart.setDoubleTapToZoomEnabled(false)
        mCombinedChart.setHighlightPerTapEnabled(false)
        mCombinedChart.setHighlightFullBarEnabled(false)
        mCombinedChart.setHighlightPerDragEnabled(false)
        mCombinedChart.axisLeft.axisMinimum = 0F
        mCombinedChart.axisLeft.valueFormatter =
            FloatValueFormatter(true)

        mCombinedChart.legend.isEnabled = true

        mCombinedChart.animateY(500)
        mCombinedChart.xAxis.position =
            XAxis.XAxisPosition.BOTTOM
        // With data present, showData later resets the minimum to 0 and widens the maximum to size
        // + 0.5.
        mCombinedChart.xAxis.axisMinimum = 0.5F

        // This overrides the false set a few lines above, so tap highlighting ends up enabled,
        // although showData later turns highlighting off on the data itself.
        mCombinedChart.setHighlightPerTapEnabled(true)
        mCombinedChart.setDoubleTapToZoomEnabled(false)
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

        // The cast throws if the parent fragment is not a KPIHangMucThiCongFragment.
        val mData = (parentFragment as KPIHangMucThiCongFragment).mData
        if (mData.isNotEmpty()) {

            val xAxis: XAxis = mCombinedChart.xAxis

            // A new renderer is built on every call, so repeated refreshes replace the previous
            // one.
            mCombinedChart.setRenderer(
                CombinedChartRendererRotateText(
                    mContext,
                    mCombinedChart,
                    mCombinedChart.animator,
                    mCombinedChart.viewPortHandler
                )
            )

            xAxis.granularity = 1F
            val lstCategoryName = arrayListOf<String>()
            // Names longer than TOTAL_CHARACTER are cut to TOTAL_CHARACTER - 3 characters plus
            // "...", so the label is exactly TOTAL_CHARACTER long; a null name gives an empty
            // label.
            for (item in mData) {
                if (item.category?.constructionCategoryName != null && item.category?.constructionCategoryName!!.length > Constants.TOTAL_CHARACTER) {
                    lstCategoryName.add(
                        (item.category?.constructionCategoryName!!.subSequence(
                            0,
                            Constants.TOTAL_CHARACTER - 3
                        ) as String) + "..."
                    )
                } else {
                    lstCategoryName.add(
                        item.category?.constructionCategoryName ?: ""
                    )
                }
            }
            xAxis.valueFormatter =
                CombineChartAxisXValueFormatter(lstCategoryName)
            xAxis.labelRotationAngle = -80f
            xAxis.labelCount = mData.size

            // For index i the target bar sits at x = i + 1 - 0.05 - 0.1 = i + 0.85, and the actual
            // bar at i + 1.15, around the category centre i + 1. indexOf returns the first equal
            // element, so items that compare equal share one position.
            val yEntry1 = mData.map {
                val itemPosition = (mData.indexOf(it) + 1f).minus(0.05f).minus(0.2f / 2)
                // The formatted price string is stored as the entry's data, and set1's value
                // formatter shows it as the bar label.
                BarEntry(
                    itemPosition,
                    it.totalTargetAmount.toFloat(),
                    StringUtils.priceToString(it.totalTargetAmount)
                )
            }

            val yEntry2 = mData.map {
                val itemPosition = (mData.indexOf(it) + 1f).plus(0.05f).plus(0.2f / 2)
                BarEntry(
                    itemPosition,
                    it.totalAmount.toFloat(),
                    StringUtils.priceToString(it.totalAmount)
                )
            }


            val set1 = BarDataSet(yEntry1, "Chỉ tiêu(VNĐ)")
            val set2 = BarDataSet(yEntry2, "Giá trị thực tế(VNĐ)")



            set1.color = Color.parseColor("#4472c4")
            set2.color = Color.parseColor("#ed7d31")
            set1.valueTextSize = 8f
            set2.valueTextSize = 8f
            // Bar labels print the stored price string instead of the raw float.
            set1.valueFormatter = object : ValueFormatter() {
                override fun getBarLabel(barEntry: BarEntry?): String {
                    return if (barEntry != null) {
                        barEntry.data.toString()
                    } else super.getBarLabel(barEntry)
                }
            }

            set2.valueFormatter = object : ValueFormatter() {
                override fun getBarLabel(barEntry: BarEntry?): String {
                    return if (barEntry != null) {
                        barEntry.data.toString()
                    } else super.getBarLabel(barEntry)
                }
            }
            val cd = CombinedData()
            val barData = BarData()
            barData.addDataSet(set1)
            barData.addDataSet(set2)
            // The x range is 0..size while there are 12 visible units, so the chart scrolls once
            // there are more than 12 categories.
            mCombinedChart.xAxis.axisMinimum = 0F
            mCombinedChart.xAxis.axisMaximum = mData.size.toFloat()
            mCombinedChart.xAxis.labelCount = 12
            cd.setData(barData)
            mCombinedChart.setVisibleXRangeMaximum(12F)
            // A width of 0.2 matches the ±0.15 offsets: the bars span i + 0.75..0.95 and i +
            // 1.05..1.25, which leaves a gap of 0.1 on each side of the centre.
            cd.barData.barWidth = (0.4f / 2)


            cd.setHighlightEnabled(false)

            // Both ceilings must be set before the line entries below are built, because those
            // entries are scaled by them.
            mMaxLeftValue = getMaxLeftValue().toFloat()
            mMaxRightValue = getMaxRightValue().toFloat()

            // y = mMaxLeftValue × percent / mMaxRightValue. For example, with a left ceiling of
            // 2e9 and a right ceiling of 50, a percent of 25 plots at 1e9. That is halfway up the
            // shared axis, the same height 25 has on a 0–50 scale. Each entry keeps the whole item
            // as its data.
            val lineDataSet = LineDataSet(
                mData.map {
                    val itemPosition = (mData.indexOf(it) + 1f)
                    Entry(
                        itemPosition,
                        mMaxLeftValue.times(it.winningOfBidPercent.toFloat())
                            .div(mMaxRightValue),
                        it
                    )
                }, "Tỉ lệ"
            )
            lineDataSet.color = Color.parseColor("#ff4949")
            lineDataSet.valueFormatter = RightPercentValueFormatter(
                mMaxRightValue.div(mMaxLeftValue),
                true
            )
            lineDataSet.enableDashedLine(6f, 3f, 0f)
            lineDataSet.valueTextSize = 8F
            lineDataSet.setCircleColor(lineDataSet.color)
            lineDataSet.lineWidth = 2F
            cd.setData(LineData(lineDataSet))

            //trục bên phải
            mCombinedChart.axisRight.axisMaximum = mMaxLeftValue
            mCombinedChart.axisRight.axisMinimum = 0F
            mCombinedChart.axisRight.valueFormatter = RightPercentValueFormatter(
                mMaxRightValue.div(mMaxLeftValue),
                false
            )

            mCombinedChart.axisLeft.axisMaximum = mMaxLeftValue
            mCombinedChart.axisLeft.axisMinimum = 0F

            mCombinedChart.data = cd


            // A custom legend lists exactly these three datasets with their labels and colours.
            val legend: Legend = mCombinedChart.legend
            val legendEntry1 = LegendEntry().apply {
                label = set1.label
                formColor = set1.color
            }
            val legendEntry2 = LegendEntry().apply {
                label = set2.label
                formColor = set2.color
            }
            val legendEntry3 = LegendEntry().apply {
                label = lineDataSet.label
                formColor = lineDataSet.color
            }
            legend.setCustom(listOf(legendEntry1, legendEntry2, legendEntry3))
            mCombinedChart.setDrawValueAboveBar(true)
            mCombinedChart.legend.xEntrySpace =
                Utilities.convertDpToPixel(10f, context)
            mCombinedChart.invalidate()

            // This is set after invalidate is called. For the last category (i = size - 1) the
            // actual bar reaches size + 0.25, which lies past the size maximum set earlier but
            // inside size + 0.5.
            mCombinedChart.xAxis.axisMaximum = 0.5F + mData.size.toFloat()
        } else {
            // With no data, the existing datasets are cleared in place, and the axis settings from
            // the last non-empty call stay as they were.
            if (mCombinedChart.barData != null)
                mCombinedChart.barData.dataSets?.clear()
            if (mCombinedChart.lineData != null)
                mCombinedChart.lineData.dataSets?.clear()
            mCombinedChart.invalidate()
        }
    }

    override fun addListener() {

    }

    // Finds the largest of both amounts across all items and rounds it up in steps of the base
    // number b: below 2b gives 2b, below 5b gives 5b, and anything else gives 10b. For example,
    // maxNum = 3b returns 5b. An empty list returns 1e9.
    private fun getMaxLeftValue(): Double {
        val mData = (parentFragment as KPIHangMucThiCongFragment).mData
        val item = mData.maxByOrNull { Math.max(it.totalTargetAmount, it.totalAmount) }
        if (item != null) {
            val maxNum = Math.max(item.totalTargetAmount, item.totalAmount)
            val baseNumber = Utilities.getBaseNumber(maxNum)
            return when {
                maxNum < baseNumber.times(10).div(5) -> {
                    baseNumber.times(10).div(5)
                }
                maxNum < baseNumber.times(10).div(2) -> {
                    baseNumber.times(10).div(2)
                }
                else -> {
                    baseNumber.times(10)
                }
            }
        }
        return 1.0e9
    }

    // Uses the same 2b / 5b / 10b steps on the largest winningOfBidPercent; an empty list returns
    // 100.
    private fun getMaxRightValue(): Double {
        val mData = (parentFragment as KPIHangMucThiCongFragment).mData
        val item = mData.maxByOrNull { it.winningOfBidPercent }
        if (item != null) {
            val maxNum = item.winningOfBidPercent
            val baseNumber = Utilities.getBaseNumber(maxNum)
            return when {
                maxNum < baseNumber.times(10).div(5) -> {
                    baseNumber.times(10).div(5)
                }
                maxNum < baseNumber.times(10).div(2) -> {
                    baseNumber.times(10).div(2)
                }
                else -> {
                    baseNumber.times(10)
                }
            }
        }
        return 100.0
    }
}
