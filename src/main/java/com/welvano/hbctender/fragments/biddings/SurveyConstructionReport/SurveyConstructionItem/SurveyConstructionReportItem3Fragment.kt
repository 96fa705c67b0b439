/*
 * Shows and edits six sections of a site survey, each made of a text field plus a horizontal photo
 * strip backed by its own list and adapter. initComponents binds each list to its adapter once;
 * loadData then refills those same list instances in place from a
 * TransportationAndSiteEntranceCondition, appends an add placeholder in edit mode and sets
 * editability; getFormDataIII reads the fields and lists back into a new object, dropping
 * placeholders. loadData depends on initComponents having run first, because it dereferences the
 * adapters with !!. Touching the root view hides the keyboard when the host is a BaseActivity.
 */
package com.welvano.hbctender.fragments.biddings.SurveyConstructionReport.SurveyConstructionItem

import android.support.v7.widget.LinearLayoutManager
import android.view.MotionEvent
import android.view.View

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.BaseActivity
import com.welvano.hbctender.adapters.serveyConstructionReport.ServeyConstructionReportAdapter
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.models.Image
import com.welvano.hbctender.models.SurveyReportItem
import com.welvano.hbctender.models.SurveyReportObj
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.Utilities
import kotlinx.android.synthetic.main.fragment_survey_construction_report_item_3.*

class SurveyConstructionReportItem3Fragment : BaseFragment() {

    // One adapter per section, null until initComponents assigns them; any !! use in loadData
    // before that throws.
    var mImagesAdapter311: ServeyConstructionReportAdapter? = null
    var mImagesAdapter312: ServeyConstructionReportAdapter? = null
    var mImagesAdapter321: ServeyConstructionReportAdapter? = null
    var mImagesAdapter322: ServeyConstructionReportAdapter? = null
    var mImagesAdapter323: ServeyConstructionReportAdapter? = null
    var mImagesAdapter324: ServeyConstructionReportAdapter? = null

    // Edit mode from the most recent loadData call; it decides whether the add placeholder is
    // appended and whether fields and adapters are editable.
    var mIsEdit = false

    // Lists shared by reference with the adapters, so changing them and calling
    // notifyDataSetChanged is what updates the strips. They are typed Any, but getFormDataIII
    // casts every entry to Image, so any other element type throws ClassCastException there.
    var mArrImages311 = ArrayList<Any>()
    var mArrImages312 = ArrayList<Any>()
    var mArrImages321 = ArrayList<Any>()
    var mArrImages322 = ArrayList<Any>()
    var mArrImages323 = ArrayList<Any>()
    var mArrImages324 = ArrayList<Any>()


    // The base class inflates this layout; the synthetic view references used below come from it.
    override fun initLayout(): Int {
        return R.layout.fragment_survey_construction_report_item_3
    }

    override fun initComponents() {

        // mContext must be non-null here, or the !! throws. The lists are later refilled in
        // place rather than reassigned, so the same instances passed here are the ones loadData
        // changes.
        mImagesAdapter311 = ServeyConstructionReportAdapter(mContext!!, mArrImages311, Constants.TypeServeyReport.IMAGES)
        listPhotos311.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        listPhotos311.adapter = mImagesAdapter311

        mImagesAdapter312 = ServeyConstructionReportAdapter(mContext!!, mArrImages312, Constants.TypeServeyReport.IMAGES)
        listPhotos312.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        listPhotos312.adapter = mImagesAdapter312

        mImagesAdapter321 = ServeyConstructionReportAdapter(mContext!!, mArrImages321, Constants.TypeServeyReport.IMAGES)
        listPhotos321.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        listPhotos321.adapter = mImagesAdapter321

        mImagesAdapter322 = ServeyConstructionReportAdapter(mContext!!, mArrImages322, Constants.TypeServeyReport.IMAGES)
        listPhotos322.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        listPhotos322.adapter = mImagesAdapter322

        mImagesAdapter323 = ServeyConstructionReportAdapter(mContext!!, mArrImages323, Constants.TypeServeyReport.IMAGES)
        listPhotos323.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        listPhotos323.adapter = mImagesAdapter323

        mImagesAdapter324 = ServeyConstructionReportAdapter(mContext!!, mArrImages324, Constants.TypeServeyReport.IMAGES)
        listPhotos324.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        listPhotos324.adapter = mImagesAdapter324

    }

    // Works in three steps: empty all six lists, copy each present section's text and images, then
    // add placeholders and set edit mode. Because the lists are cleared first, calling it again
    // replaces their contents instead of appending duplicates.
    fun loadData(infor: SurveyReportObj.TransportationAndSiteEntranceCondition?, isEdit: Boolean) {
        mIsEdit = isEdit

        if (infor != null) {
            mArrImages311.clear()
            mArrImages312.clear()
            mArrImages321.clear()
            mArrImages322.clear()
            mArrImages323.clear()
            mArrImages324.clear()
            // A null section is skipped: its list stays empty and its text field keeps whatever
            // text it already had.
            if (infor!!.disadvantage != null) {
                edText311.setText(infor!!.disadvantage!!.desc)
                // imageUrls!! throws a NullPointerException when the section exists but its image
                // list is null; an empty image list just adds nothing.
                infor!!.disadvantage!!.imageUrls!!.forEach { i -> mArrImages311.add(i) }
            }
            if (infor!!.advantage != null) {
                edText312.setText(infor!!.advantage!!.desc)
                infor!!.advantage!!.imageUrls!!.forEach { i -> mArrImages312.add(i) }
            }
            if (infor!!.directionOfSiteEntrance != null) {
                edText321.setText(infor!!.directionOfSiteEntrance!!.desc)
                infor!!.directionOfSiteEntrance!!.imageUrls!!.forEach { i -> mArrImages321.add(i) }
            }
            if (infor!!.existingRoadOnSite != null) {
                edText322.setText(infor!!.existingRoadOnSite!!.desc)
                infor!!.existingRoadOnSite!!.imageUrls!!.forEach { i -> mArrImages322.add(i) }
            }
            if (infor!!.temporatyRoadRequirement != null) {
                edText323.setText(infor!!.temporatyRoadRequirement!!.desc)
                infor!!.temporatyRoadRequirement!!.imageUrls!!.forEach { i -> mArrImages323.add(i) }
            }
            if (infor!!.temporaryFenceRequirement != null) {
                edText324.setText(infor!!.temporaryFenceRequirement!!.desc)
                infor!!.temporaryFenceRequirement!!.imageUrls!!.forEach { i -> mArrImages324.add(i) }
            }

            // A single Image instance is appended to all six lists. For example, a section with 2
            // images in edit mode ends with 3 entries, and the adapter shows 3 items.
            if (mIsEdit) {
                // trailing placeholder entry, skipped when the form is read back
                val img = Image()
                img.isAdd = true
                mArrImages311.add(img)
                mArrImages312.add(img)
                mArrImages321.add(img)
                mArrImages322.add(img)
                mArrImages323.add(img)
                mArrImages324.add(img)
            }
            // The mode is passed before notifyDataSetChanged, so the full rebind that RecyclerView
            // runs afterwards happens with the new mode already set.
            mImagesAdapter311!!.setEditableField(mIsEdit)
            mImagesAdapter311!!.notifyDataSetChanged()

            mImagesAdapter312!!.setEditableField(mIsEdit)
            mImagesAdapter312!!.notifyDataSetChanged()

            mImagesAdapter321!!.setEditableField(mIsEdit)
            mImagesAdapter321!!.notifyDataSetChanged()

            mImagesAdapter322!!.setEditableField(mIsEdit)
            mImagesAdapter322!!.notifyDataSetChanged()

            mImagesAdapter323!!.setEditableField(mIsEdit)
            mImagesAdapter323!!.notifyDataSetChanged()

            mImagesAdapter324!!.setEditableField(mIsEdit)
            mImagesAdapter324!!.notifyDataSetChanged()

        } else {
            // With no data, only the image lists are reset; the text fields are not cleared. In
            // edit mode each list ends up holding just the placeholder.
            mArrImages311.clear()
            mArrImages312.clear()
            mArrImages321.clear()
            mArrImages322.clear()
            mArrImages323.clear()
            mArrImages324.clear()
            if (mIsEdit) {
                val img = Image()
                img.isAdd = true
                mArrImages311.add(img)
                mArrImages312.add(img)
                mArrImages321.add(img)
                mArrImages322.add(img)
                mArrImages323.add(img)
                mArrImages324.add(img)
            }
            mImagesAdapter311!!.setEditableField(mIsEdit)
            mImagesAdapter311!!.notifyDataSetChanged()
            mImagesAdapter312!!.setEditableField(mIsEdit)
            mImagesAdapter312!!.notifyDataSetChanged()
            mImagesAdapter321!!.setEditableField(mIsEdit)
            mImagesAdapter321!!.notifyDataSetChanged()
            mImagesAdapter322!!.setEditableField(mIsEdit)
            mImagesAdapter322!!.notifyDataSetChanged()
            mImagesAdapter323!!.setEditableField(mIsEdit)
            mImagesAdapter323!!.notifyDataSetChanged()
            mImagesAdapter324!!.setEditableField(mIsEdit)
            mImagesAdapter324!!.notifyDataSetChanged()
        }

        // Runs on both branches, so the text fields follow mIsEdit even when infor is null. The 1
        // and null arguments are passed unchanged to Utilities.
        Utilities.setEdittableFiled(edText311, 1, null, mIsEdit)
        Utilities.setEdittableFiled(edText312, 1, null, mIsEdit)
        Utilities.setEdittableFiled(edText321, 1, null, mIsEdit)
        Utilities.setEdittableFiled(edText322, 1, null, mIsEdit)
        Utilities.setEdittableFiled(edText323, 1, null, mIsEdit)
        Utilities.setEdittableFiled(edText324, 1, null, mIsEdit)

    }

    // Always builds a fresh object with all six sections non-null, even when a text is empty and a
    // strip has no images. loadData, by contrast, accepts null sections.
    fun getFormDataIII(): SurveyReportObj.TransportationAndSiteEntranceCondition {
        val result = SurveyReportObj.TransportationAndSiteEntranceCondition()
        result.disadvantage = SurveyReportItem()
        result.disadvantage!!.desc = edText311.text.toString()
        result.disadvantage!!.imageUrls = ArrayList()
        for (i in mArrImages311) {
            // The placeholder is filtered out by its isAdd flag. For example, [imgA, imgB,
            // placeholder] gives imageUrls [imgA, imgB]. The cast requires every entry to be an
            // Image.
            if (!(i as Image).isAdd) {
                result.disadvantage!!.imageUrls!!.add(i)
            }
        }

        result.advantage = SurveyReportItem()
        result.advantage!!.desc = edText312.text.toString()
        result.advantage!!.imageUrls = ArrayList()
        for (i in mArrImages312) {
            if (!(i as Image).isAdd) {
                result.advantage!!.imageUrls!!.add(i)
            }
        }


        result.directionOfSiteEntrance = SurveyReportItem()
        result.directionOfSiteEntrance!!.desc = edText321.text.toString()
        result.directionOfSiteEntrance!!.imageUrls = ArrayList()
        for (i in mArrImages321) {
            if (!(i as Image).isAdd) {
                result.directionOfSiteEntrance!!.imageUrls!!.add(i)
            }
        }

        result.existingRoadOnSite = SurveyReportItem()
        result.existingRoadOnSite!!.desc = edText322.text.toString()
        result.existingRoadOnSite!!.imageUrls = ArrayList()
        for (i in mArrImages322) {
            if (!(i as Image).isAdd) {
                result.existingRoadOnSite!!.imageUrls!!.add(i)
            }
        }

        result.temporatyRoadRequirement = SurveyReportItem()
        result.temporatyRoadRequirement!!.desc = edText323.text.toString()
        result.temporatyRoadRequirement!!.imageUrls = ArrayList()
        for (i in mArrImages323) {
            if (!(i as Image).isAdd) {
                result.temporatyRoadRequirement!!.imageUrls!!.add(i)
            }
        }

        result.temporaryFenceRequirement = SurveyReportItem()
        result.temporaryFenceRequirement!!.desc = edText324.text.toString()
        result.temporaryFenceRequirement!!.imageUrls = ArrayList()
        for (i in mArrImages324) {
            if (!(i as Image).isAdd) {
                result.temporaryFenceRequirement!!.imageUrls!!.add(i)
            }
        }

        return result
    }

    // If mView is null the safe call does nothing and no listener is set.
    override fun addListener() {
        mView?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                // The keyboard is hidden only when the context is a BaseActivity; with any other
                // host the touch is still consumed but nothing else happens.
                if (mContext is BaseActivity) {
                    val contextA = mContext as BaseActivity
                    contextA.hideKeyBoard()
                }
                // Returning true marks the touch as handled, so the event stops at this view and
                // goes no further.
                return true
            }
        })
    }

}
