/*
 * Draws a combined chart of bid results taken from the parent KPIDuAnThoiGianFragment, with one
 * bar per item for its amount and a dashed line for its count. initComponents sets up the chart
 * and the title from the parent's filter dates, then calls showData, which rebuilds the x labels,
 * both data sets and the axes. getMaxLeftValue and getMaxRightValue pick a top value for each
 * series, and showData stores them in the two fields before it builds the line entries. Counts are
 * scaled onto the amount range so both series share one plot area. The fragment has to sit inside
 * KPIDuAnThoiGianFragment, because every data read casts parentFragment to that type.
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
import kotlinx.android.synthetic.main.fragment_chart_du_an_time.*

class ChartDuAnTimeFragment : BaseFragment(), View.OnClickListener {

    // Top of the count range, used as the divisor when counts are scaled. showData replaces this
    // default before it uses it.
    private var mMaxRightValue = 100.0f
    // Top of the amount range, shared by both y axes. It starts equal to the fallback returned by
    // getMaxLeftValue.
    private var mMaxLeftValue = 1000000000.0f

    companion object {
        @JvmStatic
        fun newInstance(): ChartDuAnTimeFragment {
            return ChartDuAnTimeFragment()
        }
    }

    override fun initComponents() {
        // The as cast throws if the fragment is not hosted by KPIDuAnThoiGianFragment.
        val mFilterItem = (parentFragment as KPIDuAnThoiGianFragment).mFilterItem
        tvTitle.text =
            getString(R.string.txt_du_an_theo_thoi_gian, StringUtils.formatDate(mFilterItem.fromDate), StringUtils.formatDate(mFilterItem.toDate))
        mCombinedChart.description.isEnabled = false
        mCombinedChart.setPinchZoom(false)
        mCombinedChart.setDrawBarShadow(false)
        mCombinedChart.setDrawGridBackground(false)
        mCombinedChart.xAxis.setDrawGridLines(false)
        mCombinedChart.axisRight.setDrawGridLines(false)
        mCombinedChart.axisRight.setDrawLabels(true)
        mCombinedChart.setScaleEnabled(false)
        mCombinedChart.enableScroll()
        mCombinedChart.isClickable = false
        mCombinedChart.setTouchEnabled(true)
        mCombinedChart.setDoubleTapToZoomEnabled(false)
        mCombinedChart.setHighlightPerTapEnabled(false)
        mCombinedChart.setHighlightFullBarEnabled(false)
        mCombinedChart.setHighlightPerDragEnabled(false)
        mCombinedChart.axisLeft.axisMinimum = 0F
        mCombinedChart.axisLeft.valueFormatter = FloatValueFormatter(true)
        mCombinedChart.legend.isEnabled = true
        mCombinedChart.animateY(500)
        mCombinedChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        // When there is data, showData later sets this to 0 and then sets a matching maximum.
        mCombinedChart.xAxis.axisMinimum = 0.5f
        mCombinedChart.setHighlightPerTapEnabled(false)
        mCombinedChart.setDoubleTapToZoomEnabled(false)
        mCombinedChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onNothingSelected() = Unit
            override fun onValueSelected(e: Entry, h: Highlight) {

            }
        })
        showData()
    }

    override fun showData() {
        super.showData()
        val mDataKetQuaDuThau = (parentFragment as KPIDuAnThoiGianFragment).mDataKetQuaDuThau
        if (mDataKetQuaDuThau.isNotEmpty()) {
            val xAxis = mCombinedChart.xAxis
            // The rotating-label renderer is only installed when there is data, and a new one is
            // created on each such call.
            mCombinedChart.renderer = CombinedChartRendererRotateTextOneColumn(
                mContext,
                mCombinedChart,
                mCombinedChart.animator,
                mCombinedChart.viewPortHandler
            )
            xAxis.granularity = 1f
            val typeList = mDataKetQuaDuThau.map {
                // A null value becomes an empty label. A value longer than TOTAL_CHARACTER is cut
                // to TOTAL_CHARACTER - 3 characters plus "...", so the label stays TOTAL_CHARACTER
                // long.
                if (it.type?.value == null || (it.type?.value?.length ?: 0) <= Constants.TOTAL_CHARACTER) {
                    it.type?.value ?: ""
                } else {
                    it.type?.value?.subSequence(0, Constants.TOTAL_CHARACTER - 3).toString() + "..."
                }
            }
            xAxis.valueFormatter = CombineChartAxisXValueFormatter(typeList)
            xAxis.labelRotationAngle = -80f
            xAxis.labelCount = mDataKetQuaDuThau.size
            val amountList = mDataKetQuaDuThau.map {
                // The x position is the 1-based index that indexOf gives, which is the first
                // element equal to it. Bars therefore start at x = 1. The entry's data holds the
                // formatted price, and the bar label formatter below reads it back.
                BarEntry(
                    mDataKetQuaDuThau.indexOf(it) + 1f,
                    it.amount.toFloat(),
                    StringUtils.priceToString(it.amount)
                )
            }
            val setGiaTri = BarDataSet(amountList, "Giá trị")
            setGiaTri.color = Color.parseColor("#4472c4")
            setGiaTri.valueTextSize = 6f
            setGiaTri.valueFormatter = object : ValueFormatter() {
                override fun getBarLabel(barEntry: BarEntry?): String {
                    return if (barEntry != null) barEntry.data.toString() else super.getBarLabel(barEntry)
                }
            }
            val barData = BarData()
            barData.addDataSet(setGiaTri)
            mCombinedChart.xAxis.axisMinimum = 0.0f
            mCombinedChart.xAxis.axisMaximum = mDataKetQuaDuThau.size.toFloat()
            // Together with the 12-unit visible range, this lets the chart scroll sideways when
            // there are more than 12 items.
            mCombinedChart.xAxis.labelCount = 12
            mCombinedChart.setVisibleXRangeMaximum(12f)
            val combinedData = CombinedData()
            combinedData.setData(barData)
            // The width is in x units, so each bar fills a fifth of the one-unit gap between
            // items.
            combinedData.barData.barWidth = 0.2f
            mMaxLeftValue = getMaxLeftValue().toFloat()
            mMaxRightValue = getMaxRightValue().toFloat()
            // Counts are scaled onto the left axis range so both series share the same chart area
            val countList = mDataKetQuaDuThau.map {
                // Worked example: with mMaxLeftValue 5,000,000 and mMaxRightValue 50, a count of
                // 20 is plotted at 20 × 5,000,000 / 50 = 2,000,000. That is 40% of the height, the
                // same share as 20/50. The entry's data holds the whole item.
                Entry(
                    mDataKetQuaDuThau.indexOf(it) + 1f,
                    (mMaxLeftValue * it.count.toFloat()) / mMaxRightValue,
                    it
                )
            }
            val setSoLuong = LineDataSet(countList, "Số lượng")
            setSoLuong.color = Color.parseColor("#ff4949")
            // Gets the inverse of the scaling ratio. In the example above, 2,000,000 × 50 /
            // 5,000,000 gives back 20.
            setSoLuong.valueFormatter = RightValueFormatter(mMaxRightValue / mMaxLeftValue, false)
            setSoLuong.enableDashedLine(6f, 3f, 0f)
            setSoLuong.valueTextSize = 8f
            setSoLuong.circleColor = setSoLuong.color
            setSoLuong.lineWidth = 2f
            val lineData = LineData(setSoLuong)
            combinedData.setData(lineData)
            // The right axis spans the same 0 to mMaxLeftValue range as the left, so its gridline
            // positions line up with the scaled line. Its labels use the same inverse ratio as the
            // point labels.
            mCombinedChart.axisRight.axisMaximum = mMaxLeftValue
            mCombinedChart.axisRight.axisMinimum = 0.0f
            mCombinedChart.axisRight.valueFormatter =
                RightValueFormatter(mMaxRightValue / mMaxLeftValue, false)
            mCombinedChart.axisLeft.axisMaximum = mMaxLeftValue
            mCombinedChart.axisLeft.axisMinimum = 0.0f
            mCombinedChart.data = combinedData
            // A custom legend replaces the generated one, with exactly two entries that copy each
            // set's label and color.
            mCombinedChart.legend.setCustom(listOf<LegendEntry?>(LegendEntry().apply {
                label = setGiaTri.label
                formColor = setGiaTri.color
            }, LegendEntry().apply {
                label = setSoLuong.label
                formColor = setSoLuong.color
            }))
            mCombinedChart.setDrawValueAboveBar(true)
            mCombinedChart.legend.xEntrySpace = Utilities.convertDpToPixel(10f, context)
            mCombinedChart.invalidate()
            // This is set after invalidate and replaces the earlier maximum of size. It leaves
            // half a unit of space past the last bar, which sits at x = size.
            mCombinedChart.xAxis.axisMaximum = mDataKetQuaDuThau.size + 0.5f
        } else {
            // Safe calls are needed because the chart may never have received data. Only the data
            // sets are cleared, and the renderer and axis settings are kept.
            mCombinedChart.barData?.dataSets?.clear()
            mCombinedChart.lineData?.dataSets?.clear()
            mCombinedChart.invalidate()
        }
    }

    private fun getMaxLeftValue(): Double {
        val mDataKetQuaDuThau = (parentFragment as KPIDuAnThoiGianFragment).mDataKetQuaDuThau
        // maxByOrNull returns null on an empty list, and the method then falls through to the
        // fixed default.
        val max = mDataKetQuaDuThau.maxByOrNull { it.amount }
        max?.let {
            val number = it.amount
            val base = Utilities.getBaseNumber(number)
            // With base b from Utilities.getBaseNumber, a value below 2b gives 2b, a value below
            // 5b gives 5b, and any other value gives 10b. For example, b = 100 and a value of 350
            // gives 500.
            return when {
                number < base * 10.0 / 5.0 -> {
                    base * 10.0 / 5.0
                }
                number < base * 10.0 / 2.0 -> {
                    base * 10.0 / 2.0
                }
                else -> {
                    base * 10.0
                }
            }
        }
        // This fallback equals the initial mMaxLeftValue.
        return 1000000000.0
    }

    private fun getMaxRightValue(): Double {
        val mDataKetQuaDuThau = (parentFragment as KPIDuAnThoiGianFragment).mDataKetQuaDuThau
        val max = mDataKetQuaDuThau.maxByOrNull { it.count }
        max?.let {
            // The count is converted to Double so it goes through the same base and step rules as
            // the amounts.
            val number = it.count.toDouble()
            val base = Utilities.getBaseNumber(number)
            return when {
                number < base * 10.0 / 5.0 -> {
                    base * 10.0 / 5.0
                }
                number < base * 10.0 / 2.0 -> {
                    base * 10.0 / 2.0
                }
                else -> {
                    base * 10.0
                }
            }
        }
        // This fallback equals the initial mMaxRightValue.
        return 100.0
    }

    override fun initLayout(): Int {
        // This layout supplies tvTitle and mCombinedChart, which the synthetic import exposes.
        return R.layout.fragment_chart_du_an_time
    }

    override fun addListener() {

    }

    override fun onClick(v: View?) {
    }
}
