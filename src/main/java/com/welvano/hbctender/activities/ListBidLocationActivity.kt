/*
 * Lets the user pick one location from a list fetched for the given locationId, filter it with an
 * accent-insensitive search, and return the choice to the caller. initComponents starts
 * GetListCityByLocationIdTask, and onConnectionSuccess fills mData and mSearchedData and
 * preselects the location passed in as "bidLocation". Each edit in the search box starts a
 * SearchAsync that filters mData in the background, then swaps in mSearchedData and rebuilds the
 * adapter. mPosition indexes the filtered list, while mBidLocationId keeps the chosen id so the
 * selection can be found again after each filter.
 */
package com.welvano.hbctender.activities

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

import com.welvano.hbctender.R
import com.welvano.hbctender.adapters.ListBidLocationAdapter
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.LocationOutput
import com.welvano.hbctender.models.Location
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.tasks.GetListCityByLocationIdTask

import java.text.Normalizer

import kotlinx.android.synthetic.main.activity_list_bid_location.*

class ListBidLocationActivity : BaseActivity(), ApiListener<Any> {

    // Holds the latest search task so that a running one can be cancelled before the next one
    // starts.
    private var mSearchAsync: SearchAsync? = null
    var mData = ArrayList<Location>()
    var mSearchedData = ArrayList<Location>()
    var mAdapter: ListBidLocationAdapter? = null
    // Index into mSearchedData, not mData; -1 means nothing is selected, and the Done button
    // refuses to finish in that case.
    var mPosition = -1
    // Positions change with every filter, so the chosen location is tracked by id and mapped back
    // to a position after each search.
    var mBidLocationId: Int? = 0
    private var locationId: Int? = 0

    private var bidLocation: Location? = null

    override fun initComponents() {
        showLoading(true)
        // getIntExtra falls back to 0 when the extra is absent, so locationId is never null when
        // it is passed to the task below.
        locationId = intent.getIntExtra("locationId", 0)
        if (intent.hasExtra("bidLocation")) {
            bidLocation = intent.getSerializableExtra("bidLocation") as Location
            mBidLocationId = bidLocation?.id
        }
        // The loaded list comes back through onConnectionSuccess, and a failure comes back through
        // onConnectionError, on this activity as listener.
        GetListCityByLocationIdTask(this@ListBidLocationActivity, this, locationId!!).execute()
    }

    override fun addListener() {
        imv_nav_left.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        mBtnDone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mPosition == -1) {
                    showAlert("Vui lòng chọn tỉnh thành")
                    return
                }
                val data = Intent()
                // mPosition was set against the filtered list, so the returned location is read
                // from mSearchedData.
                data.putExtra("bidLocation", mSearchedData[mPosition])
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        })

        mEdtSearch.addTextChangedListener(
            object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s == null || s.isEmpty()) {
                        hideKeyBoard()
                    }
                }

                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // A task cancelled this way does not reach onPostExecute, so an older, slower
                    // search cannot overwrite the list built by a newer one.
                    if (mSearchAsync != null && mSearchAsync!!.status == AsyncTask.Status.RUNNING) {
                        mSearchAsync!!.cancel(true)
                    }
                    mSearchAsync = SearchAsync()
                    mSearchAsync!!.execute()
                }
            }

        )

        // Filtering already follows each edit, so the search key only hides the keyboard, and
        // returning true consumes the action.
        mEdtSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyBoard()
                return@setOnEditorActionListener true
            }
            false
        }

    }


    override fun onConnectionOpen(task: BaseTask<*>?) {
    }

    override fun onConnectionSuccess(task: BaseTask<*>?, data: Any?) {
        showLoading(false)
        if (task is GetListCityByLocationIdTask) {
            val locationOutPut = data as LocationOutput
            if (locationOutPut.result != null) {
                mData.clear()
                mData.addAll(locationOutPut.result!!.items!!)
                // mSearchedData becomes the result list itself, while mData is a separate copy, so
                // each search can replace mSearchedData with a list filtered from the full list in mData.
                mSearchedData = locationOutPut.result!!.items!!
            }


            if (mSearchedData.size == 0) {
                viewNoData.visibility = View.VISIBLE
            } else {
                viewNoData.visibility = View.GONE

                // An id of 0 is treated as no preselection.
                if (bidLocation != null && bidLocation!!.id != 0) {
                    for (i in 0 until mSearchedData.size) {
                        if (mSearchedData[i].id == bidLocation?.id) {
                            mSearchedData[i].isSelected = true
                            // Right after loading, both lists hold the same items in the same
                            // order, so index i refers to the same location in mData.
                            mData[i].isSelected = true
                            mPosition = i
                            break
                        }
                    }
                }

                mRcEmployeeData.layoutManager = LinearLayoutManager(
                    this@ListBidLocationActivity,
                    LinearLayoutManager.VERTICAL, false
                )
                mAdapter = ListBidLocationAdapter(
                    this@ListBidLocationActivity,
                    mSearchedData
                )
                mRcEmployeeData.adapter = mAdapter
                mAdapter!!.setItemListener(object : ListBidLocationAdapter.IOnItemClickListener {
                    override fun onItemClick(position: Int?) {
                        mPosition = position!!
                        mBidLocationId = mSearchedData[position].id
                    }
                })
            }
        }


    }

    override fun onConnectionError(task: BaseTask<*>?, exception: java.lang.Exception?) {
        // Any failure clears the spinner and shows the exception text as an alert.
        showLoading(false)
        showAlert(exception.toString())
    }

    override fun initLayout(): Int {
        return R.layout.activity_list_bid_location
    }

    inner class SearchAsync : AsyncTask<Void?, Void?, Void?>() {
        private val mResult = ArrayList<Location>()

        override fun doInBackground(vararg params: Void?): Void? {
            mResult.clear()
            for (i in 0 until mData.size) {
                // Both sides are lowercased and stripped of accents, so "Hà Nội" becomes "ha noi"
                // and the query "ha" matches it; an empty query matches every item.
                if (removeDiacriticalMarks(mData[i].name!!.toLowerCase())
                        .contains(
                            removeDiacriticalMarks(mEdtSearch.text.toString().toLowerCase())
                        )
                ) {
                    mResult.add(mData[i])
                }
            }
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            // The filtered results replace mSearchedData only here, on the main thread, after the
            // background loop has finished.
            mSearchedData = mResult
            mPosition = -1
            // Looks up the remembered id in the new list; if that location was filtered out,
            // mPosition stays -1 and the user must pick again before Done.
            for (i in 0 until mSearchedData.size) {
                mSearchedData[i].isSelected = false
                if (mSearchedData[i].id == mBidLocationId) {
                    mSearchedData[i].isSelected = true
                    mPosition = i
                    break
                }
            }

            // A new adapter is built on each search, so the click listener below must be attached
            // again, and it reads the current mSearchedData.
            mAdapter = ListBidLocationAdapter(
                this@ListBidLocationActivity,
                mSearchedData
            )
            mRcEmployeeData.adapter = mAdapter
            mAdapter!!.setItemListener(object : ListBidLocationAdapter.IOnItemClickListener {
                override fun onItemClick(position: Int?) {
                    mPosition = position!!
                    mBidLocationId = mSearchedData[position].id
                }
            })


            // The empty-state view shows whenever the filter leaves no matches.
            if (mSearchedData.size > 0) {
                viewNoData.visibility = View.GONE
            } else {
                viewNoData.visibility = View.VISIBLE
            }
        }
    }

    // Strips combining accent marks so that matching ignores diacritics.
    fun removeDiacriticalMarks(string: String): String {
        // NFD splits an accented letter into its base letter plus combining marks, and the regex
        // then deletes those marks.
        return Normalizer.normalize(string, Normalizer.Form.NFD)
            .replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
    }

}
