/*
 * Shows a bottom sheet that fetches one employee's summary figures for a winning-date range and
 * lists them as labelled rows. onViewCreated builds the list over mData, wires the click handlers,
 * then starts the fetch, whose result comes back through the ApiListener callbacks. A successful
 * result fills two parallel lists in the same order: the raw server keys and the display rows, so
 * an adapter position indexes both. Tapping a row turns that row's key into stage statuses and
 * opens the package list filtered by them.
 */
package com.welvano.hbctender.fragments.report

import android.app.Dialog
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.BaseActivity
import com.welvano.hbctender.activities.MainActivity
import com.welvano.hbctender.adapters.report.SummaryMenuOnePackageAdapter
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.KeyValueObjOutput
import com.welvano.hbctender.api.objects.PackageInput
import com.welvano.hbctender.fragments.PackageManageFragment
import com.welvano.hbctender.models.Employee
import com.welvano.hbctender.models.FilterItem
import com.welvano.hbctender.models.KeyValue
import com.welvano.hbctender.models.KeyValueObj
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.tasks.GetSummaryMenu1Task
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.views.CustomFontTextView

class ListSummaryMenu1SheetFragment(): BottomSheetDialogFragment() , ApiListener<Any> {

    // The range and the employee are kept in the arguments, so a sheet that the system recreates
    // loads them again.
    constructor(mContext: Context?, fromWinningDate: Long, toWinningDate: Long, employee: Employee) : this() {
        arguments = Bundle().apply {
            putLong("fromWinningDate", fromWinningDate)
            putLong("toWinningDate", toWinningDate)
            putSerializable(Constants.EXTRA_DATA_OBJ, employee)
        }
    }

    /**
     * These getters read the arguments bundle on every access, so a sheet built with the
     * no-argument constructor and no arguments throws here.
     */
    private val mContext get() = context
    private val fromWinningDate get() = arguments!!.getLong("fromWinningDate")
    private val toWinningDate get() = arguments!!.getLong("toWinningDate")
    private val employee get() = arguments!!.getSerializable(Constants.EXTRA_DATA_OBJ) as Employee

    private var mActivity: BaseActivity? = null
    private var mAdapter: SummaryMenuOnePackageAdapter ?= null
    private var mLinearLayoutManager: LinearLayoutManager? = null
    /**
     * Display rows with translated labels; mDataKeyValue below keeps the raw keys at the same
     * positions.
     */
    private var mData = ArrayList<KeyValueObj>()
    private var mDataKeyValue = ArrayList<KeyValueObj>()
    private var mEmployee: Employee? = null
    private var isLoadMore = false
    /**
     * One filter object is reused across clicks, so each click overwrites the fields it sets and
     * leaves all others from earlier clicks.
     */
    private var mFilterItem = FilterItem()
    /**
     * The statuses are joined by "&stageStatus=", so changeKeyValueStage splits this into 16
     * entries, which include all 8 TrungThau entries plus TratThau and HuyThau.
     */
    private val ThamGiaDuThau = "DaNopHSDT&stageStatus=DaNhanLoiMoi&stageStatus=ChuanBiPhongVan&stageStatus=DaChotCongTacChuanBiPhongVan&stageStatus=DaPhongVan&stageStatus=ChoKetQuaDuThau&stageStatus=TrungThau&stageStatus=DaThongBaoCacBenLienQuan&stageStatus=DaPhanHoiDenPhongHopDong&stageStatus=DaKyKetHopDong&stageStatus=DaChuyenGiaoTaiLieu&stageStatus=ChuaNhanTaiLieu&stageStatus=DaNhanTaiLieu&stageStatus=DaThongBaoHopKickOff&stageStatus=TratThau&stageStatus=HuyThau"
    private val TrungThau = "TrungThau&stageStatus=DaThongBaoCacBenLienQuan&stageStatus=DaPhanHoiDenPhongHopDong&stageStatus=DaKyKetHopDong&stageStatus=DaChuyenGiaoTaiLieu&stageStatus=ChuaNhanTaiLieu&stageStatus=DaNhanTaiLieu&stageStatus=DaThongBaoHopKickOff"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before onCreateDialog builds the dialog, for the theme to
        // apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_list_summary_menu_1_sheet_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast throws if the hosting activity is not a BaseActivity.
        mActivity = mContext as BaseActivity
        mEmployee = employee
        view.findViewById<CustomFontTextView>(R.id.mTvTitle).text = String.format(getString(R.string.txt_title_summary_menu_one, StringUtils.setText(mEmployee?.employeeName)))

        // mData is later cleared and refilled in place, never reassigned, and notifyDataSetChanged
        // is then called to refresh the rows.
        mAdapter = SummaryMenuOnePackageAdapter(mContext, mData)
        mLinearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        view.findViewById<RecyclerView>(R.id.rcListData).layoutManager = mLinearLayoutManager
        view.findViewById<RecyclerView>(R.id.rcListData).adapter = mAdapter

        // This must run after the adapter exists, because the item listener is set through
        // mAdapter?. and would be skipped silently while it is null.
        addListener()

        loadData()

    }

    private fun loadData(){
        // This local PackageInput hides the FilterItem field of the same name; only the request
        // uses it.
        val mFilterItem = PackageInput()
        mFilterItem.fromWinningDate = fromWinningDate
        mFilterItem.toWinningDate = toWinningDate
        mFilterItem.chairEmployeeId = employee.employeeId
        // The request runs on the thread pool, and the result arrives in onConnectionSuccess or
        // onConnectionError; mContext!! throws if the sheet is no longer attached.
        GetSummaryMenu1Task(mContext!!, mFilterItem, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    private  fun addListener(){
        view!!.findViewById<ImageView>(R.id.mBtnCancel).setOnClickListener {
            dismiss()
        }
        mAdapter?.setItemListener(object : SummaryMenuOnePackageAdapter.IOnItemClickListener{
            override fun onItemClick(position: Int) {

                // These are shared static fields on MainActivity, updated so the left menu
                // highlights the package menu with no sub-item selected.
                MainActivity.mSelectedMenuItems = MainActivity.MenuItemEnum.PACKAGE_MENU
                MainActivity.mSelectedMenuItemsOld = MainActivity.MenuItemEnum.PACKAGE_MENU
                MainActivity.mLeftMenuExpandAdapter!!.setSelectedGroupId(MainActivity.mSelectedMenuItems)
                MainActivity.mLeftMenuExpandAdapter!!.setSelectedItemId(null)
                MainActivity.mLeftMenuExpandAdapter?.notifyDataSetChanged()
                mFilterItem.fromStartTrackingDate = fromWinningDate
                mFilterItem.toStartTrackingDate = toWinningDate
                mFilterItem.chairEmployeeId = employee.employeeId
                // The position indexes the raw-key list, which lines up with the displayed rows
                // because both are filled in one pass.
                mFilterItem.listStage = changeKeyValueStage(mDataKeyValue[position].key.toString())
                mActivity!!.setNewPage(PackageManageFragment.newInstanceFromReport(mFilterItem))
                mActivity!!.setTitleNav(getString(R.string.menu_item_1))
            }
        })
    }

    override fun onConnectionOpen(task: BaseTask<*>) {

    }

    override fun onConnectionSuccess(task: BaseTask<*>, data: Any?) {
        // Loading is hidden before the isAdded check, so it is cleared even when the sheet was
        // closed mid-request.
        mActivity!!.showLoading(false)
        // After dismissal the fragment cannot call getString, so a late result is dropped.
        if (!isAdded) return
        if (task is GetSummaryMenu1Task) {
            val result= data as KeyValueObjOutput
            if (result.success && result.result != null) {
                val mList = result.result!!
                // Both lists are cleared together so positions in the raw and display lists stay
                // aligned.
                mDataKeyValue.clear()
                mData.clear()
                mDataKeyValue.addAll(mList)
                for (item: KeyValueObj in mList){
                    val mObj = KeyValueObj()
                    // Matching ignores case, and a key that matches none of the cases still adds a
                    // row with its value but no label set here.
                    when {
                        item.key.equals("TrungThau", true) -> mObj.key = getString(R.string.tv_giatritrungthauchuaVAT)
                        item.key.equals("TratThau", true) -> mObj.key = getString(R.string.txt_giatritratthauchuavat)
                        item.key.equals("HuyThau", true) -> mObj.key = getString(R.string.txt_giatrituchoihuythauchuavat)
                        item.key.equals("ThamGiaDuThau", true) -> mObj.key = getString(R.string.tv_giatriduthauchuaVAT)
                    }
                    mObj.value = item.value
                    mData.add(mObj)
                }
            } else {
                mData.clear()
                mActivity!!.showAlert(R.string.err_unexpected_exception)
            }
            // Runs on both outcomes so a failed load also shows the now-empty list.
            mAdapter!!.notifyDataSetChanged()
        }
    }
    // Maps a summary key to the stage statuses used by the package filter
    private fun changeKeyValueStage ( key: String) : ArrayList<KeyValue>{
        // Only exact keys match, for example "TratThau" gives one KeyValue("", "TratThau"), and
        // any other key falls through to an empty list.
        when(key){
            "TrungThau" ->  {
                val mReturn: ArrayList<KeyValue> = ArrayList()
                // Each separator becomes a comma and the string is split on commas, giving 8
                // entries from "TrungThau" through "DaThongBaoHopKickOff", each with an empty
                // first field.
                TrungThau.replace("&stageStatus=",",").split(",").forEach {
                    mReturn.add(KeyValue("",it))
                }
                return  mReturn
            }
            "ThamGiaDuThau" -> {
                val mReturn: ArrayList<KeyValue> = ArrayList()
                ThamGiaDuThau.replace("&stageStatus=",",").split(",").forEach {
                    mReturn.add(KeyValue("",it))
                }
                return  mReturn
            }
            "TratThau" -> return ArrayList<KeyValue>().apply { add(KeyValue("", "TratThau")) }
            "HuyThau" -> return ArrayList<KeyValue>().apply { add(KeyValue("", "HuyThau")) }
        }
        return  ArrayList()
    }
    override fun onConnectionError(task: BaseTask<*>, exception: Exception?) {
        // Any failure shows the same generic alert, and the list keeps whatever it showed before.
        mActivity!!.showLoading(false)
        mActivity!!.showAlert(R.string.err_unexpected_exception)
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The listener's parameter hides the outer dialog and is the same dialog, now shown, so
        // its window already holds the sheet's views.
        dialog.setOnShowListener { dialog ->
            val bottomSheetDialog = dialog as Dialog
            val touchOutsideView =
                bottomSheetDialog.window!!.findViewById<View>(R.id.touch_outside)
            touchOutsideView.setOnClickListener { this@ListSummaryMenu1SheetFragment.dismiss() }
        }
        return dialog
    }
}
