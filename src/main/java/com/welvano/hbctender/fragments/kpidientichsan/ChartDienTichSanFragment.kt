/*
 * Draws a combined chart of floor area data read from the parent KPIDienTichSanFragment. Each item
 * gets a bar for its GFA amount and a point on a dashed line for its GFA percent. initComponents
 * sets the chart's fixed behaviour once and then calls showData, which rebuilds the labels, both
 * datasets and both axes from the parent's mData. Both series share one plot area: percentages are
 * rescaled into the left axis range using rounded maxima from getMaxLeftValue and
 * getMaxRightValue. The fragment must be hosted by a KPIDienTichSanFragment, because every data
 * read casts parentFragment to that type.
 */
package com.welvano.hbctender.fragments.kpidientichsan

import android.graphics.Color
import android.view.View
import com.welvano.hbctender.R
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.utils.CombineChartAxisXValueFormatter
import com.welvano.hbctender.utils.CombinedChartRendererRotateTextOneColumn
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.FloatValueFormatter
import com.welvano.hbctender.utils.RightPercentValueFormatter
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
 * Implements View.OnClickListener, but onClick has an empty body and addListener registers
 * nothing.
 */
class ChartDienTichSanFragment : BaseFragment(), View.OnClickListener {

    /**
     * Top of both y axes and the numerator of the percent scaling. It stays 1e9 until showData
     * runs with non-empty data.
     */
    private var mMaxLeftValue = 1e9F
    /**
     * Percent value that maps to the top of the plot. It stays 100 until showData recomputes it.
     */
    private var mMaxRightValue = 100F
    override fun initLayout(): Int {
        return R.layout.fragment_chart_dien_tich_san
    }

    override fun initComponents() {
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).visibility = View.VISIBLE
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).description.isEnabled =
            false

        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).setPinchZoom(false)
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).setDrawBarShadow(false)
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).setDrawGridBackground(false)
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).xAxis.setDrawGridLines(false)
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).axisRight.setDrawGridLines(
            false
        )
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).axisRight.setDrawLabels(true)
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).setScaleEnabled(false)
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).enableScroll()
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).isClickable = false
        // Touch stays on so the scrolling enabled above works, while the three highlight switches
        // below stop taps and drags from selecting entries.
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).setTouchEnabled(true)
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).isDoubleTapToZoomEnabled =
            false
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart)
            .setHighlightPerTapEnabled(false)
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart)
            .setHighlightFullBarEnabled(false)
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart)
            .setHighlightPerDragEnabled(false)

        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).axisLeft.axisMinimum = 0F
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).axisLeft.valueFormatter =
            FloatValueFormatter(true)
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).legend.isEnabled = true

        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).animateY(500)

        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).xAxis.position =
            XAxis.XAxisPosition.BOTTOM
        // This 0.5 applies only until showData has data, which sets the x range to 0 and then size
        // + 0.5.
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).xAxis.axisMinimum = 0.5f
        // Both callbacks are empty, and highlighting is off anyway, so selecting a value has no
        // effect.
        requireView().findViewById<CombinedChart>(R.id.mCombinedChart).setOnChartValueSelectedListener(
            object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry, h: Highlight) {
                }

                override fun onNothingSelected() {
                }
            })

        // Called last so data is drawn onto a chart that already has its settings.
        showData()
    }

    override fun addListener() {

    }

    override fun showData() {
        super.showData()
        // Throws if there is no parent fragment or it is of another type.
        val data =
            (parentFragment as KPIDienTichSanFragment).mData

        if (data.isNotEmpty()) {

            val xAxis: XAxis =
                requireView().findViewById<CombinedChart>(R.id.mCombinedChart).xAxis
            // The custom renderer is set again on every call, replacing the one set by any earlier
            // call.
            requireView().findViewById<CombinedChart>(R.id.mCombinedChart).renderer =
                CombinedChartRendererRotateTextOneColumn(
                    mContext,
                    requireView().findViewById<CombinedChart>(R.id.mCombinedChart),
                    requireView().findViewById<CombinedChart>(R.id.mCombinedChart).animator,
                    requireView().findViewById<CombinedChart>(R.id.mCombinedChart).viewPortHandler
                )
            xAxis.granularity = 1f
            val listName = mutableListOf<String>()
            data.forEach {
                // Long names are cut to TOTAL_CHARACTER - 3 characters plus "...", so the label is
                // exactly TOTAL_CHARACTER long. For example, a limit of 10 turns a 14-character
                // name into 7 characters plus "...".
                if (it.floorAreaType?.value != null && it.floorAreaType?.value!!.length > Constants.TOTAL_CHARACTER) {
                    listName.add(
                        StringBuilder().append(
                            it.floorAreaType?.value!!.subSequence(
                                0,
                                Constants.TOTAL_CHARACTER - 3
                            )
                        ).append("...")
                            .toString()
                    )
                } else {
                    // A null area type gives an empty label, so listName keeps one label per item
                    // in data order.
                    listName.add(it.floorAreaType?.value ?: "")
                }
            }

            xAxis.valueFormatter = CombineChartAxisXValueFormatter(listName)
            xAxis.labelRotationAngle = -80f
            // Overridden to 12 further down once the x range is set.
            xAxis.labelCount = data.size

            // Bars sit at 1-based x positions: the first item is at x = 1 and the last at x =
            // data.size.
            val listDataBarEntry = data.map {
                BarEntry(
                    data.indexOf(it) + 1f,
                    it.gfaAmount.toFloat(),
                    StringUtils.priceToString(it.gfaAmount)
                )
            }
            val set = BarDataSet(listDataBarEntry, "GFA, m2")
            set.color = Color.parseColor("#4472c4")
            set.valueTextSize = 6f

            set.valueFormatter = object : ValueFormatter() {
                // Shows the preformatted amount instead of the raw float value, and falls back to
                // the default label only when there is no entry.
                override fun getBarLabel(barEntry: BarEntry?): String {
                    return if (barEntry != null) {
                        barEntry.data.toString()
                    } else {
                        super.getBarLabel(barEntry)
                    }
                }
            }

            val combinedData = CombinedData()
            val barData = BarData()
            barData.addDataSet(set)

            requireView().findViewById<CombinedChart>(R.id.mCombinedChart).xAxis.axisMinimum = 0f
            requireView().findViewById<CombinedChart>(R.id.mCombinedChart).xAxis.axisMaximum =
                data.size.toFloat()
            requireView().findViewById<CombinedChart>(R.id.mCombinedChart).xAxis.labelCount =
                12
            // At most 12 categories fit on screen at once; the rest are reached by scrolling.
            requireView().findViewById<CombinedChart>(R.id.mCombinedChart)
                .setVisibleXRangeMaximum(12f)

            combinedData.setData(barData)

            // Width is in x-axis units, so each bar fills a fifth of the one-unit gap between
            // categories.
            val barWidth = 0.2f
            combinedData.barData.barWidth = barWidth

            // These must be computed before the line entries, because the scaling below divides by
            // them.
            mMaxLeftValue = getMaxLeftValue().toFloat()
            mMaxRightValue = getMaxRightValue().toFloat()
            // Percentages are scaled onto the left axis range so both series share one plot area
            val listDataEntry = data.map {
                // Worked example: with left max 50000 and right max 50, a 20% item is plotted at
                // 50000 * 20 / 50 = 20000. The whole item is kept as the entry's data.
                Entry(
                    data.indexOf(it) + 1f,
                    mMaxLeftValue * it.gfaPercent.toFloat() / mMaxRightValue,
                    it
                )
            }
            val dataSet = LineDataSet(listDataEntry, "Tỉ lệ GFA")
            dataSet.color = Color.parseColor("#ff4949")
            // Gets the ratio mMaxRightValue / mMaxLeftValue, the factor that takes a plotted
            // height back to percent units. With the example above that is 0.001, and 20000 *
            // 0.001 = 20.
            dataSet.valueFormatter =
                RightPercentValueFormatter(mMaxRightValue / mMaxLeftValue, true)
            dataSet.enableDashedLine(6f, 3f, 0f)
            dataSet.valueTextSize = 8f
            dataSet.setCircleColor(dataSet.color)
            dataSet.lineWidth = 2f
            val lineData = LineData(dataSet)
            combinedData.setData(lineData)

            // The right axis spans the same 0 to mMaxLeftValue range as the left one, so its ticks
            // line up with the scaled line. Only its labels are converted, through the formatter's
            // ratio.
            requireView().findViewById<CombinedChart>(R.id.mCombinedChart).axisRight.axisMaximum =
                mMaxLeftValue
            requireView().findViewById<CombinedChart>(R.id.mCombinedChart).axisRight.axisMinimum =
                0f
            requireView().findViewById<CombinedChart>(R.id.mCombinedChart).axisRight.valueFormatter =
                RightPercentValueFormatter(mMaxRightValue / mMaxLeftValue, false)
            requireView().findViewById<CombinedChart>(R.id.mCombinedChart).axisLeft.axisMaximum =
                mMaxLeftValue
            requireView().findViewById<CombinedChart>(R.id.mCombinedChart).axisLeft.axisMinimum = 0f

            requireView().findViewById<CombinedChart>(R.id.mCombinedChart).data = combinedData
            // The custom legend lists exactly the two datasets, using their own labels and
            // colours.
            requireView().findViewById<CombinedChart>(R.id.mCombinedChart).legend.setCustom(
                listOf(LegendEntry().apply {
                    label = set.label
                    formColor = set.color
                }, LegendEntry().apply {
                    label = dataSet.label
                    formColor = dataSet.color
                })
            )
            requireView().findViewById<CombinedChart>(R.id.mCombinedChart).setDrawValueAboveBar(true)

            requireView().findViewById<CombinedChart>(R.id.mCombinedChart).legend.xEntrySpace =
                Utilities.convertDpToPixel(10f, requireContext())

            requireView().findViewById<CombinedChart>(R.id.mCombinedChart).invalidate()
            // Set after invalidate. The extra half unit on top of 0 as minimum keeps the first bar
            // at x = 1 and the last at x = size clear of the chart edges.
            requireView().findViewById<CombinedChart>(R.id.mCombinedChart).xAxis.axisMaximum =
                data.size + 0.5f
        } else {
            // With no data, the existing datasets are emptied and the chart redrawn. Nothing is
            // cleared if the chart has no data yet.
            requireView().findViewById<CombinedChart>(R.id.mCombinedChart).barData?.dataSets?.clear()
            requireView().findViewById<CombinedChart>(R.id.mCombinedChart).lineData?.dataSets?.clear()
            requireView().findViewById<CombinedChart>(R.id.mCombinedChart).invalidate()
        }
    }

    override fun onClick(v: View?) {

    }

    /**
     * Rounds the largest GFA amount up to a bound for the left axis. base is ten times
     * Utilities.getBaseNumber(max), and the first of base/5, base/2 or base that exceeds max is
     * returned. For example, if getBaseNumber(3700) gave 1000, then base = 10000 and 3700 < 5000
     * picks 5000.
     */
    private fun getMaxLeftValue(): Double {
        val listData = (parentFragment as KPIDienTichSanFragment).mData
        val max = listData.maxByOrNull {
            it.gfaAmount
        }
        // An empty list returns 1e9 straight away.
        val maxValue: Double = max?.gfaAmount ?: return 1e9
        val base = Utilities.getBaseNumber(maxValue) * 10
        return when {
            maxValue < base / 5 -> {
                base / 5
            }
            maxValue < base / 2 -> {
                base / 2
            }
            else -> {
                base
            }
        }
    }

    /**
     * Same rounding applied to the largest GFA percent. For example, if getBaseNumber(37) gave 10,
     * then base = 100 and 37 is not below 20 but is below 50, so 50 is returned. An empty list
     * returns 100.
     */
    private fun getMaxRightValue(): Double {
        val listData = (parentFragment as KPIDienTichSanFragment).mData
        val max = listData.maxByOrNull {
            it.gfaPercent
        }
        val maxValue: Double = max?.gfaPercent ?: return 100.0
        val base = Utilities.getBaseNumber(maxValue) * 10
        return when {
            maxValue < base / 5 -> {
                base / 5
            }
            maxValue < base / 2 -> {
                base / 2
            }
            else -> {
                base
            }
        }
    }

    companion object {
        /**
         * Takes no arguments; the data always comes from the parent fragment at display time.
         */
        @JvmStatic
        fun newInstance() = ChartDienTichSanFragment()
    }
}
