/*
 * Shows one bid package's site survey report as a header (document name, department, surveyor,
 * interview count, survey date) plus seven collapsible sections, each rendered and edited by its
 * own child fragment. initComponents resolves the package, works out the edit flag and starts the
 * fetch task; onConnectionSuccess stores the returned report and calls loadData, which fills the
 * header and hands each child fragment its part. The parent CreateProfilePackageFragment's buttons
 * drive changeFormLive, cancelFormLive, saveFormLive, saveTmpFormLive and deleteFormLive. Save
 * builds a new report with getData, and the fetch, submit and delete tasks all report back to this
 * fragment's ApiListener callbacks. Each place that changes mIsEdit recomputes it from the
 * package's isChotHoSo flag and mIsEditLocal.
 */
package com.welvano.hbctender.fragments.biddings.SurveyConstructionReport

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Typeface
import android.os.AsyncTask
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.welvano.hbctender.R
import com.welvano.hbctender.activities.BaseActivity
import com.welvano.hbctender.activities.ChooseDepartmentOrOtherActivity
import com.welvano.hbctender.activities.DetailsPackageActivity
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.BaseOutput
import com.welvano.hbctender.api.models.GetSurveyConstructionReportOutput
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.fragments.biddings.CreateProfilePackageFragment
import com.welvano.hbctender.fragments.biddings.SurveyConstructionReport.SurveyConstructionItem.SurveyConstructionReportItem1Fragment
import com.welvano.hbctender.fragments.biddings.SurveyConstructionReport.SurveyConstructionItem.SurveyConstructionReportItem2Fragment
import com.welvano.hbctender.fragments.biddings.SurveyConstructionReport.SurveyConstructionItem.SurveyConstructionReportItem3Fragment
import com.welvano.hbctender.fragments.biddings.SurveyConstructionReport.SurveyConstructionItem.SurveyConstructionReportItem4Fragment
import com.welvano.hbctender.fragments.biddings.SurveyConstructionReport.SurveyConstructionItem.SurveyConstructionReportItem5Fragment
import com.welvano.hbctender.fragments.biddings.SurveyConstructionReport.SurveyConstructionItem.SurveyConstructionReportItem6Fragment
import com.welvano.hbctender.fragments.biddings.SurveyConstructionReport.SurveyConstructionItem.SurveyConstructionReportItem7Fragment
import com.welvano.hbctender.models.KeyValue
import com.welvano.hbctender.models.PackageObj
import com.welvano.hbctender.models.SurveyReportObj
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.tasks.DeleteSurveryConstructionReportFormTask
import com.welvano.hbctender.tasks.GetSurveyConstructionReportTask
import com.welvano.hbctender.tasks.SubmitSurveryConstructionReportFormTask
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.PackagePermission
import com.welvano.hbctender.utils.SharedPreferenceHelper
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.utils.Utilities
import com.welvano.hbctender.views.CustomFontEditText
import com.welvano.hbctender.views.CustomFontTextView

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * One listener serves three task types (fetch, submit, delete); onConnectionSuccess tells them
 * apart by the task's class and casts the payload to match.
 */
class SurveyConstructionReportFragment : BaseFragment(), ApiListener<Any> {
    /**
     * These five lists are parallel: initViews appends the views of sections 1 to 7 in the same
     * order, and the accordion in addListener reads the same index i from each list to open one
     * section.
     */
    var mArrsImageNexts = ArrayList<ImageView>()
    var mArrsViewGroups = ArrayList<View>()
    var mArrsViewLines = ArrayList<View>()
    var mArrsTextViewTitle = ArrayList<TextView>()
    var mArrsFrameLayouts = ArrayList<FrameLayout>()

    /**
     * The mCurrent view fields describe the section that is open now; they are swapped together in
     * addListener and cleared or toggled in closeCurrentTab.
     */
    var mCurrentTextView: TextView? = null
    var mCurrentGroup: View? = null
    var mCurrentFrameLayout: FrameLayout? = null
    var mCurrentViewLine: View? = null
    /**
     * Surveyor and department choices, set from the fetched report in loadData or from the picker
     * in onActivityResult; getData parses their key back to an Int id, and null means none chosen
     * and becomes 0.
     */
    var mCurrentUser: KeyValue? = null
    var mCurrentDepartment: KeyValue? = null
    var mCurrentImvNext: ImageView? = null
    /**
     * Survey date chosen in the date dialog or read from the report; when null, chooseDate starts
     * at today and getData saves the current time.
     */
    var mCurrentCalendar: Calendar? = null

    /**
     * The user's own request to edit, set by changeFormLive, cancelFormLive, a successful submit,
     * or the permission check when no report exists.
     */
    var mIsEditLocal = false
    /**
     * Effective edit state, true only when mIsEditLocal is true and the package's isChotHoSo flag
     * is false; it gates the picker clicks and is passed to every section and header field.
     */
    var mIsEdit = true

    /**
     * Order matters: the child fragments and view lists must exist before the fetch is started,
     * because the fetch result goes straight into loadData, which writes into those fragments.
     */
    override fun initComponents() {
        initFragments()
        initViews()
        // Inside DetailsPackageActivity the package comes from the activity; in any other host it
        // must be in the intent extra, and the cast fails if that extra is missing or of another
        // type.
        mPackageObj = if (mContext is DetailsPackageActivity) {
            (mContext as DetailsPackageActivity).getPackageData()
        } else {
            activity!!.intent.getSerializableExtra(Constants.EXTRA_PACKAGE) as PackageObj
        }

        typeSemibold = Typeface.createFromAsset(mContext!!.assets, "fonts/sf_pro_display_semibold.otf")
        typeRegular = Typeface.createFromAsset(mContext!!.assets, "fonts/sf_pro_display_regular.otf")
        if (mPackageObj != null) {
            // On the first run mIsEditLocal is still false, so the form opens read-only: for
            // example, isChotHoSo false and mIsEditLocal false gives mIsEdit false.
            mIsEdit = !mPackageObj!!.isChotHoSo!! && mIsEditLocal
            // Pull-to-refresh on the parent is enabled exactly when the form is not editable.
            if(parentFragment is CreateProfilePackageFragment) {
                (parentFragment as CreateProfilePackageFragment).setEnablePullToRefresh(!mIsEdit)
            }
            // Announces the edit state on ACTION_EDIT_LIVE_FORM_REPORT with the boolean in
            // EXTRA_EDIT_LIVE_FORM; onDestroy sends false on the way out.
            sendBroadcastForEditForm(mIsEdit)
        }

        // The loading indicator stays up until onConnectionSuccess or onConnectionError hides it.
        showLoading(true)
        GetSurveyConstructionReportTask(mContext!!, mPackageObj!!.bidOpportunityId.toString(), this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Puts in fresh section fragments, so any unsaved section input is dropped, then fetches
     * again; the result reaches the new fragments through onConnectionSuccess and loadData.
     */
    fun reloadPage() {
        initFragments()
        showLoading(true)
        GetSurveyConstructionReportTask(mContext!!, mPackageObj!!.bidOpportunityId.toString(), this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Each call creates seven new instances and replaces whatever sits in the frames, so the
     * fields always point at the latest fragments. Callers that reload data right after this call
     * defer loadData by 500 ms.
     */
    private fun initFragments() {
        mSurveyConstructionReportItem1Fragment = SurveyConstructionReportItem1Fragment()
        mSurveyConstructionReportItem2Fragment = SurveyConstructionReportItem2Fragment()
        mSurveyConstructionReportItem3Fragment = SurveyConstructionReportItem3Fragment()
        mSurveyConstructionReportItem4Fragment = SurveyConstructionReportItem4Fragment()
        mSurveyConstructionReportItem5Fragment = SurveyConstructionReportItem5Fragment()
        mSurveyConstructionReportItem6Fragment = SurveyConstructionReportItem6Fragment()
        mSurveyConstructionReportItem7Fragment = SurveyConstructionReportItem7Fragment()

        replaceFragment(R.id.frameGroup1, mSurveyConstructionReportItem1Fragment!!)
        replaceFragment(R.id.frameGroup2, mSurveyConstructionReportItem2Fragment!!)
        replaceFragment(R.id.frameGroup3, mSurveyConstructionReportItem3Fragment!!)
        replaceFragment(R.id.frameGroup4, mSurveyConstructionReportItem4Fragment!!)
        replaceFragment(R.id.frameGroup5, mSurveyConstructionReportItem5Fragment!!)
        replaceFragment(R.id.frameGroup6, mSurveyConstructionReportItem6Fragment!!)
        replaceFragment(R.id.frameGroup7, mSurveyConstructionReportItem7Fragment!!)
    }

    /**
     * Tells receivers that editing has ended before the fragment is torn down.
     */
    override fun onDestroy() {
        sendBroadcastForEditForm(false)
        super.onDestroy()
    }

    private fun sendBroadcastForEditForm(isEdit: Boolean) {
        val intent = Intent(Constants.ACTION_EDIT_LIVE_FORM_REPORT)
        intent.putExtra(Constants.EXTRA_EDIT_LIVE_FORM, isEdit)
        mContext!!.sendBroadcast(intent)
    }

    override fun initLayout(): Int {
        return R.layout.fragment_survey_construction_report
    }

    /**
     * Appends to the lists without clearing them, so the entries of one call sit at indexes 0 to 6
     * in section order.
     */
    private fun initViews() {
        mArrsViewGroups.add(view!!.findViewById(R.id.viewGroup1))
        mArrsViewGroups.add(view!!.findViewById(R.id.viewGroup2))
        mArrsViewGroups.add(view!!.findViewById(R.id.viewGroup3))
        mArrsViewGroups.add(view!!.findViewById(R.id.viewGroup4))
        mArrsViewGroups.add(view!!.findViewById(R.id.viewGroup5))
        mArrsViewGroups.add(view!!.findViewById(R.id.viewGroup6))
        mArrsViewGroups.add(view!!.findViewById(R.id.viewGroup7))

        mArrsViewLines.add(view!!.findViewById(R.id.viewDotted1))
        mArrsViewLines.add(view!!.findViewById(R.id.viewDotted2))
        mArrsViewLines.add(view!!.findViewById(R.id.viewDotted3))
        mArrsViewLines.add(view!!.findViewById(R.id.viewDotted4))
        mArrsViewLines.add(view!!.findViewById(R.id.viewDotted5))
        mArrsViewLines.add(view!!.findViewById(R.id.viewDotted6))
        mArrsViewLines.add(view!!.findViewById(R.id.viewDotted7))

        mArrsFrameLayouts.add(view!!.findViewById(R.id.frameGroup1))
        mArrsFrameLayouts.add(view!!.findViewById(R.id.frameGroup2))
        mArrsFrameLayouts.add(view!!.findViewById(R.id.frameGroup3))
        mArrsFrameLayouts.add(view!!.findViewById(R.id.frameGroup4))
        mArrsFrameLayouts.add(view!!.findViewById(R.id.frameGroup5))
        mArrsFrameLayouts.add(view!!.findViewById(R.id.frameGroup6))
        mArrsFrameLayouts.add(view!!.findViewById(R.id.frameGroup7))

        mArrsImageNexts.add(view!!.findViewById(R.id.imvNext1))
        mArrsImageNexts.add(view!!.findViewById(R.id.imvNext2))
        mArrsImageNexts.add(view!!.findViewById(R.id.imvNext3))
        mArrsImageNexts.add(view!!.findViewById(R.id.imvNext4))
        mArrsImageNexts.add(view!!.findViewById(R.id.imvNext5))
        mArrsImageNexts.add(view!!.findViewById(R.id.imvNext6))
        mArrsImageNexts.add(view!!.findViewById(R.id.imvNext7))

        mArrsTextViewTitle.add(view!!.findViewById(R.id.tvName1))
        mArrsTextViewTitle.add(view!!.findViewById(R.id.tvName2))
        mArrsTextViewTitle.add(view!!.findViewById(R.id.tvName3))
        mArrsTextViewTitle.add(view!!.findViewById(R.id.tvName4))
        mArrsTextViewTitle.add(view!!.findViewById(R.id.tvName5))
        mArrsTextViewTitle.add(view!!.findViewById(R.id.tvName6))
        mArrsTextViewTitle.add(view!!.findViewById(R.id.tvName7))
    }

    /**
     * Last report from the server, or an empty SurveyReportObj once a fetch or submit returned no
     * result or a delete succeeded; it is null until the first fetch completes. loadData copies
     * it, cancelFormLive restores from it, and getData takes its id.
     */
    private var mSurveyReportObj: SurveyReportObj? = null

    /**
     * May be called before mSurveyReportObj has been set. The header block is then skipped and the
     * sections are loaded from an empty report.
     */
    fun loadData() {
        mSurveyReportObj?.apply {
            // A report with no document name gets the default title, with the cursor placed after
            // its last character.
            if (documentName == null) {
                view!!.findViewById<CustomFontEditText>(R.id.tvDocumentName).setText(getString(R.string.txt_report_suvery_site))
                view!!.findViewById<CustomFontEditText>(R.id.tvDocumentName).setSelection(view!!.findViewById<CustomFontEditText>(R.id.tvDocumentName).length())
            } else {
                view!!.findViewById<CustomFontEditText>(R.id.tvDocumentName).setText(documentName)
            }

            if (department != null) {
                // getData later reads the department id back from key and the department number
                // from text, so these must stay in this order.
                mCurrentDepartment = KeyValue(department!!.departmentName!!, department!!.id.toString(), department!!.departmentNo!!)
                view!!.findViewById<CustomFontTextView>(R.id.tvDepartment).setText(mCurrentDepartment!!.value)
            } else {
                mCurrentDepartment = null
                view!!.findViewById<CustomFontTextView>(R.id.tvDepartment).text = ""
            }

            if (surveyEmployee != null) {
                // The surveyor's employeeId is stored as the key; getData parses it back with
                // toInt for surveyEmployeeId.
                mCurrentUser = KeyValue(surveyEmployee!!.employeeName!!, surveyEmployee!!.employeeId.toString())
                view!!.findViewById<CustomFontTextView>(R.id.tvUser).setText(mCurrentUser!!.value)
            } else {
                mCurrentUser = null
                view!!.findViewById<CustomFontTextView>(R.id.tvUser).setText("")
            }

            // The interview count is read from the nested projectScale; if any level is missing,
            // the field shows "1".
            if (projectStatistic != null ) {
                if (projectStatistic!!.projectStatistic != null && projectStatistic!!.projectStatistic!!.projectScale != null) {
                    view!!.findViewById<CustomFontEditText>(R.id.tvInterviewTime).setText(projectStatistic!!.projectStatistic!!.projectScale!!.interviewTimes.toString())
                } else {
                    view!!.findViewById<CustomFontEditText>(R.id.tvInterviewTime).setText("1")
                }
            } else {
                view!!.findViewById<CustomFontEditText>(R.id.tvInterviewTime).setText("1")
            }

            // surveyDate is in seconds. The calendar gets millis minus the offset and getData adds
            // the offset back before dividing by 1000, so an unchanged date round-trips: 1000 s
            // becomes 1,000,000 ms minus offset, then (1,000,000 ms) / 1000 = 1000 s. The label is
            // formatted from the raw millis, without the offset.
            if (surveyDate != null && surveyDate!! > 0) {
                mCurrentCalendar = Calendar.getInstance()
                mCurrentCalendar!!.timeInMillis = surveyDate!! * 1000 - StringUtils.getOffsetInMillis()
                view!!.findViewById<CustomFontTextView>(R.id.tvDate).text = StringUtils.getDateStringFromTimestamp(surveyDate!! * 1000)
            } else {
                // Only the label is cleared here; mCurrentCalendar keeps any value it already had,
                // and only a successful delete resets it.
                view!!.findViewById<CustomFontTextView>(R.id.tvDate).text = ""
            }
        }

        // Each section fragment gets its own slice of the report and the same edit flag. These
        // must be the fragments currently attached by initFragments, because fragments created
        // earlier are no longer shown. The sections edit what they are given, so they get their
        // own copy of the report, and Cancel reloads the fetched values.
        val report = Gson().fromJson(Gson().toJson(mSurveyReportObj), SurveyReportObj::class.java) ?: SurveyReportObj()
        mSurveyConstructionReportItem1Fragment!!.loadData(report.projectStatistic, mIsEdit)
        mSurveyConstructionReportItem2Fragment!!.loadData(report.siteInformation, mIsEdit)
        mSurveyConstructionReportItem3Fragment!!.loadData(report.transportationAndSiteEntranceCondition, mIsEdit)
        mSurveyConstructionReportItem4Fragment!!.loadData(report.demobilisationAndConsolidation, mIsEdit)
        mSurveyConstructionReportItem5Fragment!!.loadData(report.temporaryBuildingServiceForConstruction, mIsEdit)
        mSurveyConstructionReportItem6Fragment!!.loadData(report.existingSoilCondition, mIsEdit)
        mSurveyConstructionReportItem7Fragment!!.loadData(report.usefulInFormations, mIsEdit)

        // The header fields get the same mIsEdit as the sections, so header and sections switch
        // between editable and read-only together.
        Utilities.setEditTextAbleFiled(view!!.findViewById(R.id.tvDocumentName), 1, null, mIsEdit)
        Utilities.setEditTextAbleFiled(view!!.findViewById(R.id.tvInterviewTime), 2, null, mIsEdit)
        Utilities.setEditTextAbleTextViewPadding(view!!.findViewById(R.id.tvDepartment), "---Tìm---", view!!.findViewById(R.id.viewDepartment), view!!.findViewById(R.id.imvArrowDepartment), mIsEdit)
        Utilities.setEditTextAbleTextViewPadding(view!!.findViewById(R.id.tvUser), "---Tìm---", view!!.findViewById(R.id.viewUser), view!!.findViewById(R.id.imvArrowUser), mIsEdit)
        Utilities.setEditTexDatetAbleTextViewPadding(view!!.findViewById(R.id.tvDate), "dd/mm/yyyy", view!!.findViewById(R.id.viewDate), view!!.findViewById(R.id.imvArrowCalendar), mIsEdit)
    }

    /**
     * Nothing is sent unless the user confirms; the outcome is handled in the
     * DeleteSurveryConstructionReportFormTask branch of onConnectionSuccess.
     */
    fun deleteFormLive() {
        AlertDialog.Builder(mContext!!)
            .setMessage(getString(R.string.txt_delete_report_warning))
            .setPositiveButton(R.string.txt_agree) { dialog, which ->
                showLoading(true)
                DeleteSurveryConstructionReportFormTask(mContext!!, mPackageObj!!.bidOpportunityId, this@SurveyConstructionReportFragment)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
            .setNegativeButton(R.string.txt_cancel, null)
            .show()
    }

    /**
     * Enters edit mode. The open section is collapsed and all seven fragments are replaced before
     * the edit flag is recomputed, so the fresh fragments receive the editable state when loadData
     * runs.
     */
    fun changeFormLive() {
        closeCurrentTab()
        mIsEditLocal = true
        initFragments()
        if (mPackageObj != null) {
            mIsEdit = !mPackageObj!!.isChotHoSo!! && mIsEditLocal
            if(parentFragment is CreateProfilePackageFragment) {
                (parentFragment as CreateProfilePackageFragment).setEnablePullToRefresh(!mIsEdit)
            }
            sendBroadcastForEditForm(mIsEdit)
        }
        // loadData waits 500 ms for the new fragments and is skipped if the fragment has lost its
        // view in the meantime.
        Handler().postDelayed({
            if (view != null) loadData()
        }, 500)
    }

    /**
     * Leaves edit mode without contacting the server. Because the sections edited a copy, calling
     * loadData with the stored mSurveyReportObj puts the fetched values back. The showGroupButtons
     * casts below assume the parent is a CreateProfilePackageFragment, unlike the guarded calls
     * above.
     */
    fun cancelFormLive() {
        closeCurrentTab()
        mIsEditLocal = false
        if (mPackageObj != null) {
            mIsEdit = !mPackageObj!!.isChotHoSo!! && mIsEditLocal
            if(parentFragment is CreateProfilePackageFragment) {
                (parentFragment as CreateProfilePackageFragment).setEnablePullToRefresh(!mIsEdit)
            }
            sendBroadcastForEditForm(mIsEdit)
        }
        if (mSurveyReportObj != null) {
            (parentFragment as CreateProfilePackageFragment).showGroupButtons(true, mSurveyReportObj!!.isDraftVersion, mIsEditLocal)
        } else {
            (parentFragment as CreateProfilePackageFragment).showGroupButtons(false, true, mIsEditLocal)
        }
        loadData()
    }

    /**
     * Final save: same payload as saveTmpFormLive but with isDraftVersion false; the response is
     * handled in the submit branch of onConnectionSuccess.
     */
    fun saveFormLive() {
        val reportData = getData()
        reportData.isDraftVersion = false
        showLoading(true)
        SubmitSurveryConstructionReportFormTask(mContext!!, reportData, this@SurveyConstructionReportFragment)
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Draft save: the only difference from saveFormLive is isDraftVersion set to true.
     */
    fun saveTmpFormLive() {
        val reportData = getData()
        reportData.isDraftVersion = true
        showLoading(true)
        SubmitSurveryConstructionReportFormTask(mContext!!, reportData, this@SurveyConstructionReportFragment)
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Builds a new report from the current screen instead of changing mSurveyReportObj. The stored
     * id is copied only when it is positive, so a report that has never been saved is sent with
     * SurveyReportObj's default id.
     */
    private fun getData(): SurveyReportObj {
        val surveyReportObj = SurveyReportObj()
        if (mSurveyReportObj != null && mSurveyReportObj!!.id > 0) {
            surveyReportObj.id = mSurveyReportObj!!.id
        }
        // Both the creator and updater are set to the logged-in employee from preferences, or 0
        // when none is stored.
        val employeeId = SharedPreferenceHelper.getInstance().get(Constants.PREF_EMPLOYEES_ID)
        surveyReportObj.createdEmployeeId = employeeId?.toInt() ?: 0
        surveyReportObj.updatedEmployeeId = employeeId?.toInt() ?: 0
        surveyReportObj.bidOpportunityId = mPackageObj!!.bidOpportunityId

        // With no department chosen, departmentId is 0 and departmentNo is empty.
        val departmentId = if (mCurrentDepartment != null) mCurrentDepartment!!.key!!.toInt() else 0
        surveyReportObj.departmentId = departmentId
        surveyReportObj.departmentNo = if (mCurrentDepartment != null) mCurrentDepartment!!.text!! else ""

        val surveyEmployeeId = if (mCurrentUser != null) mCurrentUser!!.key!!.toInt() else 0

        surveyReportObj.surveyEmployeeId = surveyEmployeeId
        // With no date chosen, the current time is saved; the offset added here undoes the one
        // subtracted in loadData.
        val calendar = if (mCurrentCalendar == null) Calendar.getInstance() else mCurrentCalendar
        surveyReportObj.surveyDate = (calendar!!.timeInMillis + StringUtils.getOffsetInMillis()) / 1000

        val documentName = view!!.findViewById<CustomFontEditText>(R.id.tvDocumentName)
        surveyReportObj.documentName = documentName.text.toString()

        // Section data comes from the fragments currently held in the fields, so these must be the
        // ones created by the latest initFragments.
        surveyReportObj.projectStatistic = mSurveyConstructionReportItem1Fragment!!.getFormDataI()
        surveyReportObj.siteInformation = mSurveyConstructionReportItem2Fragment!!.getFormDataII()
        surveyReportObj.transportationAndSiteEntranceCondition = mSurveyConstructionReportItem3Fragment!!.getFormDataIII()
        surveyReportObj.demobilisationAndConsolidation = mSurveyConstructionReportItem4Fragment!!.getFormDataIV()
        surveyReportObj.temporaryBuildingServiceForConstruction = mSurveyConstructionReportItem5Fragment!!.getFormDataV()
        surveyReportObj.existingSoilCondition = mSurveyConstructionReportItem6Fragment!!.getFormDataVI()
        surveyReportObj.usefulInFormations = mSurveyConstructionReportItem7Fragment!!.getFormDataVII()

        try {
            // The header's interview count is written into section 1's result after it is
            // collected, so it overrides whatever that section returned; an empty field saves 0.
            surveyReportObj.projectStatistic!!.projectStatistic!!.projectScale!!.interviewTimes = if (view!!.findViewById<CustomFontEditText>(R.id.tvInterviewTime).text.toString().isNotEmpty()) view!!.findViewById<CustomFontEditText>(R.id.tvInterviewTime).text.toString().toInt() else 0
        } catch (e: NumberFormatException) {
            // an invalid number leaves the interview times unchanged
        }

        return surveyReportObj
    }

    /**
     * Listeners are attached once; each click reads mIsEdit when it fires, so they follow later
     * changes of edit mode.
     */
    override fun addListener() {
        view!!.findViewById<LinearLayout>(R.id.viewGroupDocument)?.apply {
            // Touches on the header block hide the keyboard and return true, so the block consumes
            // them.
            setOnTouchListener{v, _ ->
                if (mContext is BaseActivity) {
                    (mContext as BaseActivity).hideKeyBoard()
                }
                return@setOnTouchListener true
            }
        }

        // Both the row and its label open the same picker; request code 2222 marks a surveyor pick
        // and 3333 a department pick, and onActivityResult matches on these numbers.
        view!!.findViewById<LinearLayout>(R.id.viewUser).setOnClickListener {
            if (mIsEdit) {
                val intent = Intent(mContext, ChooseDepartmentOrOtherActivity::class.java)
                intent.putExtra("TYPE", Constants.TypeGetList.USERS)
                startActivityForResult(intent, 2222)
            }
        }
        view!!.findViewById<CustomFontTextView>(R.id.tvUser).setOnClickListener {
            if (mIsEdit) {
                val intent = Intent(mContext, ChooseDepartmentOrOtherActivity::class.java)
                intent.putExtra("TYPE", Constants.TypeGetList.USERS)
                startActivityForResult(intent, 2222)
            }
        }

        view!!.findViewById<LinearLayout>(R.id.viewDepartment).setOnClickListener {
            if (mIsEdit) {
                val intent = Intent(mContext, ChooseDepartmentOrOtherActivity::class.java)
                intent.putExtra("TYPE", Constants.TypeGetList.DEPARMENT)
                startActivityForResult(intent, 3333)
            }
        }
        view!!.findViewById<CustomFontTextView>(R.id.tvDepartment).setOnClickListener {
            if (mIsEdit) {
                val intent = Intent(mContext, ChooseDepartmentOrOtherActivity::class.java)
                intent.putExtra("TYPE", Constants.TypeGetList.DEPARMENT)
                startActivityForResult(intent, 3333)
            }
        }
        view!!.findViewById<LinearLayout>(R.id.viewDate).setOnClickListener {
            if (mIsEdit) {
                chooseDate()
            }
        }
        view!!.findViewById<CustomFontTextView>(R.id.tvDate).setOnClickListener {
            if (mIsEdit) {
                chooseDate()
            }
        }

        // The accordion is one click listener per section, each capturing its own index i into the
        // parallel lists. Tapping the open section hands off to closeCurrentTab(false); tapping
        // another section collapses the previous one, expands this one and makes its title
        // semibold.
        for (i in 0 until mArrsViewGroups.size) {
            mArrsViewGroups[i].setOnClickListener {
                if (mArrsViewGroups[i] == mCurrentGroup) {
                    closeCurrentTab(false)
                } else {
                    if (mCurrentFrameLayout != null) {
                        mCurrentFrameLayout!!.visibility = View.GONE
                        // mCurrentViewLine is always set together with mCurrentFrameLayout below,
                        // so it is non-null whenever the frame is.
                        mCurrentViewLine!!.visibility = View.GONE
                    }
                    if (mCurrentImvNext != null) {
                        mCurrentImvNext!!.setImageResource(R.drawable.ic_collapse_item)
                    }

                    mCurrentGroup = mArrsViewGroups[i]
                    mCurrentFrameLayout = mArrsFrameLayouts[i]
                    mCurrentFrameLayout!!.visibility = View.VISIBLE
                    mCurrentViewLine = mArrsViewLines[i]
                    mCurrentViewLine!!.visibility = View.VISIBLE
                    mCurrentImvNext = mArrsImageNexts[i]
                    mCurrentImvNext!!.setImageResource(R.drawable.ic_expand_item)
                    mCurrentTextView?.typeface = typeRegular
                    mCurrentTextView = mArrsTextViewTitle[i]
                    mCurrentTextView?.typeface = typeSemibold
                }

                if (mContext is BaseActivity) {
                    (mContext as BaseActivity).hideKeyBoard()
                }
            }
        }
    }

    /**
     * With isCloseAll true, it hides the open section and forgets it, so the next tap on any
     * section expands it fresh. With false it toggles the section in place. For example, tapping
     * one section three times expands it, hides it, then shows it again, because mCurrentGroup
     * still matches. Either way the parent scrolls to the top.
     */
    fun closeCurrentTab(isCloseAll: Boolean = true) {
        mCurrentFrameLayout?.apply {
            if (visibility == View.VISIBLE || isCloseAll) {
                visibility = View.GONE
                mCurrentViewLine?.visibility = View.GONE
                mCurrentImvNext?.setImageResource(R.drawable.ic_collapse_item)
                if (isCloseAll) {
                    mCurrentGroup = null
                    mCurrentFrameLayout = null
                }
                mCurrentTextView?.typeface = typeRegular
            } else {
                visibility = View.VISIBLE
                mCurrentViewLine?.visibility = View.VISIBLE
                mCurrentImvNext?.setImageResource(R.drawable.ic_expand_item)
                mCurrentTextView?.typeface = typeSemibold
            }
        }
        if(parentFragment is CreateProfilePackageFragment) {
            (parentFragment as CreateProfilePackageFragment).scrollViewToTop()
        }
    }

    /**
     * The dialog starts at the chosen date or today. Picking a date replaces mCurrentCalendar with
     * a new calendar set to that day at hour 0 and minute 0, and the label is formatted with
     * txt_format_date.
     */
    fun chooseDate() {
        val calendar = if (mCurrentCalendar == null) Calendar.getInstance() else mCurrentCalendar
        val datePickerDialog = DatePickerDialog(context!!,
                DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                    mCurrentCalendar = Calendar.getInstance()
                    mCurrentCalendar!!.set(year, monthOfYear, dayOfMonth, 0, 0)

                    val dateFormat = SimpleDateFormat(getString(R.string.txt_format_date))

                    view!!.findViewById<CustomFontTextView>(R.id.tvDate).text = dateFormat.format(mCurrentCalendar!!.time)
                },
                calendar!!.get(Calendar.YEAR),
                calendar!!.get(Calendar.MONTH),
                calendar!!.get(Calendar.DAY_OF_MONTH))
        datePickerDialog.show()
    }

    /**
     * Only RESULT_OK results are used, so backing out of the picker keeps the earlier choice. The
     * picker returns a KeyValue in EXTRA_KEYVALUE, and its value is what the label shows.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                2222 -> {
                    mCurrentUser = intent!!.getSerializableExtra(Constants.EXTRA_KEYVALUE) as KeyValue?
                    view!!.findViewById<CustomFontTextView>(R.id.tvUser).setText(mCurrentUser!!.value )
                }

                3333 -> {
                    mCurrentDepartment = intent!!.getSerializableExtra(Constants.EXTRA_KEYVALUE) as KeyValue?
                    view!!.findViewById<CustomFontTextView>(R.id.tvDepartment).setText(mCurrentDepartment!!.value )
                }
            }
        }

    }

    /**
     * Nothing to do when a task starts; the loading indicator is shown by the caller.
     */
    override fun onConnectionOpen(task: BaseTask<*>) {

    }

    /**
     * The loading indicator is hidden first for every task; each branch then casts data to the
     * output type its task returns and shows a generic error toast when success is false.
     */
    override fun onConnectionSuccess(task: BaseTask<*>, data: Any?) {
        showLoading(false)
        if (task is GetSurveyConstructionReportTask) {
            data as GetSurveyConstructionReportOutput
            if (data.success) {
                // A non-null result is an existing report, and its draft flag is passed to the
                // parent's buttons.
                if(data.result != null) {
                    mSurveyReportObj = data.result
                    (parentFragment as CreateProfilePackageFragment).showGroupButtons(true, mSurveyReportObj!!.isDraftVersion, mIsEditLocal)
                } else {
                    // No report exists yet, so whether a new one may be created comes from the
                    // package permission check, and that result becomes the local edit request.
                    mIsEditLocal = PackagePermission.checkPermissions("HSDT", "LapHoSoDuThauLiveForm", "TaoMoiLiveForm", 3)
                    if (mPackageObj != null) {
                        mIsEdit = !mPackageObj!!.isChotHoSo!! && mIsEditLocal
                        if(parentFragment is CreateProfilePackageFragment) {
                            (parentFragment as CreateProfilePackageFragment).setEnablePullToRefresh(!mIsEdit)
                        }
                    }
                    // Unlike the other branches, this broadcast is sent even when mPackageObj is
                    // null.
                    sendBroadcastForEditForm(mIsEdit)

                    mSurveyReportObj = SurveyReportObj()
                    (parentFragment as CreateProfilePackageFragment).showGroupButtons(false, true, mIsEditLocal)
                }
                // Runs for both cases, so an empty report still resets the header and all seven
                // sections.
                loadData()
            } else {
                toast(R.string.err_unexpected_exception)
            }
        } else if (task is SubmitSurveryConstructionReportFormTask) {
            // The submit response carries the saved report in the same output type as the fetch.
            data as GetSurveyConstructionReportOutput
            if (data.success) {
                // A successful save leaves edit mode, and the returned report becomes what
                // cancelFormLive restores from.
                mIsEditLocal = false
                if (mPackageObj != null) {
                    mIsEdit = !mPackageObj!!.isChotHoSo!! && mIsEditLocal
                    if(parentFragment is CreateProfilePackageFragment) {
                        (parentFragment as CreateProfilePackageFragment).setEnablePullToRefresh(!mIsEdit)
                    }
                    sendBroadcastForEditForm(mIsEdit)
                }
                if (data.result != null) {
                    mSurveyReportObj = data.result
                    (parentFragment as CreateProfilePackageFragment).showGroupButtons(true, mSurveyReportObj!!.isDraftVersion, mIsEditLocal)
                } else {
                    mSurveyReportObj = SurveyReportObj()
                    (parentFragment as CreateProfilePackageFragment).showGroupButtons(false, true, mIsEditLocal)
                }
                //Revalidate EditText fileds
                closeCurrentTab()
                loadData()
            } else {
                toast(R.string.err_unexpected_exception)
            }
        } else if (task is DeleteSurveryConstructionReportFormTask) {
            // Delete returns only the base output, with no report.
            data as BaseOutput
            if (data.success) {
                toast(R.string.txt_delete_report_successfully)
                // Resets the screen to a new, empty report: the chosen date is cleared, the
                // sections are collapsed, fresh fragments are put in and the edit flag is
                // recomputed from the create permission.
                mCurrentCalendar = null
                closeCurrentTab()
                initFragments()
                // initViews appends seven more views to each list; the listeners set up in
                // addListener keep using the entries they captured.
                initViews()
                mIsEditLocal = PackagePermission.checkPermissions("HSDT", "LapHoSoDuThauLiveForm", "TaoMoiLiveForm", 3)
                if (mPackageObj != null) {
                    mIsEdit = !mPackageObj!!.isChotHoSo!! && mIsEditLocal
                    if(parentFragment is CreateProfilePackageFragment) {
                        (parentFragment as CreateProfilePackageFragment).setEnablePullToRefresh(!mIsEdit)
                    }
                }
                sendBroadcastForEditForm(mIsEdit)
                mSurveyReportObj = SurveyReportObj()
                (parentFragment as CreateProfilePackageFragment).showGroupButtons(false, true, mIsEditLocal)
                // The same 500 ms wait as changeFormLive, so the newly replaced fragments can
                // receive the empty report.
                Handler().postDelayed({
                    if (view != null) loadData()
                }, 500)
            } else {
                toast(R.string.err_unexpected_exception)
            }
        }
    }

    /**
     * Hides the loading indicator and shows the exception text; for a null exception Kotlin's
     * toString gives "null".
     */
    override fun onConnectionError(task: BaseTask<*>, exception: Exception?) {
        showLoading(false)
        showAlert(exception.toString())
    }

    /**
     * Each instance keeps its own package, so a screen loads, saves and deletes the report of the
     * package it was opened for.
     */
    var mPackageObj: PackageObj? = null

    /**
     * The seven section fragments are replaced on every initFragments call; loadData and getData
     * always go through these fields.
     */
    var mSurveyConstructionReportItem1Fragment: SurveyConstructionReportItem1Fragment? = null
    var mSurveyConstructionReportItem2Fragment: SurveyConstructionReportItem2Fragment? = null
    var mSurveyConstructionReportItem3Fragment: SurveyConstructionReportItem3Fragment? = null
    var mSurveyConstructionReportItem4Fragment: SurveyConstructionReportItem4Fragment? = null
    var mSurveyConstructionReportItem5Fragment: SurveyConstructionReportItem5Fragment? = null
    var mSurveyConstructionReportItem6Fragment: SurveyConstructionReportItem6Fragment? = null
    var mSurveyConstructionReportItem7Fragment: SurveyConstructionReportItem7Fragment? = null

    /**
     * Loaded from assets in initComponents; the semibold face marks the open section's title and
     * the regular face the others.
     */
    var typeSemibold: Typeface? = null
    var typeRegular: Typeface? = null
}
