/*
 * Shows and edits section 4 of a survey construction report, where each of three text fields is
 * paired with a horizontal list of images. initComponents attaches one adapter to each of the
 * three image lists. loadData fills the text fields and lists from a
 * DemobilisationAndConsolidation object and switches edit mode on or off. getFormDataIV reads the
 * current text and images back into a new object. The lists are filled in place, so the adapters
 * display whatever loadData last put there, and loadData with non-null input needs initComponents
 * to have run first.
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

import kotlinx.android.synthetic.main.fragment_survey_construction_report_item_4.*

import java.util.ArrayList

class SurveyConstructionReportItem4Fragment : BaseFragment(){

    /**
     * The three image lists are handed to the adapters in initComponents and then cleared and
     * refilled by loadData. getFormDataIV casts every entry to Image, so only Image objects may be
     * added.
     */
    var mArrImages41 = ArrayList<Any>()
    var mArrImages42 = ArrayList<Any>()
    var mArrImages43 = ArrayList<Any>()
    var mImagesAdapter41: ServeyConstructionReportAdapter? = null
    var mImagesAdapter42: ServeyConstructionReportAdapter? = null
    var mImagesAdapter43: ServeyConstructionReportAdapter? = null

    /**
     * Set by loadData. It decides whether an add entry is appended to each list and whether the
     * text fields and adapters accept edits.
     */
    var mIsEdit: Boolean = false

    override fun initLayout(): Int {
        return R.layout.fragment_survey_construction_report_item_4
    }

    /**
     * Each list is laid out horizontally and not reversed. The adapters built here are
     * dereferenced with !! in the non-null branch of loadData.
     */
    override fun initComponents() {
        //Images 4.1
        mImagesAdapter41 = ServeyConstructionReportAdapter(mContext!!, mArrImages41, Constants.TypeServeyReport.IMAGES)
        listPhotos41.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        listPhotos41.adapter = mImagesAdapter41

        //Images 4.2
        mImagesAdapter42 = ServeyConstructionReportAdapter(mContext!!, mArrImages42, Constants.TypeServeyReport.IMAGES)
        listPhotos42.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        listPhotos42.adapter = mImagesAdapter42

        //Images 4.3
        mImagesAdapter43 = ServeyConstructionReportAdapter(mContext!!, mArrImages43, Constants.TypeServeyReport.IMAGES)
        listPhotos43.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        listPhotos43.adapter = mImagesAdapter43
    }

    /**
     * An absent section leaves its image list empty, and setText is not called for its text field.
     */
    fun loadData(infor: SurveyReportObj.DemobilisationAndConsolidation?, isEdit: Boolean) {
        this.mIsEdit = isEdit
        if (infor != null) {
            // The lists are cleared before refilling so that a repeated call does not duplicate
            // images.
            mArrImages41.clear()
            mArrImages42.clear()
            mArrImages43.clear()

            //4-1 information
            if (infor.demobilisationExistingStructureOrBuilding != null) {
                edText41.setText(infor.demobilisationExistingStructureOrBuilding!!.desc)
                for (image in infor.demobilisationExistingStructureOrBuilding!!.imageUrls!!) {
                    mArrImages41.add(image)
                }
            }

            //4-2 information
            if (infor.consolidationExistingStructureOrBuilding != null) {
                edText42.setText(infor.consolidationExistingStructureOrBuilding!!.desc)
                for (image in infor.consolidationExistingStructureOrBuilding!!.imageUrls!!) {
                    mArrImages42.add(image)
                }
            }

            //4-3 information
            if (infor.adjacentBuildingConditions != null) {
                edText43.setText(infor.adjacentBuildingConditions!!.desc)
                for (image in infor.adjacentBuildingConditions!!.imageUrls!!) {
                    mArrImages43.add(image)
                }
            }

            //ADD BUTTON
            if (mIsEdit) {
                // One Image instance with isAdd set is appended to the end of all three lists.
                // getFormDataIV filters it out by isAdd, so a section with 2 images in edit mode
                // shows 3 entries but returns 2.
                val image = Image()
                image.isAdd = true
                mArrImages41.add(image)
                mArrImages42.add(image)
                mArrImages43.add(image)
            }
            // Each adapter is given the edit flag before it is told its data changed.
            mImagesAdapter41!!.setEditableField(mIsEdit)
            mImagesAdapter41!!.notifyDataSetChanged()
            mImagesAdapter42!!.setEditableField(mIsEdit)
            mImagesAdapter42!!.notifyDataSetChanged()
            mImagesAdapter43!!.setEditableField(mIsEdit)
            mImagesAdapter43!!.notifyDataSetChanged()

        }else{
            // With no input data, each list ends up holding only the add entry in edit mode, or
            // nothing otherwise. The adapters are reached with ?. here.
            mArrImages41.clear()
            mArrImages42.clear()
            mArrImages43.clear()
            if (mIsEdit) {
                val image = Image()
                image.isAdd = true
                mArrImages41.add(image)
                mArrImages42.add(image)
                mArrImages43.add(image)
            }
            mImagesAdapter41?.setEditableField(mIsEdit)
            mImagesAdapter41?.notifyDataSetChanged()
            mImagesAdapter42?.setEditableField(mIsEdit)
            mImagesAdapter42?.notifyDataSetChanged()
            mImagesAdapter43?.setEditableField(mIsEdit)
            mImagesAdapter43?.notifyDataSetChanged()
        }
        // All three text fields are switched to editable or read-only to match mIsEdit, whichever
        // branch ran above.
        Utilities.setEdittableFiled(edText41, 1, null, mIsEdit)
        Utilities.setEdittableFiled(edText42, 1, null, mIsEdit)
        Utilities.setEdittableFiled(edText43, 1, null, mIsEdit)
    }

    /**
     * Always returns all three sections non-null. A section with no images gets an empty imageUrls
     * list, and its desc is the current text of its field.
     */
    fun getFormDataIV(): SurveyReportObj.DemobilisationAndConsolidation {
        val demobilisationAndConsolidation = SurveyReportObj.DemobilisationAndConsolidation()

        //4-1 information
        demobilisationAndConsolidation.demobilisationExistingStructureOrBuilding = SurveyReportItem()
        demobilisationAndConsolidation.demobilisationExistingStructureOrBuilding!!.desc = edText41.text.toString()
        demobilisationAndConsolidation.demobilisationExistingStructureOrBuilding!!.imageUrls = ArrayList<Image>()
        for (item in mArrImages41) {
            // A non-Image entry in the list would throw ClassCastException here.
            val image = item as Image
            // Skips the add entry that loadData appends in edit mode, so it never reaches the
            // returned data.
            if (!image.isAdd) {
                demobilisationAndConsolidation.demobilisationExistingStructureOrBuilding!!.imageUrls!!.add(image)
            }
        }

        //4-2 information
        demobilisationAndConsolidation.consolidationExistingStructureOrBuilding = SurveyReportItem()
        demobilisationAndConsolidation.consolidationExistingStructureOrBuilding!!.desc = edText42.text.toString()
        demobilisationAndConsolidation.consolidationExistingStructureOrBuilding!!.imageUrls = ArrayList<Image>()
        for (item in mArrImages42) {
            val image = item as Image
            if (!image.isAdd) {
                demobilisationAndConsolidation.consolidationExistingStructureOrBuilding!!.imageUrls!!.add(image)
            }
        }

        //4-3 information
        demobilisationAndConsolidation.adjacentBuildingConditions = SurveyReportItem()
        demobilisationAndConsolidation.adjacentBuildingConditions!!.desc = edText43.text.toString()
        demobilisationAndConsolidation.adjacentBuildingConditions!!.imageUrls = ArrayList<Image>()
        for (item in mArrImages43) {
            val image = item as Image
            if (!image.isAdd) {
                demobilisationAndConsolidation.adjacentBuildingConditions!!.imageUrls!!.add(image)
            }
        }

        return demobilisationAndConsolidation
    }

    /**
     * Touching the fragment's root view hides the keyboard when the context is a BaseActivity.
     */
    override fun addListener() {
        mView?.setOnTouchListener { _, _ ->
            if (mContext is BaseActivity) {
                (mContext as BaseActivity).hideKeyBoard()
            }
            // Returning true marks the touch as consumed.
            true
        }
    }
}
