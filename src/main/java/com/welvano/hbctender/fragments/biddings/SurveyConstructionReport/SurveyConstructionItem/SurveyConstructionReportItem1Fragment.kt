/*
 * Shows and edits the project-statistic section of a survey construction report: two selectable
 * grids for construction type and status, the project scale fields, and three photo sections that
 * each have a description. The host calls loadData with a SurveyReportObj.ProjectStatistic and an
 * edit flag. When that object is present, loadData fills the views directly. When it is null,
 * loadData clears the photo lists and requests construction types, and onConnectionSuccess builds
 * a new statistic from the reply and calls loadData again. initComponents must run before
 * loadData, because the data path dereferences the photo adapters with !!. getFormDataI reads the
 * views and backing lists into a new ProjectStatistic, leaving out the add-photo placeholders.
 */
package com.welvano.hbctender.fragments.biddings.SurveyConstructionReport.SurveyConstructionItem

import android.os.AsyncTask
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.InputType
import android.view.MotionEvent
import android.view.View

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.BaseActivity
import com.welvano.hbctender.adapters.serveyConstructionReport.ServeyConstructionReportAdapter
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.GetBidConstructionTypeOutput
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.fragments.biddings.SurveyConstructionReport.SurveyConstructionReportFragment
import com.welvano.hbctender.models.Image
import com.welvano.hbctender.models.KeyValue
import com.welvano.hbctender.models.ProjectScale
import com.welvano.hbctender.models.SurveyReportItem
import com.welvano.hbctender.models.SurveyReportObj
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.tasks.GetBidConstructionTypeTask
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.utils.Utilities
import com.welvano.hbctender.views.CustomFontEditText

import java.util.ArrayList

/**
 * The fragment is its own ApiListener, so the construction type request started in loadData
 * reports back to the callbacks below.
 */
class SurveyConstructionReportItem1Fragment : BaseFragment(), ApiListener<Any> {

    /**
     * Photo adapters for sections 12, 13 and 14. Each wraps its matching mArrImages list, so
     * loadData changes that list in place and calls notifyDataSetChanged instead of replacing the
     * adapter.
     */
    var mImagesAdapter12: ServeyConstructionReportAdapter? = null
    var mImagesAdapter13: ServeyConstructionReportAdapter? = null
    var mImagesAdapter14: ServeyConstructionReportAdapter? = null


    /**
     * Holds the last statistic passed to loadData or built from the server reply;
     * onConnectionSuccess fills it and hands it back to loadData.
     */
    var mCurrentProjectStatistic: SurveyReportObj.ProjectStatistic? = null

    /**
     * Edit flag from the latest loadData call, kept so the asynchronous reply reloads the views in
     * the same mode.
     */
    var mIsEdit: Boolean = false

    /**
     * Working lists behind the two grids. They hold the same KeyValue objects as the loaded
     * statistic, and getFormDataI reads them back.
     */
    var mArrsConstructionType: ArrayList<Any>? = ArrayList()
    var mArrsConstructionStatus: ArrayList<Any>? = ArrayList()

    /**
     * Backing lists of the three photo adapters. In edit mode each list ends with one Image whose
     * isAdd is true, and getFormDataI leaves that entry out.
     */
    var mArrImages12: ArrayList<Any> = ArrayList()
    var mArrImages13: ArrayList<Any> = ArrayList()
    var mArrImages14: ArrayList<Any> = ArrayList()

    companion object {


        // Takes no arguments; all content arrives later through loadData.
        fun newInstance(): SurveyConstructionReportItem1Fragment {
            var fragment = SurveyConstructionReportItem1Fragment()



            return fragment
        }
    }
    override fun initLayout(): Int {
        return R.layout.fragment_survey_construction_report_item_1
    }

    /**
     * Each photo list gets a horizontal LinearLayoutManager and is bound to its adapter once;
     * later updates go through the shared lists.
     */
    override fun initComponents() {

        mImagesAdapter12 = ServeyConstructionReportAdapter(mContext!!, mArrImages12, Constants.TypeServeyReport.IMAGES)
        view!!.findViewById<RecyclerView>(R.id.listPhotos12).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.listPhotos12).adapter = mImagesAdapter12

        mImagesAdapter13 = ServeyConstructionReportAdapter(mContext!!, mArrImages13, Constants.TypeServeyReport.IMAGES)
        view!!.findViewById<RecyclerView>(R.id.listPhotos13).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.listPhotos13).adapter = mImagesAdapter13

        mImagesAdapter14 = ServeyConstructionReportAdapter(mContext!!, mArrImages14, Constants.TypeServeyReport.IMAGES)
        view!!.findViewById<RecyclerView>(R.id.listPhotos14).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.listPhotos14).adapter = mImagesAdapter14
    }

    override fun addListener() {
        if (mView != null) {
            // Returning true consumes the touch, so the root view's own touch handling is skipped
            // once the keyboard is hidden.
            mView!!.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    if (mContext is BaseActivity) {
                        (mContext as BaseActivity).hideKeyBoard()
                    }
                    return true
                }
            })
        }
    }

    override fun onConnectionOpen(task: BaseTask<*>) {

    }

    /**
     * On failure the spinner is hidden and the exception text is shown. loadData is not called
     * again, so the grids are not filled.
     */
    override fun onConnectionError(task: BaseTask<*>, exception: Exception) {
        showLoading(false)
        showAlert(exception.toString())
    }

    override fun onConnectionSuccess(task: BaseTask<*>, data: Any?) {
        showLoading(false)
        // Only the construction type request is handled here; any other task just hides the
        // spinner.
        if(task is GetBidConstructionTypeTask) {
            var output = data as GetBidConstructionTypeOutput
            // A statistic already held is reused, but the success path below replaces its
            // projectStatistic item with a fresh one.
            if(mCurrentProjectStatistic == null) {
                mCurrentProjectStatistic = SurveyReportObj.ProjectStatistic()
            }
            // If the call fails or returns no items, nothing is added. loadData still runs with
            // the now non-null object, so it does not start another request.
            if(output.success && output.result != null && output.result.items != null) {
                mCurrentProjectStatistic!!.projectStatistic = SurveyReportObj.ProjectStatisticItem()
                mCurrentProjectStatistic!!.projectStatistic!!.constructionType = ArrayList()
                for (type in output.result.items!!) {
                    // Entries with isDelete set are skipped, and a null isDelete throws here. Each
                    // kept type becomes a KeyValue that pairs constructionTypeNameEng with
                    // constructionTypeName.
                    if(!type.isDelete!!) {
                        mCurrentProjectStatistic!!.projectStatistic!!.constructionType!!.add(KeyValue(type.constructionTypeNameEng, type.constructionTypeName, false, ""))
                    }
                }
                createConstructionStatus()
            }
            loadData(mCurrentProjectStatistic!!, mIsEdit)
        }
    }

    /**
     * Replaces the status list with five fixed entries, each with an empty first field and false
     * as the third. It needs the projectStatistic item to exist, which onConnectionSuccess creates
     * just before the call.
     */
    fun createConstructionStatus() {
        mCurrentProjectStatistic!!.projectStatistic!!.constructionStatus = ArrayList()

        mCurrentProjectStatistic!!.projectStatistic!!.constructionStatus!!.add(KeyValue("", "Mới (New)", false, ""))
        mCurrentProjectStatistic!!.projectStatistic!!.constructionStatus!!.add(KeyValue("", "Thay đổi & bổ sung (Alteration & Additional)", false, ""))
        mCurrentProjectStatistic!!.projectStatistic!!.constructionStatus!!.add(KeyValue("", "Nâng cấp, cải tiến (Renovation)", false, ""))
        mCurrentProjectStatistic!!.projectStatistic!!.constructionStatus!!.add(KeyValue("", "Tháo dỡ & cải tiến (Demolishment & Renovation)", false, ""))
        mCurrentProjectStatistic!!.projectStatistic!!.constructionStatus!!.add(KeyValue("", "Khác (Other)", false, ""))
    }
    /**
     * With data, this fills every section that is present and rebuilds both selection grids with
     * new adapters. Without data, it only resets the photo lists and fetches construction types.
     * The input setup at the end runs in both cases.
     */
    fun loadData(projectStatistic: SurveyReportObj.ProjectStatistic?, isEdit: Boolean) {
        mCurrentProjectStatistic = projectStatistic
        mIsEdit = isEdit

        if(projectStatistic != null) {

            if (projectStatistic!!.projectStatistic != null && projectStatistic!!.projectStatistic!!.constructionType != null) {
                // Clearing before copying stops repeated calls from duplicating entries. Each call
                // builds a new SELECTED-type adapter over this list, laid out as a two-column
                // grid.
                mArrsConstructionType!!.clear()
                for(value in projectStatistic!!.projectStatistic!!.constructionType!!) {
                    mArrsConstructionType!!.add(value)
                }
                val adapter = ServeyConstructionReportAdapter(mContext!!, mArrsConstructionType, Constants.TypeServeyReport.SELECTED)
                adapter!!.setEditableField(mIsEdit)
                view!!.findViewById<RecyclerView>(R.id.listItems).layoutManager = GridLayoutManager(mContext, 2)
                view!!.findViewById<RecyclerView>(R.id.listItems).adapter = adapter
            }
            if (projectStatistic!!.projectStatistic != null && projectStatistic!!.projectStatistic!!.constructionStatus != null) {
                mArrsConstructionStatus!!.clear()
                for(value in projectStatistic!!.projectStatistic!!.constructionStatus!!) {
                    mArrsConstructionStatus!!.add(value)
                }
                val adapter = ServeyConstructionReportAdapter(mContext!!, mArrsConstructionStatus, Constants.TypeServeyReport.SELECTED)
                adapter!!.setEditableField(mIsEdit)
                view!!.findViewById<RecyclerView>(R.id.listItemsStatus).layoutManager = GridLayoutManager(mContext, 2)
                view!!.findViewById<RecyclerView>(R.id.listItemsStatus).adapter = adapter
            }
            if (projectStatistic!!.projectStatistic != null && projectStatistic!!.projectStatistic!!.projectScale != null) {
                // Site area comes from the statistic's own scale. StringUtils formats it here, and
                // getFormDataI parses it back after removing commas.
                view!!.findViewById<CustomFontEditText>(R.id.edtArea).setText(StringUtils.formatPriceByDouble(projectStatistic!!.projectStatistic!!.projectScale!!.siteArea))
                // Total area is not part of the statistic's own scale. It comes from the report
                // screen's package, and 0.0 is shown when that object is absent.
                if((parentFragment as SurveyConstructionReportFragment).mPackageObj != null) {
                    // parentFragment is cast to SurveyConstructionReportFragment, so placing this
                    // fragment under any other parent throws ClassCastException here.
                    view!!.findViewById<CustomFontEditText>(R.id.edtAreaTotal).setText(StringUtils.formatPriceByDouble((parentFragment as SurveyConstructionReportFragment).mPackageObj!!.floorArea))
                } else  {
                    view!!.findViewById<CustomFontEditText>(R.id.edtAreaTotal).setText(StringUtils.formatPriceByDouble(0.0))
                }
                view!!.findViewById<CustomFontEditText>(R.id.edtFloorNumber).setText(projectStatistic!!.projectStatistic!!.projectScale!!.totalNumberOfFloor.toString())
                view!!.findViewById<CustomFontEditText>(R.id.edtProgressEst).setText(projectStatistic!!.projectStatistic!!.projectScale!!.constructionPeriod.toString())
            }

            // The lists are cleared even when a section is absent, so no photos from an earlier
            // call remain in a section missing from the new data.
            mArrImages12.clear()
            mArrImages13.clear()
            mArrImages14.clear()

            if(projectStatistic!!.perspectiveImageOfProject != null) {
                view!!.findViewById<CustomFontEditText>(R.id.edtImage12).setText(projectStatistic!!.perspectiveImageOfProject!!.desc)
                // The section's imageUrls must be non-null whenever the section itself exists, or
                // this loop throws.
                for(image in projectStatistic!!.perspectiveImageOfProject!!.imageUrls!!) {
                    mArrImages12.add(image)
                }
            }
            if(projectStatistic!!.existingStructure != null) {
                view!!.findViewById<CustomFontEditText>(R.id.edtImage13).setText(projectStatistic!!.existingStructure!!.desc)
                for(image in projectStatistic!!.existingStructure!!.imageUrls!!) {
                    mArrImages13.add(image)
                }
            }
            if(projectStatistic!!.specialRequirement != null) {
                view!!.findViewById<CustomFontEditText>(R.id.edtImage14).setText(projectStatistic!!.specialRequirement!!.desc)
                for(image in projectStatistic!!.specialRequirement!!.imageUrls!!) {
                    mArrImages14.add(image)
                }
            }

            // extra entry flagged as the "add photo" item
            if(mIsEdit) {
                // The same Image instance is appended to all three lists, so it sits last in each
                // strip; getFormDataI filters it out by isAdd.
                val image = Image()
                image.isAdd = true
                mArrImages12.add(image)
                mArrImages13.add(image)
                mArrImages14.add(image)
            }

            // These !! calls need initComponents to have run first. The null branch below uses
            // safe calls instead and tolerates missing adapters.
            mImagesAdapter12!!.setEditableField(mIsEdit)
            mImagesAdapter12!!.notifyDataSetChanged()
            mImagesAdapter13!!.setEditableField(mIsEdit)
            mImagesAdapter13!!.notifyDataSetChanged()
            mImagesAdapter14!!.setEditableField(mIsEdit)
            mImagesAdapter14!!.notifyDataSetChanged()
        } else {
            mArrImages12.clear()
            mArrImages13.clear()
            mArrImages14.clear()
            if(mIsEdit) {
                val image = Image()
                image.isAdd = true
                mArrImages12.add(image)
                mArrImages13.add(image)
                mArrImages14.add(image)
            }
            mImagesAdapter12?.setEditableField(mIsEdit)
            mImagesAdapter12?.notifyDataSetChanged()
            mImagesAdapter13?.setEditableField(mIsEdit)
            mImagesAdapter13?.notifyDataSetChanged()
            mImagesAdapter14?.setEditableField(mIsEdit)
            mImagesAdapter14?.notifyDataSetChanged()
            // no data yet: fetch the construction types, the result comes back through onConnectionSuccess
            showLoading(true)
            // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of
            // queueing behind them on the default serial executor.
            GetBidConstructionTypeTask(mContext!!, this@SurveyConstructionReportItem1Fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
        // This setup runs for both branches. edtAreaTotal goes to the disabling helper whatever
        // mIsEdit is, while the other fields follow mIsEdit.
        Utilities.setEdittableFiled(view!!.findViewById(R.id.edtArea), InputType.TYPE_NUMBER_FLAG_DECIMAL, null, mIsEdit)
        Utilities.setEditAbleFiledDisable(view!!.findViewById(R.id.edtAreaTotal), InputType.TYPE_NUMBER_FLAG_DECIMAL, null)
        Utilities.setEdittableFiled(view!!.findViewById(R.id.edtFloorNumber), InputType.TYPE_NUMBER_FLAG_DECIMAL, null, mIsEdit)
        Utilities.setEdittableFiled(view!!.findViewById(R.id.edtProgressEst), InputType.TYPE_NUMBER_FLAG_DECIMAL, null, mIsEdit)
        Utilities.setEditTextAbleFiled(view!!.findViewById(R.id.edtImage12), InputType.TYPE_CLASS_TEXT, null, mIsEdit)
        Utilities.setEdittableFiled(view!!.findViewById(R.id.edtImage13), InputType.TYPE_CLASS_TEXT, null, mIsEdit)
        Utilities.setEdittableFiled(view!!.findViewById(R.id.edtImage14), InputType.TYPE_CLASS_TEXT, null, mIsEdit)

    }
    // builds a ProjectStatistic from the current form fields, skipping the "add photo" entries
    fun getFormDataI(): SurveyReportObj.ProjectStatistic {
        // The lists built here are new, but the KeyValue and Image objects in them are the same
        // instances the adapters display.
        var projectStatistic = SurveyReportObj.ProjectStatistic()

        projectStatistic.projectStatistic = SurveyReportObj.ProjectStatisticItem()
        projectStatistic.projectStatistic!!.constructionType = ArrayList()
        for(value in mArrsConstructionType!!) {
            projectStatistic.projectStatistic!!.constructionType!!.add(value as KeyValue)
        }

        projectStatistic.projectStatistic!!.constructionStatus = ArrayList()
        for(value in mArrsConstructionStatus!!) {
            projectStatistic.projectStatistic!!.constructionStatus!!.add(value as KeyValue)
        }

        projectStatistic.projectStatistic!!.projectScale = ProjectScale()
        projectStatistic.projectStatistic!!.projectScale!!.siteArea = if(view!!.findViewById<CustomFontEditText>(R.id.edtArea).text.length > 0) view!!.findViewById<CustomFontEditText>(R.id.edtArea).text.toString().replace(",", "").toDouble() else 0.0
        // Gross floor area is read from the total area box, which loadData filled from the
        // parent's floorArea rather than from the statistic.
        projectStatistic.projectStatistic!!.projectScale!!.grossFloorArea = if(view!!.findViewById<CustomFontEditText>(R.id.edtAreaTotal).text.length > 0) view!!.findViewById<CustomFontEditText>(R.id.edtAreaTotal).text.toString().replace(",", "").toDouble() else 0.0
        // Floor count and construction period are stored as the raw text, with no parsing or range
        // check.
        projectStatistic.projectStatistic!!.projectScale!!.totalNumberOfFloor = view!!.findViewById<CustomFontEditText>(R.id.edtFloorNumber).text.toString()
        projectStatistic.projectStatistic!!.projectScale!!.constructionPeriod = view!!.findViewById<CustomFontEditText>(R.id.edtProgressEst).text.toString()

        // Each photo section is rebuilt from a new SurveyReportItem, so only desc and the photos
        // are carried over from the form.
        projectStatistic.perspectiveImageOfProject = SurveyReportItem()
        projectStatistic.perspectiveImageOfProject!!.desc = view!!.findViewById<CustomFontEditText>(R.id.edtImage12).text.toString()
        projectStatistic.perspectiveImageOfProject!!.imageUrls = ArrayList()
        // Only real photos are copied; the isAdd placeholder is skipped. The cast assumes every
        // entry in these lists is an Image.
        for(image in mArrImages12) {
            if(!(image as Image).isAdd) {
                projectStatistic.perspectiveImageOfProject!!.imageUrls!!.add(image)
            }
        }
        projectStatistic.existingStructure = SurveyReportItem()
        projectStatistic.existingStructure!!.desc = view!!.findViewById<CustomFontEditText>(R.id.edtImage13).text.toString()
        for(image in mArrImages13) {
            if(!(image as Image).isAdd) {
                projectStatistic.existingStructure!!.imageUrls!!.add(image)
            }
        }
        projectStatistic.specialRequirement = SurveyReportItem()
        projectStatistic.specialRequirement!!.desc = view!!.findViewById<CustomFontEditText>(R.id.edtImage14).text.toString()
        for(image in mArrImages14) {
            if(!(image as Image).isAdd) {
                projectStatistic.specialRequirement!!.imageUrls!!.add(image)
            }
        }
        // Returns a fresh object on each call; mCurrentProjectStatistic is left unchanged.
        return projectStatistic
    }
}
