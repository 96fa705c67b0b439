/*
 * Renders a time-ranged project KPI summary entirely from state held by the parent
 * KPIDuAnThoiGianFragment: two date labels, three lists, three filter spinners, an employee
 * autocomplete and four rows of count, GFA and amount figures. showData reads the parent's lists
 * and filter, restores each spinner's earlier choice, and only then attaches selection listeners,
 * inside a post. Every user change writes back into the parent's mFilterItem and, except for
 * dates, immediately calls the parent's loadData. The shared userSelect flag is raised on touch
 * and cleared on use, so only touch-driven spinner changes trigger a reload. Dates travel as epoch
 * seconds, multiplied by 1000 for Calendar and divided back.
 */
package com.welvano.hbctender.fragments.kpiduantheothoigian

import android.app.DatePickerDialog
import android.graphics.Typeface
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.DatePicker
import com.welvano.hbctender.R
import com.welvano.hbctender.activities.BaseActivity
import com.welvano.hbctender.adapters.report.ReportKetQuaDuThauTongQuatAdapter
import com.welvano.hbctender.adapters.report.SpinnerReportSoSanhAdapter
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.models.Employee
import com.welvano.hbctender.utils.StringUtils
import kotlinx.android.synthetic.main.fragment_tong_quat_du_an_time.*
import java.util.Calendar

/**
 * Holds no report data of its own; every list, total and filter value is read from, or written to,
 * the parent fragment, so it must be hosted as a child of KPIDuAnThoiGianFragment or the casts
 * fail.
 */
class TongQuatDuAnTimeFragment : BaseFragment(), View.OnClickListener {
    companion object {
        @JvmStatic
        fun newInstance(): TongQuatDuAnTimeFragment {
            return TongQuatDuAnTimeFragment()
        }
    }
    /**
     * Kept as fields but rebuilt on every showData call, so each refresh replaces the previous
     * adapter instead of updating it.
     */
    var mAdapter: ReportKetQuaDuThauTongQuatAdapter? = null
    var mAdapterTiemNang: ReportKetQuaDuThauTongQuatAdapter? = null
    var mAdapterKhuVuc: ReportKetQuaDuThauTongQuatAdapter? = null
    override fun initLayout(): Int {
        return R.layout.fragment_tong_quat_du_an_time
    }

    /**
     * Delegates to showData, so the first render and any later call to showData share one code
     * path.
     */
    override fun initComponents() {
        showData()
    }

    override fun showData() {
        super.showData()
        // fromDate and toDate are epoch seconds, as the date pickers below show by multiplying and
        // dividing by 1000.
        mTvStartDate.text = StringUtils.formatDate((parentFragment as KPIDuAnThoiGianFragment).mFilterItem.fromDate)
        mTvEndDate.text = StringUtils.formatDate((parentFragment as KPIDuAnThoiGianFragment).mFilterItem.toDate)

        mRcDataKetQua.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val mData = (parentFragment as KPIDuAnThoiGianFragment).mDataKetQuaDuThau
        mAdapter = ReportKetQuaDuThauTongQuatAdapter(mData)
        mRcDataKetQua.adapter = mAdapter

        mRcDataTiemNang.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val mDataTiemNang = (parentFragment as KPIDuAnThoiGianFragment).mDataTiemNang
        mAdapterTiemNang = ReportKetQuaDuThauTongQuatAdapter(mDataTiemNang)
        mRcDataTiemNang.adapter = mAdapterTiemNang

        mRcDataKhuVuc.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val mDataKhuVuc = (parentFragment as KPIDuAnThoiGianFragment).mDataKetQuaKhuVuc
        mAdapterKhuVuc = ReportKetQuaDuThauTongQuatAdapter(mDataKhuVuc)
        mRcDataKhuVuc.adapter = mAdapterKhuVuc

        // With nested scrolling off, the three lists move with the enclosing scroll container
        // instead of each handling the gesture on its own.
        mRcDataKetQua.isNestedScrollingEnabled = false
        mRcDataTiemNang.isNestedScrollingEnabled = false
        mRcDataKhuVuc.isNestedScrollingEnabled = false

        // The old listener is removed before the adapter is swapped and the selection restored, so
        // neither step can run a handler that rewrites the filter and reloads.
        mSpinnerVaiTro.onItemSelectedListener = null
        val mDataVaiTro = (parentFragment as KPIDuAnThoiGianFragment).mDataVaiTro
        val adapter = SpinnerReportSoSanhAdapter(context, mDataVaiTro)
        mSpinnerVaiTro.adapter = adapter

        mSpinnerHangMuc.onItemSelectedListener = null
        val mDataHangMuc = (parentFragment as KPIDuAnThoiGianFragment).mDataHangMuc
        val adapterHangMuc = SpinnerReportSoSanhAdapter(context, mDataHangMuc)
        mSpinnerHangMuc.adapter = adapterHangMuc

        mSpinnerCongTrinh.onItemSelectedListener = null
        val mDataCongTrinh = (parentFragment as KPIDuAnThoiGianFragment).mDataCongTrinh
        val adapterCongTrinh = SpinnerReportSoSanhAdapter(context, mDataCongTrinh)
        mSpinnerCongTrinh.adapter = adapterCongTrinh

        // When mContext is null, the adapter from an earlier call, or null on the first call, is
        // what gets attached below.
        if (mContext != null) {
            val mDataChuTri = (parentFragment as KPIDuAnThoiGianFragment).mDataChuTri
            mAutoCompleteEmployeeAdapter = AutoCompleteEmployeeAdapter(mContext!!, mDataChuTri)
        }

        val mEmployeeNameSearch = (parentFragment as KPIDuAnThoiGianFragment).mEmployeeName
        mATVEmployee.setAdapter(mAutoCompleteEmployeeAdapter)
        // Passing false as the filter flag restores the previously chosen name without opening the
        // suggestion dropdown.
        mATVEmployee.setText(mEmployeeNameSearch, false)
        mATVEmployee.setSelection(mATVEmployee.text.length)
        // AutoCompleteTextView treats a threshold of zero or less as one, so suggestions start
        // after the first typed character.
        mATVEmployee.threshold = 0
        mATVEmployee.typeface = Typeface.createFromAsset(mContext?.applicationContext?.assets, "fonts/sf_pro_display_regular.otf")

        val mVaiTro = (parentFragment as KPIDuAnThoiGianFragment).mVaiTro
        // Each summary row shows a count followed by GFA and amount, the latter two formatted as
        // whole-number prices.
        tvValue1.text = StringUtils.setTextNumber(mVaiTro.count)
        tvValue2.text = StringUtils.formatPriceByDoubleNotDecimal(mVaiTro.gfa)
        tvValue3.text = StringUtils.formatPriceByDoubleNotDecimal(mVaiTro.amount)

        val mChuTri = (parentFragment as KPIDuAnThoiGianFragment).mChuTri
        tvValueChuTri1.text = StringUtils.setTextNumber(mChuTri.count)
        tvValueChuTri2.text = StringUtils.formatPriceByDoubleNotDecimal(mChuTri.gfa)
        tvValueChuTri3.text = StringUtils.formatPriceByDoubleNotDecimal(mChuTri.amount)

        val mHangMuc = (parentFragment as KPIDuAnThoiGianFragment).mHangMuc
        tvValueHangMuc1.text = StringUtils.setTextNumber(mHangMuc.count)
        tvValueHangMuc2.text = StringUtils.formatPriceByDoubleNotDecimal(mHangMuc.gfa)
        tvValueHangMuc3.text = StringUtils.formatPriceByDoubleNotDecimal(mHangMuc.amount)

        val mCongTrinh = (parentFragment as KPIDuAnThoiGianFragment).mCongTrinh
        tvValueCongTrinh1.text = StringUtils.setTextNumber(mCongTrinh.count)
        tvValueCongTrinh2.text = StringUtils.formatPriceByDoubleNotDecimal(mCongTrinh.gfa)
        tvValueCongTrinh3.text = StringUtils.formatPriceByDoubleNotDecimal(mCongTrinh.amount)

        // process select value
        val mFilterItem = (parentFragment as KPIDuAnThoiGianFragment).mFilterItem

        val mTypeVaiTro = mFilterItem.typeRole
        // The search starts at index 1, so a filter matching item 0, or no match, leaves the
        // spinner at its default first position. For example, with four roles and a typeRole key
        // equal to item 2's key, setSelection(2, false) is called without animation. Keys are
        // compared case-sensitively, and null keys never match.
        for (i in 1 until mDataVaiTro.size) {
            if (mDataVaiTro[i].key != null && mTypeVaiTro.key != null && mDataVaiTro[i].key.equals(mTypeVaiTro.key as String, ignoreCase = false)) {
                mSpinnerVaiTro.setSelection(i, false)
                break
            }
        }
        // Spinner reports selections after layout, and the restored selection would arrive as a
        // call to onItemSelected. Attaching the listener in a post, together with the userSelect
        // check, keeps that restoration from triggering loadData.
        mSpinnerVaiTro.post {
            mSpinnerVaiTro.setOnTouchListener { v, event ->
                userSelect = true
                // Returning false lets the touch reach the spinner so the dropdown still opens;
                // the listener only raises the flag.
                false
            }
            mSpinnerVaiTro.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {

                }

                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    if (!userSelect) {
                        return
                    }
                    // Clearing the flag first means one touch produces at most one reload. The
                    // chosen item is stored as typeRole, and its key text as bidderRole, with an
                    // empty string when the key is null.
                    userSelect = false
                    (parentFragment as KPIDuAnThoiGianFragment).mFilterItem.typeRole = mDataVaiTro[position]
                    (parentFragment as KPIDuAnThoiGianFragment).mFilterItem.bidderRole = mDataVaiTro[position].key?.toString() ?: ""
                    (parentFragment as KPIDuAnThoiGianFragment).loadData()
                }
            }
        }

        val mTypeHangMuc = mFilterItem.typeCategory
        for (i in 1 until mDataHangMuc.size) {
            if (mDataHangMuc[i].key != null && mTypeHangMuc.key != null && mDataHangMuc[i].key.equals(mTypeHangMuc.key as String, ignoreCase = false)) {
                mSpinnerHangMuc.setSelection(i, false)
                break
            }
        }
        mSpinnerHangMuc.post {
            mSpinnerHangMuc.setOnTouchListener { v, event ->
                userSelect = true
                false
            }
            mSpinnerHangMuc.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {

                }

                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    if (!userSelect) {
                        return
                    }
                    // A null key maps constructionCategoryId to 0; otherwise the key text is
                    // parsed, so "12" becomes 12.
                    userSelect = false
                    (parentFragment as KPIDuAnThoiGianFragment).mFilterItem.typeCategory = mDataHangMuc[position]
                    (parentFragment as KPIDuAnThoiGianFragment).mFilterItem.constructionCategoryId = if (mDataHangMuc[position].key != null) mDataHangMuc[position].key!!.toInt() else 0
                    (parentFragment as KPIDuAnThoiGianFragment).loadData()
                }

            }
        }

        val mTypeCongTrinh = mFilterItem.typeCongTrinh
        for (i in 1 until mDataCongTrinh.size) {
            if (mDataCongTrinh[i].key != null && mTypeCongTrinh.key != null && mDataCongTrinh[i].key.equals(mTypeCongTrinh.key as String, ignoreCase = false)) {
                mSpinnerCongTrinh.setSelection(i, false)
                break
            }
        }
        mSpinnerCongTrinh.post {
            mSpinnerCongTrinh.setOnTouchListener { v, event ->
                userSelect = true
                false
            }
            mSpinnerCongTrinh.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {

                }

                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    if (!userSelect) {
                        return
                    }
                    // Same mapping as the category spinner: a null key gives constructionTypeId 0,
                    // and a key of "5" gives 5.
                    userSelect = false
                    (parentFragment as KPIDuAnThoiGianFragment).mFilterItem.typeCongTrinh = mDataCongTrinh[position]
                    (parentFragment as KPIDuAnThoiGianFragment).mFilterItem.constructionTypeId = if (mDataCongTrinh[position].key != null) mDataCongTrinh[position].key!!.toInt() else 0
                    (parentFragment as KPIDuAnThoiGianFragment).loadData()
                }
            }
        }

    }

    /**
     * Wires the employee search, the two date pickers and the show button; only the date pickers
     * defer their effect until the button is pressed.
     */
    override fun addListener() {
        // auto complete employee
        mATVEmployee.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Submitting an empty field clears the employee filter to id 0, an empty name and
                // a blank Employee, then reloads. A non-empty field does nothing on submit,
                // because selection happens through the item click below.
                if (mATVEmployee.length() == 0) {
                    mATVEmployee.clearFocus()
                    (parentFragment as KPIDuAnThoiGianFragment).mFilterItem.chairEmployeeId = 0
                    (parentFragment as KPIDuAnThoiGianFragment).mEmployeeName = ""
                    (parentFragment as KPIDuAnThoiGianFragment).mFilterItem.employee = Employee()
                    (parentFragment as KPIDuAnThoiGianFragment).loadData()
                    hideKeyBoard()
                }
                // The search action is consumed whether or not the field was empty; other actions
                // return false and keep their default handling.
                return@setOnEditorActionListener true
            }
            false
        }
        // Picking a suggestion stores its id, name and object in the parent's filter state before
        // reloading. The keyboard is hidden through mContext, which is cast to BaseActivity.
        mATVEmployee.setOnItemClickListener { parent, view, position, id ->
            val empSelect = parent.getItemAtPosition(position) as Employee
            (parentFragment as KPIDuAnThoiGianFragment).mFilterItem.chairEmployeeId = empSelect.employeeId
            (parentFragment as KPIDuAnThoiGianFragment).mEmployeeName = empSelect.employeeName
            (parentFragment as KPIDuAnThoiGianFragment).mFilterItem.employee = empSelect
            (parentFragment as KPIDuAnThoiGianFragment).loadData()
            (mContext as BaseActivity).hideKeyBoard()
        }

        mStartDate.setOnClickListener {
            val calendar: Calendar = Calendar.getInstance()
            // The picker opens on the current start date; for example, a fromDate of 86400 seconds
            // seeds the calendar with 86,400,000 ms.
            calendar.timeInMillis = (parentFragment as KPIDuAnThoiGianFragment).mFilterItem.fromDate * 1000
            val dateSelect =
                DatePickerDialog(context, object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(
                        view: DatePicker?,
                        year: Int,
                        month: Int,
                        dayOfMonth: Int
                    ) {
                        // The chosen start is normalised to 00:00:00 local time. Milliseconds are
                        // not reset, but the integer division by 1000 drops them.
                        val dateGet = Calendar.getInstance()
                        dateGet.set(Calendar.YEAR, year)
                        dateGet.set(Calendar.MONTH, month)
                        dateGet.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                        dateGet.set(Calendar.HOUR_OF_DAY, 0)
                        dateGet.set(Calendar.MINUTE, 0)
                        dateGet.set(Calendar.SECOND, 0)
                        // Choosing a start date only updates the label and the filter; no reload
                        // runs until btnShow passes valid().
                        mTvStartDate.text = StringUtils.formatDate(dateGet.timeInMillis / 1000)
                        (parentFragment as KPIDuAnThoiGianFragment).mFilterItem.fromDate = dateGet.timeInMillis / 1000
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
            dateSelect.show()
        }

        mEndDate.setOnClickListener {
            val calendar: Calendar = Calendar.getInstance()
            calendar.timeInMillis = (parentFragment as KPIDuAnThoiGianFragment).mFilterItem.toDate * 1000
            val dateSelect = DatePickerDialog(context, object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(
                    view: DatePicker?,
                    year: Int,
                    month: Int,
                    dayOfMonth: Int
                ) {
                    val dateGet = Calendar.getInstance()
                    dateGet.set(Calendar.YEAR, year)
                    dateGet.set(Calendar.MONTH, month)
                    dateGet.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    // The end is pushed to 23:59:59, so the whole chosen day is included. A
                    // single-day range therefore spans 86,399 seconds and still passes valid().
                    dateGet.set(Calendar.HOUR_OF_DAY, 23)
                    dateGet.set(Calendar.MINUTE, 59)
                    dateGet.set(Calendar.SECOND, 59)
                    (parentFragment as KPIDuAnThoiGianFragment).mFilterItem.toDate = dateGet.timeInMillis / 1000
                    mTvEndDate.text = StringUtils.formatDate(dateGet.timeInMillis / 1000)
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
            dateSelect.show()
        }

        // This is the only path that reloads after a date change, and it does so only when the
        // range is valid.
        btnShow.setOnClickListener {
            if (valid()) {
                (parentFragment as KPIDuAnThoiGianFragment).loadData()
            }
        }
    }
    /**
     * Left empty; clicks are handled by the lambdas set in addListener.
     */
    override fun onClick(v: View) {
    }

    /**
     * One flag is shared by all three spinners, so a touch on one spinner can be consumed by a
     * selection reported by another.
     */
    var userSelect = false
    /**
     * Built in showData only when mContext is available, and reused as-is otherwise.
     */
    private var mAutoCompleteEmployeeAdapter: AutoCompleteEmployeeAdapter? = null

    private fun valid(): Boolean {
        // An equal start and end also fails. For example, from 1000 and to 1000 shows the toast
        // and returns false. A start day picked equal to the end day still passes, because the
        // start is at 00:00:00 and the end at 23:59:59.
        val checkEqualDate = (parentFragment as KPIDuAnThoiGianFragment).mFilterItem.fromDate >= (parentFragment as KPIDuAnThoiGianFragment).mFilterItem.toDate
        if (checkEqualDate == true) {
            val txt = getString(R.string.txt_compare_from_date_to_date)
            toast(txt)
            return false
        }
        return true
    }
}
