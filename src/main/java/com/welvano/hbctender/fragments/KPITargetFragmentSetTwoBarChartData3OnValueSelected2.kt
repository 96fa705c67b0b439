/*
 * Runs the delayed action for a tapped bar. It clears the chart highlight and drills into the
 * tapped bar's child values once while the fragment is at the top level. For one report menu type,
 * it also opens a package list sheet filtered by that bar. Every lookup indexes the listener's
 * data list by the entry's x position.
 */
package com.welvano.hbctender.fragments

import android.view.View
import android.widget.ImageView

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.MainActivity
import com.welvano.hbctender.fragments.report.ListPackageReportSheetFragment
import com.welvano.hbctender.utils.Constants
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.Entry

internal class KPITargetFragmentSetTwoBarChartData3OnValueSelected2(
    val outer: KPITargetFragmentSetTwoBarChartData3, val e: Entry): Runnable {
    override fun run() {
        outer.fragment.view!!.findViewById<BarChart>(R.id.mBarChart).highlightValue(null)
        // isViewChild must be non-null here, and setting it to false makes the drill-down run only
        // once before the back-chart button is shown.
        if (outer.fragment.isViewChild!!) {
            outer.fragment.isViewChild = false
            val mImvBackChart = outer.fragment.view!!.findViewById<ImageView>(R.id.mBtnBackChart)
            mImvBackChart.visibility = View.VISIBLE

            val x = e.x

            outer.fragment.setTwoBarChartData(outer.mArrChartData[x.toInt()].arrChild!!, "Chỉ tiêu", "GT trúng thầu")
        }

        val type = outer.fragment.menuType
        when (type) {
            MainActivity.MenuItemEnum.REPORT_CHILD_MENU_3 -> {
                outer.fragment.locationIdOrigin = outer.fragment.mFilterItem.locationId
                // The previous locationId is saved in locationIdOrigin before the filter is
                // overwritten with the tapped bar's typePackage; for example, an x of 2.0 reads
                // index 2.
                outer.fragment.mFilterItem.locationId = outer.mArrChartData[e.x.toInt()].typePackage!!.toInt()
                outer.fragment.mFilterItem.winningBidOpportunityStatus = Constants.TypeStatisticalPackage.TrungThau.toString()
                val listPackageReportSheetFragment = ListPackageReportSheetFragment(outer.fragment.mContext, outer.fragment.mFilterItem, MainActivity.MenuItemEnum.REPORT_CHILD_MENU_3)
                listPackageReportSheetFragment.show(outer.fragment.childFragmentManager, listPackageReportSheetFragment.tag)
            }
            else -> {
            }
        }
    }
}
