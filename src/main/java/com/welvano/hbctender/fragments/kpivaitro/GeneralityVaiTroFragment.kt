/*
 * Shows a summary of bidding KPIs by role inside KPIVaiTroFragment. It reads that parent's group
 * totals, filter and role list, and draws them as formatted counts, a title, a role spinner and a
 * pie chart. showData fills the text views and the spinner, restores the spinner to the filter's
 * current role, then calls setPieChartData to rebuild the chart from the parent's role items. A
 * role picked by touch is written back into the parent's filter, and the parent is asked to load
 * data again. Beyond the spinner adapter, the touch flag and a reference to the parent's role
 * list, the fragment keeps no data of its own.
 */
package com.welvano.hbctender.fragments.kpivaitro

import android.graphics.Color
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import com.welvano.hbctender.R
import com.welvano.hbctender.adapters.report.SpinnerReportAdapter
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.models.KeyValue
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.views.CustomFontTextView
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.ColorTemplate
import com.github.mikephil.charting.utils.MPPointF
import kotlin.jvm.JvmStatic

/**
 * Must be hosted as a child of KPIVaiTroFragment; every parentFragment cast in showData and
 * setPieChartData throws otherwise.
 */
class GeneralityVaiTroFragment : BaseFragment() {

    var mSpinnerAdapter: SpinnerReportAdapter? = null
    /**
     * Set by a touch on the spinner and cleared by the next selection callback, so only selections
     * that follow a touch reach the reload path.
     */
    var userSelect = false
    /**
     * After showData this refers to the parent's mListTypeCT list itself, so spinner positions
     * index straight into the parent's role list.
     */
    var mData: ArrayList<KeyValue> = ArrayList()

    companion object {
        @JvmStatic
        fun newInstance() = GeneralityVaiTroFragment()
    }

    override fun initLayout(): Int {
        return R.layout.fragment_generality_vai_tro

    }

    /**
     * Data is shown as soon as components are set up; addListener stays empty because showData
     * attaches the spinner listeners itself, after setting the selection.
     */
    override fun initComponents() {
        showData()
    }

    override fun addListener() {

    }

    override fun showData() {
        super.showData()
        // The old listener is removed before the adapter is replaced and a selection is set, so
        // these programmatic changes cannot trigger a stale reload.
        requireView().findViewById<Spinner>(R.id.mSpinnerRole).apply { onItemSelectedListener = null }
        val mDataGroup = (parentFragment as KPIVaiTroFragment).mDataGroup
        val mFilterItem = (parentFragment as KPIVaiTroFragment).mFilterItem
        mData = (parentFragment as KPIVaiTroFragment).mListTypeCT
        mSpinnerAdapter = SpinnerReportAdapter(requireContext(), mData)
        requireView().findViewById<Spinner>(R.id.mSpinnerRole).adapter = mSpinnerAdapter

        requireView().findViewById<CustomFontTextView>(R.id.mTvHSDaTrungThau).text = StringUtils.formatPriceByDoubleNotDecimal(mDataGroup?.winningOfBidCount)
        requireView().findViewById<CustomFontTextView>(R.id.mTvGiaTriTrungThau).text = StringUtils.formatPriceByDoubleNotDecimal(mDataGroup?.winningOfBidAmount)
        // A role with an empty value or the key "0" uses the title that shows only the year; any
        // other role also puts its value into the title.
        if (mFilterItem.typeRole.value.isNullOrEmpty() || mFilterItem.typeRole.key == "0") {
            requireView().findViewById<CustomFontTextView>(R.id.mTvTitle).text = getString(R.string.txt_title_role_in_chart_generality_1, "${mFilterItem.year}")
        } else {
            requireView().findViewById<CustomFontTextView>(R.id.mTvTitle).text = getString(R.string.txt_title_role_in_chart_generality, "${mFilterItem.year}", mFilterItem.typeRole.value)
        }
        requireView().findViewById<CustomFontTextView>(R.id.mTvHSDaNopThau).text = StringUtils.formatPriceByDoubleNotDecimal(mDataGroup?.tenderCount)
        requireView().findViewById<CustomFontTextView>(R.id.mTvGiaTriDaNopThau).text = StringUtils.formatPriceByDoubleNotDecimal(mDataGroup?.tenderAmount)
        requireView().findViewById<CustomFontTextView>(R.id.mTvHSDangThucHien).text = StringUtils.formatPriceByDoubleNotDecimal(mDataGroup?.processingCount)
        requireView().findViewById<CustomFontTextView>(R.id.mTvGiaTriThucHien).text = StringUtils.formatPriceByDoubleNotDecimal(mDataGroup?.processingAmount)
        requireView().findViewById<CustomFontTextView>(R.id.mTvDuAnTiemNang).text = StringUtils.formatPriceByDoubleNotDecimal(mDataGroup?.potentialCount)
        requireView().findViewById<CustomFontTextView>(R.id.mTvGiaTriTiemNang).text = StringUtils.formatPriceByDoubleNotDecimal(mDataGroup?.potentialAmount)

        // Marking these views selected lets a TextView run marquee scrolling when its layout asks
        // for it.
        requireView().findViewById<CustomFontTextView>(R.id.mTvHSDaNopThau).isSelected = true
        requireView().findViewById<CustomFontTextView>(R.id.mTvGiaTriDaNopThau).isSelected = true
        requireView().findViewById<CustomFontTextView>(R.id.mTvHSDangThucHien).isSelected = true
        requireView().findViewById<CustomFontTextView>(R.id.mTvGiaTriThucHien).isSelected = true
        requireView().findViewById<CustomFontTextView>(R.id.mTvDuAnTiemNang).isSelected = true
        requireView().findViewById<CustomFontTextView>(R.id.mTvGiaTriTiemNang).isSelected = true

        val filter = (parentFragment as KPIVaiTroFragment).mFilterItem.typeRole

        // The search starts at position 1, so position 0 is never chosen here; if no key matches,
        // the spinner keeps the position the new adapter starts at. For example, a filter key "3"
        // that matches mData[2] selects position 2 without animation.
        for (i in 1 until mData.size) {
            if (mData[i].key != null && filter.key != null && mData[i].key.equals(filter.key as String)) {
                requireView().findViewById<Spinner>(R.id.mSpinnerRole).setSelection(i, false)
                break
            }
        }
        // Listeners are attached after the initial selection; only touch-driven selections reload the data
        requireView().findViewById<Spinner>(R.id.mSpinnerRole).apply {
            // Posting delays attaching the listeners until view work already queued has run, after
            // the selection set above.
            post {
                requireView().findViewById<Spinner>(R.id.mSpinnerRole).setOnTouchListener { _, _ ->
                    userSelect = true
                    // Returning false leaves the touch unconsumed, so the spinner still opens its
                    // dropdown.
                    false
                }
                requireView().findViewById<Spinner>(R.id.mSpinnerRole).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                        // The spinner also reports programmatic and layout-driven selections;
                        // without a preceding touch they are ignored here.
                        if (!userSelect) {
                            return
                        }
                        userSelect = false
                        (parentFragment as KPIVaiTroFragment).mFilterItem.typeRole = mData[position]
                        (parentFragment as KPIVaiTroFragment).mFilterItem.role = "${mData[position].key}"
                        (parentFragment as KPIVaiTroFragment).loadData()
                    }

                    override fun onNothingSelected(p0: AdapterView<*>?) {

                    }

                }
            }
        }
        setPieChartData()
    }

    private fun setPieChartData() {
        requireView().findViewById<PieChart>(R.id.mPieChart).visibility = View.VISIBLE
        // Percent mode is on, but the value labels come from the formatter set below.
        requireView().findViewById<PieChart>(R.id.mPieChart).setUsePercentValues(true)
        requireView().findViewById<PieChart>(R.id.mPieChart).description.isEnabled = false
        requireView().findViewById<PieChart>(R.id.mPieChart).setExtraOffsets(10f, 2f, 10f, 8f)

        requireView().findViewById<PieChart>(R.id.mPieChart).dragDecelerationFrictionCoef = 0.95f

        // The chart is a full pie with no hole, and it starts at 90 degrees with rotation
        // disabled. Tapping a slice highlights it.
        requireView().findViewById<PieChart>(R.id.mPieChart).isDrawHoleEnabled = false
        requireView().findViewById<PieChart>(R.id.mPieChart).rotationAngle = 90f
        requireView().findViewById<PieChart>(R.id.mPieChart).isRotationEnabled = false
        requireView().findViewById<PieChart>(R.id.mPieChart).isHighlightPerTapEnabled = true

        requireView().findViewById<PieChart>(R.id.mPieChart).isDrawEntryLabels = false

        requireView().findViewById<PieChart>(R.id.mPieChart).setMaxHighlightDistance(1f)
        // Slices grow in along Y over 1000 ms.
        requireView().findViewById<PieChart>(R.id.mPieChart).animateY(1000, Easing.EaseInOutQuad)

        val l: Legend = requireView().findViewById<PieChart>(R.id.mPieChart).legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        l.orientation = Legend.LegendOrientation.HORIZONTAL
        l.yOffset = 2f

        val dataBidder = (parentFragment as KPIVaiTroFragment).mItemGroup?.kpiBidderRoleItems
        // With no role items the chart is configured and its previous data is cleared.
        if (dataBidder.isNullOrEmpty()) {
            // Clearing removes the data drawn for an earlier filter, so it does not stay on
            // screen.
            requireView().findViewById<PieChart>(R.id.mPieChart).clear()
            return
        }

        val filter = (parentFragment as KPIVaiTroFragment).mFilterItem
        val colors: ArrayList<Int> = ArrayList()
        val colorsTitle: ArrayList<Int> = ArrayList()
        val title: ArrayList<String> = ArrayList()
        val entries: ArrayList<PieEntry> = ArrayList()

        // The total of all amounts, with null counted as 0, is the denominator for each slice's
        // percentage label.
        var sum = 0.0
        for (items in dataBidder) {
            sum += (items.totalAmount ?: 0.0)
        }
        for (items in dataBidder) {
            // Every item gets a legend color and title, including items that get no slice.
            // Colors cycle by index, so with 5 colors the item at index 5 reuses color 0.
            colorsTitle.add(ChartVaiTroFragment.COLORS[dataBidder.indexOf(items) % ChartVaiTroFragment.COLORS.size])
            title.add(items.bidderRole?.value ?: "")
            // Only positive amounts get a slice and a slice color, which keeps colors aligned one
            // to one with entries. Example: amounts 30, null and 70 give a sum of 100 and two
            // slices, one per positive amount, using colors 0 and 2. The null item appears only in
            // the legend.
            if ((items.totalAmount ?: 0.0) > 0) {
                colors.add(ChartVaiTroFragment.COLORS[dataBidder.indexOf(items) % ChartVaiTroFragment.COLORS.size])
                // The entry data holds the label text: totalAmount / sum * 100 passed through
                // StringUtils.formatPercent, followed by "%".
                entries.add(
                    PieEntry(
                        (items.totalAmount ?: 0.0).toFloat(), items.bidderRole?.value
                            ?: "", "${StringUtils.formatPercent(items.totalAmount?.div(sum)?.times(100))}%"
                    )
                )
            }
        }


        // The data set label is empty because the legend is replaced below with custom entries.
        val dataSet = PieDataSet(entries, "")
        dataSet.setDrawIcons(false)
        dataSet.sliceSpace = 1f
        dataSet.iconsOffset = MPPointF(0f, 40f)
        dataSet.selectionShift = 5f
        dataSet.valueLinePart1OffsetPercentage = 80f
        dataSet.valueLinePart1Length = 0.4f
        dataSet.valueLinePart2Length = 0.8f
        // Values are drawn outside the slices on two-part lines, and the offset and length
        // settings above shape those lines.
        dataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        // add a lot of colors
        for (c in ColorTemplate.MATERIAL_PIES) colors.add(c)
        dataSet.colors = colors
        val data = PieData(dataSet)
        data.setValueFormatter(object : ValueFormatter() {
            // Each slice label is the percentage string stored as entry data, not the chart's own
            // computed percent. Without an entry, the default formatting is used.
            override fun getPieLabel(value: Float, pieEntry: PieEntry?): String {
                return if (pieEntry != null) {
                    pieEntry.data.toString()
                } else super.getPieLabel(value, pieEntry)
            }
        })
        data.setValueTextSize(10f)
        data.setValueTextColor(Color.BLACK)
        requireView().findViewById<PieChart>(R.id.mPieChart).data = data

        // undo all highlights
        requireView().findViewById<PieChart>(R.id.mPieChart).highlightValues(null)
        requireView().findViewById<PieChart>(R.id.mPieChart).setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
            }

            override fun onNothingSelected() {
            }
        })

        // The legend is built from every title, including items without a slice, and uses
        // colorsTitle, so legend colors match slice colors by item index. Titles are looked up by
        // value, so duplicate titles take the color of the first one. Labels are uppercased with
        // the default locale.
        val customLegendEntries: List<LegendEntry> = title.map { value ->
            LegendEntry().apply {
                formColor = colorsTitle[title.indexOf(value)]
                label = value.toUpperCase()
            }
        }

        // Set up the custom legend with the custom legend entries
        requireView().findViewById<PieChart>(R.id.mPieChart).legend.setCustom(customLegendEntries)
        // Word wrap lets a long list of roles flow onto several legend lines.
        requireView().findViewById<PieChart>(R.id.mPieChart).legend.isWordWrapEnabled = true
        // Redraws the chart with the new data and legend.
        requireView().findViewById<PieChart>(R.id.mPieChart).invalidate()

    }

}
