/*
 * Shows a landscape filter screen for a report, starting from the FilterItem passed in the intent
 * and building editable rows from it: one year spinner when the just-year flag is set, otherwise a
 * from-date and a to-date row. FilterPackageAdapter reports each edit through onClick, which
 * copies the row's value into mFilterItem by matching the row key. Done returns the updated
 * FilterItem as a RESULT_OK extra only after the date check passes, while back just finishes. The
 * ApiListener callbacks are left empty.
 */
package com.welvano.hbctender.activities.report

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.welvano.hbctender.R
import com.welvano.hbctender.activities.BaseActivity
import com.welvano.hbctender.adapters.FilterPackageAdapter
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.models.FilterItem
import com.welvano.hbctender.models.VIEWTYPE
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.utils.Constants
import kotlinx.android.synthetic.main.activity_filter_report.*
import java.io.Serializable

class FilterReportActivity: BaseActivity(), ApiListener<Any>, View.OnClickListener {

    private var mAdapterFilter: FilterPackageAdapter? = null

    private var mListFilter = ArrayList<FilterItem>()

    private var mFilterItem = FilterItem()

    private var isJustYear = false

    override fun initComponents() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        // The caller must put this extra; if it is missing, the cast of null to FilterItem throws.
        mFilterItem = intent.getSerializableExtra(Constants.EXTRA_FILTER_ITEM) as FilterItem
        isJustYear = intent.getBooleanExtra(Constants.EXTRA_FILTER_ITEM_JUST_YEAR, false)
        mRecycledFilter?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecycledFilter?.isNestedScrollingEnabled = false
        // The adapter holds the same mListFilter list, so rows added later in loadData appear once
        // notifyDataSetChanged is called.
        mAdapterFilter = FilterPackageAdapter(this, mListFilter)
        mRecycledFilter?.adapter = mAdapterFilter

        loadData()
    }

    private fun loadData() {
        if (isJustYear) {
            // Each row's value is kept as a string, and its key ("year", "fromDate", "toDate") is
            // what the item listener matches on.
            mListFilter.add(FilterItem(getString(R.string.txt_year), mFilterItem.year.toString(), VIEWTYPE.SPINNER, mFilterItem.listYear, "year"))
        } else {
            mListFilter.add(FilterItem(getString(R.string.txt_from_day), mFilterItem.fromDate.toString(), VIEWTYPE.DATE_ONE,  arrayListOf(), "fromDate"))
            mListFilter.add(FilterItem(getString(R.string.txt_to_day), mFilterItem.toDate.toString(), VIEWTYPE.DATE_ONE,  arrayListOf(), "toDate"))
        }
        mAdapterFilter?.notifyDataSetChanged()
    }

    override fun addListener() {
        mBtnDone.setOnClickListener(this)
        mViewBack.setOnClickListener(this)

        // mAdapterFilter is only created in initComponents, so this needs that to have run first,
        // or the !! throws.
        mAdapterFilter!!.setItemListener(object: FilterPackageAdapter.IOnItemClickListener{
            override fun onClick(position: Int, item: Any) {
                val filter = item as FilterItem
                // The key comes from the row at position in mListFilter, not from the item passed
                // in; the value must parse as a number, so "1500" gives 1500L and a non-numeric
                // value throws NumberFormatException.
                if (mListFilter[position].key.equals("fromDate")) {
                    mFilterItem.fromDate = filter.value.toString().toLong()
                }
                if (mListFilter[position].key.equals("toDate")) {
                    mFilterItem.toDate = filter.value.toString().toLong()
                }
                if (mListFilter[position].key.equals("year")) {
                    // The year value must be a String here, or the cast throws.
                    mFilterItem.year = (filter.value as String).toInt()
                }
            }

            override fun onItemClick(view: View, position: Int) {

            }

            override fun onTouchSpinner(position: Int, item: Any) {

            }
        })
    }

    override fun initLayout(): Int {
        return R.layout.activity_filter_report
    }

    override fun onConnectionError(task: BaseTask<*>?, exception: Exception?) {

    }

    override fun onConnectionOpen(task: BaseTask<*>?) {

    }

    override fun onConnectionSuccess(task: BaseTask<*>?, data: Any?) {

    }

    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.mBtnDone -> {
                if (valid()) {
                    returnIntent()
                    finish()
                }
            }
            R.id.mViewBack -> {
                finish()
            }
        }
    }

    /**
     * The whole mFilterItem goes back, including fields this screen never edits.
     */
    private fun returnIntent() {
        val returnIntent = Intent()
        returnIntent.putExtra(Constants.EXTRA_FILTER_ITEM, mFilterItem as Serializable)
        setResult(Activity.RESULT_OK, returnIntent)
    }

    private fun valid(): Boolean {
        // Equal dates are rejected too, so fromDate 100 with toDate 100 fails. The check also runs
        // in just-year mode, on dates this screen did not show.
        if (mFilterItem.fromDate >= mFilterItem.toDate) {
            toast(getString(R.string.txt_compare_from_date_to_date))
            return false
        }
        return true
    }
}
