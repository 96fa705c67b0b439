/*
 * Runs 100 ms after a pie slice is selected. By the fragment's menuType, it writes values from the
 * row at h.x into the fragment's mFilterItem and shows a report list sheet, then clears the pie
 * chart's highlight. Slice x is used directly as a 0-based index, so slice 0 reads
 * mArrChartData[0], unlike the bar handler's x - 1.
 */
package com.welvano.hbctender.fragments

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.MainActivity.MenuItemEnum
import com.welvano.hbctender.fragments.report.ListPackageReportMenu11Fragment
import com.welvano.hbctender.fragments.report.ListPackageReportSheetFragment
import com.welvano.hbctender.utils.Constants.TypeStatisticalPackage
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.highlight.Highlight

class KPITargetFragmentSetPieChartData2OnValueSelected2(private val listener: KPITargetFragmentSetPieChartData2, private val h: Highlight?): Runnable {
    override fun run() {
        // Six menu types have branches; any other only clears the highlight at the end.
        when (listener.fragment.menuType) {
            MenuItemEnum.REPORT_CHILD_MENU_6 -> {
                listener.fragment.mFilterItem.winningBidOpportunityStatus = TypeStatisticalPackage.TrungThau.toString()
                // Narrows the won-bid list by the slice's typePackage as hbcRole. A null h throws
                // here, and then the highlight is not cleared.
                listener.fragment.mFilterItem.hbcRole = listener.mArrChartData[h!!.x.toInt()].typePackage
                val fragment = listener.fragment.let {
                    ListPackageReportSheetFragment(
                        it.mContext,
                        it.mFilterItem,
                        MenuItemEnum.REPORT_CHILD_MENU_6
                    )
                }
                fragment.show(
                    listener.fragment.childFragmentManager,
                    fragment.tag
                )
            }
            MenuItemEnum.REPORT_CHILD_MENU_7 -> {
                listener.fragment.mFilterItem.winningBidOpportunityStatus = TypeStatisticalPackage.TrungThau.toString()
                // Same pattern as menu 6, but typePackage goes into quarterOfYear.
                listener.fragment.mFilterItem.quarterOfYear = listener.mArrChartData[h!!.x.toInt()].typePackage
                val fragment = listener.fragment.let {
                    ListPackageReportSheetFragment(
                        it.mContext,
                        it.mFilterItem,
                        MenuItemEnum.REPORT_CHILD_MENU_7
                    )
                }
                fragment.show(
                    listener.fragment.childFragmentManager,
                    fragment.tag
                )
            }
            MenuItemEnum.REPORT_CHILD_MENU_8 -> {
                // The status comes from the slice's own typePackage rather than the fixed won-bid
                // value.
                listener.fragment.mFilterItem.winningBidOpportunityStatus = listener.mArrChartData[h!!.x.toInt()].typePackage
                val fragment = listener.fragment.let {
                    ListPackageReportSheetFragment(
                        it.mContext,
                        it.mFilterItem,
                        MenuItemEnum.REPORT_CHILD_MENU_8
                    )
                }
                fragment.show(
                    listener.fragment.childFragmentManager,
                    fragment.tag
                )
            }

            MenuItemEnum.REPORT_CHILD_MENU_9 -> {
                // Same as menu 8; only the menu type passed on differs.
                listener.fragment.mFilterItem.winningBidOpportunityStatus = listener.mArrChartData[h!!.x.toInt()].typePackage
                val fragment = listener.fragment.let {
                    ListPackageReportSheetFragment(
                        it.mContext,
                        it.mFilterItem,
                        MenuItemEnum.REPORT_CHILD_MENU_9
                    )
                }
                fragment.show(
                    listener.fragment.childFragmentManager,
                    fragment.tag
                )
            }
            MenuItemEnum.REPORT_CHILD_MENU_11 ->{
                // The slice's axis title is parsed as the submission count, so "2" gives 2. A null
                // or non-numeric title throws, and no sheet opens.
                listener.fragment.mFilterItem.bidSubmissionCount = listener.mArrChartData[h!!.x.toInt()].titleAxisX!!.toInt()
                val fragment = listener.fragment.let {
                    ListPackageReportMenu11Fragment(
                        it.mContext,
                        it.mFilterItem,
                        MenuItemEnum.REPORT_CHILD_MENU_11
                    )
                }
                fragment.show(
                    listener.fragment.childFragmentManager,
                    fragment.tag
                )
            }
            MenuItemEnum.REPORT_CHILD_MENU_12 -> {
                // h is not read in this branch, so every slice opens the same won-bid list and a
                // null h does not throw.
                listener.fragment.mFilterItem.winningBidOpportunityStatus = TypeStatisticalPackage.TrungThau.toString()
                val fragment = listener.fragment.let {
                    ListPackageReportSheetFragment(
                        it.mContext,
                        it.mFilterItem,
                        MenuItemEnum.REPORT_CHILD_MENU_12
                    )
                }
                fragment.show(
                    listener.fragment.childFragmentManager,
                    fragment.tag
                )
            }
        }
        // The highlight is cleared after the sheet is requested, the reverse of the bar handler's
        // order. Any exception in a branch above skips this step, and view!! throws if the
        // fragment's view is gone.
        listener.fragment.view!!.findViewById<PieChart>(R.id.mPieChart).highlightValue(null)
    }
}
