/*
 * Shows the reasons available for one bid result (win, lost or cancel), lets the user tick reasons
 * and pick a result date, then submits them for the package passed in the intent. initComponents
 * reads the package and result type, sets the titles and the date label from the shared calendar,
 * and starts GetListReasonTask. addListener wires the send button, the adapter's selection
 * callback and the date picker. Both tasks report back through onConnectionSuccess, which
 * dispatches on the task type: reasons fill mData for the adapter, and a successful submit
 * broadcasts a status change and closes the screen.
 */
package com.welvano.hbctender.activities

import android.app.DatePickerDialog
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.welvano.hbctender.R
import com.welvano.hbctender.adapters.ListResultDTAdapter
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.BaseOutput
import com.welvano.hbctender.api.models.ReasonsOutput
import com.welvano.hbctender.models.PackageObj
import com.welvano.hbctender.models.ReasonObj
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.tasks.GetListReasonTask
import com.welvano.hbctender.tasks.SubmitStatusBiddingTask
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.Constants.TypeResultBid
import com.welvano.hbctender.utils.StringUtils

import kotlinx.android.synthetic.main.activity_list_reason_bidding.*

import java.util.Calendar

class ListReasonBiddingActivity : BaseActivity(), ApiListener<Any> {

    var mAdapter: ListResultDTAdapter? = null
    private var mPackageObj: PackageObj? = null
    var mData = arrayListOf<ReasonObj>()

    /**
     * Overwritten from the "TYPE" extra in initComponents; WIN only applies until then.
     */
    var mType: TypeResultBid = TypeResultBid.WIN

    /**
     * Result date in epoch seconds, the value sent with the submission; the send button treats
     * exactly zero as no date chosen.
     */
    var dateChoose: Long? = 0

    override fun initLayout() = R.layout.activity_list_reason_bidding

    override fun initComponents() {

        // Both extras are required: a plain as cast to a non-null type throws if the extra is
        // absent.
        mPackageObj = intent.getSerializableExtra(Constants.EXTRA_PACKAGE) as PackageObj

        mType = intent.getSerializableExtra("TYPE") as TypeResultBid

        var title = StringBuilder("K\u1ebft qu\u1ea3 d\u1ef1 th\u1ea7u : ")

        var mStr = StringBuilder("L\u00fd do ")

        // Each result type appends its own label to both the navigation title and the list
        // heading, replacing the defaults built above in every branch.
        when (mType) {
            TypeResultBid.LOST -> {
                title = StringBuilder("K\u1ebft qu\u1ea3 d\u1ef1 th\u1ea7u : ").append("Tr\u1eadt th\u1ea7u")
                mStr = StringBuilder("L\u00fd do ").append("Tr\u1eadt th\u1ea7u")
            }
            TypeResultBid.WIN -> {
                title = StringBuilder("K\u1ebft qu\u1ea3 d\u1ef1 th\u1ea7u : ").append("Tr\u00fang th\u1ea7u")
                mStr = StringBuilder("L\u00fd do ").append("Tr\u00fang th\u1ea7u")
            }
            TypeResultBid.CANCEL -> {
                title = StringBuilder("K\u1ebft qu\u1ea3 d\u1ef1 th\u1ea7u : ").append("H\u1ee7y th\u1ea7u")
                mStr = StringBuilder("L\u00fd do ").append("H\u1ee7y th\u1ea7u")
            }
        }

        // Milliseconds divided by 1000 give whole seconds, truncated, so 90,500 ms becomes 90. The
        // label and dateChoose start at the current day, so submitting works without opening the
        // picker.
        mTvDateTime.text = StringUtils.formatDate(calendar.timeInMillis / 1000)
        dateChoose = calendar.timeInMillis / 1000

        setTitleNav(title.toString())

        tvNameList.text = mStr.toString()

        showLoading(true)

        // The result type decides which reasons are fetched; the reply arrives in
        // onConnectionSuccess or onConnectionError, and both hide the loading view.
        GetListReasonTask(this, this, mType).execute()

        mRcEmployeeData.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // The adapter shares mData, so filling mData later and notifying the adapter is enough to
        // refresh the list.
        mAdapter = ListResultDTAdapter(mData)
        mRcEmployeeData.adapter = mAdapter

    }

    /**
     * Reason ids currently ticked, replaced wholesale on every adapter callback and cleared after
     * a successful submit.
     */
    private var reasonID = arrayListOf<Int>()

    /**
     * Shared by initComponents and the date picker; the picker opens on the last chosen day, and
     * only year, month and day are changed, so the time of day is kept.
     */
    private var calendar = Calendar.getInstance()

    override fun addListener() {

        showNavLeft(R.drawable.ic_back, View.OnClickListener {

            finish()
        })

        btnSendReason.setOnClickListener {

            // Proceeds when dateChoose is null or non-zero; only exactly zero asks the user to
            // pick a date. A submit also needs at least one ticked reason.
            if (dateChoose == null || dateChoose != 0.toLong()) {

                if (reasonID.size == 0) {
                    toast("B\u1ea1n ph\u1ea3i ch\u1ecdn \u00edt nh\u1ea5t 1 l\u00fd do \u0111\u1ec3 g\u1eedi")
                } else {
                    showLoading(true)
                    // The package id is force-unwrapped, so a null package or bidOpportunityId
                    // throws here.
                    SubmitStatusBiddingTask(this, this, mType, mPackageObj?.bidOpportunityId!!, reasonID, dateChoose).execute()
                }

            } else {

                toast("Vui l\u00f2ng ch\u1ecdn ng\u00e0y nh\u1eadn k\u1ebft qu\u1ea3 th\u1ea7u")

            }

        }

        mAdapter?.setItemListener(object : ListResultDTAdapter.IOnItemClickListener {

            override fun onItemClick(employeeIds: ArrayList<Int>) {

                // Clearing and then adding copies the adapter's list, so reasonID mirrors the
                // latest full selection instead of accumulating earlier ones.
                reasonID.clear()

                reasonID.addAll(employeeIds)
            }

        })

        mViewChooseDate.setOnClickListener {

            // DatePickerDialog months are zero-based like Calendar.MONTH, so the values pass
            // through unchanged in both directions.
            val dpd = DatePickerDialog(this, { _, year, monthOfYear, dayOfMonth ->
                calendar.set(Calendar.YEAR, year)
                calendar.set(Calendar.MONTH, monthOfYear)
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                mTvDateTime.text = StringUtils.formatDate(calendar.timeInMillis / 1000)
                dateChoose = calendar.timeInMillis / 1000
            },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            )
            dpd.show()
        }
    }

    override fun onConnectionOpen(task: BaseTask<*>) {

    }

    override fun onConnectionSuccess(task: BaseTask<*>, data: Any?) {
        showLoading(false)
        // Both tasks share this listener; the task's type decides how data is cast.
        when (task) {

            is GetListReasonTask -> {
                val output = data as ReasonsOutput
                mData.clear()
                if (output.result != null) {
                    // A select-all entry with id 0 goes first, and only when the server returned a
                    // result; three reasons therefore give four rows.
                    mData.add(ReasonObj(0, getString(R.string.txt_choose_all)))
                    mData.addAll(output?.result?.items!!)
                }

                // The size is zero only when result was null, because otherwise the select-all row
                // is present.
                if (mData.size == 0) {
                    viewNoData.visibility = View.VISIBLE
                } else {
                    viewNoData.visibility = View.GONE
                    mAdapter!!.notifyDataSetChanged()
                }

            }

            is SubmitStatusBiddingTask -> {
                val baseOutput = data as BaseOutput
                if (baseOutput.success) {

                    reasonID.clear()

                    // The broadcast lets any registered receiver refresh the package status before
                    // this screen closes.
                    val intent = Intent(Constants.ACTION_CHANGE_STATUS_PACKAGE)
                    sendBroadcast(intent)

                    finish()
                } else {
                    showAlert(R.string.err_unexpected_exception)
                }
            }
        }

    }

    /**
     * A failure in either task shows the exception's text; the selection and date are kept, so the
     * user can retry.
     */
    override fun onConnectionError(task: BaseTask<*>, exception: Exception) {
        showLoading(false)
        showAlert(exception.toString())
    }
}
