/*
 * Shows a floor-area KPI summary: a date range, three formatted totals, a spinner of area types
 * and a pie chart of GFA percentages, all read from the parent KPIDienTichSanFragment. showData
 * fills the views and preselects the spinner item matching the filter's typeAreaSan. It then
 * attaches listeners in a posted runnable, so only touch-driven choices write the type back into
 * the parent's filter and call its loadData. setPieChartData styles the chart, builds slices and a
 * custom legend from the parent's rows. Every read casts parentFragment, so the fragment must be a
 * child of KPIDienTichSanFragment or a ClassCastException is thrown.
 */
package com.welvano.hbctender.fragments.kpidientichsan

import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import com.welvano.hbctender.R
import com.welvano.hbctender.adapters.report.SpinnerReportAdapter
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.models.ChartValue
import com.welvano.hbctender.models.KeyValue
import com.welvano.hbctender.utils.StringUtils
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.MPPointF
import kotlinx.android.synthetic.main.fragment_tong_quat_dien_tich_san.*

class TongQuatDienTichSanFragment : BaseFragment(), View.OnClickListener {

    // Rebuilt on each showData call around the current mData list.
    var mSpinnerAdapter: SpinnerReportAdapter? = null
    // Holds the parent's area-type list by reference; the spinner position i in onItemSelected
    // indexes this list, so it must match what the adapter was built with.
    var mData: ArrayList<KeyValue> = ArrayList()
    // Set true by a touch on the spinner and cleared by the next handled selection, which tells
    // user choices apart from setSelection calls made in code.
    var userSelect = false

    companion object {
        @JvmStatic
        fun newInstance(): TongQuatDienTichSanFragment {
            val fragment = TongQuatDienTichSanFragment()
            return fragment
        }

        @JvmStatic
        val COLORS = listOf(
            Color.parseColor("#ff4d73be"),
            Color.parseColor("#fff9d978"),
            Color.parseColor("#a9d18e"),
            Color.parseColor("#ffa6a6a6"),
            Color.parseColor("#ff7eaa55"),
            Color.parseColor("#fff1ccb1")
        )
    }

    override fun addListener() {

    }

    override fun initComponents() {
        showData()
    }

    override fun showData() {
        super.showData()

        // Detaching first keeps the adapter swap and the setSelection below from reaching a
        // listener set by an earlier showData call.
        this.mSpinnerTypeArea.onItemSelectedListener = null
        val mItemGroup = (this.parentFragment as KPIDienTichSanFragment).mItemGroup
        val mFilterItem = (this.parentFragment as KPIDienTichSanFragment).mFilterItem
        mData = (this.parentFragment as KPIDienTichSanFragment).mListLoaiAreaSan

        this.mSpinnerAdapter = SpinnerReportAdapter(this.context, this.mData)
        this.mSpinnerTypeArea.adapter = this.mSpinnerAdapter
        this.mTvDate.isSelected = true
        this.tvTitleGFA.isSelected = true
        this.mTvDate.text = getString(
            R.string.txt_hsthuchien_to_from,
            StringUtils.formatDate(mFilterItem.fromDate),
            StringUtils.formatDate(mFilterItem.toDate)
        )
        this.mTvHSThucHien.text = StringUtils.formatPriceByDouble(mItemGroup?.tenderCount)
        this.mTvGFA.text = StringUtils.formatPriceByDoubleNotDecimal(mItemGroup?.tenderGFA)
        this.mTvGiaTri.text = StringUtils.formatPriceByDoubleNotDecimal(mItemGroup?.tenderAmount)
        this.mTvHSThucHien.isSelected = true
        this.mTvGFA.isSelected = true
        this.mTvGiaTri.isSelected = true
        val typeAreaSan = (this.parentFragment as KPIDienTichSanFragment).mFilterItem.typeAreaSan
        val size = mData.size
        // Starts at index 1, so the first entry is never matched here; if either key is null or
        // nothing matches, no selection is made and the spinner keeps its default position.
        for (i in 1 until size) {
            if (mData[i].key != null && typeAreaSan.key != null && mData[i].key.equals(typeAreaSan.key as String)) {
                this.mSpinnerTypeArea.setSelection(i, false)
                break
            }
        }
        // Shadows the field: these are the parent's data rows carrying floorAreaType and
        // gfaPercent, not the area-type list.
        val mData = (this.parentFragment as KPIDienTichSanFragment).mData
        val mChartData = arrayListOf<ChartValue>()
        mData.forEach {
            mChartData.add(ChartValue(it.floorAreaType?.value, it.gfaPercent, 0.0))
        }
        // Listeners are attached after the initial selection so only user touches trigger reloads
        this.mSpinnerTypeArea.post {
            // Returning false leaves the touch to the spinner, so its dropdown still opens.
            this.mSpinnerTypeArea.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    userSelect = true
                    return false
                }

            })
            this.mSpinnerTypeArea.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    i: Int,
                    id: Long
                ) {
                    // Trace: a code-driven setSelection arrives with userSelect false and is
                    // ignored; a user tap sets it true, the pick updates the filter, the flag is
                    // reset and the parent reloads.
                    if (!userSelect) return
                    userSelect = false
                    val mFilterItem =
                        (this@TongQuatDienTichSanFragment.parentFragment as KPIDienTichSanFragment).mFilterItem
                    // The filter keeps the whole KeyValue plus its key as floorAreaType, falling
                    // back to an empty string when the key is null.
                    mFilterItem.typeAreaSan = this@TongQuatDienTichSanFragment.mData[i]
                    (this@TongQuatDienTichSanFragment.parentFragment as KPIDienTichSanFragment).mFilterItem.floorAreaType =
                        this@TongQuatDienTichSanFragment.mData[i].key ?: ""
                    (this@TongQuatDienTichSanFragment.parentFragment as KPIDienTichSanFragment).loadData()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }

        setPieChartData(mChartData)
    }

    private fun setPieChartData(mArrChartData: ArrayList<ChartValue>) {

        this.mPieChart.visibility = View.VISIBLE

        // The chart computes slice shares itself, while the formatter below prints each entry's
        // own text instead.
        mPieChart.setUsePercentValues(true)
        mPieChart.description.isEnabled = false
        // The wide left and right offsets leave room for value lines and labels drawn outside the
        // slices.
        mPieChart.setExtraOffsets(40f, 5f, 40f, 5f)
        mPieChart.dragDecelerationFrictionCoef = 0.95f
        mPieChart.isDrawHoleEnabled = false

        mPieChart.rotationAngle = 90f
        // disable rotation of the chart by touch
        mPieChart.isRotationEnabled = false
        mPieChart.isHighlightPerTapEnabled = true

        mPieChart.setDrawEntryLabels(false)
        mPieChart.maxHighlightDistance = 1f
        mPieChart.animateY(1000, Easing.EaseInOutQuad)
        val legend: Legend = mPieChart.legend
        legend.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        legend.orientation = Legend.LegendOrientation.HORIZONTAL
        legend.isWordWrapEnabled = true
        legend.setDrawInside(false)
        legend.yOffset = 2f

        // entry label styling
        mPieChart.setEntryLabelColor(Color.WHITE)
        mPieChart.setEntryLabelTextSize(12f)

        val mData =
            (this@TongQuatDienTichSanFragment.parentFragment as KPIDienTichSanFragment).mData
        // With no rows the method stops after styling, so no data, listener or custom legend is
        // set on that call.
        if (mData.isNullOrEmpty()) return

        val colors = arrayListOf<Int>()
        val labelColor = arrayListOf<Int>()
        val labels = arrayListOf<String>()

        // populating pie entries list
        val entries = ArrayList<PieEntry>()
        mData.forEach {
            // Rows whose type key equals "CoTiemNang" ignoring case (a null key counts as "") are
            // left out of slices and legend. Rows at 0 or below get a legend entry but no slice.
            // Skipped rows keep their index, so later rows do not shift color. indexOf compares by
            // equality, so equal rows share the first one's color.
            if (!(it.floorAreaType?.key ?: "").equals("CoTiemNang", true)) {
                labelColor.add(COLORS[mData.indexOf(it) % COLORS.size])
                labels.add(it.floorAreaType?.value ?: "")
                if (it.gfaPercent > 0) {
                    // One color per slice, in the same order as entries.
                    colors.add(COLORS[mData.indexOf(it) % COLORS.size])
                    entries.add(
                        PieEntry(
                            it.gfaPercent.toFloat(),
                            it.floorAreaType?.value ?: "",
                            StringUtils.formatPriceByDouble(it.gfaPercent) + "%"
                        )
                    )
                }
            }
        }

        // collecting the entries with label name
        val dataSet = PieDataSet(entries, "")

        dataSet.setDrawIcons(false)
        dataSet.sliceSpace = 1f
        dataSet.iconsOffset = MPPointF(0f, 40f)
        dataSet.selectionShift = 5f
        dataSet.valueLinePart1OffsetPercentage = 80f
        dataSet.valueLinePart1Length = 0.4f
        dataSet.valueLinePart2Length = 0.8f
        // Values are drawn outside each slice at the end of a two-part line sized by the lengths
        // above.
        dataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        // providing color list for coloring different entries
        dataSet.colors = colors

        // grouping the data set from entry to chart
        val data = PieData(dataSet)
        // Example: rows of 30 and 10 give computed shares of 75% and 25%, but the labels show the
        // entry data "30%" and "10%" built with formatPriceByDouble.
        data.setValueFormatter(object : ValueFormatter() {
            override fun getPieLabel(value: Float, pieEntry: PieEntry?): String {
                if (pieEntry != null) {
                    return pieEntry.data.toString()
                }
                return super.getPieLabel(value, pieEntry)
            }
        })
        data.setValueTextSize(10f)
        data.setValueTextColor(Color.BLACK)
        this.mPieChart.data = data
        // undo all highlights
        this.mPieChart.highlightValues(null)
        this.mPieChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
            }

            override fun onNothingSelected() {
            }

        })

        val legendArr = arrayListOf<LegendEntry>()
        labels.forEach {
            val l = LegendEntry()
            // indexOf returns the first match, so two rows with the same label text both take the
            // first row's color.
            l.formColor = labelColor[labels.indexOf(it)]
            // toUpperCase uses the device's default locale.
            l.label = it.toUpperCase()
            legendArr.add(l)
        }
        // A custom legend replaces the generated one, so types with no slice still appear.
        this.mPieChart.legend.setCustom(legendArr)
        // Forces a redraw with the new data and legend.
        mPieChart.invalidate()
    }

    override fun initLayout(): Int = R.layout.fragment_tong_quat_dien_tich_san

    override fun onClick(v: View?) {

    }

}
