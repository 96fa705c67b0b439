/*
 * Shows a list of Records passed in the intent and lets the user choose one, handing the updated
 * FilterItem back to the caller as the activity result. initComponents reads the list, the filter
 * and the source flag, and builds the adapter with the filter's saved position as the initial
 * selection; each item click writes the new position into mFilterItem. addListener turns the right
 * navigation slot into a done text button that returns the filter with RESULT_OK. Back finishes
 * without setting a result, so the caller receives no filter.
 */
package com.welvano.hbctender.activities

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.welvano.hbctender.R
import com.welvano.hbctender.adapters.ListRecordsAdapter
import com.welvano.hbctender.models.FilterItem
import com.welvano.hbctender.models.Records
import com.welvano.hbctender.utils.Constants

/**
 * giao diện dang sách các hồ sơ dự thầu
 */
class ListRecordsActivity : BaseActivity() {
    private lateinit var mListRecords: RecyclerView
    private var mAdapter: ListRecordsAdapter? = null
    private var mPositionSelected = 0
    private var mData = arrayListOf<Records>()
    private var mFilterItem = FilterItem()
    private var isFromProfileHSMT = false
    private var mId: Int = 0
    private lateinit var mImvRight: ImageView
    private lateinit var mTvRight: TextView

    override fun initLayout(): Int = R.layout.activity_list_records

    override fun initComponents() {
        mImvRight = findViewById(R.id.imv_nav_right)
        mTvRight = findViewById(R.id.tv_nav_right)

        mData.clear()
        // Both extras are required; the casts to non-null types throw if either is missing.
        mData = intent.getSerializableExtra(Constants.EXTRA_LIST_DATA) as ArrayList<Records>
        mFilterItem = intent.getSerializableExtra(Constants.EXTRA_FILTER_ITEM) as FilterItem
        isFromProfileHSMT = intent.getBooleanExtra(Constants.EXTRA_PROFILE_HSMT, false)
        mListRecords = findViewById(R.id.list_records)
        mListRecords.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The clicked position is stored in mFilterItem but only reaches the caller when done is
        // tapped.
        mAdapter = ListRecordsAdapter(this, mData, mFilterItem.position, object : ListRecordsAdapter.IOnClickListener {
            override fun onClickItem(records: Records, position: Int) {
                // lưu lại filter của item đã chọn
                mFilterItem.position = position
            }
        })
        mListRecords.adapter = mAdapter
    }

    override fun addListener() {
        // The right slot shows text instead of an icon.
        mImvRight.visibility = View.GONE
        mTvRight.visibility = View.VISIBLE
        mTvRight.text = getString(R.string.tv_done)
        mTvRight.setOnClickListener {
            val intent = Intent()
            intent.putExtra(Constants.EXTRA_FILTER_ITEM, mFilterItem)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        // Only the title depends on the HSMT flag; the list and the result handling are the same
        // either way.
        if (isFromProfileHSMT) {
            setTitleNav(getString(R.string.tv_list_records))
        } else {
            setTitleNav(getString(R.string.tv_list_records_hsdt))
        }

        // click nút back
        showNavLeft(R.drawable.ic_back, View.OnClickListener {
            finish()
        })
    }
}
