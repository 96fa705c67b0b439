/*
 * Runs 100 ms after a bar is selected and first clears the bar chart's highlight. Then, by the
 * fragment's menuType, it writes values from the tapped row into the fragment's mFilterItem and
 * shows a report list sheet through childFragmentManager. The row is mArrChartData[e.x - 1], so
 * bar x values are expected to start at 1 and follow the list order. Menu types without a branch
 * do nothing after the highlight is cleared.
 */
package com.welvano.hbctender.fragments

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.MainActivity.MenuItemEnum
import com.welvano.hbctender.fragments.report.ListPackageReportMenu11Fragment
import com.welvano.hbctender.fragments.report.ListPackageReportMenu2SheetFragment
import com.welvano.hbctender.fragments.report.ListPackageReportSheetFragment
import com.welvano.hbctender.utils.Constants.TypeStatisticalPackage
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.Entry

class KPITargetFragmentSetBarChartData2OnValueSelected2(private val listener: KPITargetFragmentSetBarChartData2, private val e: Entry): Runnable {
    override fun run() {
        // Runs before the menu check, so the bar is not left highlighted even when no sheet opens.
        // view!! throws if the fragment's view is gone when the delayed runnable runs.
        listener.fragment.view!!.findViewById<BarChart>(R.id.mBarChart).highlightValue(null)
        // Seven menu types have branches; there is no else.
        when (listener.fragment.menuType) {
            MenuItemEnum.REPORT_CHILD_MENU_2-> {
                // x is 1-based, so a bar at x = 3 reads mArrChartData[2], and x = 0 or an x beyond
                // the list size throws. A row whose titleAxisX equals the KPI target string,
                // ignoring case, opens nothing.
                if (!listener.mArrChartData[e.x.toInt() - 1].titleAxisX.equals(
                        listener.fragment.getString(
                            R.string.tv_chitieu_kpi
                        ), true
                    )
                ) {
                    // Fixed won-bid status, written into the fragment's own mFilterItem, the same
                    // object the sheet receives.
                    listener.fragment.mFilterItem.winningBidOpportunityStatus = TypeStatisticalPackage.TrungThau.toString()
                    // let only exposes the fragment as it; the sheet receives its context, the
                    // filter and this menu type.
                    val fragment = listener.fragment.let {
                        ListPackageReportMenu2SheetFragment(
                            it.mContext,
                            it.mFilterItem,
                            MenuItemEnum.REPORT_CHILD_MENU_2
                        )
                    }
                    // The new sheet's tag is still null here, because it has not been added yet.
                    fragment.show(
                        listener.fragment.childFragmentManager,
                        fragment.tag
                    )
                }
            }
            MenuItemEnum.REPORT_CHILD_MENU_4 -> {
                // Same 1-based lookup and KPI-target skip as menu 2, but this branch opens the
                // general report sheet rather than the menu 2 sheet.
                if (!listener.mArrChartData[e.x.toInt() - 1].titleAxisX.equals(
                        listener.fragment.getString(
                            R.string.tv_chitieu_kpi
                        ), true
                    )
                ) {
                    listener.fragment.mFilterItem.winningBidOpportunityStatus = TypeStatisticalPackage.TrungThau.toString()
                    val fragment = listener.fragment.let {
                        ListPackageReportSheetFragment(
                            it.mContext,
                            it.mFilterItem,
                            MenuItemEnum.REPORT_CHILD_MENU_4
                        )
                    }
                    fragment.show(
                        listener.fragment.childFragmentManager,
                        fragment.tag
                    )
                }
            }
            MenuItemEnum.REPORT_CHILD_MENU_5 -> {
                // Identical to menu 4 except for the menu type given to the sheet.
                if (!listener.mArrChartData[e.x.toInt() - 1].titleAxisX.equals(
                        listener.fragment.getString(
                            R.string.tv_chitieu_kpi
                        ), true
                    )
                ) {
                    listener.fragment.mFilterItem.winningBidOpportunityStatus = TypeStatisticalPackage.TrungThau.toString()
                    val fragment = listener.fragment.let {
                        ListPackageReportSheetFragment(
                            it.mContext,
                            it.mFilterItem,
                            MenuItemEnum.REPORT_CHILD_MENU_5
                        )
                    }
                    fragment.show(
                        listener.fragment.childFragmentManager,
                        fragment.tag
                    )
                }
            }
            MenuItemEnum.REPORT_CHILD_MENU_8 -> {
                // There is no KPI-target check here, and the status is the tapped row's
                // typePackage instead of the fixed won-bid value, so each bar lists its own
                // package type.
                listener.fragment.mFilterItem.winningBidOpportunityStatus = listener.mArrChartData[e.x.toInt() - 1].typePackage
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
                listener.fragment.mFilterItem.winningBidOpportunityStatus = listener.mArrChartData[e.x.toInt() - 1].typePackage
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
                // The axis title must be an integer string, so a title of "3" sets
                // bidSubmissionCount to 3. A null title, or text like "3+", throws before any
                // sheet opens.
                listener.fragment.mFilterItem.bidSubmissionCount = listener.mArrChartData[e.x.toInt() - 1].titleAxisX!!.toInt()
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
                // The tapped bar is not read here: every bar, including a KPI-target one, opens
                // the same won-bid list.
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
    }
}
