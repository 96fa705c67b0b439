/*
 * Draws a combined chart of yearly target amounts, actual amounts and a winning-bid percentage,
 * reading its rows from the parent fragment's mData. initComponents sets up the chart once and
 * then calls showData, which builds two bar sets placed on either side of each whole x position
 * and a dashed line at that position. Percent values are scaled into the left axis range so that
 * both series share one y scale. getMaxLeftValue and getMaxRightValue round the data maxima up to
 * tidy axis limits and must run before the line entries are built, because those entries read the
 * two fields they set.
 */
package com.welvano.hbctender.fragments.kpichitieutrungthau

import android.graphics.Color
import android.view.View
import com.welvano.hbctender.R
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.utils.CombineChartAxisXValueFormatter
import com.welvano.hbctender.utils.CombinedChartRendererRotateText
import com.welvano.hbctender.utils.FloatValueFormatter
import com.welvano.hbctender.utils.RightPercentValueFormatter
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.utils.Utilities
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.components.XAxis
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
import kotlinx.android.synthetic.main.fragment_chart_chi_tieu.*
import kotlin.math.max

class ChartChiTieuFragment : BaseFragment() {

    /**
     * The defaults match the fallbacks of getMaxLeftValue and getMaxRightValue; showData
     * overwrites both before it scales the line points.
     */
    private var mMaxLeftValue: Float = 1000000000F
    private var mMaxRightValue: Float = 100F

    companion object {
        @JvmStatic
        fun newInstance(): ChartChiTieuFragment {
            return ChartChiTieuFragment()
        }
    }

    /**
     * Zoom, double tap and every highlight mode are switched off, so the chart only scrolls;
     * showData runs last so that the data is applied on top of these settings.
     */
    override fun initComponents() {
        mCombinedChart.visibility = View.VISIBLE

        mCombinedChart.isClickable = false
        mCombinedChart.description.isEnabled = false
        mCombinedChart.setPinchZoom(false)
        mCombinedChart.setDrawBarShadow(false)
        mCombinedChart.setDrawGridBackground(false)
        mCombinedChart.setTouchEnabled(true)
        mCombinedChart.axisRight.setDrawGridLines(false)
        mCombinedChart.axisRight.setDrawLabels(true)
        mCombinedChart.axisLeft.setLabelCount(6)
        mCombinedChart.setScaleEnabled(false)
        mCombinedChart.enableScroll()
        mCombinedChart.xAxis.setDrawGridLines(false)

        mCombinedChart.isDoubleTapToZoomEnabled = false
        mCombinedChart.setHighlightPerTapEnabled(false)
        mCombinedChart.setHighlightFullBarEnabled(false)
        mCombinedChart.setHighlightPerDragEnabled(false)

        mCombinedChart.axisLeft.axisMinimum = 0F
        mCombinedChart.axisLeft.valueFormatter = FloatValueFormatter(true)
        mCombinedChart.legend.isEnabled = true
        mCombinedChart.animateY(500)

        val xAxis = mCombinedChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // This minimum holds only until showData finds rows, which resets the x range to 0 and
        // then to mData.size + 0.5.
        mCombinedChart.xAxis.axisMinimum = 0.5f

        mCombinedChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onNothingSelected() {
            }

            override fun onValueSelected(e: Entry, h: Highlight) {
            }

        })

        showData()
    }

    override fun showData() {
        super.showData()
        // The cast throws if the fragment is hosted anywhere other than a KPIChiTieuTTFragment;
        // getMaxLeftValue and getMaxRightValue repeat the same cast.
        val mData = (this.parentFragment as KPIChiTieuTTFragment).mData

        if (mData.isNotEmpty()) {
            val xAxis = mCombinedChart.xAxis
            // A new rotating-text renderer is installed on every call that has data.
            mCombinedChart.renderer =
                CombinedChartRendererRotateText(
                    mContext,
                    mCombinedChart,
                    mCombinedChart.animator,
                    mCombinedChart.viewPortHandler
                )
            xAxis.granularity = 1f // minimum axis-step (interval) is 1
            xAxis.valueFormatter = CombineChartAxisXValueFormatter(mData.map { it.year.toString() })
            xAxis.labelRotationAngle = -80F

            // With these widths, row 0's target bar is centred at 1 - 0.05 - 0.1 = 0.85 and spans
            // 0.75 to 0.95, and its actual bar spans 1.05 to 1.25, leaving a 0.1 gap around x = 1
            // where the line point sits.
            val barWidth = 0.2f
            val spaceForBar = 0.05f

            // indexOf returns the first equal element, so rows that are equal by equals share one
            // x position; the formatted price stored as entry data becomes the bar label.
            val mBarChart1Entry = mData.map {
                BarEntry(
                    mData.indexOf(it).plus(1f) - spaceForBar - barWidth / 2,
                    it.totalTargetAmount.toFloat(),
                    StringUtils.priceToString(it.totalTargetAmount)
                )
            }

            val mBarChart2Entry = mData.map {
                BarEntry(
                    mData.indexOf(it).plus(1f) + spaceForBar + barWidth / 2,
                    it.totalAmount.toFloat(),
                    StringUtils.priceToString(it.totalAmount)
                )
            }

            val set1 = BarDataSet(mBarChart1Entry, "Chỉ tiêu(VNĐ)")
            val set2 = BarDataSet(mBarChart2Entry, "Giá trị thực tế(VNĐ)")

            set1.color = Color.parseColor("#4472c4")
            set2.color = Color.parseColor("#ed7d31")

            set1.valueTextSize = 8f
            set2.valueTextSize = 8f

            // Both bar sets print the string kept in the entry's data instead of the raw float,
            // and fall back to the default label only when no entry is passed.
            set1.valueFormatter = object : ValueFormatter() {
                override fun getBarLabel(barEntry: BarEntry?): String {
                    return if (barEntry != null) barEntry.data.toString() else super.getBarLabel(barEntry)
                }
            }

            set2.valueFormatter = object : ValueFormatter() {
                override fun getBarLabel(barEntry: BarEntry?): String {
                    return if (barEntry != null) barEntry.data.toString() else super.getBarLabel(barEntry)
                }
            }
            val data = CombinedData()

            val barData = BarData()
            barData.addDataSet(set1)
            barData.addDataSet(set2)

            // The x axis first spans 0 to mData.size, and at most 12 years are visible at once
            // before scrolling.
            mCombinedChart.xAxis.axisMinimum = 0f
            mCombinedChart.xAxis.axisMaximum = mData.size.toFloat()
            mCombinedChart.xAxis.labelCount = 12
            mCombinedChart.setVisibleXRangeMaximum(12F)
            data.setData(barData)

            barData.barWidth = barWidth

            // These must be set before the entries below, which divide by mMaxRightValue and
            // multiply by mMaxLeftValue.
            mMaxLeftValue = getMaxLeftValue().toFloat()
            mMaxRightValue = getMaxRightValue().toFloat()

            val entries = ArrayList<Entry>()
            // Each percent is mapped onto the left axis: with mMaxLeftValue 2e9 and mMaxRightValue
            // 50, a 25 percent row is plotted at 2e9 * 25 / 50 = 1e9, halfway up the chart; the
            // row object itself is kept as entry data.
            entries.addAll(mData.map {
                Entry(
                    mData.indexOf(it).toFloat() + 1,
                    mMaxLeftValue * it.winningOfBidPercent.toFloat() / mMaxRightValue,
                    it
                )
            })
            val set3 = LineDataSet(entries, "Tỉ lệ")

            set3.color = Color.parseColor("#ff4949")
            // The formatter is given mMaxRightValue / mMaxLeftValue, the inverse of the scaling
            // factor used for the entries, e.g. 1e9 * 50 / 2e9 = 25.
            set3.valueFormatter =
                RightPercentValueFormatter(mMaxRightValue / mMaxLeftValue, true)
            set3.enableDashedLine(6f, 3f, 0f)
            set3.valueTextSize = 8f
            set3.setCircleColor(set3.color)
            set3.lineWidth = 2f
            val lineData = LineData(set3)
            data.setData(lineData)

            //// - Sets y axis to right - /////
            mCombinedChart.axisRight.axisMaximum = mMaxLeftValue
            // The right axis uses the same 0 to mMaxLeftValue range as the left axis, so its
            // labels line up with the scaled line points.
            mCombinedChart.axisRight.axisMinimum = 0F
            mCombinedChart.axisRight.valueFormatter =
                RightPercentValueFormatter(mMaxRightValue / mMaxLeftValue, false)

            mCombinedChart.axisLeft.axisMaximum = mMaxLeftValue
            mCombinedChart.axisLeft.axisMinimum = 0F


            mCombinedChart.setData(data)

            val legend1 = mCombinedChart.legend

            // A custom legend lists exactly the three sets with their labels and colours, instead
            // of entries generated from the data.
            val legendEntries = arrayListOf(
                LegendEntry().also { it.label = set1.label; it.formColor = set1.color },
                LegendEntry().also { it.label = set2.label; it.formColor = set2.color },
                LegendEntry().also { it.label = set3.label; it.formColor = set3.color }
            ).toTypedArray()
            legend1.setCustom(legendEntries.toList())

            mCombinedChart.setDrawValueAboveBar(true)

            mCombinedChart.legend.run {
                xEntrySpace = Utilities.convertDpToPixel(10f, requireContext())
            }

            mCombinedChart.invalidate()
            // The final x range, 0 to mData.size + 0.5, leaves half a unit after the last group so
            // that its right-hand bar is not cut off.
            mCombinedChart.xAxis.axisMaximum = mData.size + 0.5F
        } else {
            // With no rows, the data sets already on the chart are emptied; the safe calls cover a
            // chart that was never given data.
            mCombinedChart.barData?.dataSets?.clear()
            mCombinedChart.lineData?.dataSets?.clear()
            mCombinedChart.invalidate()
        }
    }

    /**
     * Takes the largest of all targets and actual amounts and rounds it up to the first of 2B, 5B
     * or 10B that exceeds it, where B is ten times getBaseNumber's result; for example, with B =
     * 1e9 a maximum of 3.5e8 is not below 2e8 but is below 5e8, so the limit is 5e8. An empty list
     * gives 1e9.
     */
    private fun getMaxLeftValue(): Double {
        val mData = (this.parentFragment as KPIChiTieuTTFragment).mData
        val maxBar = mData.maxByOrNull {
            max(it.totalTargetAmount, it.totalAmount)
        }
        return maxBar?.run {
            val maxValueCompare =
                max(totalTargetAmount, totalAmount).toDouble()
            val maxValueBase: Double = Utilities.getBaseNumber(maxValueCompare) * 10.toDouble()
            val maxValue2Per10: Double = maxValueBase / 5
            val maxValue5Per10: Double = maxValueBase / 2
            when {
                maxValueCompare < maxValue2Per10 -> {
                    maxValue2Per10
                }
                maxValueCompare < maxValue5Per10 -> {
                    maxValue5Per10
                }
                else -> {
                    maxValueBase
                }
            }
        } ?: 1E9
    }

    /**
     * Applies the same 2B, 5B and 10B rounding to the largest winningOfBidPercent; an empty list
     * gives 100.
     */
    private fun getMaxRightValue(): Double {
        val mData = (this.parentFragment as KPIChiTieuTTFragment).mData
        val maxBar = mData.maxByOrNull {
            it.winningOfBidPercent
        }
        return maxBar?.run {
            val maxValueCompare = winningOfBidPercent
            val maxValueBase: Double = Utilities.getBaseNumber(maxValueCompare) * 10.toDouble()
            val maxValue2Per10: Double = maxValueBase / 5
            val maxValue5Per10: Double = maxValueBase / 2
            when {
                maxValueCompare < maxValue2Per10 -> {
                    maxValue2Per10
                }
                maxValueCompare < maxValue5Per10 -> {
                    maxValue5Per10
                }
                else -> {
                    maxValueBase
                }
            }
        } ?: 100.0
    }

    override fun addListener() {
    }

    /**
     * This layout supplies mCombinedChart, which the synthetic import exposes as a property.
     */
    override fun initLayout(): Int {
        return R.layout.fragment_chart_chi_tieu
    }


}
