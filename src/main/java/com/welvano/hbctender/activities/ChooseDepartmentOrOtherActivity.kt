/*
 * Lets the user pick one entry from a searchable list of either users or departments, chosen by
 * the "TYPE" extra, and returns it as a KeyValue result. On start it runs one search task. After
 * that, each edit or IME search action cancels any running task and restarts a 300 ms timer, whose
 * finish launches a fresh task with the current query text. Both task kinds report through the
 * ApiListener callbacks, which refill the shared mData list in place and refresh the adapter and
 * the empty-state view. The last tapped item is kept until the done button returns it.
 */
package com.welvano.hbctender.activities

import android.content.Intent
import android.os.CountDownTimer
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import com.welvano.hbctender.R
import com.welvano.hbctender.adapters.ListSelectedOneItemAdapter
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.GetDepartmentsOutput
import com.welvano.hbctender.api.models.GetUsersOutput
import com.welvano.hbctender.models.KeyValue
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.tasks.SearchDeparmentTask
import com.welvano.hbctender.tasks.SearchUsersTask
import com.welvano.hbctender.utils.Constants

import kotlinx.android.synthetic.main.activity_choose_department_or_other.*

class ChooseDepartmentOrOtherActivity : BaseActivity(), ApiListener<Any> {

    // Same instance is handed to the adapter, so results are written by clearing and refilling it
    // in place; assigning a new list would leave the adapter showing stale rows.
    var mData: ArrayList<KeyValue> = ArrayList()

    private var mSearchUsersTask: SearchUsersTask? = null
    private lateinit var mImvRight: ImageView
    private var mSearchDepartmentTask: SearchDeparmentTask? = null
    // Overwritten from the intent in initComponents; any enum value other than USERS or DEPARMENT
    // gets no title and never starts a search.
    var mType: Constants.TypeGetList = Constants.TypeGetList.USERS
    private lateinit var mTvRight: TextView

    var mAdapter: ListSelectedOneItemAdapter? = null
    // Set only by the adapter's click callback and never cleared, so a selection made before a new
    // search is still what the done button returns.
    private var mCurrentKeyValue: KeyValue? = null

    override fun initLayout(): Int {
        return R.layout.activity_choose_department_or_other
    }

    override fun initComponents() {
        mImvRight = findViewById(R.id.imv_nav_right) as ImageView
        mTvRight = findViewById(R.id.tv_nav_right) as TextView

        // Casting to a non-null type throws if the "TYPE" extra is absent, so callers must always
        // supply it.
        mType = intent.getSerializableExtra("TYPE") as Constants.TypeGetList

        if (mType == Constants.TypeGetList.USERS) {
            setTitleNav(getString(R.string.txt_person_contact_survey))
        } else if (mType == Constants.TypeGetList.DEPARMENT) {
            setTitleNav(getString(R.string.txt_department_CHCT))
        }
        mRcEmployeeData.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // Built with the same mData instance that the success callback mutates.
        mAdapter = ListSelectedOneItemAdapter(this, mData)
        mRcEmployeeData.adapter = mAdapter
        mAdapter!!.setItemListener(object : ListSelectedOneItemAdapter.IOnItemClickListener {
            override fun onItemClick(item: KeyValue?) {
                mCurrentKeyValue = item
            }
        })

        // Initial load: the user search passes an empty query, while the department search passes
        // whatever text the search field holds at this point.
        showLoading(true)
        if (mType == Constants.TypeGetList.USERS) {
            mSearchUsersTask = SearchUsersTask(this, "", this)
            mSearchUsersTask!!.execute()
        } else if (mType == Constants.TypeGetList.DEPARMENT) {
            mSearchDepartmentTask = SearchDeparmentTask(this, edtSearch.text.toString(), this)
            mSearchDepartmentTask!!.execute()
        }
    }

    override fun addListener() {
        edtSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Does not query immediately; it aborts the in-flight task and re-arms the timer,
                // so the search runs through the same debounce path as typing, 300 ms later.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showLoading(true)
                    if (mType == Constants.TypeGetList.USERS) {
                        if (mSearchUsersTask != null) {
                            mSearchUsersTask!!.cancel(true)
                        }
                    } else if (mType == Constants.TypeGetList.DEPARMENT) {
                        if (mSearchDepartmentTask != null) {
                            mSearchDepartmentTask!!.cancel(true)
                        }
                    }
                    mCountDownTimer.cancel()
                    mCountDownTimer.start()
                    return true
                }
                return false
            }
        })

        // Replaces the nav bar's right icon with a text "done" button.
        mImvRight.visibility = View.GONE
        mTvRight.visibility = View.VISIBLE
        mTvRight.text = getString(R.string.tv_done)
        mTvRight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Finishing without a selection is refused with a type-specific toast, so a
                // RESULT_OK from this screen always carries a KeyValue.
                if (mCurrentKeyValue == null) {
                    if (mType == Constants.TypeGetList.USERS) {
                        toast(getString(R.string.txt_plz_choose_tester_contact))
                    } else if (mType == Constants.TypeGetList.DEPARMENT) {
                        toast(getString(R.string.txt_plz_choose_department))
                    }
                } else {
                    val returnIntent = Intent()
                    returnIntent.putExtra(Constants.EXTRA_KEYVALUE, mCurrentKeyValue)
                    setResult(RESULT_OK, returnIntent)
                    finish()
                }
            }
        })

        showNavLeft(R.drawable.ic_back, object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

        // beforeTextChanged fires before every edit, so each keystroke aborts the running task and
        // pushes the search back. For example, typing "abc" with gaps under 300 ms starts a single
        // task, for "abc". Unlike the search action, this path does not show the loading
        // indicator.
        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                if (mType == Constants.TypeGetList.USERS) {
                    if (mSearchUsersTask != null) {
                        mSearchUsersTask!!.cancel(true)
                    }
                } else if (mType == Constants.TypeGetList.DEPARMENT) {
                    if (mSearchDepartmentTask != null) {
                        mSearchDepartmentTask!!.cancel(true)
                    }
                }
                mCountDownTimer.cancel()
                mCountDownTimer.start()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    // Debounces searches: the query runs 300 ms after the last input
    private val mCountDownTimer = object : CountDownTimer(300, 300) {
        // Reads the field when the timer fires, not when it was armed, so the query always
        // reflects the latest edit.
        override fun onFinish() {
            if (mType == Constants.TypeGetList.USERS) {
                mSearchUsersTask = SearchUsersTask(this@ChooseDepartmentOrOtherActivity,
                        edtSearch.text.toString(), this@ChooseDepartmentOrOtherActivity)
                mSearchUsersTask!!.execute()
            } else if (mType == Constants.TypeGetList.DEPARMENT) {
                mSearchDepartmentTask = SearchDeparmentTask(this@ChooseDepartmentOrOtherActivity,
                        edtSearch.text.toString(), this@ChooseDepartmentOrOtherActivity)
                mSearchDepartmentTask!!.execute()
            }
        }

        // The tick interval equals the total duration, so ticks carry nothing; only onFinish
        // matters.
        override fun onTick(millisUntilFinished: Long) {

        }
    }


    // Left empty because the loading indicator is shown by the code that schedules each search.
    override fun onConnectionOpen(task: BaseTask<*>) {
    }

    // Dispatches on the runtime class of the finished task and casts data to that task's output
    // type.
    override fun onConnectionSuccess(task: BaseTask<*>, data: Any?) {
        showLoading(false)
        if (task is SearchUsersTask) {
            val output = data as GetUsersOutput
            mData.clear()
            if (output.result != null) {
                for (user in output.result) {
                    // The employee name becomes the key and the id string the value; a null name
                    // throws here.
                    mData.add(KeyValue(user.employeeName!!, user.employeeId.toString()))
                }
            }
            // A null or empty result shows the no-data view over the now-empty list.
            if (mData.size == 0) {
                viewNoData.visibility = View.VISIBLE
            } else {
                viewNoData.visibility = View.GONE
            }
            mAdapter!!.notifyDataSetChanged()
        } else if (task is SearchDeparmentTask) {
            val output = data as GetDepartmentsOutput
            mData.clear()
            if (output.result != null) {
                for (department in output.result) {
                    // Departments also carry departmentNo as a third field; a null name or number
                    // throws.
                    mData.add(KeyValue(department.departmentName!!, department.id.toString(), department.departmentNo!!))
                }
            }
            if (mData.size == 0) {
                viewNoData.visibility = View.VISIBLE
            } else {
                viewNoData.visibility = View.GONE
            }
            mAdapter!!.notifyDataSetChanged()
        }
    }

    // Hides the loading indicator and shows the exception text; the current list is left
    // unchanged.
    override fun onConnectionError(task: BaseTask<*>, exception: Exception?) {
        showLoading(false)
        showAlert(exception.toString())
    }
}
