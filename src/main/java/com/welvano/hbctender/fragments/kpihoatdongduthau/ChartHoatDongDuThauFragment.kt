/*
 * Draws a pie chart from the project data of the parent KPIHoatDongDuThauFragment, which also
 * supplies the date range shown in the title, so this fragment only works when nested in that
 * parent. initComponents calls showData, which sets the title and then builds the chart. Slices
 * are made only for positive amounts, but the legend lists every item. Colors are picked by list
 * position in both places, so a legend swatch matches its slice even when some items have no
 * slice.
 */
package com.welvano.hbctender.fragments.kpihoatdongduthau

import android.graphics.Color
import android.view.View
import com.welvano.hbctender.R
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.fragments.kpivaitro.ChartVaiTroFragment
import com.welvano.hbctender.utils.StringUtils
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.MPPointF
import kotlinx.android.synthetic.main.fragment_chart_hoat_dong_du_thau.*

class ChartHoatDongDuThauFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): ChartHoatDongDuThauFragment {
            return ChartHoatDongDuThauFragment()
        }
    }

    override fun addListener() {

    }

    override fun initLayout(): Int {
        return R.layout.fragment_chart_hoat_dong_du_thau
    }

    override fun initComponents() {
        showData()
    }

    override fun showData() {
        super.showData()
        // The cast throws if this fragment is hosted by any other parent.
        val mFilterItem = (parentFragment as KPIHoatDongDuThauFragment).mFilterItem
        tvProjectName!!.text = getString(R.string.txt_thong_tin_du_thau, StringUtils.formatDate(mFilterItem.fromDate), StringUtils.formatDate(mFilterItem.toDate)) + " %"

        setPieChartData()
    }

    private fun setPieChartData() {
        mPieChart!!.visibility = View.VISIBLE
        mPieChart!!.setUsePercentValues(true)
        mPieChart!!.description.isEnabled = false
        // Wide left and right offsets leave room for the value labels drawn outside the slices on
        // leader lines.
        mPieChart!!.setExtraOffsets(40f, 5f, 40f, 5f)
        mPieChart!!.dragDecelerationFrictionCoef = 0.95f

        mPieChart!!.isDrawHoleEnabled = false
        mPieChart!!.rotationAngle = 90f
        mPieChart!!.isRotationEnabled = false
        mPieChart!!.isHighlightPerTapEnabled = true
        mPieChart!!.setDrawEntryLabels(false)
        mPieChart!!.maxHighlightDistance = 1.0f

        mPieChart!!.animateY(1000, Easing.EaseInOutQuad)

        mPieChart!!.legend.apply {
            verticalAlignment = Legend.LegendVerticalAlignment.TOP
            horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
            orientation = Legend.LegendOrientation.VERTICAL
            setDrawInside(false)
            xEntrySpace = 7f
            yEntrySpace = 0f
            yOffset = 0f
        }

        mPieChart!!.setEntryLabelColor(Color.WHITE)
        mPieChart!!.setEntryLabelTextSize(12f)


        val mDataDuAn = (parentFragment as KPIHoatDongDuThauFragment).mDataDuAn
        // On an empty list the chart is shown but gets no data, legend or redraw.
        if (mDataDuAn.isNotEmpty()) {
            val listColor = ArrayList<Int>()
            val listValues = ArrayList<Int>()
            val listLegend = ArrayList<String>()

            val entries = ArrayList<PieEntry>()
            // The total includes every item, so for amounts 30, 0 and 10 the total is 40 and the
            // slices read 75% and 25%.
            var total = 0.0
            for (input in mDataDuAn) {
                total += input.amount
            }

            for (input in mDataDuAn) {
                // Colors cycle through ChartVaiTroFragment.COLORS by position, wrapping with the
                // modulo once the list is longer than the palette.
                listColor.add(ChartVaiTroFragment.COLORS[mDataDuAn.indexOf(input) % ChartVaiTroFragment.COLORS.size])
                listLegend.add(input.type!!)
                if (input.amount > 0) {
                    // listValues gets a color only for items that become slices, so slice colors
                    // stay aligned with entries while skipped items keep their place in the
                    // palette.
                    listValues.add(ChartVaiTroFragment.COLORS[mDataDuAn.indexOf(input) % ChartVaiTroFragment.COLORS.size])
                    val mPercent = input.amount / total * 100.0

                    // The slice size is the raw amount, and the percentage string computed here is
                    // stored as the entry's data for the label formatter.
                    entries.add(PieEntry(input.amount.toFloat(), input.type, StringUtils.formatPercent(mPercent) + "%"))
                }
            }

            val dataSet = PieDataSet(entries, "")
            dataSet.setDrawIcons(false)
            dataSet.sliceSpace = 1f
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 5f
            dataSet.valueLinePart1OffsetPercentage = 80.0.toFloat()
            dataSet.valueLinePart1Length = 0.4f
            dataSet.valueLinePart2Length = 0.8f
            dataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE

            dataSet.colors = listValues

            val data = PieData(dataSet)

            data.setValueFormatter(object : ValueFormatter() {

                // Slice labels show the stored percentage text instead of a value computed by the
                // chart, and fall back to the default label when there is no entry.
                override fun getPieLabel(value: Float, pieEntry: PieEntry?): String {
                    return if (pieEntry != null) {
                        pieEntry.data.toString()
                    } else super.getPieLabel(value, pieEntry)

                }
            })

            data.setValueTextSize(10f)
            data.setValueTextColor(Color.BLACK)
            mPieChart!!.data = data

            // undo all highlights
            mPieChart!!.highlightValues(null)

            mPieChart!!.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {

                }

                override fun onNothingSelected() {

                }
            })

            // Legend entries pair each label with the color at the same index and are upper-cased;
            // zero-amount items still get an entry.
            val legendEntries = listLegend.mapIndexed { index, it ->
                LegendEntry().apply {
                    formColor = listColor[index]
                    label = it.toUpperCase()
                }
            }

            // A custom legend replaces the one the chart would build from the data set, which
            // would only list drawn slices.
            mPieChart!!.legend.setCustom(legendEntries)

            // Forces a redraw so the new data and legend appear.
            mPieChart!!.invalidate()
        }
    }
}
