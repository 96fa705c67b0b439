/*
 * Lets the user pick employees for a package and send it for approval, in one of two modes chosen
 * by the EXTRA_FROM_PCTD intent extra. initComponents reads the package and mode, starts a
 * background task that loads employees for the package's location, and binds the shared mData list
 * to the adapter. addListener wires the date picker, the adapter's selection callback and the send
 * button, which validates, asks for confirmation and starts the matching send task. Every task
 * reports back through the ApiListener methods, where onConnectionSuccess branches on the task's
 * type: load tasks fill the list, and send tasks close the screen.
 */
package com.welvano.hbctender.activities

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.AsyncTask
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.welvano.hbctender.R
import com.welvano.hbctender.adapters.ListEmployeeAdapter
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.BaseOutput
import com.welvano.hbctender.api.models.GetListEmployeeOutput
import com.welvano.hbctender.models.Employee
import com.welvano.hbctender.models.PackageObj
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.tasks.GetListEmployeePCTDTask
import com.welvano.hbctender.tasks.GetListEmployeeReceiverTask
import com.welvano.hbctender.tasks.SendApproveHSDTTask
import com.welvano.hbctender.tasks.SendApprovePCTDTask
import com.welvano.hbctender.utils.Constants.Companion.ACTION_CHANGE_STATUS_PACKAGE_REQUEST_BIDDING
import com.welvano.hbctender.utils.Constants.Companion.EXTRA_FROM_PCTD
import com.welvano.hbctender.utils.Constants.Companion.EXTRA_PACKAGE
import com.welvano.hbctender.utils.Constants.Companion.EXTRA_SEND_SUCCESS
import com.welvano.hbctender.utils.StringUtils

import kotlinx.android.synthetic.main.activity_list_approved_package.*

import java.util.Calendar

class ListApprovedPackageActivity : BaseActivity(), ApiListener<Any> {
    private var mAdapter: ListEmployeeAdapter? = null
    /**
     * This same list instance is handed to the adapter, so the load callbacks refresh the rows by
     * mutating it in place and then calling notifyDataSetChanged.
     */
    private var mData = ArrayList<Employee>()
    var mPackageObj: PackageObj? = null
    /**
     * Replaced as a whole on each adapter selection callback and read only when a send task is
     * built.
     */
    var employeesIds = ArrayList<Int>()
    /**
     * Starts at the moment the activity is created; the date picker changes only year, month and
     * day, so the time of day stays at creation time.
     */
    var calendar = Calendar.getInstance()
    /**
     * When true, the date controls are hidden, no date is validated or sent, and the PCTD load and
     * send tasks are used.
     */
    var isFromPCTD = false

    override fun initLayout(): Int {
        return R.layout.activity_list_approved_package
    }

    override fun initComponents() {
        // The cast to a non-null type throws if the extra is missing, so callers must always
        // supply EXTRA_PACKAGE.
        mPackageObj = intent.getSerializableExtra(EXTRA_PACKAGE) as PackageObj
        isFromPCTD = intent.getBooleanExtra(EXTRA_FROM_PCTD, false)
        if (isFromPCTD) {
            mViewChooseDate.visibility = View.GONE
            mTvTitleDate.visibility = View.GONE
            tv_title?.text = getString(R.string.txt_make_a_choose_member_TPDT)
            showLoading(true)
            GetListEmployeePCTDTask(this, this, mPackageObj?.location?.key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } else {
            tv_title?.text = getString(R.string.txt_msg_send_approved_suggest)
            // The division turns milliseconds into epoch seconds, e.g. 1700000000123 ms becomes
            // 1700000000 s.
            mTvDateTime.text = StringUtils.formatDate(calendar.timeInMillis.div(1000))
            showLoading(true)
            GetListEmployeeReceiverTask(this, this, mPackageObj?.location?.key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
        mRcEmployeeData.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // The adapter must exist before addListener runs, because that method dereferences
        // mAdapter with !!.
        mAdapter = ListEmployeeAdapter(mData)
        mRcEmployeeData.adapter = mAdapter

        showNavLeft(R.drawable.ic_back, View.OnClickListener {
            finish()
        })
    }

    override fun addListener() {
        mViewChooseDate.setOnClickListener {
            val datePicker =
                DatePickerDialog(
                    this,
                    DatePickerDialog.OnDateSetListener { _, mYear, mMonth, mDay ->
                        calendar.set(Calendar.YEAR, mYear)
                        calendar.set(Calendar.MONTH, mMonth)
                        calendar.set(Calendar.DAY_OF_MONTH, mDay)
                        mTvDateTime.text = StringUtils.formatDate(calendar.timeInMillis.div(1000))
                    },
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
                )
            datePicker.show()
        }
        mAdapter!!.setItemListener(object : ListEmployeeAdapter.IOnItemClickListener {
            override fun onItemClick(employeeIds: ArrayList<Int>) {
                // Clearing and then copying keeps this activity's own list instance instead of
                // holding a reference to the adapter's list.
                employeesIds.clear()
                employeesIds.addAll(employeeIds)
            }
        })
        btnSendApprove.setOnClickListener {
            if (isFromPCTD) {
                if (validFromPCTD())
                    showAlertWithAction(getString(R.string.txt_confirm_send_approve),
                        R.string.txt_ok,
                        R.string.txt_cancel,
                        DialogInterface.OnClickListener { dialogInterface, i ->
                            showLoading(true)
                            // The PCTD send carries only the opportunity id and the chosen
                            // employees, with no date.
                            SendApprovePCTDTask(
                                this,
                                mPackageObj!!.bidOpportunityId,
                                employeesIds,
                                this
                            ).execute()
                            dialogInterface.dismiss()
                        })
            } else
                if (valid())
                    showAlertWithAction(getString(R.string.txt_confirm_send_approve),
                        R.string.txt_ok,
                        R.string.txt_cancel,
                        DialogInterface.OnClickListener { dialogInterface, i ->
                            showLoading(true)
                            // The HSDT send also carries the chosen date as epoch seconds, taken
                            // from the same calendar the picker edits.
                            SendApproveHSDTTask(
                                this,
                                mPackageObj!!.bidOpportunityId,
                                calendar.timeInMillis.div(1000),
                                employeesIds,
                                this
                            ).execute()
                            dialogInterface.dismiss()
                        })
        }
    }


    //    validate input
    fun valid(): Boolean {
        // Only hour and minute are reset, so seconds and milliseconds keep their current values;
        // any chosen date on an earlier day than today fails the check below.
        var currentTime = Calendar.getInstance()
        currentTime.set(Calendar.HOUR_OF_DAY, 0)
        currentTime.set(Calendar.MINUTE, 0)
        if (calendar.timeInMillis < currentTime.timeInMillis) {
            toast(getString(R.string.txt_valid_date_send_approve))
            return false
        }
        // An empty selection is rejected in both modes, with the same message as validFromPCTD.
        if (employeesIds.size == 0) {
            toast(getString(R.string.txt_valid_must_choose_at_least_one_member_for_send_approve))
            return false
        }
        return true
    }

    //    validate input
    fun validFromPCTD(): Boolean {

        if (employeesIds.size == 0) {
            toast(getString(R.string.txt_valid_must_choose_at_least_one_member_for_send_approve))
            return false
        }
        return true
    }

    /**
     * Branches on the runtime type of the task; a task type not listed here falls through to the
     * loading indicator being hidden.
     */
    override fun onConnectionSuccess(task: BaseTask<*>?, data: Any?) {
        when (task) {
            is GetListEmployeeReceiverTask -> {
                val getListEmployeeOutput = data as GetListEmployeeOutput
                mData.clear()
                if (getListEmployeeOutput.success) {
                    getListEmployeeOutput.result?.let {
                        // A synthetic Employee with id 0 is placed first as the "choose all" row;
                        // if result is null, no rows are added and the list stays empty.
                        mData.add(Employee(0, getString(R.string.txt_choose_all)))
                        mData.addAll(it)
                    }
                    // Runs even when result was null, so a list cleared above is redrawn as empty.
                    mAdapter!!.notifyDataSetChanged()
                } else {
                    showLoading(false)
                    showAlert(getString(R.string.err_unexpected_exception))
                }
            }
            is SendApproveHSDTTask -> {
                var baseOutput = data as BaseOutput
                if (baseOutput.success) {
                    toast(getString(R.string.msg_send_approved_suggest_to_BTDG_success))
                    // Notifies broadcast receivers that the package status changed, then closes
                    // the screen.
                    sendBroadcast(Intent(ACTION_CHANGE_STATUS_PACKAGE_REQUEST_BIDDING))
                    finish()
                } else {
                    showLoading(false)
                    showAlert(getString(R.string.err_unexpected_exception))
                }
            }
            is GetListEmployeePCTDTask -> {
                val getListEmployeeOutput = data as GetListEmployeeOutput
                mData.clear()
                if (getListEmployeeOutput.success) {
                    getListEmployeeOutput.result?.let {
                        mData.add(Employee(0, getString(R.string.txt_choose_all)))
                        mData.addAll(it)
                    }
                    mAdapter!!.notifyDataSetChanged()
                } else {
                    showLoading(false)
                    showAlert(getString(R.string.err_unexpected_exception))
                }
            }
            is SendApprovePCTDTask -> {
                var baseOutput = data as BaseOutput
                if (baseOutput.success) {
                    toast(getString(R.string.txt_msg_send_approved_suggest_to_TPDT_success))
                    val intent = Intent()
                    intent.putExtra(EXTRA_SEND_SUCCESS, true)
                    // Returns RESULT_OK with EXTRA_SEND_SUCCESS set to true to the activity that
                    // started this one.
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    showLoading(false)
                    showAlert(getString(R.string.err_unexpected_exception))
                }
            }
        }
        // Runs after every branch, including the ones that have already called finish or shown an
        // alert.
        showLoading(false)
    }

    override fun onConnectionOpen(task: BaseTask<*>?) {

    }

    override fun onConnectionError(task: BaseTask<*>?, exception: Exception?) {
        showLoading(false)
        // Shows the exception's toString text; a null exception is displayed as the text "null".
        showAlert(exception.toString())
    }
}
