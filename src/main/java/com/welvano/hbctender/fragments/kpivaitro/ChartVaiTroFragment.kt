/*
 * Draws a stacked bar chart of bidder-role amounts per year, using the list held by the parent
 * KPIVaiTroFragment. initComponents sets up the chart's axes, touch behaviour and animation, then
 * calls showData. showData reverses the parent's list and gives each year one bar with one stack
 * segment per distinct role. It also builds a custom legend whose colors match those segments by
 * index. When the first year after reversal has no role items, showData clears the chart's data
 * sets instead of drawing.
 */
package com.welvano.hbctender.fragments.kpivaitro

import android.graphics.Color
import android.view.View
import com.welvano.hbctender.R
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.utils.BarChartHorizontalRendererRotateText
import com.welvano.hbctender.utils.CombineChartAxisXValueFormatter
import com.welvano.hbctender.utils.FloatValueFormatter
import com.welvano.hbctender.utils.StringUtils
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import kotlinx.android.synthetic.main.fragment_chart_vai_tro.*

class ChartVaiTroFragment : BaseFragment() {
    override fun initLayout(): Int {
        return R.layout.fragment_chart_vai_tro
    }

    override fun initComponents() {
        mBarChart.extraTopOffset = 15f
        mBarChart.visibility = View.VISIBLE
        mBarChart.description.isEnabled = false
        mBarChart.setPinchZoom(false)
        mBarChart.setDrawBarShadow(false)
        mBarChart.setDrawGridBackground(false)
        mBarChart.xAxis.setDrawGridLines(false)
        mBarChart.axisRight.setDrawGridLines(false)
        mBarChart.axisRight.setDrawLabels(true)
        mBarChart.setScaleEnabled(false)
        mBarChart.enableScroll()
        mBarChart.isClickable=false
        mBarChart.setTouchEnabled(true)
        mBarChart.setDoubleTapToZoomEnabled(false)

        mBarChart.setHighlightPerTapEnabled(false)

        mBarChart.setHighlightFullBarEnabled(false)
        mBarChart.setHighlightPerDragEnabled(false)

        // The left axis is hidden, so values are read on the right axis, which uses
        // FloatValueFormatter. Both axes start at zero so bars grow from the baseline.
        mBarChart.axisLeft.isEnabled = false
        mBarChart.axisLeft.axisMinimum = 0f
        mBarChart.axisRight.axisMinimum = 0f
        mBarChart.axisRight.setDrawAxisLine(false)
        mBarChart.axisRight.valueFormatter = FloatValueFormatter(true)
        mBarChart.axisRight.setDrawGridLines(true)
        mBarChart.legend.isEnabled = true
        mBarChart.animateY(500)
        // xAxis
        mBarChart.xAxis.axisMinimum = 0.5f
        mBarChart.xAxis.position = XAxis.XAxisPosition.BOTTOM

        mBarChart.setHighlightPerTapEnabled(false)
        mBarChart.setDoubleTapToZoomEnabled(false)

        mBarChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onNothingSelected() {

            }

            override fun onValueSelected(e: Entry, h: Highlight) {
            }

        })
        showData()
    }

    override fun showData() {
        super.showData()

        // The cast throws if the parent fragment is missing or of another type. reversed() returns
        // a new list, so the parent's order is not changed.
        val mData = (parentFragment as KPIVaiTroFragment).mData.reversed()

        // Only the first element is checked here. A later year with null or empty role items still
        // gets a bar, with every segment zero.
        if (mData.isNotEmpty() && mData[0].kpiBidderRoleItems != null && mData[0].kpiBidderRoleItems!!.isNotEmpty()) {
            val xAxis = mBarChart.xAxis
            mBarChart.setRenderer(
                BarChartHorizontalRendererRotateText(
                    mContext, mBarChart, mBarChart.animator, mBarChart.viewPortHandler
                )
            )
            xAxis.granularity = 1F
            // Year labels follow the reversed order, the same order used for the bar x positions
            // below.
            val items = ArrayList<String>(mData.size)
            for (details in mData) {
                items.add(details.year.toString())
            }

            xAxis.valueFormatter = CombineChartAxisXValueFormatter(items)
            xAxis.setLabelCount(mData.size)

            val entries = ArrayList<BarEntry>(mData.size)
            val keyItemRoles = ArrayList<String>()
            val colors = ArrayList<Int>()
            // Collects distinct role values in first-seen order and assigns each one a palette
            // color. The palette cycles: with six colors, the seventh role gets index 6 % 6 = 0
            // and shares the first role's color.
            for (details in mData) {
                details.kpiBidderRoleItems?.let { bidderRoleItems ->
                    for (items in bidderRoleItems) {
                        items.bidderRole?.value?.let {
                            if (!keyItemRoles.contains(it)) {
                                colors.add(COLORS[keyItemRoles.size % COLORS.size])
                                keyItemRoles.add(it)
                            }
                        }
                    }
                }
            }
            for (details in mData) {
                // One stack segment per role, in legend order, so each segment keeps its role's color.
                val itemValues = FloatArray(keyItemRoles.size)

                details.kpiBidderRoleItems?.let { bidderRoleItems ->
                    for (items in bidderRoleItems) {
                        items.bidderRole?.value?.let {
                            // A null amount becomes 0.
                            itemValues[keyItemRoles.indexOf(it)] += (items.totalAmount ?: 0.0).toFloat()
                        }
                    }
                }

                // Bars sit at x = position + 1. For three years that gives x = 1, 2, 3, inside the
                // axis range of 0 to 3.5 set below.
                entries.add(BarEntry(mData.indexOf(details) + 1F, itemValues))
            }

            val dataSet = BarDataSet(entries, "")
            dataSet.valueFormatter = object : ValueFormatter() {
                override fun getBarStackedLabel(value: Float, stackedEntry: BarEntry?): String {
                    // Roles with no amount in a year produce zero-height segments, which get no
                    // label.
                    if (value == 0f) return ""
                    return StringUtils.priceToString(value.toDouble())
                }
            }
            // Segment i of every bar is role i, so this list, indexed the same way, colors each
            // role consistently across bars.
            dataSet.colors = colors
            val data = BarData()
            data.addDataSet(dataSet)

            data.barWidth = 0.4f

            // This overrides the 0.5 minimum set in initComponents once data exists.
            mBarChart.xAxis.axisMinimum = 0f
            // Leaves half a slot after the last bar. The visible range of n + 1 is larger than
            // this axis span of n + 0.5.
            mBarChart.xAxis.axisMaximum = mData.size + 0.5f
            mBarChart.xAxis.setLabelCount(mData.size)

            mBarChart.setVisibleXRangeMaximum((mData.size + 1).toFloat())

            mBarChart.setDrawValueAboveBar(true)
            mBarChart.data = data
            val legendEntryList = ArrayList<LegendEntry>(keyItemRoles.size)
            for (key in keyItemRoles) {
                val legendEntry = LegendEntry()
                // Uses the same index as the stack segment, so each legend swatch matches its
                // role's bars. toUpperCase() uses the default locale.
                legendEntry.formColor = colors[keyItemRoles.indexOf(key)]
                legendEntry.label = key.toUpperCase()
                legendEntryList.add(legendEntry)
            }
            mBarChart.legend.setCustom(legendEntryList)
            mBarChart.legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
            mBarChart.legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
            mBarChart.invalidate()
        } else {
            // The safe calls make this a no-op when the chart has never had data.
            mBarChart.data?.dataSets?.clear()
            mBarChart.invalidate()
        }
    }

    override fun addListener() {

    }

    // Palette of six colors, reused in order for roles beyond the sixth.
    companion object {
        @JvmStatic
        val COLORS = listOf(
            Color.parseColor("#ff4d73be"),
            Color.parseColor("#fff9d978"),
            Color.parseColor("#ffdf8244"),
            Color.parseColor("#ffa6a6a6"),
            Color.parseColor("#ff7eaa55"),
            Color.parseColor("#fff1ccb1")
        )
        @JvmStatic
        fun newInstance(): ChartVaiTroFragment {
            return ChartVaiTroFragment()
        }
    }
}
