/*
 * Shows a vertical, editable list of useful-information topics held in mArrTopic, the list the
 * topic adapter is built on. loadData refills that list and sets edit mode, and the add-topic link
 * is shown only when editing. Each tap on the link appends a topic. getFormDataVII hands back the
 * live list, so edits made through the adapter are part of the result.
 */
package com.welvano.hbctender.fragments.biddings.SurveyConstructionReport.SurveyConstructionItem

import android.graphics.Paint
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.BaseActivity
import com.welvano.hbctender.adapters.serveyConstructionReport.ServeyConstructionReportStep7TopicAdapter
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.models.SurveyReportObj
import com.welvano.hbctender.models.SurveyReportOtherItem
import kotlinx.android.synthetic.main.fragment_survey_construction_report_item_7.*

class SurveyConstructionReportItem7Fragment : BaseFragment() {
    var mAdapter: ServeyConstructionReportStep7TopicAdapter? = null
    var mIsEdit: Boolean = false
    var mArrTopic: ArrayList<SurveyReportObj.UsefulInFormations> = ArrayList()
    override fun addListener() {
        tvAddTopic.apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener {
                // A new topic starts with one empty SurveyReportOtherItem as its content. mAdapter
                // must already exist, since it is dereferenced with !!.
                this@SurveyConstructionReportItem7Fragment.mArrTopic.add(SurveyReportObj.UsefulInFormations().apply {
                    content = arrayListOf(SurveyReportOtherItem())
                })
                mAdapter!!.notifyDataSetChanged()
            }
        }
        // Touching outside the inputs hides the soft keyboard
        mView?.setOnTouchListener { _, _ ->
            if (mContext is BaseActivity) {
                (mContext as BaseActivity).hideKeyBoard()
            }
            true
        }
    }

    override fun initLayout(): Int {
        return R.layout.fragment_survey_construction_report_item_7
    }

    override fun initComponents() {
        mAdapter = ServeyConstructionReportStep7TopicAdapter(mContext!!, mArrTopic)
        listTopic.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        listTopic.adapter = mAdapter
    }

    fun loadData(arrayData: ArrayList<SurveyReportObj.UsefulInFormations>?, isEdit: Boolean) {
        this.mIsEdit = isEdit
        // The caller's list is copied element by element rather than adopted, so later clears do
        // not empty it. A null list leaves no topics.
        mArrTopic.clear()
        if (arrayData != null) {
            for (i in arrayData) {
                mArrTopic.add(i)
            }
        }
        mAdapter!!.setEditableField(mIsEdit)
        mAdapter!!.notifyDataSetChanged()
        tvAddTopic.visibility = if (mIsEdit) View.VISIBLE else View.GONE
    }

    fun getFormDataVII(): ArrayList<SurveyReportObj.UsefulInFormations> {
        // Returns the adapter's own list, not a copy, so a later loadData clears what the caller
        // holds.
        return mArrTopic
    }


}
