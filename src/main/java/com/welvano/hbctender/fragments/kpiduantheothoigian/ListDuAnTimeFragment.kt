/*
 * Draws a scrollable combined chart of per-region results held by the parent
 * KPIDuAnThoiGianFragment, with bars for each item's amount and a dashed line for its count.
 * initComponents sets the title from the parent's filter dates and configures the chart once, then
 * calls showData, which rebuilds both series from the parent's mDataKetQuaKhuVuc. Both series
 * share the left axis range: counts are scaled by mMaxLeftValue / mMaxRightValue so the line fits
 * beside the bars, and the right axis uses the inverse ratio to label in count units. The fragment
 * must be hosted by KPIDuAnThoiGianFragment, because every data read casts parentFragment to that
 * type.
 */
package com.welvano.hbctender.fragments.kpiduantheothoigian

import android.graphics.Color
import android.view.View
import com.welvano.hbctender.R
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.utils.CombineChartAxisXValueFormatter
import com.welvano.hbctender.utils.CombinedChartRendererRotateTextOneColumn
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.FloatValueFormatter
import com.welvano.hbctender.utils.RightValueFormatter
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
import kotlinx.android.synthetic.main.fragment_danh_sach_du_an_time.*

class ListDuAnTimeFragment : BaseFragment(), View.OnClickListener {
    companion object {
        @JvmStatic
        fun newInstance(): ListDuAnTimeFragment {
            return ListDuAnTimeFragment()
        }
    }

    // Default bounds, replaced in showData by getMaxLeftValue and getMaxRightValue before any line
    // value is scaled with them.
    private var mMaxLeftValue: Float = 1000000000f
    private var mMaxRightValue: Float = 100f

    override fun initLayout(): Int {
        return R.layout.fragment_danh_sach_du_an_time
    }

    override fun initComponents() {
        // The cast fails with a ClassCastException if the parent is any other fragment type.
        val mFilterItem = (parentFragment as KPIDuAnThoiGianFragment).mFilterItem
        tvTitle.text = getString(
            R.string.txt_du_an_trung_thau_theo_khu_vuc,
            StringUtils.formatDate(mFilterItem.fromDate),
            StringUtils.formatDate(mFilterItem.toDate)
        )
        mCombinedChart.description.isEnabled = false
        mCombinedChart.setPinchZoom(false)
        mCombinedChart.setDrawBarShadow(false)
        mCombinedChart.setDrawGridBackground(false)
        mCombinedChart.xAxis.setDrawGridLines(false)
        mCombinedChart.axisRight.setDrawGridLines(false)
        mCombinedChart.axisRight.setDrawLabels(true)

        // Scaling is off but touch stays enabled, so the user can scroll sideways through more
        // bars than fit, while zoom and highlighting are all switched off.
        mCombinedChart.setScaleEnabled(false)
        mCombinedChart.enableScroll()
        mCombinedChart.isClickable = false

        mCombinedChart.setTouchEnabled(true)
        mCombinedChart.setDoubleTapToZoomEnabled(false)
        mCombinedChart.setHighlightPerTapEnabled(false)
        mCombinedChart.isHighlightFullBarEnabled = false
        mCombinedChart.setHighlightPerDragEnabled(false)

        mCombinedChart.axisLeft.axisMinimum = 0f
        mCombinedChart.axisLeft.valueFormatter = FloatValueFormatter(true)

        val legend = mCombinedChart.legend
        legend.isEnabled = true
        mCombinedChart.animateY(500)


        mCombinedChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        // showData sets its own x axis bounds, which replace this minimum whenever there is data.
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

    override fun showData() {
        super.showData()
        // The list is read from the parent on every call, so calling showData again after the
        // parent updates it redraws the chart.
        val mDataKetQuaKhuVuc = (parentFragment as KPIDuAnThoiGianFragment).mDataKetQuaKhuVuc
        if (mDataKetQuaKhuVuc.isNotEmpty()) {
            val mXAxis = mCombinedChart.xAxis
            mCombinedChart.renderer = CombinedChartRendererRotateTextOneColumn(
                mContext,
                mCombinedChart,
                mCombinedChart.animator,
                mCombinedChart.viewPortHandler
            )

            mXAxis.granularity = 1f

            val arrNTD = ArrayList<String>()
            for (item in mDataKetQuaKhuVuc) {
                // Long labels are cut to Constants.TOTAL_CHARACTER characters in total: with a
                // limit of 10, a 16-character name keeps its first 7 characters plus "...".
                if (item.type?.value?.isNotEmpty() == true) {
                    if (item.type?.value?.length?:0 > Constants.TOTAL_CHARACTER) arrNTD.add(
                        item.type?.value.toString()
                            .subSequence(0, Constants.TOTAL_CHARACTER - 3).toString() + "..."
                    )
                    else arrNTD.add(item.type?.value.toString())
                } else {
                    // A null or empty type still adds an entry, here an empty string, so label i
                    // stays aligned with item i.
                    arrNTD.add(item.type?.value?.toString() ?: "")
                }

            }
            mXAxis.valueFormatter = CombineChartAxisXValueFormatter(arrNTD)
            mXAxis.labelRotationAngle = -80f
            mXAxis.labelCount = mDataKetQuaKhuVuc.size
            // Bars sit at x = index + 1, so the first item is drawn at 1, not 0. The formatted
            // price is kept as entry data and shown as the bar label by the formatter below.
            val mDataBar = mDataKetQuaKhuVuc.map {
                BarEntry(
                    mDataKetQuaKhuVuc.indexOf(
                        it
                    ).toFloat() + 1, it.amount.toFloat(),
                    StringUtils.priceToString(it.amount)
                )
            }
            val set = BarDataSet(mDataBar, "Giá trị")
            set.color = Color.parseColor("#4472c4")
            set.valueTextSize = 6f
            set.valueFormatter = object : ValueFormatter() {
                override fun getBarLabel(barEntry: BarEntry?): String {
                    return if (barEntry != null) barEntry.data.toString() else super.getBarLabel(barEntry)
                }
            }

            val data = CombinedData()
            val barData = BarData()
            barData.addDataSet(set)


            // With the axis spanning the whole list but at most 12 units visible, longer lists
            // scroll instead of squeezing.
            mCombinedChart.xAxis.axisMinimum = 0.0f
            mCombinedChart.xAxis.axisMaximum = mDataKetQuaKhuVuc.size.toFloat()
            mCombinedChart.xAxis.labelCount = 12
            mCombinedChart.setVisibleXRangeMaximum(12f)
            data.setData(barData)

            val barWidth = 0.2f
            data.barData.barWidth = barWidth

            mMaxLeftValue = getMaxLeftValue().toFloat()
            mMaxRightValue = getMaxRightValue().toFloat()

            // line values are scaled onto the left axis range
            val mDataLine = mDataKetQuaKhuVuc.map {
                // Example: with mMaxLeftValue 2,000,000,000 and mMaxRightValue 50, a count of 20
                // is plotted at 800,000,000, which is 40% of the axis, the same share as 20 of 50.
                // The item itself is kept as entry data.
                Entry(
                    mDataKetQuaKhuVuc.indexOf(
                        it
                    ).toFloat() + 1, (mMaxLeftValue * it.count) / mMaxRightValue, it
                )
            }
            val lineDataSet = LineDataSet(mDataLine, "Số lượng")
            lineDataSet.color = Color.parseColor("#ff4949")
            // The ratio mMaxRightValue / mMaxLeftValue undoes the scaling: 800,000,000 × 50 /
            // 2,000,000,000 gives back 20.
            lineDataSet.valueFormatter = RightValueFormatter(mMaxRightValue / mMaxLeftValue, false)
            lineDataSet.enableDashedLine(6f, 3f, 0f)
            lineDataSet.valueTextSize = 8f
            lineDataSet.setCircleColor(lineDataSet.color)
            lineDataSet.lineWidth = 2f


            val lineData = LineData(lineDataSet)

            data.setData(lineData)

            // The right axis gets the left axis range so its ticks line up with the scaled line,
            // and the same ratio labels them in counts.
            mCombinedChart.axisRight.axisMaximum = mMaxLeftValue
            mCombinedChart.axisRight.axisMinimum = 0f
            mCombinedChart.axisRight.valueFormatter = RightValueFormatter(
                mMaxRightValue / mMaxLeftValue,
                false
            )
            mCombinedChart.axisLeft.axisMaximum = mMaxLeftValue // tung
            mCombinedChart.axisLeft.axisMinimum = 0f

            mCombinedChart.data = data
            val chartLegend = mCombinedChart.legend
            // A custom legend replaces the generated one, listing exactly the two series with
            // their labels and colours.
            chartLegend.setCustom(
                listOf(
                    LegendEntry().apply {
                        label = set.label
                        formColor = set.color
                    },
                    LegendEntry().apply {
                        label = lineDataSet.label
                        formColor = lineDataSet.color
                    }
                )
            )
            mCombinedChart.setDrawValueAboveBar(true)
            val legend = mCombinedChart.legend
            legend.xEntrySpace = Utilities.convertDpToPixel(10f, context)


            mCombinedChart.invalidate()

            // Replaces the earlier maximum of size, leaving half a unit after the last bar at x =
            // size to match the half unit before the first bar.
            mCombinedChart.xAxis.axisMaximum = mDataKetQuaKhuVuc.size + 0.5f
        } else {
            // clear data at here if empty
            val barData = mCombinedChart.barData
            // When there is no data, the existing data sets are emptied instead of the chart data
            // being removed. The null-safe calls cover a chart that never received data.
            barData?.dataSets?.clear()
            val lineData = mCombinedChart.lineData
            lineData?.dataSets?.clear()
            mCombinedChart.invalidate()
        }
    }

    // Derives the bound from the largest amount: the bound starts at ten times getBaseNumber of
    // that amount, then becomes a fifth of that if the amount is below a fifth, otherwise a half
    // if the amount is below a half. Example: if getBaseNumber gave 100,000,000 for a largest
    // amount of 150,000,000, the start is 1,000,000,000, and since 150,000,000 is below
    // 200,000,000 the result is 200,000,000. An empty list keeps 1,000,000,000.
    private fun getMaxLeftValue(): Double {
        var maxLeft = 1_000_000_000.0
        val mDataKetQuaKhuVuc = (parentFragment as KPIDuAnThoiGianFragment).mDataKetQuaKhuVuc
        mDataKetQuaKhuVuc.maxByOrNull { it.amount }?.let {
            maxLeft = 10 * Utilities.getBaseNumber(it.amount)
            when {
                it.amount < maxLeft / 5 -> {
                    maxLeft /= 5
                }
                it.amount < maxLeft / 2 -> {
                    maxLeft /= 2
                }
                else -> {
                    // keep the full order of magnitude
                }
            }
        }
        return maxLeft
    }

    // Same rounding as getMaxLeftValue, applied to the largest count, with 100 kept when the list
    // is empty.
    private fun getMaxRightValue(): Double {
        var maxRight = 100.0
        val mDataKetQuaKhuVuc = (parentFragment as KPIDuAnThoiGianFragment).mDataKetQuaKhuVuc
        mDataKetQuaKhuVuc.maxByOrNull { it.count }?.let {
            maxRight = 10 * Utilities.getBaseNumber(it.count.toDouble())
            when {
                it.count < maxRight / 5 -> {
                    maxRight /= 5
                }
                it.count < maxRight / 2 -> {
                    maxRight /= 2
                }
                else -> {
                    // keep the full order of magnitude
                }
            }
        }
        return maxRight
    }

    // No listeners are registered; the chart's value listener is set in initComponents instead.
    override fun addListener() {
    }

    // Clicks are ignored; the View.OnClickListener method exists only to meet the interface.
    override fun onClick(v: View?) {

    }

}
