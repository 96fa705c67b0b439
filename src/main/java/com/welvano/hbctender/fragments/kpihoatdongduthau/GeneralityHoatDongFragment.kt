/*
 * Shows the summary tab of the parent KPIHoatDongDuThauFragment and lets the user edit the
 * parent's date filter. showData copies the parent's mData averages, the mFilterItem dates and
 * three lists into text views and three vertical RecyclerViews. The date pickers write the chosen
 * days back into mFilterItem as epoch seconds, and btnShow asks the parent to loadData once valid
 * accepts the range. All state lives in the parent, and every access casts parentFragment, so
 * hosting this fragment under any other parent throws ClassCastException.
 */
package com.welvano.hbctender.fragments.kpihoatdongduthau

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.LinearLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.welvano.hbctender.R
import com.welvano.hbctender.adapters.report.ReportDuThauHoSoChuTriAdapter
import com.welvano.hbctender.adapters.report.ReportDuThauHoSoDuAnAdapter
import com.welvano.hbctender.adapters.report.ReportDuThauHoSoKhachHangAdapter
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.views.CustomFontButton
import com.welvano.hbctender.views.CustomFontTextView
import java.util.Calendar

class GeneralityHoatDongFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance() =
            GeneralityHoatDongFragment()
    }

    /**
     * The first render runs the same code as showData, so both always show the same fields.
     */
    override fun initComponents() {
        showData()
    }

    override fun showData() {
        super.showData()
        // data is nullable, so the two averages reach the formatter through safe calls and may be
        // null.
        val data = (parentFragment as KPIHoatDongDuThauFragment).mData
        requireView().findViewById<CustomFontTextView>(R.id.mTvTimeThucHien).text = StringUtils.formatPriceByDoubleOneDecimal(data?.averageTime)
        requireView().findViewById<CustomFontTextView>(R.id.mTvNopHS).text = StringUtils.formatPriceByDoubleOneDecimal(data?.averageBidSubmitssionCount)

        // fromDate and toDate are stored in seconds, as the listeners below show by multiplying by
        // 1000.
        requireView().findViewById<CustomFontTextView>(R.id.mTvStartDate).text =
            StringUtils.formatDate((parentFragment as KPIHoatDongDuThauFragment).mFilterItem.fromDate)
        requireView().findViewById<CustomFontTextView>(R.id.mTvEndDate).text =
            StringUtils.formatDate((parentFragment as KPIHoatDongDuThauFragment).mFilterItem.toDate)

        // Each call builds a new layout manager and a new adapter for every list, replacing the
        // previous ones rather than updating them.
        requireView().findViewById<RecyclerView>(R.id.mRcDataDuAn).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val dataDuAn = (parentFragment as KPIHoatDongDuThauFragment).mDataDuAn
        val adapterDuAn = ReportDuThauHoSoDuAnAdapter(dataDuAn)
        requireView().findViewById<RecyclerView>(R.id.mRcDataDuAn).adapter = adapterDuAn

        requireView().findViewById<RecyclerView>(R.id.mRcDataChuTri).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val dataChuTri = (parentFragment as KPIHoatDongDuThauFragment).mDataChuTri
        val adapterChuTri = ReportDuThauHoSoChuTriAdapter(dataChuTri)
        requireView().findViewById<RecyclerView>(R.id.mRcDataChuTri).adapter = adapterChuTri

        requireView().findViewById<RecyclerView>(R.id.mRcDataKhachHang).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val dataKhachHang = (parentFragment as KPIHoatDongDuThauFragment).mDataKhachHang
        val adapterKhachHang = ReportDuThauHoSoKhachHangAdapter(dataKhachHang)
        requireView().findViewById<RecyclerView>(R.id.mRcDataKhachHang).adapter = adapterKhachHang

        // Nested scrolling is disabled so these lists do not dispatch nested scroll events to an
        // enclosing scrolling parent.
        requireView().findViewById<RecyclerView>(R.id.mRcDataKhachHang).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.mRcDataChuTri).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.mRcDataDuAn).isNestedScrollingEnabled = false
    }

    override fun addListener() {
        requireView().findViewById<LinearLayout>(R.id.mStartDate).setOnClickListener {
            val calendar = Calendar.getInstance()
            // The stored seconds are turned into milliseconds so the dialog opens on the current
            // filter day, e.g. 3600 s becomes 3_600_000 ms.
            calendar.timeInMillis = (parentFragment as KPIHoatDongDuThauFragment).mFilterItem.fromDate * 1000

            // DatePickerDialog reports a zero-based month, which matches Calendar.MONTH, so it is
            // set without adjustment.
            val dateDialog = DatePickerDialog(context, object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                    // The calendar starts from the current time; its milliseconds are never
                    // cleared, but dividing by 1000 drops them.
                    val selectedCalendar = Calendar.getInstance()
                    selectedCalendar.set(Calendar.YEAR, year)
                    selectedCalendar.set(Calendar.MONTH, month)
                    selectedCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    // The start is pinned to 00:00:00 so the whole first day falls inside the
                    // range.
                    selectedCalendar.set(Calendar.HOUR_OF_DAY, 0)
                    selectedCalendar.set(Calendar.MINUTE, 0)
                    selectedCalendar.set(Calendar.SECOND, 0)
                    requireView().findViewById<CustomFontTextView>(R.id.mTvStartDate).text = StringUtils.formatDate(selectedCalendar.timeInMillis / 1000)
                    (parentFragment as KPIHoatDongDuThauFragment).mFilterItem.fromDate = selectedCalendar.timeInMillis / 1000
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
            dateDialog.show()
        }
        requireView().findViewById<LinearLayout>(R.id.mEndDate).setOnClickListener {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = (parentFragment as KPIHoatDongDuThauFragment).mFilterItem.toDate * 1000
            val dateDialog = DatePickerDialog(context, object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                    val selectedCalendar = Calendar.getInstance()
                    selectedCalendar.set(Calendar.YEAR, year)
                    selectedCalendar.set(Calendar.MONTH, month)
                    selectedCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    // The end is pinned to 23:59:59 so the whole last day is included; picking the
                    // same day for both dates leaves to minus from at 86399 s, which valid
                    // accepts.
                    selectedCalendar.set(Calendar.HOUR_OF_DAY, 23)
                    selectedCalendar.set(Calendar.MINUTE, 59)
                    selectedCalendar.set(Calendar.SECOND, 59)
                    (parentFragment as KPIHoatDongDuThauFragment).mFilterItem.toDate = selectedCalendar.timeInMillis / 1000
                    requireView().findViewById<CustomFontTextView>(R.id.mTvEndDate).text = StringUtils.formatDate(selectedCalendar.timeInMillis / 1000)
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
            dateDialog.show()
        }

        // The parent reloads only for an accepted range; otherwise valid has already shown a
        // toast.
        requireView().findViewById<CustomFontButton>(R.id.btnShow).setOnClickListener {
            if (valid() ) {
                (parentFragment as KPIHoatDongDuThauFragment).loadData()
            }
        }
    }
    /**
     * Rejects the range when from is not strictly before to, so equal timestamps also fail and
     * show the comparison message.
     */
    private fun valid(): Boolean {
        val from = (parentFragment as KPIHoatDongDuThauFragment).mFilterItem.fromDate
        val to = (parentFragment as KPIHoatDongDuThauFragment).mFilterItem.toDate
        if (from >= to) {
            toast(getString(R.string.txt_compare_from_date_to_date))
            return false
        }
        return true
    }
    /**
     * Supplies the layout resource that holds every view looked up by id in this fragment.
     */
    override fun initLayout(): Int {
        return R.layout.fragment_generality_hoat_dong
    }
}
