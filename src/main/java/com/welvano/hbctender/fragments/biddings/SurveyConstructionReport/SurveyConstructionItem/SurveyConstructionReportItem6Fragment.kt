/*
 * Shows and edits two report sections, existing footing and soil investigation, each as a text
 * field with a horizontal image strip. initComponents binds one adapter to each image list.
 * loadData then refills those same lists in place from a SurveyReportObj.ExistingSoilCondition,
 * appends an add tile when editing, and makes the adapters and text fields editable or read-only.
 * getFormDataVI reads the fields and lists back into a new object. The views and adapters must
 * exist before loadData or getFormDataVI runs.
 */
package com.welvano.hbctender.fragments.biddings.SurveyConstructionReport.SurveyConstructionItem

import android.support.v7.widget.LinearLayoutManager

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.BaseActivity
import com.welvano.hbctender.adapters.serveyConstructionReport.ServeyConstructionReportAdapter
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.models.Image
import com.welvano.hbctender.models.SurveyReportItem
import com.welvano.hbctender.models.SurveyReportObj
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.Utilities
import kotlinx.android.synthetic.main.fragment_survey_construction_report_item_6.*

class SurveyConstructionReportItem6Fragment : BaseFragment() {

    var mImagesAdapter61: ServeyConstructionReportAdapter? = null
    var mImagesAdapter62: ServeyConstructionReportAdapter? = null
    var mIsEdit: Boolean = false
    // Both lists are handed to the adapters when they are built, and afterwards they are only
    // cleared and refilled, never reassigned. Elements are typed Any, but getFormDataVI casts
    // every element to Image.
    var mArrImages61: ArrayList<Any> = ArrayList()
    var mArrImages62: ArrayList<Any> = ArrayList()

    override fun addListener() {
        // Touching outside the inputs hides the soft keyboard
        mView?.setOnTouchListener { _, _ ->
            if (mContext is BaseActivity) {
                (mContext as BaseActivity).hideKeyBoard()
            }
            // Returning true consumes the touch, so the root view swallows it after hiding the
            // keyboard.
            true
        }
    }

    override fun initLayout(): Int {
        return R.layout.fragment_survey_construction_report_item_6
    }

    override fun initComponents() {
        mImagesAdapter61 = ServeyConstructionReportAdapter(mContext!!, mArrImages61, Constants.TypeServeyReport.IMAGES)
        listPhotos61.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        listPhotos61.adapter = mImagesAdapter61

        mImagesAdapter62 = ServeyConstructionReportAdapter(mContext!!, mArrImages62, Constants.TypeServeyReport.IMAGES)
        listPhotos62.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        listPhotos62.adapter = mImagesAdapter62
    }

    // Call only after initComponents, since both branches dereference the adapters. The
    // image lists are cleared on every call.
    fun loadData(infor: SurveyReportObj.ExistingSoilCondition?, isEdit: Boolean) {
        this.mIsEdit = isEdit
        if (infor != null) {
            this.mArrImages61.clear()
            this.mArrImages62.clear()
            if (infor.existingFooting != null) {
                edText61.setText(infor.existingFooting!!.desc)
                // imageUrls must be non-null whenever its section is present, or the !! throws.
                for (i in infor.existingFooting!!.imageUrls!!) {
                    this.mArrImages61.add(i)
                }
            }
            if (infor.soilInvestigation != null) {
                edText62.setText(infor.soilInvestigation!!.desc)
                for (i in infor.soilInvestigation!!.imageUrls!!) {
                    this.mArrImages62.add(i)
                }
            }

            // One shared Image flagged isAdd goes last in both lists. For a footing with two URLs
            // in edit mode, the strip holds three entries, and the last one is the add tile.
            if (mIsEdit) {
                val item = Image()
                item.isAdd = true
                this.mArrImages61.add(item)
                this.mArrImages62.add(item)
            }
            mImagesAdapter61!!.setEditableField(this.mIsEdit)
            mImagesAdapter61!!.notifyDataSetChanged()
            mImagesAdapter62!!.setEditableField(this.mIsEdit)
            mImagesAdapter62!!.notifyDataSetChanged()
        } else {
            this.mArrImages61.clear()
            this.mArrImages62.clear()
            if (mIsEdit) {
                val item = Image()
                item.isAdd = true
                this.mArrImages61.add(item)
                this.mArrImages62.add(item)
            }
            mImagesAdapter61?.setEditableField(this.mIsEdit)
            mImagesAdapter61?.notifyDataSetChanged()
            mImagesAdapter62?.setEditableField(this.mIsEdit)
            mImagesAdapter62?.notifyDataSetChanged()
        }
        // Runs for both branches, so the text fields follow mIsEdit even when no data was loaded.
        Utilities.setEdittableFiled(edText61, 1, null, mIsEdit)
        Utilities.setEdittableFiled(edText62, 1, null, mIsEdit)
    }

    // Builds a fresh object on each call, with both sections always set, even when they are empty.
    // The add tile is filtered out, so a list of two images plus the tile yields two imageUrls.
    fun getFormDataVI(): SurveyReportObj.ExistingSoilCondition {
        val infor = SurveyReportObj.ExistingSoilCondition()
        infor.existingFooting = SurveyReportItem().apply {
            desc = edText61.text.toString()
            imageUrls = ArrayList()
            for (i in mArrImages61) {
                if (!(i as Image).isAdd) {
                    imageUrls!!.add(i)
                }
            }
        }
        infor.soilInvestigation = SurveyReportItem().apply {
            desc = edText62.text.toString()
            imageUrls = ArrayList()
            for (i in mArrImages62) {
                if (!(i as Image).isAdd) {
                    imageUrls!!.add(i)
                }
            }
        }
        return infor
    }


}
