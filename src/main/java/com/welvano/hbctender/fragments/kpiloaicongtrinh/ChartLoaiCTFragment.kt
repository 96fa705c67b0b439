/*
 * Draws a combined bar-and-line chart of KPI figures per construction type from the list held in
 * the parent KPILoaiCTFragment's mData. initComponents sets up chart interaction and axes once and
 * then calls showData. showData builds two side-by-side bar sets, one for target amounts and one
 * for actual amounts, plus a dashed line of winning-bid percentages. The percentages are rescaled
 * into the left axis range so every series shares one y scale, and the right axis formatter
 * receives the factor that maps values back. getMaxLeftValue and getMaxRightValue round the data
 * maxima up to a ceiling, which is stored in mMaxLeftValue and mMaxRightValue before the line
 * entries are built.
 */
package com.welvano.hbctender.fragments.kpiloaicongtrinh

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
import kotlinx.android.synthetic.main.fragment_chart_loai_ct.*

class ChartLoaiCTFragment: BaseFragment() {

    // Turns off zoom, scaling and highlighting while leaving scrolling on, so the user can only
    // pan sideways. It ends by calling showData, so the chart is filled as soon as it is
    // configured.
    override fun initComponents() {
        mCombinedChart.visibility = View.VISIBLE
        mCombinedChart!!.description.isEnabled = false
        mCombinedChart!!.isClickable = false
        mCombinedChart!!.setPinchZoom(false)
        mCombinedChart!!.setDrawBarShadow(false)
        mCombinedChart!!.setDrawGridBackground(false)
        mCombinedChart!!.enableScroll()
        mCombinedChart!!.xAxis.setDrawGridLines(false)
        mCombinedChart!!.setTouchEnabled(true)
        mCombinedChart!!.axisRight.setDrawGridLines(false)
        mCombinedChart!!.axisRight.setDrawLabels(true)

        mCombinedChart!!.setScaleEnabled(false)
        mCombinedChart!!.setDoubleTapToZoomEnabled(false)
        mCombinedChart!!.isHighlightPerTapEnabled = false
        mCombinedChart!!.setHighlightFullBarEnabled(false)
        mCombinedChart!!.isHighlightPerDragEnabled = false

        mCombinedChart!!.axisLeft.axisMinimum = 0.toFloat()
        mCombinedChart!!.axisLeft.valueFormatter = FloatValueFormatter(true)

        val l = mCombinedChart!!.legend
        l.isEnabled = true
        mCombinedChart!!.animateY(500)

        val xAxis = mCombinedChart!!.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // When data exists, showData later replaces this with 0f and then with size + 0.5f.
        xAxis.axisMinimum = 0.5f

        mCombinedChart!!.isHighlightPerTapEnabled = false
        mCombinedChart!!.setDoubleTapToZoomEnabled(false)
        // Both callbacks are empty, and highlighting by tap and drag is disabled above, so
        // selecting a value has no effect.
        mCombinedChart!!.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
            }

            override fun onNothingSelected() {
            }
        })

        showData()
    }

    override fun addListener() {
    }

    override fun initLayout(): Int {
        return R.layout.fragment_chart_loai_ct
    }

    // These hold the axis ceilings used to rescale percentages onto the amount axis. The initial
    // values match the fallbacks in getMaxLeftValue and getMaxRightValue, and showData overwrites
    // them whenever the list is non-empty.
    private var mMaxLeftValue = 1000000000f
    private var mMaxRightValue = 100f
    override fun showData() {
        super.showData()
        // The cast throws if the fragment is not hosted inside KPILoaiCTFragment, so this fragment
        // only works as its child.
        val parentFragment = parentFragment as KPILoaiCTFragment
        val mReportKPIList = parentFragment.mData
        if (mReportKPIList.isNotEmpty()) {
            val xAxis = mCombinedChart!!.xAxis
            // A new renderer instance is installed on every showData call.
            mCombinedChart!!.renderer = CombinedChartRendererRotateText(mContext, mCombinedChart!!, mCombinedChart!!.animator, mCombinedChart!!.viewPortHandler)
            xAxis.granularity = 1f

            val labels = ArrayList<String>()
            for (i in mReportKPIList) {
                // Names longer than TOTAL_CHARACTER are cut to TOTAL_CHARACTER - 3 characters plus
                // "...", so the label length equals TOTAL_CHARACTER. A null name becomes an empty
                // label.
                labels.add(
                    if (i.constructionType?.constructionTypeName != null && i.constructionType?.constructionTypeName!!.length > Constants.TOTAL_CHARACTER) i.constructionType?.constructionTypeName!!.subSequence(
                        0,
                        Constants.TOTAL_CHARACTER - 3
                    )
                        .toString() + "..." else i.constructionType?.constructionTypeName ?: ""
                )
            }
            xAxis.valueFormatter = CombineChartAxisXValueFormatter(labels)
            xAxis.labelRotationAngle = -80f
            // This count is overridden by setLabelCount(12) further down.
            xAxis.setLabelCount(mReportKPIList.size)

            //Cột 1
            val groupCol1 = ArrayList<BarEntry>()
            for (k in mReportKPIList) {
                groupCol1.add(BarEntry((mReportKPIList.indexOf(k) + 1).toFloat() - 0.05f - 0.2f / 2, k.totalTargetAmount.toFloat(), StringUtils.priceToString(k.totalTargetAmount)))
            }

            //Cột 2
            val groupCol2 = ArrayList<BarEntry>()
            for (k in mReportKPIList) {
                groupCol2.add(BarEntry((mReportKPIList.indexOf(k) + 1).toFloat() + 0.05f + 0.2f / 2, k.totalAmount.toFloat(), StringUtils.priceToString(k.totalAmount)))
            }

            val set1 = BarDataSet(groupCol1, "Chỉ tiêu(VNĐ)")
            val set2 = BarDataSet(groupCol2, "Giá trị thực tế(VNĐ)")
            set1.color = Color.parseColor("#4472c4")
            set2.color = Color.parseColor("#ed7d31")
            set1.valueTextSize = 6f
            set2.valueTextSize = 6f

            // Each bar label comes from the entry's data, which is the price string built above,
            // rather than from the raw float. The fallback to the default label only runs when the
            // entry is null.
            set1.valueFormatter = object : ValueFormatter() {
                override fun getBarLabel(barEntry: BarEntry?): String {
                    if (barEntry != null) {
                        return barEntry.data.toString()
                    }
                    return super.getBarLabel(barEntry)
                }
            }
            set2.valueFormatter = object : ValueFormatter() {
                override fun getBarLabel(barEntry: BarEntry?): String {
                    if (barEntry != null) {
                        return barEntry.data.toString()
                    }
                    return super.getBarLabel(barEntry)
                }
            }

            val barChartData = CombinedData()
            val data = BarData()
            data.addDataSet(set1)
            data.addDataSet(set2)
            // The x range starts at 0..size, and at most 12 items are visible at once. The rest
            // are reached by scrolling.
            mCombinedChart!!.xAxis.axisMinimum = 0f
            mCombinedChart!!.xAxis.axisMaximum = mReportKPIList.size.toFloat()
            mCombinedChart!!.xAxis.setLabelCount(12)
            mCombinedChart!!.setVisibleXRangeMaximum(12f)

            barChartData.setData(data)
            // The width 0.2 matches the ±0.15 offsets used for the bar x positions, so the two
            // bars of a group do not overlap.
            barChartData.barData.barWidth = 0.2f

            //Lấy giá trị trục trái và phải
            mMaxLeftValue = getMaxLeftValue().toFloat()
            mMaxRightValue = getMaxRightValue().toFloat()

            val mLineList =  ArrayList<Entry>()
            for (k in mReportKPIList) {
                // A percentage p is plotted at mMaxLeftValue * p / mMaxRightValue. For example,
                // with ceilings of 2e9 and 50, a value of 25% lands at 1e9, which is half the axis
                // height.
                mLineList.add(
                    Entry(
                        (mReportKPIList.indexOf(k) + 1).toFloat(),
                        mMaxLeftValue * k.winningOfBidPercent.toFloat() / mMaxRightValue,
                        k
                    )
                )
            }
            val set3 = LineDataSet(mLineList, "Tỉ lệ")
            set3.color = Color.parseColor("#ff4949")
            // The formatter receives mMaxRightValue / mMaxLeftValue, the factor that turns a
            // plotted y back into a percentage. In the example above, 1e9 * 50 / 2e9 = 25.
            set3.valueFormatter = RightPercentValueFormatter(mMaxRightValue / mMaxLeftValue, true)
            set3.enableDashedLine(6f, 3f, 0f)
            set3.valueTextSize = 8f
            set3.setCircleColor(set3.color)
            set3.lineWidth = 2f
            // Setting LineData adds the line alongside the bar data already in the CombinedData,
            // so both are drawn together.
            barChartData.setData(LineData(set3))

            // Both axes share the range 0..mMaxLeftValue, so their grid positions line up. Only
            // the right axis labels pass through the percentage formatter.
            mCombinedChart!!.axisRight.axisMaximum = mMaxLeftValue
            mCombinedChart!!.axisRight.axisMinimum = 0f
            mCombinedChart!!.axisRight.valueFormatter = RightPercentValueFormatter(mMaxRightValue / mMaxLeftValue, false)
            mCombinedChart!!.axisLeft.axisMaximum = mMaxLeftValue
            mCombinedChart!!.axisLeft.axisMinimum = 0f

            mCombinedChart!!.data = barChartData

            val l = mCombinedChart!!.legend
            val legendEntry1 = LegendEntry()
            legendEntry1.label = set1.label
            legendEntry1.formColor = set1.color
            val legendEntry2 = LegendEntry()
            legendEntry2.label = set2.label
            legendEntry2.formColor = set2.color
            val legendEntry3 = LegendEntry()
            legendEntry3.label = set3.label
            legendEntry3.formColor = set3.color
            // The legend is replaced with three custom entries whose labels and colours are copied
            // from the three data sets.
            l.setCustom(arrayOf(legendEntry1, legendEntry2, legendEntry3).toList())
            mCombinedChart!!.setDrawValueAboveBar(true)
            l.xEntrySpace = Utilities.convertDpToPixel(10f, context!!)

            mCombinedChart!!.invalidate()
            // This widens the range set earlier to size + 0.5, so the last item's actual bar fits,
            // since it ends at size + 0.25.
            mCombinedChart!!.xAxis.axisMaximum = mReportKPIList.size + 0.5f
        }
        else {
            // With an empty list, any existing data sets are cleared. The safe calls allow for no
            // data having been set yet.
            mCombinedChart!!.barData?.dataSets?.clear()
            mCombinedChart!!.lineData?.dataSets?.clear()
            mCombinedChart!!.invalidate()
        }
    }

    // Picks the item whose larger amount (target or actual) is greatest, then rounds that amount
    // up to maxBase / 5, maxBase / 2 or maxBase, where maxBase is ten times
    // Utilities.getBaseNumber(max). For example, with a base of 100 and a max of 350, maxBase is
    // 1000. Since 350 is not below 200 but is below 500, the ceiling is 500.
    private fun getMaxLeftValue(): Double {
        val parentFragment = parentFragment as KPILoaiCTFragment
        val mReportKPIList = parentFragment.mData
        val  y_max = mReportKPIList.maxByOrNull {
            maxOf(it.totalTargetAmount, it.totalAmount)
        }

        if (y_max != null) {
            val max = maxOf(y_max.totalTargetAmount, y_max.totalAmount)
            val maxBase = Utilities.getBaseNumber(max) * 10.0

            return when {
                max < maxBase / 5.0 -> maxBase / 5.0
                max < maxBase / 2.0 -> maxBase / 2.0
                else -> maxBase
            }
        }
        // Returned only when the list is empty.
        return 1000000000.0
    }

    // Applies the same 1/5, 1/2 or full rounding to the largest winningOfBidPercent. It falls back
    // to 100.0 when the list is empty.
    private fun getMaxRightValue(): Double {
        val parentFragment = parentFragment as KPILoaiCTFragment
        val mReportKPIList = parentFragment.mData
        val  y_max = mReportKPIList.maxByOrNull {
            it.winningOfBidPercent
        }

        if (y_max != null) {
            val maxBase = Utilities.getBaseNumber(y_max.winningOfBidPercent) * 10.0

            return when {
                y_max.winningOfBidPercent < maxBase / 5.0 -> maxBase / 5.0
                y_max.winningOfBidPercent < maxBase / 2.0 -> maxBase / 2.0
                else -> maxBase
            }
        }
        return 100.0
    }

    // This is a no-argument factory, since all data is read from the parent fragment rather than
    // from arguments.
    companion object {
        @JvmStatic
        fun newInstance(): ChartLoaiCTFragment {
            return ChartLoaiCTFragment()
        }
    }

}
