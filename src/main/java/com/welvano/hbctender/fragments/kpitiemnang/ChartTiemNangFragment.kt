/*
 * Draws a combined bar-and-line chart from the parent KPITiemNangFragment's mData list, with bars
 * for each item's winningOfBidAmount and a dashed line for its winningOfBidCount. initComponents
 * sets up the CombinedChart once and then calls showData. showData reads the parent's list again
 * on each call and builds the labels, entries, axes and a custom legend, or clears the data sets
 * when the list is empty. The two private getters round the largest amount and the largest count
 * up to tidy axis tops. showData stores these in the two fields so that counts can be drawn inside
 * the amount range.
 */
package com.welvano.hbctender.fragments.kpitiemnang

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
import com.github.mikephil.charting.charts.CombinedChart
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

/**
 * Must be added as a child of KPITiemNangFragment, because showData and both getters cast
 * parentFragment to that type and fail with an exception otherwise.
 */
class ChartTiemNangFragment : BaseFragment(), View.OnClickListener {

    /**
     * Top of both Y axes after scaling; it is overwritten on each non-empty showData call, and its
     * start value matches the fallback in getMaxLeftValue.
     */
    private var mMaxLeftValue = 1000000000f
    /**
     * Rounded top of the bid counts, used only as the divisor and ratio in the count scaling; its
     * start value matches the fallback in getMaxRightValue.
     */
    private var mMaxRightValue = 100f

    companion object {
        @JvmStatic
        fun newInstance(): ChartTiemNangFragment = ChartTiemNangFragment()
    }

    override fun initLayout() = R.layout.fragment_chart_tiem_nang

    override fun addListener() {
    }

    override fun initComponents() {
        // Touch stays on while scaling, zoom and all highlighting are off, so a drag can only
        // scroll the chart. That scrolling is needed because showData limits the view to 12
        // categories.
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).description.isEnabled = false
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).setPinchZoom(false)
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).setDrawBarShadow(false)
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).setDrawGridBackground(false)
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).xAxis.setDrawGridLines(false)
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).axisRight.setDrawGridLines(false)
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).axisRight.setDrawLabels(true)
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).setScaleEnabled(false)
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).enableScroll()
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).isClickable = false
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).setTouchEnabled(true)
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).setDoubleTapToZoomEnabled(false)
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).setHighlightPerTapEnabled(false)
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).setHighlightFullBarEnabled(false)
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).setHighlightPerDragEnabled(false)
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).axisLeft.axisMinimum = 0f
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).axisLeft.valueFormatter = FloatValueFormatter(true)
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).legend.isEnabled = true
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).animateY(500)
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).xAxis.position = XAxis.XAxisPosition.BOTTOM
        // showData later resets this minimum to 0 on each non-empty call.
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).xAxis.axisMinimum = 0.5f
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).setHighlightPerTapEnabled(false)
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).setDoubleTapToZoomEnabled(false)
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).setOnChartValueSelectedListener(object : OnChartValueSelectedListener {

            override fun onNothingSelected() {}

            override fun onValueSelected(e: Entry, h: Highlight) {
            }
        })
        // The first draw happens here, after the chart settings above are in place, so showData
        // finds the chart already configured.
        showData()
    }

    override fun showData() {
        super.showData()
        // The list is read from the parent on every call and not cached, so calling showData again
        // picks up whatever the parent currently holds.
        val parent = parentFragment as KPITiemNangFragment

        val mData = parent.mData

        if (mData.isNotEmpty()) {

            val xAxis = requireView().findViewById<CombinedChart>(R.id.mCombinedChart).xAxis

            // A new renderer instance replaces the old one on each non-empty call.
            requireView().findViewById<CombinedChart>(R.id.mCombinedChart).renderer = CombinedChartRendererRotateTextOneColumn(mContext, requireView().findViewById<CombinedChart>(R.id.mCombinedChart), requireView().findViewById<CombinedChart>(R.id.mCombinedChart).animator, requireView().findViewById<CombinedChart>(R.id.mCombinedChart).viewPortHandler)

            xAxis.granularity = 1f
            // X-axis labels, long evaluation names are shortened with "..."
            val list = arrayListOf<String>()
            for(kpi in mData) {
                // A label longer than Constants.TOTAL_CHARACTER keeps its first TOTAL_CHARACTER -
                // 3 characters plus "...". For example, if the constant were 20, a 30-character
                // name would become 17 characters plus "...", which is 20 in all.
                if(kpi.evaluation?.value != null && kpi.evaluation?.value!!.length > Constants.TOTAL_CHARACTER) {
                    val temp = kpi.evaluation?.value!!.subSequence(0, Constants.TOTAL_CHARACTER - 3)
                    list.add("$temp...")
                } else {
                    // A null evaluation value becomes an empty label here.
                    list.add(kpi.evaluation?.value ?: "")
                }
            }
            xAxis.valueFormatter = CombineChartAxisXValueFormatter(list)
            xAxis.labelRotationAngle = -80f
            // Labels follow list order, and entries sit at x = position + 1, so the item at index
            // 0 is drawn at x = 1.
            xAxis.labelCount = mData.size
            val entryList = ArrayList<BarEntry>(10)
            mData.forEach {
                // The bar height is the raw amount, and the formatted price string is kept as
                // entry data so that getBarLabel can print it above the bar.
                entryList.add(BarEntry(mData.indexOf(it) + 1f, it.winningOfBidAmount.toFloat(), StringUtils.priceToString(it.winningOfBidAmount)))
            }

            val label = "Giá trị"
            val barDataSet = BarDataSet(entryList, label)
            barDataSet.color = Color.parseColor("#4472c4")
            barDataSet.valueTextSize = 6f

            barDataSet.valueFormatter = object : ValueFormatter() {

                override fun getBarLabel(barEntry: BarEntry?): String {
                    // Prints the price string stored at entry creation, not the float height, so
                    // bar labels keep that formatting.
                    return if (barEntry != null) barEntry.data.toString() else super.getBarLabel(barEntry)
                }
            }

            val data = CombinedData()
            val barData = BarData()
            barData.addDataSet(barDataSet)
            requireView().findViewById<CombinedChart>(R.id.mCombinedChart).xAxis.axisMinimum = 0f
            // After invalidate, the last statement of this branch raises this maximum to size +
            // 0.5, giving the last bar at x = size half a unit of room.
            requireView().findViewById<CombinedChart>(R.id.mCombinedChart).xAxis.axisMaximum = mData.size.toFloat()
            requireView().findViewById<CombinedChart>(R.id.mCombinedChart).xAxis.labelCount = 12
            // No more than 12 x units are on screen at once, and any further items are reached by
            // scrolling.
            requireView().findViewById<CombinedChart>(R.id.mCombinedChart).setVisibleXRangeMaximum(12f)
            data.setData(barData)

            val barData2 = data.barData
            // Measured in x units, so each bar takes a fifth of the one-unit gap between
            // neighbouring items.
            barData2.barWidth = 0.2f
            mMaxLeftValue = getMaxLeftValue().toFloat()
            mMaxRightValue = getMaxRightValue().toFloat()

            // Bid counts are scaled onto the left axis range so both series share one chart
            val entryList1 = ArrayList<Entry>(10)
            mData.forEach {
                // Example: with mMaxLeftValue 2e9 and mMaxRightValue 20, a count of 5 is placed at
                // 2e9 * 5 / 20 = 5e8. The entry data holds the whole item.
                entryList1.add(Entry(mData.indexOf(it) + 1f, mMaxLeftValue * it.winningOfBidCount.toFloat() / mMaxRightValue, it))
            }

            val label1 = "Số lượng gói thầu"
            val lineDataSet = LineDataSet(entryList1, label1)
            lineDataSet.color = Color.parseColor("#ff4949")
            // The ratio passed in is the inverse of the factor used to scale the counts,
            // mMaxRightValue / mMaxLeftValue, which is 1e-8 in the example above.
            lineDataSet.valueFormatter = RightValueFormatter(((mMaxRightValue / mMaxLeftValue)), false)
            lineDataSet.enableDashedLine(6f, 3f, 0f)
            lineDataSet.valueTextSize = 8f
            lineDataSet.setCircleColor(lineDataSet.color)
            lineDataSet.lineWidth = 2f
            data.setData(LineData(lineDataSet))

            // The right axis spans the same 0..mMaxLeftValue range as the left one, so the scaled
            // line points line up with it, and only its formatter differs.
            requireView().findViewById<CombinedChart>(R.id.mCombinedChart).axisRight.axisMaximum = mMaxLeftValue
            requireView().findViewById<CombinedChart>(R.id.mCombinedChart).axisRight.axisMinimum = 0f
            requireView().findViewById<CombinedChart>(R.id.mCombinedChart).axisRight.valueFormatter = RightValueFormatter(((mMaxRightValue / mMaxLeftValue)), false)

            requireView().findViewById<CombinedChart>(R.id.mCombinedChart).axisLeft.axisMaximum = mMaxLeftValue
            requireView().findViewById<CombinedChart>(R.id.mCombinedChart).axisLeft.axisMinimum = 0f

            requireView().findViewById<CombinedChart>(R.id.mCombinedChart).data = data

            requireView().findViewById<CombinedChart>(R.id.mCombinedChart).legend.apply {
                // The legend is set by hand to one entry per data set, using the same labels and
                // colours, in place of the entries the chart would build itself.
                setCustom(
                    arrayOf<LegendEntry>(
                        LegendEntry().apply {
                          this.label = barDataSet.label
                            this.formColor = barDataSet.color
                        },
                        LegendEntry().apply {
                            this.label = lineDataSet.label
                            this.formColor = lineDataSet.color
                        }
                    ).toList()
                )
            }
            requireView().findViewById<CombinedChart>(R.id.mCombinedChart).setDrawValueAboveBar(true)
            requireView().findViewById<CombinedChart>(R.id.mCombinedChart).legend.xEntrySpace = Utilities.convertDpToPixel(10f, requireContext())
            requireView().findViewById<CombinedChart>(R.id.mCombinedChart).invalidate()
            // Set after invalidate, so it applies from the next redraw.
            requireView().findViewById<CombinedChart>(R.id.mCombinedChart).xAxis.axisMaximum = mData.size + 0.5f
        } else {

            // Only the data sets are emptied. The renderer, formatters and axis bounds from an
            // earlier non-empty call stay on the chart.
            requireView().findViewById<CombinedChart>(R.id.mCombinedChart).barData?.dataSets?.clear()
            requireView().findViewById<CombinedChart>(R.id.mCombinedChart).lineData?.dataSets?.clear()
            requireView().findViewById<CombinedChart>(R.id.mCombinedChart).invalidate()
        }
    }

    // Rounds the largest bid amount up to 2, 5 or 10 times its base number
    private fun getMaxLeftValue(): Double {
        val parent = parentFragment as KPITiemNangFragment

        val list = parent.mData

        // showData calls this only after it has checked that the list is not empty, so the
        // fallback applies just to an empty list. Example: if getBaseNumber gave 1e8, then base is
        // 1e9, and a top amount of 3e8 is not below 2e8 but is below 5e8, so the result is 5e8.
        return list.maxByOrNull { it.winningOfBidAmount }?.winningOfBidAmount?.run {
            val base = Utilities.getBaseNumber(this) * 10.0

            when {
                this < base / 5.0 -> {
                    base / 5.0
                }
                this < base / 2.0 -> {
                    base / 2.0
                }
                else -> {
                    base
                }
            }
        } ?: 1000000000.0
    }

    // Rounds the largest bid count up to 2, 5 or 10 times its base number
    private fun getMaxRightValue(): Double {
        val parent = parentFragment as KPITiemNangFragment

        val list = parent.mData

        return list.maxByOrNull { it.winningOfBidCount }?.winningOfBidCount?.run {
            // Uses the same 2-5-10 steps as getMaxLeftValue, applied to the counts. Example: if
            // getBaseNumber gave 10, then base is 100, and a top count of 15 is below 20, so the
            // axis top is 20.
            val base = Utilities.getBaseNumber(this) * 10.0

            when {
                this < base / 5.0 -> {
                    base / 5.0
                }
                this < base / 2.0 -> {
                    base / 2.0
                }
                else -> {
                    base
                }
            }
        } ?: 100.0
    }


    override fun onClick(view: View?) {
    }
}
