/*
 * Shows three site-information sections (topography, existing buildings and existing obstacles),
 * each with a text field and a horizontal strip of images. initComponents binds each image list to
 * its own adapter. loadData fills the lists and texts from a SiteInformation and sets edit mode.
 * getFormDataII reads them back into a new SiteInformation. The adapters receive the three list
 * instances themselves, so the fragment mutates those lists in place and then calls
 * notifyDataSetChanged instead of replacing them.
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
import kotlinx.android.synthetic.main.fragment_survey_construction_report_item_2.*

class SurveyConstructionReportItem2Fragment : BaseFragment() {

    // region ================ Variables ================

    var mImagesAdapter21: ServeyConstructionReportAdapter? = null
    // Each adapter is created in initComponents, and loadData dereferences them with !! when site
    // information is present, so initComponents must run before that call.
    var mImagesAdapter22: ServeyConstructionReportAdapter? = null
    var mImagesAdapter23: ServeyConstructionReportAdapter? = null

    // Edit mode from the last loadData call; it decides whether an add tile is appended and
    // whether the text fields can be edited.
    var mIsEdit: Boolean = false
    // endregion


    var mArrImages21 = ArrayList<Any>()
    // Typed as Any, but getFormDataII casts every entry to Image, so these lists are expected to
    // hold Image items only.
    var mArrImages22 = ArrayList<Any>()
    var mArrImages23 = ArrayList<Any>()

    // region ================ Base Methods ================

    override fun initLayout(): Int {
        return R.layout.fragment_survey_construction_report_item_2
    }

    override fun initComponents() {
        // The adapter holds this exact list, which is why loadData clears and refills it rather
        // than reassigning it; mContext!! requires an attached context.
        mImagesAdapter21 = ServeyConstructionReportAdapter(mContext!!, mArrImages21, Constants.TypeServeyReport.IMAGES)
        listPhotos21.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        listPhotos21.adapter = mImagesAdapter21

        mImagesAdapter22 = ServeyConstructionReportAdapter(mContext!!, mArrImages22, Constants.TypeServeyReport.IMAGES)
        listPhotos22.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        listPhotos22.adapter = mImagesAdapter22

        mImagesAdapter23 = ServeyConstructionReportAdapter(mContext!!, mArrImages23, Constants.TypeServeyReport.IMAGES)
        listPhotos23.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        listPhotos23.adapter = mImagesAdapter23

    }

    override fun addListener() {
        // Touching the root view hides the keyboard when the host is a BaseActivity; returning
        // true consumes the touch.
        mView?.setOnTouchListener { _, _ ->
            if (mContext is BaseActivity) {
                (mContext as BaseActivity).hideKeyBoard()
            }
            true
        }
    }
    // endregion


    // Fills the form fields and image lists from the given site information
    fun loadData(siteInformation: SurveyReportObj.SiteInformation?, isEdit: Boolean) {
        mIsEdit = isEdit
        if (siteInformation != null) {
            // Clearing first keeps repeated loadData calls from duplicating images.
            mArrImages21.clear()
            mArrImages22.clear()
            mArrImages23.clear()
            if (siteInformation.topography != null) {
                edText21.setText(siteInformation.topography!!.desc)
                // A section that is present must carry a non-null imageUrls list, because of the
                // !!.
                for (image in siteInformation.topography!!.imageUrls!!) {
                    mArrImages21.add(image)
                }
            }
            if (siteInformation.existBuildingOnTheSite != null) {
                edText22.setText(siteInformation.existBuildingOnTheSite!!.desc)
                for (image in siteInformation.existBuildingOnTheSite!!.imageUrls!!) {
                    mArrImages22.add(image)
                }
            }
            if (siteInformation.existObstacleOnTheSite != null) {
                edText23.setText(siteInformation.existObstacleOnTheSite!!.desc)
                for (image in siteInformation.existObstacleOnTheSite!!.imageUrls!!) {
                    mArrImages23.add(image)
                }
            }

            // One shared Image flagged isAdd goes at the end of every list as the add tile. For
            // example, two topography images in edit mode give three items, with the tile last.
            if(mIsEdit){
                val image = Image()
                image.isAdd = true
                mArrImages21.add(image)
                mArrImages22.add(image)
                mArrImages23.add(image)
            }
            // setEditableField is applied before the refresh so rebound rows reflect the new mode.
            mImagesAdapter21!!.setEditableField(mIsEdit)
            mImagesAdapter21!!.notifyDataSetChanged()

            mImagesAdapter22!!.setEditableField(mIsEdit)
            mImagesAdapter22!!.notifyDataSetChanged()

            mImagesAdapter23!!.setEditableField(mIsEdit)
            mImagesAdapter23!!.notifyDataSetChanged()
        }else {
            // With no site information, every strip is empty, or holds only the add tile when
            // editing; texts keep their previous content.
            mArrImages21.clear()
            mArrImages22.clear()
            mArrImages23.clear()
            if (mIsEdit) {
                val image = Image()
                image.isAdd = true
                mArrImages21.add(image)
                mArrImages22.add(image)
                mArrImages23.add(image)
            }
            mImagesAdapter21?.setEditableField(mIsEdit)
            mImagesAdapter21?.notifyDataSetChanged()
            mImagesAdapter22?.setEditableField(mIsEdit)
            mImagesAdapter22?.notifyDataSetChanged()
            mImagesAdapter23?.setEditableField(mIsEdit)
            mImagesAdapter23?.notifyDataSetChanged()
        }
        // Runs in both branches so the text fields always follow mIsEdit.
        Utilities.setEdittableFiled(edText21, 1, null, mIsEdit)
        Utilities.setEdittableFiled(edText22, 1, null, mIsEdit)
        Utilities.setEdittableFiled(edText23, 1, null, mIsEdit)
    }

    // Always builds a fresh object with all three sections set, even when the texts and lists are
    // empty, and drops add tiles. For example, [imgA, imgB, tile] gives imageUrls [imgA, imgB].
    fun getFormDataII(): SurveyReportObj.SiteInformation {
        val siteInformation = SurveyReportObj.SiteInformation()
        // Section 2.1
        siteInformation.topography = SurveyReportItem()
        // The text is taken as typed; a blank field yields an empty string, not null.
        siteInformation.topography!!.desc = edText21.text.toString()
        siteInformation.topography!!.imageUrls = ArrayList()
        for (image in mArrImages21) {
            if(!(image as Image).isAdd) siteInformation.topography!!.imageUrls!!.add(image)
        }
        // Section 2.2
        siteInformation.existBuildingOnTheSite = SurveyReportItem()
        siteInformation.existBuildingOnTheSite!!.desc = edText22.text.toString()
        siteInformation.existBuildingOnTheSite!!.imageUrls = ArrayList()
        for (image in mArrImages22) {
            if(!(image as Image).isAdd) siteInformation.existBuildingOnTheSite!!.imageUrls!!.add(image)
        }
        // Section 2.3
        siteInformation.existObstacleOnTheSite = SurveyReportItem()
        siteInformation.existObstacleOnTheSite!!.desc = edText23.text.toString()
        siteInformation.existObstacleOnTheSite!!.imageUrls = ArrayList()
        for (image in mArrImages23) {
            if(!(image as Image).isAdd) siteInformation.existObstacleOnTheSite!!.imageUrls!!.add(image)
        }

        return siteInformation
    }
}
