/*
 * Fetches the employees matching a department number, level and location taken from intent extras,
 * and returns the rows the user selects. A single task starts in initComponents and reports back
 * through the ApiListener callbacks. On success, the adapter's list is replaced by a leading
 * "choose all" entry followed by the fetched employees. The send button returns the adapter's
 * selection as a Serializable extra and closes the screen, but only when at least one row is
 * selected.
 */
package com.welvano.hbctender.activities

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.welvano.hbctender.R
import com.welvano.hbctender.adapters.ListEmployeeAdapter
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.GetUsersOutput
import com.welvano.hbctender.models.Employee
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.tasks.GetEmployeesByDepartmentTask

import java.io.Serializable
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_choose_employees.*

class ChooseEmployeesActivity : BaseActivity(), ApiListener<Any> {

    private var mAdapter: ListEmployeeAdapter? = null

    override fun initLayout(): Int = R.layout.activity_choose_employees

    override fun initComponents() {
        setTitleNav(intent?.getStringExtra(EXTRA_TITLE))
        showNavLeft(R.drawable.ic_back, object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

        rcEmployee.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Starts empty; rows arrive only through onConnectionSuccess.
        mAdapter = ListEmployeeAdapter(ArrayList())
        rcEmployee?.adapter = mAdapter
        // Any missing extra is passed to the task as null.
        val getEmployeesByDepartmentTask = GetEmployeesByDepartmentTask(
                this,
                intent?.getStringExtra(EXTRA_DEPARTMENT_NO),
                intent?.getStringExtra(EXTRA_LEVEL_NO),
                intent?.getStringExtra(EXTRA_LOCATION_ID),
                this)
        getEmployeesByDepartmentTask.execute()
    }

    override fun addListener() {
        btnSend.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mAdapter?.let {
                    // With nothing selected the button does nothing and shows no message.
                    if (it.listSelected.size > 0) {
                        setResult(Activity.RESULT_OK, Intent().apply {
                            // The cast throws if the selection list's runtime type is not
                            // Serializable.
                            putExtra(EXTRA_DATA, it.listSelected as Serializable)
                        })
                        finish()
                    }
                }
            }
        })
    }

    // The loading indicator is shown when the task reports opening, and hidden by both the success
    // and error callbacks.
    override fun onConnectionOpen(task: BaseTask<*>) {
        showLoading(true)
    }

    override fun onConnectionSuccess(task: BaseTask<*>, data: Any?) {
        showLoading(false)
        val output = data as GetUsersOutput
        mAdapter?.mData?.clear()
        // An Employee with id 0 always occupies the first row, ahead of the fetched results.
        mAdapter?.mData?.add(Employee(0, getString(R.string.txt_choose_all)))
        mAdapter?.mData?.addAll(output.result)
        mAdapter?.notifyDataSetChanged()
    }

    override fun onConnectionError(task: BaseTask<*>, exception: Exception?) {
        showLoading(false)
        showAlert(exception.toString())
    }

    // Shared extra keys: callers set the first four, and read the selection back under EXTRA_DATA.
    companion object {
        const val EXTRA_LOCATION_ID = "location_id"
        const val EXTRA_LEVEL_NO = "level_no"
        const val EXTRA_DEPARTMENT_NO = "department_no"
        const val EXTRA_DATA = "data"
        const val EXTRA_TITLE = "title"
    }
}
