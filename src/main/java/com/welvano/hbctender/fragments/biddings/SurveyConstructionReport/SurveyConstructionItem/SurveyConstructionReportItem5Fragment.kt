/*
 * Shows seven survey sections, each with a description field and a horizontal image strip. It
 * fills them from a SurveyReportObj.TemporaryBuildingServiceForConstruction and rebuilds that
 * object from what is on screen. initComponents hands each of the seven image lists to its own
 * adapter. loadData then empties and refills those same list objects in place and calls
 * notifyDataSetChanged, so the fields must never be reassigned to new lists. In edit mode each
 * list ends with an Image flagged isAdd, which getFormDataV leaves out. loadData and getFormDataV
 * need the fragment's view, and loadData also needs initComponents to have run first.
 */
package com.welvano.hbctender.fragments.biddings.SurveyConstructionReport.SurveyConstructionItem

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.BaseActivity
import com.welvano.hbctender.adapters.serveyConstructionReport.ServeyConstructionReportAdapter
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.models.Image
import com.welvano.hbctender.models.SurveyReportItem
import com.welvano.hbctender.models.SurveyReportObj
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.Utilities
import com.welvano.hbctender.views.CustomFontEditText

class SurveyConstructionReportItem5Fragment : BaseFragment() {

    /**
     * One adapter per image strip, stays null until initComponents runs. loadData dereferences
     * every adapter with !!, so calling it earlier throws a NullPointerException.
     */
    var mImagesAdapter511: ServeyConstructionReportAdapter?= null
    var mImagesAdapter512: ServeyConstructionReportAdapter?= null
    var mImagesAdapter521: ServeyConstructionReportAdapter?= null
    var mImagesAdapter522: ServeyConstructionReportAdapter?= null
    var mImagesAdapter531: ServeyConstructionReportAdapter?= null
    var mImagesAdapter532: ServeyConstructionReportAdapter?= null
    var mImagesAdapter533: ServeyConstructionReportAdapter?= null

    /**
     * Holds the flag from the latest loadData call. It decides whether the add entry is appended
     * and is passed to the adapters and the text fields.
     */
    var mIsEdit = false
    /**
     * Typed Any, but getFormDataV casts every element to Image, so only Image objects may be put
     * in these lists. The digits tie each list to the edText and listPhotos views with the same
     * suffix.
     */
    var mArrImages511: ArrayList<Any> = ArrayList()
    var mArrImages512: ArrayList<Any> = ArrayList()
    var mArrImages521: ArrayList<Any> = ArrayList()
    var mArrImages522: ArrayList<Any> = ArrayList()
    var mArrImages531: ArrayList<Any> = ArrayList()
    var mArrImages532: ArrayList<Any> = ArrayList()
    var mArrImages533: ArrayList<Any> = ArrayList()

    /**
     * Layout that must contain the seven edText5xx and listPhotos5xx views looked up by id in this
     * class.
     */
    override fun initLayout(): Int {
        return R.layout.fragment_survey_construction_report_item_5
    }

    /**
     * Wires each listPhotos RecyclerView to a new adapter built on the matching mArrImages list.
     * The lists are empty at this point and are filled later by loadData.
     */
    override fun initComponents() {
        mImagesAdapter511 = ServeyConstructionReportAdapter(mContext!!, mArrImages511, Constants.TypeServeyReport.IMAGES)
        // Each strip scrolls horizontally in normal order, since the third argument turns off
        // reverse layout.
        view!!.findViewById<RecyclerView>(R.id.listPhotos511).layoutManager =  LinearLayoutManager(mContext, OrientationHelper.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.listPhotos511).adapter = mImagesAdapter511

        mImagesAdapter512 = ServeyConstructionReportAdapter(mContext!!, mArrImages512, Constants.TypeServeyReport.IMAGES)
        view!!.findViewById<RecyclerView>(R.id.listPhotos512).layoutManager =  LinearLayoutManager(mContext, OrientationHelper.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.listPhotos512).adapter = mImagesAdapter512

        mImagesAdapter521 = ServeyConstructionReportAdapter(mContext!!, mArrImages521, Constants.TypeServeyReport.IMAGES)
        view!!.findViewById<RecyclerView>(R.id.listPhotos521).layoutManager =  LinearLayoutManager(mContext, OrientationHelper.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.listPhotos521).adapter = mImagesAdapter521

        mImagesAdapter522 = ServeyConstructionReportAdapter(mContext!!, mArrImages522, Constants.TypeServeyReport.IMAGES)
        view!!.findViewById<RecyclerView>(R.id.listPhotos522).layoutManager =  LinearLayoutManager(mContext, OrientationHelper.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.listPhotos522).adapter = mImagesAdapter522

        mImagesAdapter531 = ServeyConstructionReportAdapter(mContext!!, mArrImages531, Constants.TypeServeyReport.IMAGES)
        view!!.findViewById<RecyclerView>(R.id.listPhotos531).layoutManager =  LinearLayoutManager(mContext, OrientationHelper.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.listPhotos531).adapter = mImagesAdapter531

        mImagesAdapter532 = ServeyConstructionReportAdapter(mContext!!, mArrImages532, Constants.TypeServeyReport.IMAGES)
        view!!.findViewById<RecyclerView>(R.id.listPhotos532).layoutManager =  LinearLayoutManager(mContext, OrientationHelper.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.listPhotos532).adapter = mImagesAdapter532

        mImagesAdapter533 = ServeyConstructionReportAdapter(mContext!!, mArrImages533, Constants.TypeServeyReport.IMAGES)
        view!!.findViewById<RecyclerView>(R.id.listPhotos533).layoutManager =  LinearLayoutManager(mContext, OrientationHelper.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.listPhotos533).adapter = mImagesAdapter533
    }

    /**
     * Touches on the fragment's root view hide the soft keyboard, but only when the context is a
     * BaseActivity.
     */
    override fun addListener() {
        mView?.setOnTouchListener { view, motionEvent ->
            if(mContext is BaseActivity){
                (mContext as BaseActivity).hideKeyBoard()
            }
            // Returning true marks the touch as handled, whether or not the keyboard was hidden.
            return@setOnTouchListener true
        }
    }

    /**
     * Both branches end with every list empty, apart from the single add entry in edit mode,
     * before any data is added. So images from an earlier call never stay behind. A section that
     * is null in infor leaves its edit text untouched. For example, with transformerStation
     * holding two images and isEdit true, mArrImages531 ends as [img1, img2, add], while a null
     * section's list holds only [add].
     */
    fun loadData(infor: SurveyReportObj.TemporaryBuildingServiceForConstruction?, isEdit: Boolean) {
        mIsEdit = isEdit
        if (infor != null) {
            mArrImages511.clear()
            mArrImages512.clear()
            mArrImages521.clear()
            mArrImages522.clear()
            mArrImages531.clear()
            mArrImages532.clear()
            mArrImages533.clear()

            // A section is loaded only when present. Its imageUrls must then be non-null, because
            // the loop dereferences it with !!.
            if (infor.supplyWaterSystemExistingSystem != null) {
                view!!.findViewById<CustomFontEditText>(R.id.edText511).setText(infor.supplyWaterSystemExistingSystem!!.desc)
                // Images are copied one by one into the existing list rather than replacing it, so
                // the adapter keeps the list it was given.
                for (image in infor.supplyWaterSystemExistingSystem!!.imageUrls!!) {
                    mArrImages511.add(image)
                }
            }

            // Same pattern for section 512, feeding edText512 and mArrImages512.
            if (infor.supplyWaterSystemExistingConnectionPoint != null) {
                view!!.findViewById<CustomFontEditText>(R.id.edText512).setText(infor.supplyWaterSystemExistingConnectionPoint!!.desc)
                for (image in infor.supplyWaterSystemExistingConnectionPoint!!.imageUrls!!) {
                    mArrImages512.add(image)
                }
            }

            // Same pattern for section 521, feeding edText521 and mArrImages521.
            if (infor.drainageWaterSystemExistingSystem != null) {
                view!!.findViewById<CustomFontEditText>(R.id.edText521).setText(infor.drainageWaterSystemExistingSystem!!.desc)
                for (image in infor.drainageWaterSystemExistingSystem!!.imageUrls!!) {
                    mArrImages521.add(image)
                }
            }

            // Same pattern for section 522, feeding edText522 and mArrImages522.
            if (infor.drainageWaterSystemExistingConnectionPoint != null) {
                view!!.findViewById<CustomFontEditText>(R.id.edText522).setText(infor.drainageWaterSystemExistingConnectionPoint!!.desc)
                for (image in infor.drainageWaterSystemExistingConnectionPoint!!.imageUrls!!) {
                    mArrImages522.add(image)
                }
            }

            // Same pattern for section 531, feeding edText531 and mArrImages531.
            if (infor.transformerStation != null) {
                view!!.findViewById<CustomFontEditText>(R.id.edText531).setText(infor.transformerStation!!.desc)
                for (image in infor.transformerStation!!.imageUrls!!) {
                    mArrImages531.add(image)
                }
            }

            // Same pattern for section 532, feeding edText532 and mArrImages532.
            if (infor.existingMediumVoltageSystem != null) {
                view!!.findViewById<CustomFontEditText>(R.id.edText532).setText(infor.existingMediumVoltageSystem!!.desc)
                for (image in infor.existingMediumVoltageSystem!!.imageUrls!!) {
                    mArrImages532.add(image)
                }
            }

            // Same pattern for the others section, feeding edText533 and mArrImages533.
            if (infor.others != null) {
                view!!.findViewById<CustomFontEditText>(R.id.edText533).setText(infor.others!!.desc)
                for (image in infor.others!!.imageUrls!!) {
                    mArrImages533.add(image)
                }
            }

            // A single Image instance with isAdd set is appended to all seven lists, after the
            // loaded images, so it always sits last in each strip.
            if (mIsEdit) {
                val image = Image()
                image.isAdd = true
                mArrImages511.add(image)
                mArrImages512.add(image)
                mArrImages521.add(image)
                mArrImages522.add(image)
                mArrImages531.add(image)
                mArrImages532.add(image)
                mArrImages533.add(image)
            }

            // Each adapter gets the edit flag before being told its list changed, so the redraw
            // happens after both the flag and the data are updated.
            mImagesAdapter511!!.setEditableField(mIsEdit)
            mImagesAdapter511!!.notifyDataSetChanged()

            mImagesAdapter512!!.setEditableField(mIsEdit)
            mImagesAdapter512!!.notifyDataSetChanged()

            mImagesAdapter521!!.setEditableField(mIsEdit)
            mImagesAdapter521!!.notifyDataSetChanged()

            mImagesAdapter522!!.setEditableField(mIsEdit)
            mImagesAdapter522!!.notifyDataSetChanged()

            mImagesAdapter531!!.setEditableField(mIsEdit)
            mImagesAdapter531!!.notifyDataSetChanged()

            mImagesAdapter532!!.setEditableField(mIsEdit)
            mImagesAdapter532!!.notifyDataSetChanged()

            mImagesAdapter533!!.setEditableField(mIsEdit)
            mImagesAdapter533!!.notifyDataSetChanged()
        } else {
            mArrImages511.clear()
            mArrImages512.clear()
            mArrImages521.clear()
            mArrImages522.clear()
            mArrImages531.clear()
            mArrImages532.clear()
            mArrImages533.clear()

            // Same shared add entry as in the data branch, appended only when editing.
            if (mIsEdit) {
                val image = Image()
                image.isAdd = true
                mArrImages511.add(image)
                mArrImages512.add(image)
                mArrImages521.add(image)
                mArrImages522.add(image)
                mArrImages531.add(image)
                mArrImages532.add(image)
                mArrImages533.add(image)
            }

            // Same adapter refresh as above, so both branches leave the adapters in the same mode.
            mImagesAdapter511!!.setEditableField(mIsEdit)
            mImagesAdapter511!!.notifyDataSetChanged()

            mImagesAdapter512!!.setEditableField(mIsEdit)
            mImagesAdapter512!!.notifyDataSetChanged()

            mImagesAdapter521!!.setEditableField(mIsEdit)
            mImagesAdapter521!!.notifyDataSetChanged()

            mImagesAdapter522!!.setEditableField(mIsEdit)
            mImagesAdapter522!!.notifyDataSetChanged()

            mImagesAdapter531!!.setEditableField(mIsEdit)
            mImagesAdapter531!!.notifyDataSetChanged()

            mImagesAdapter532!!.setEditableField(mIsEdit)
            mImagesAdapter532!!.notifyDataSetChanged()

            mImagesAdapter533!!.setEditableField(mIsEdit)
            mImagesAdapter533!!.notifyDataSetChanged()
        }

        // Runs after either branch, so all seven description fields follow mIsEdit even when infor
        // was null. The arguments 1 and null are passed unchanged to Utilities.
        Utilities.setEdittableFiled(view!!.findViewById<CustomFontEditText>(R.id.edText511), 1, null, mIsEdit)
        Utilities.setEdittableFiled(view!!.findViewById<CustomFontEditText>(R.id.edText512), 1, null, mIsEdit)
        Utilities.setEdittableFiled(view!!.findViewById<CustomFontEditText>(R.id.edText521), 1, null, mIsEdit)
        Utilities.setEdittableFiled(view!!.findViewById<CustomFontEditText>(R.id.edText522), 1, null, mIsEdit)
        Utilities.setEdittableFiled(view!!.findViewById<CustomFontEditText>(R.id.edText531), 1, null, mIsEdit)
        Utilities.setEdittableFiled(view!!.findViewById<CustomFontEditText>(R.id.edText532), 1, null, mIsEdit)
        Utilities.setEdittableFiled(view!!.findViewById<CustomFontEditText>(R.id.edText533), 1, null, mIsEdit)
    }

    /**
     * Always returns a fresh object with all seven sections non-null, even if loadData never
     * received data. The local variable holds every section, not only supply water. Each desc is
     * the current field text, which may be an empty string. Each imageUrls is rebuilt from the
     * matching list with add entries dropped. For example, [imgA, imgB, add] becomes [imgA, imgB].
     */
    fun getFormDataV(): SurveyReportObj.TemporaryBuildingServiceForConstruction {
        val supplyWaterSystemForTemporaryConstruction = SurveyReportObj.TemporaryBuildingServiceForConstruction()

        supplyWaterSystemForTemporaryConstruction.supplyWaterSystemExistingSystem = SurveyReportItem()
        // Reads the text straight from the view, so edits made after loadData are included.
        supplyWaterSystemForTemporaryConstruction.supplyWaterSystemExistingSystem!!.desc = view!!.findViewById<CustomFontEditText>(R.id.edText511).text.toString()
        supplyWaterSystemForTemporaryConstruction.supplyWaterSystemExistingSystem!!.imageUrls = ArrayList()
        for(obj in mArrImages511){
            // The cast throws ClassCastException if a non-Image element is present. Entries with
            // isAdd set are skipped, so the add entry never reaches the result.
            if(!(obj as Image).isAdd){
                supplyWaterSystemForTemporaryConstruction.supplyWaterSystemExistingSystem!!.imageUrls!!.add(obj)
            }
        }

        // Section 512: edText512 text plus mArrImages512 without its add entry.
        supplyWaterSystemForTemporaryConstruction.supplyWaterSystemExistingConnectionPoint = SurveyReportItem()
        supplyWaterSystemForTemporaryConstruction.supplyWaterSystemExistingConnectionPoint!!.desc = view!!.findViewById<CustomFontEditText>(R.id.edText512).text.toString()
        supplyWaterSystemForTemporaryConstruction.supplyWaterSystemExistingConnectionPoint!!.imageUrls = ArrayList()
        for(obj in mArrImages512){
            if(!(obj as Image).isAdd){
                supplyWaterSystemForTemporaryConstruction.supplyWaterSystemExistingConnectionPoint!!.imageUrls!!.add(obj)
            }
        }

        // Section 521: edText521 text plus mArrImages521 without its add entry.
        supplyWaterSystemForTemporaryConstruction.drainageWaterSystemExistingSystem = SurveyReportItem()
        supplyWaterSystemForTemporaryConstruction.drainageWaterSystemExistingSystem!!.desc = view!!.findViewById<CustomFontEditText>(R.id.edText521).text.toString()
        supplyWaterSystemForTemporaryConstruction.drainageWaterSystemExistingSystem!!.imageUrls = ArrayList()
        for(obj in mArrImages521){
            if(!(obj as Image).isAdd){
                supplyWaterSystemForTemporaryConstruction.drainageWaterSystemExistingSystem!!.imageUrls!!.add(obj)
            }
        }

        // Section 522: edText522 text plus mArrImages522 without its add entry.
        supplyWaterSystemForTemporaryConstruction.drainageWaterSystemExistingConnectionPoint = SurveyReportItem()
        supplyWaterSystemForTemporaryConstruction.drainageWaterSystemExistingConnectionPoint!!.desc = view!!.findViewById<CustomFontEditText>(R.id.edText522).text.toString()
        supplyWaterSystemForTemporaryConstruction.drainageWaterSystemExistingConnectionPoint!!.imageUrls = ArrayList()
        for(obj in mArrImages522){
            if(!(obj as Image).isAdd){
                supplyWaterSystemForTemporaryConstruction.drainageWaterSystemExistingConnectionPoint!!.imageUrls!!.add(obj)
            }
        }

        // Section 531: edText531 text plus mArrImages531 without its add entry.
        supplyWaterSystemForTemporaryConstruction.transformerStation = SurveyReportItem()
        supplyWaterSystemForTemporaryConstruction.transformerStation!!.desc = view!!.findViewById<CustomFontEditText>(R.id.edText531).text.toString()
        supplyWaterSystemForTemporaryConstruction.transformerStation!!.imageUrls = ArrayList()
        for(obj in mArrImages531){
            if(!(obj as Image).isAdd){
                supplyWaterSystemForTemporaryConstruction.transformerStation!!.imageUrls!!.add(obj)
            }
        }

        // Section 532: edText532 text plus mArrImages532 without its add entry.
        supplyWaterSystemForTemporaryConstruction.existingMediumVoltageSystem = SurveyReportItem()
        supplyWaterSystemForTemporaryConstruction.existingMediumVoltageSystem!!.desc = view!!.findViewById<CustomFontEditText>(R.id.edText532).text.toString()
        supplyWaterSystemForTemporaryConstruction.existingMediumVoltageSystem!!.imageUrls = ArrayList()
        for(obj in mArrImages532){
            if(!(obj as Image).isAdd){
                supplyWaterSystemForTemporaryConstruction.existingMediumVoltageSystem!!.imageUrls!!.add(obj)
            }
        }

        // The others section: edText533 text plus mArrImages533 without its add entry.
        supplyWaterSystemForTemporaryConstruction.others = SurveyReportItem()
        supplyWaterSystemForTemporaryConstruction.others!!.desc = view!!.findViewById<CustomFontEditText>(R.id.edText533).text.toString()
        supplyWaterSystemForTemporaryConstruction.others!!.imageUrls = ArrayList()
        for(obj in mArrImages533){
            if(!(obj as Image).isAdd){
                supplyWaterSystemForTemporaryConstruction.others!!.imageUrls!!.add(obj)
            }
        }

        // The result holds the same Image objects that are in the fragment's lists, not copies.
        return supplyWaterSystemForTemporaryConstruction
    }
}
