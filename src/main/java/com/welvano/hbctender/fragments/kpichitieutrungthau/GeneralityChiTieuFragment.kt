/*
 * Fills the summary card of the bid-target KPI screen using state owned by the parent
 * KPIChiTieuTTFragment: the summary entry mItemGroup and the date range in mFilterItem. It keeps
 * no data of its own. It re-reads that state on every showData call, which runs once from
 * initComponents and again whenever the parent finishes a load. Tapping the percentage writes a
 * status into the parent's filter object and opens a report sheet with that same object. It must
 * be hosted as a child of KPIChiTieuTTFragment, or the casts of parentFragment throw.
 */
package com.welvano.hbctender.fragments.kpichitieutrungthau

import android.view.View
import android.widget.LinearLayout
import com.welvano.hbctender.R
import com.welvano.hbctender.activities.MainActivity
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.fragments.report.ListPackageReportSheetFragment
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.views.CustomFontTextView

class GeneralityChiTieuFragment : BaseFragment() {

    override fun initComponents() {
        showData()
    }

    override fun showData() {
        super.showData()
        // mItemGroup stays null until a successful load contains an entry flagged as filter time,
        // so every field below is read through a null-safe chain.
        val mItemGroup = (parentFragment as KPIChiTieuTTFragment).mItemGroup
        val mFilterItem = (parentFragment as KPIChiTieuTTFragment).mFilterItem
        requireView().findViewById<CustomFontTextView>(R.id.mTvNumber).text = getString(
            R.string.txt_hstrungthau,
            StringUtils.formatPriceByDoubleNotDecimal(mItemGroup?.winningOfBidCount)
        )
        // A missing summary shows the 0.0 fallback passed through eliminateDecimal, followed by a
        // percent sign.
        requireView().findViewById<CustomFontTextView>(R.id.mTvValuePercent).text =
            StringUtils.eliminateDecimal(mItemGroup?.winningOfBidPercent ?: 0.0) + "%"
        // A zero or missing percentage hides the target and amount block. INVISIBLE still reserves
        // its space, so the card keeps its layout; for example, a null summary gives 0.0 and the
        // block is hidden.
        if ((mItemGroup?.winningOfBidPercent ?: 0.0) == 0.0) {
            requireView().findViewById<LinearLayout>(R.id.viewValue).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.viewValue).visibility = View.VISIBLE
            requireView().findViewById<CustomFontTextView>(R.id.mTvTargetAmount).text =
                StringUtils.formatPriceByDoubleNotDecimal(mItemGroup?.totalTargetAmount)
            requireView().findViewById<CustomFontTextView>(R.id.mTvAmount).text =
                StringUtils.formatPriceByDoubleNotDecimal(mItemGroup?.totalAmount)
        }
        // fromDate and toDate hold epoch seconds, either set by the parent's default range or
        // returned by the filter screen.
        requireView().findViewById<CustomFontTextView>(R.id.mTvDate).text = getString(
            R.string.txt_hsthuchien_to_from,
            StringUtils.formatDate(mFilterItem.fromDate),
            StringUtils.formatDate(mFilterItem.toDate)
        )
        requireView().findViewById<CustomFontTextView>(R.id.mTvHSDaNopThau).text =
            StringUtils.formatPriceByDoubleNotDecimal(mItemGroup?.tenderCount)
        requireView().findViewById<CustomFontTextView>(R.id.mTvGiaTriDaNopThau).text =
            StringUtils.formatPriceByDoubleNotDecimal(mItemGroup?.tenderAmount)
        requireView().findViewById<CustomFontTextView>(R.id.mTvHSDangThucHien).text =
            StringUtils.formatPriceByDoubleNotDecimal(mItemGroup?.processingCount)
        requireView().findViewById<CustomFontTextView>(R.id.mTvGiaTriThucHien).text =
            StringUtils.formatPriceByDoubleNotDecimal(mItemGroup?.processingAmount)
        requireView().findViewById<CustomFontTextView>(R.id.mTvDuAnTiemNang).text =
            StringUtils.formatPriceByDoubleNotDecimal(mItemGroup?.potentialCount)
        requireView().findViewById<CustomFontTextView>(R.id.mTvGiaTriTiemNang).text =
            StringUtils.formatPriceByDoubleNotDecimal(mItemGroup?.potentialAmount)
        // Marks the six value cells as selected after their text is set, which a TextView needs to
        // scroll its text when its layout uses marquee ellipsizing.
        requireView().findViewById<CustomFontTextView>(R.id.mTvHSDaNopThau).isSelected = true
        requireView().findViewById<CustomFontTextView>(R.id.mTvGiaTriDaNopThau).isSelected = true
        requireView().findViewById<CustomFontTextView>(R.id.mTvHSDangThucHien).isSelected = true
        requireView().findViewById<CustomFontTextView>(R.id.mTvGiaTriThucHien).isSelected = true
        requireView().findViewById<CustomFontTextView>(R.id.mTvDuAnTiemNang).isSelected = true
        requireView().findViewById<CustomFontTextView>(R.id.mTvGiaTriTiemNang).isSelected = true
    }

    override fun initLayout(): Int {
        return R.layout.fragment_generality_chi_tieu
    }

    override fun addListener() {
        // This assignment changes the parent's mFilterItem object itself, so the status stays in
        // the filter for later loads and for the filter screen. The sheet receives that same
        // object.
        requireView().findViewById<CustomFontTextView>(R.id.mTvValuePercent).setOnClickListener {
            (parentFragment as KPIChiTieuTTFragment).mFilterItem.winningBidOpportunityStatus =
                Constants.TypeStatisticalPackage.TrungThau.toString()
            val fragment = ListPackageReportSheetFragment(
                mContext,
                (parentFragment as KPIChiTieuTTFragment).mFilterItem,
                MainActivity.MenuItemEnum.REPORT_CHILD_MENU_1
            )
            // Showing the sheet through childFragmentManager ties its lifetime to this fragment.
            fragment.show(childFragmentManager, fragment.tag)
        }
    }

    companion object {

        /**
         * Takes no arguments, because all content is pulled from the parent when showData runs.
         */
        @JvmStatic
        fun newInstance(): GeneralityChiTieuFragment {
            val fragment = GeneralityChiTieuFragment()
            return fragment
        }
    }
}
