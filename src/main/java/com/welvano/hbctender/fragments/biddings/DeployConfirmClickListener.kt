/*
 * Asks the user to confirm sending the deploy notification and, on OK, shows the fragment's
 * loading state and runs ConfirmSendNotificationDeployTask in the background. The task receives
 * the fragment itself, the package's bidOpportunityId, false and an empty list.
 */
package com.welvano.hbctender.fragments.biddings

import android.content.DialogInterface
import android.os.AsyncTask
import android.view.View

import com.welvano.hbctender.R
import com.welvano.hbctender.tasks.ConfirmSendNotificationDeployTask

class DeployConfirmClickListener(private val fragment: DeployProgressFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.showAlertWithAction(
            fragment.getString(R.string.txt_confirm_xacnhanthongbaotrienkhai),
            R.string.txt_ok,
            R.string.txt_cancel,
            DialogInterface.OnClickListener { dialog, _ ->
                fragment.showLoading(true)
                // THREAD_POOL_EXECUTOR runs the task in parallel instead of queuing it behind
                // other AsyncTasks. mContext must be non-null here or the click throws.
                ConfirmSendNotificationDeployTask(
                    fragment.mContext!!,
                    fragment.mPackageObj?.bidOpportunityId,
                    false,
                    arrayListOf(),
                    fragment
                ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                // The dialog is closed right after the task starts, without waiting for its
                // result.
                dialog.dismiss()
            })
    }
}
