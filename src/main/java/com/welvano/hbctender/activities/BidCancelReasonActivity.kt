/*
 * Loads the cancellation reasons for a bid package, lets the user pick reasons, and sends a cancel
 * request after a confirm dialog. initComponents reads the package from the intent, gives the
 * adapter the shared mData list and starts GetCancelReasonTask, whose result arrives in
 * onConnectionSuccess and fills mData. The adapter's click listener copies the chosen ids into
 * reasonID, which the agree button checks before sending them in a CancelPackageInput. A
 * successful cancel broadcasts a status change, sets RESULT_OK and closes the screen.
 */
package com.welvano.hbctender.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.AsyncTask
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast

import com.welvano.hbctender.R
import com.welvano.hbctender.adapters.PickOneItemAdapter
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.BaseOutput
import com.welvano.hbctender.api.models.CancelReasonOutput
import com.welvano.hbctender.api.objects.CancelPackageInput
import com.welvano.hbctender.models.PackageObj
import com.welvano.hbctender.models.ReasonObj
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.tasks.CancelPackageBidTask
import com.welvano.hbctender.tasks.GetCancelReasonTask
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.views.CustomFontButton

import java.util.Calendar

class BidCancelReasonActivity : BaseActivity(), ApiListener<Any> {

    private lateinit var mListReason: RecyclerView
    private var mAdapter: PickOneItemAdapter? = null
    /**
     * The adapter holds this same list, so it is cleared and refilled in place, then
     * notifyDataSetChanged is called, rather than being replaced.
     */
    private var mData = ArrayList<ReasonObj>()
    internal var mPackageObj: PackageObj? = null
    /**
     * Holds the ids the adapter last reported; while it is empty the agree button only shows a
     * warning toast.
     */
    internal var reasonID = ArrayList<Int>()

    override fun initLayout(): Int {
        return R.layout.activity_list_bid_cancel_reason
    }

    override fun initComponents() {
        // The cast is to a non-null type, so opening this screen without EXTRA_PACKAGE throws
        // here.
        mPackageObj = intent.getSerializableExtra(Constants.EXTRA_PACKAGE) as PackageObj
        mListReason = findViewById(R.id.list_records)
        mListReason.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mAdapter = PickOneItemAdapter(mData)
        mListReason.adapter = mAdapter
        // The loading indicator stays visible until onConnectionSuccess or onConnectionError hides
        // it.
        showLoading(true)
        GetCancelReasonTask(this, this)
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    override fun addListener() {
        setTitleNav(getString(R.string.txt_cancel_package_reason))
        showNavLeft(R.drawable.ic_back, View.OnClickListener {
            finish()
        })
        findViewById<CustomFontButton>(R.id.btnAgree).setOnClickListener {
            if (reasonID.size == 0) {
                Toast.makeText(
                    this@BidCancelReasonActivity,
                    getString(R.string.txt_cancel_package_reason_warning),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // The cancel request is only sent from the dialog's positive button; the negative
                // button just dismisses it.
                AlertDialog.Builder(this)
                    .setTitle(getString(R.string.app_name))
                    .setMessage(getString(R.string.txt_cancel_bid_confirm_2))
                    .setPositiveButton(R.string.txt_agree, DialogInterface.OnClickListener { _, _ ->
                        val input = CancelPackageInput(
                            mPackageObj!!.bidOpportunityId,
                            reasonID,
                            Calendar.getInstance().timeInMillis / 1000
                        )
                        showLoading(true)
                        CancelPackageBidTask(
                            this@BidCancelReasonActivity,
                            input,
                            this@BidCancelReasonActivity
                        )
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    })
                    .setNegativeButton(R.string.txt_cancel, null).show()
            }
        }

        findViewById<CustomFontButton>(R.id.btnCancel).setOnClickListener {
            finish()
        }
        mAdapter?.setItemListener(object : PickOneItemAdapter.IOnItemClickListener {
            override fun onItemClick(reasonId: ArrayList<Int>) {
                // Clearing and then adding replaces the old selection with the adapter's full
                // current list, so ids do not pile up across clicks.
                reasonID.clear()
                reasonID.addAll(reasonId)
            }

        })
    }

    override fun onConnectionSuccess(task: BaseTask<*>?, data: Any?) {
        showLoading(false)
        // Both tasks report to this one listener, so the task's type decides how data is cast and
        // handled.
        if (task is GetCancelReasonTask) {
            mData.clear()
            val output = data as CancelReasonOutput
            if (output.success && output.result != null) {
                // On success a reason with id 0 and the choose-all label goes first, even when the
                // server returns no items, so the list then has at least one row.
                mData.add(ReasonObj(0, getString(R.string.txt_choose_all)))
                if (output.result.items.size > 0) {
                    mData.addAll(output.result.items)
                }
            } else {
                // On failure mData was already cleared, so the list is left empty behind the
                // alert.
                showAlert(R.string.err_unexpected_exception)
            }
            mAdapter!!.notifyDataSetChanged()
        } else if (task is CancelPackageBidTask) {
            val output = data as BaseOutput
            if (output.success) {
                sendBroadcast(Intent(Constants.ACTION_CHANGE_STATUS_PACKAGE))
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                // When the call fails with no message, nothing is shown and the screen stays open.
                if (output.errorMessage != null)
                    toast(output.errorMessage!!)
            }
        }
    }

    override fun onConnectionError(task: BaseTask<*>?, exception: Exception?) {
        showLoading(false)
        // Errors from either task land here; because Kotlin's toString on a null reference returns
        // "null", a null exception shows that text.
        showAlert(exception.toString())
    }

    override fun onConnectionOpen(task: BaseTask<*>?) {

    }
}
