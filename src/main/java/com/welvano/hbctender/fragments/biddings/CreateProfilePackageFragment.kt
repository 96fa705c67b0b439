/*
 * Shows one of two sections for a bidding package inside a single child container and manages the
 * bottom action buttons for the survey report section. initComponents takes the package from the
 * host activity or the launching intent, shows its status and loads section 0. Picking a section
 * goes through ListRecordsActivity, and the FilterItem it returns drives loadContent. Save, draft,
 * cancel, delete and change are passed on to the current SurveyConstructionReportFragment.
 * showGroupButtons turns the form's state, permission checks and the package's closed flag into
 * what is visible and enabled.
 */
package com.welvano.hbctender.fragments.biddings

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.support.v4.widget.NestedScrollView
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import com.welvano.hbctender.R
import com.welvano.hbctender.activities.DetailsPackageActivity
import com.welvano.hbctender.activities.ListRecordsActivity
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.fragments.biddings.SurveyConstructionReport.SurveyConstructionReportFragment
import com.welvano.hbctender.models.FilterItem
import com.welvano.hbctender.models.PackageObj
import com.welvano.hbctender.models.Records
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.PackagePermission
import kotlinx.android.synthetic.main.fragment_create_profile_package.view.*

class CreateProfilePackageFragment : BaseFragment(), View.OnClickListener {

    // Its isClosedHSDT flag picks the status text and its isChotHoSo flag decides whether the
    // action buttons can appear; initComponents replaces this default.
    private var mPackageObj: PackageObj? = PackageObj()

    // The list index is the section position: 0 is the conditional summary and 1 is the site
    // survey report, matching the branches in loadContent.
    private var mDataRecords = ArrayList<Records>()
    // position indexes mDataRecords, so it must stay within the list's range or loadContent throws
    // on get.
    private var mFilterItem = FilterItem()
    // Each loadContent call creates a new child, so these fields hold the most recent instance of
    // each kind; neither is set back to null when the other section is shown.
    var mDKDTSummaryFragment: DKDTSummaryFragment? = null
    var mSurveyConstructionReportFragment: SurveyConstructionReportFragment? = null

    // These hold the last values given to showGroupButtons, so btnChange's delayed refresh can
    // apply them again.
    var hasData = false
    var isDraft = false

    // The order matters: the package must be set before showStatusPackage reads it, and the
    // records must exist before loadContent indexes them.
    override fun initComponents() {
        if (mContext is DetailsPackageActivity) {
            mPackageObj = (mContext as DetailsPackageActivity).packageData

        } else {
            // If the extra is missing, the cast to the non-null PackageObj throws.
            mPackageObj = activity.intent.getSerializableExtra(Constants.EXTRA_PACKAGE) as PackageObj
        }
        showStatusPackage()

        mDataRecords.add(Records(0, "BẢNG TÓM TẮT ĐIỀU KIỆN DỰ THẦU (TENDER CONDITIONAL SUMMARY)"))
        mDataRecords.add(Records(1, "BÁO CÁO KHẢO SÁT CÔNG TRƯỜNG (SITE SURVEYING REPORT)"))
        mFilterItem.position = 0
        loadContent()
    }

    override fun initLayout(): Int {
        return R.layout.fragment_create_profile_package
    }

    override fun addListener() {
        view.run {
            // On refresh the spinner is stopped at once, the parent's tab status is reloaded and
            // the visible child reloads; the survey report also closes its current tab.
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
                view.swipeRefreshLayout?.isRefreshing = false
                if (parentFragment is BiddingFragment) {
                    (parentFragment as BiddingFragment).reloadTabStatus()
                }
                if (mChildCurrentFragment is DKDTSummaryFragment) {
                    (mChildCurrentFragment as DKDTSummaryFragment).reloadPage()
                } else if (mChildCurrentFragment is SurveyConstructionReportFragment) {
                    (mChildCurrentFragment as SurveyConstructionReportFragment).reloadPage()
                    (mChildCurrentFragment as SurveyConstructionReportFragment).closeCurrentTab()
                }
                hideKeyBoard()
            }
            // The picker receives the package id, the section list and the current selection; its
            // answer comes back in onActivityResult under REQUEST_CODE_FILTER.
            viewGroupTitle.setOnClickListener {
                var intent = Intent(this@CreateProfilePackageFragment.context, ListRecordsActivity::class.java)
                intent.putExtra(Constants.EXTRA_PACKAGE_ID, mPackageObj?.bidOpportunityId)
                intent.putExtra(Constants.EXTRA_LIST_DATA, mDataRecords)
                intent.putExtra(Constants.EXTRA_FILTER_ITEM, mFilterItem)
                this@CreateProfilePackageFragment.startActivityForResult(intent, Constants.REQUEST_CODE_FILTER)
            }
            // Each button does nothing until a survey report child has been created; while the
            // summary is shown, loadContent hides the button group.
            btnSaveDraft.setOnClickListener {
                if (mSurveyConstructionReportFragment != null) {
                    mSurveyConstructionReportFragment?.saveTmpFormLive()
                }
            }
            btnSave.setOnClickListener {
                if (mSurveyConstructionReportFragment != null) {
                    mSurveyConstructionReportFragment?.saveFormLive()
                }
            }
            btnDelete.setOnClickListener {
                // The button's label marks the mode: showGroupButtons sets it to txt_cancel while
                // btnSave is visible (editing) and to txt_delete otherwise. Cancel asks for
                // confirmation first; delete runs straight away.
                if (view.btnDelete.text.toString().equals(getString(R.string.txt_cancel), ignoreCase = true)) {
                    showAlert(
                            getString(R.string.msg_confirm_cancel_live_from),
                            DialogInterface.OnClickListener { di, i ->
                                if (mSurveyConstructionReportFragment != null) {
                                    mSurveyConstructionReportFragment?.cancelFormLive()
                                }
                            },
                            null
                    )
                } else {
                    if (mSurveyConstructionReportFragment != null) {
                        mSurveyConstructionReportFragment?.deleteFormLive()
                    }
                }
            }
            btnChange.setOnClickListener {
                if (mSurveyConstructionReportFragment != null) {
                    mSurveyConstructionReportFragment?.changeFormLive()
                    // Refresh the buttons once the form has switched to edit mode
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            showGroupButtons(hasData, isDraft, true)
                        }
                    }, 200)
                }
            }
        }
    }

    override fun onClick(v: View?) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Constants.REQUEST_CODE_FILTER) {
                // A RESULT_OK reply is expected to carry data with a FilterItem; a missing intent
                // throws on the non-null assertion.
                mFilterItem = data!!.getSerializableExtra(Constants.EXTRA_FILTER_ITEM) as FilterItem
                loadContent()
            }
        }
    }


    // fullScroll jumps focus to the top, and smoothScrollTo(0, 0) then settles the scroll position
    // at the origin.
    fun scrollViewToTop() {
        view.viewData.fullScroll(NestedScrollView.FOCUS_UP)
        view.viewData.smoothScrollTo(0, 0)
    }

    // Each call puts a fresh child into the container. For example, position 1 sets the title to
    // mDataRecords[1] and hides both viewData and viewNoData until showGroupButtons decides which
    // to show.
    fun loadContent() {
        view.tvGroupTitle.text = mDataRecords.get(mFilterItem.position).text
        if (mFilterItem.position == 0) {
            view.swipeRefreshLayout?.isEnabled = true
            view.viewData.visibility = View.VISIBLE
            view.viewNoData.visibility = View.GONE
            view.viewGroupButtons.visibility = View.GONE

            mDKDTSummaryFragment = DKDTSummaryFragment()
            replaceFragment(R.id.fragmentServeyConstructionReport, mDKDTSummaryFragment!!)
        } else {
            view.swipeRefreshLayout?.isEnabled = true
            view.viewData.visibility = View.GONE
            view.viewNoData.visibility = View.GONE

            mSurveyConstructionReportFragment = SurveyConstructionReportFragment()
            replaceFragment(R.id.fragmentServeyConstructionReport, mSurveyConstructionReportFragment!!)
        }
    }


    // Called with the edit flag, so pull-to-refresh is turned on or off to match it.
    fun setEnablePullToRefresh(isEdit: Boolean) {
        view.swipeRefreshLayout?.isEnabled = isEdit
    }

    private fun showStatusPackage() {
        // Only an explicit false gives the "doing" text; true, or a null flag or package, gives
        // the "decided" text.
        if (mPackageObj?.isClosedHSDT == false) {
            view.tvStatusHSDT.text = getString(R.string.txt_doing_HSDT)
        } else {
            view.tvStatusHSDT.text = getString(R.string.txt_decided_HSDT)
        }

    }
    // Stores its flags first, then checks the add, edit and view permissions once each and uses
    // them throughout.
    fun showGroupButtons(hasData: Boolean, isDraft: Boolean, isEditLocal: Boolean) {
        this.hasData = hasData
        this.isDraft = isDraft
        val hasPermisstionAdd = PackagePermission.checkPermissions("HSDT", "LapHoSoDuThauLiveForm", "TaoMoiLiveForm", 3)
        val hasPermisstionEdit = PackagePermission.checkPermissions("HSDT", "LapHoSoDuThauLiveForm", "SuaLiveForm", 3)
        val hasPermisstionView = PackagePermission.checkPermissions("HSDT", "LapHoSoDuThauLiveForm", "XemLiveForm", 3)


        // Content is allowed only if at least one permission is held and existing data is not
        // missing the view permission. For example, hasData=true, add=true, view=false makes the
        // last clause false and takes the no-permission branch, while hasData=false with only add
        // passes.
        if (!(!hasPermisstionAdd && !hasPermisstionEdit && !hasPermisstionView) && !(hasData && hasPermisstionAdd && !hasPermisstionEdit && !hasPermisstionView) && !(hasData && !hasPermisstionView)) {
            view.tvNoPermission.visibility = View.GONE

            // Nothing saved yet, viewing is allowed and the form is not being edited: the empty
            // state is shown, edit mode is broadcast as off and refresh is enabled.
            if (!hasData && hasPermisstionView && !isEditLocal) {
                view.viewGroupButtons.visibility = View.GONE
                view.viewData.visibility = View.GONE
                view.viewNoData.visibility = View.VISIBLE
                sendBroadcastForEditForm(false)
                setEnablePullToRefresh(true)
            } else {
                view.viewData.visibility = View.VISIBLE
                view.viewNoData.visibility = View.GONE

                // The non-null assertions throw if the package or its isChotHoSo flag is null;
                // when the flag is true, the button group stays hidden.
                view.viewGroupButtons.visibility = if ((mPackageObj!!.isChotHoSo!!)) View.GONE else View.VISIBLE
                if (!(mPackageObj!!.isChotHoSo!!)) {
                    // Existing data is saved under the edit permission, and a new form is saved
                    // under the add permission.
                    if (hasData) {
                        view.btnDelete.visibility = View.VISIBLE
                        view.btnSave.isEnabled = hasPermisstionEdit
                        view.btnSaveDraft.isEnabled = hasPermisstionEdit
                    } else {
                        view.btnDelete.visibility = View.GONE
                        view.btnSave.isEnabled = hasPermisstionAdd
                        view.btnSaveDraft.isEnabled = hasPermisstionAdd
                    }
                    // While editing, save is shown, and draft is shown only if the form is a
                    // draft; outside editing only change is shown.
                    view.btnSaveDraft.visibility = if (isEditLocal && isDraft) View.VISIBLE else View.GONE
                    view.btnSave.visibility = if (isEditLocal) View.VISIBLE else View.GONE
                    view.btnChange.visibility = if (isEditLocal) View.GONE else View.VISIBLE
                    view.btnChange.isEnabled = if (hasData) hasPermisstionEdit else {
                        hasPermisstionAdd
                    }
                    // For example, isEditLocal=true makes btnSave visible, so btnDelete becomes an
                    // always-enabled cancel; otherwise it becomes delete, gated by its own
                    // permission.
                    if (view.btnSave.visibility == View.VISIBLE) {
                        view.btnDelete.text = getString(R.string.txt_cancel)
                        view.btnDelete.isEnabled = true
                    } else {
                        view.btnDelete.text = getString(R.string.txt_delete)
                        view.btnDelete.isEnabled = PackagePermission.checkPermissions("HSDT", "LapHoSoDuThauLiveForm", "XoaLiveForm", 3)
                    }
                } else {

                    // On a package with isChotHoSo set, what shows depends only on the view
                    // permission and hasData, and editing is broadcast as off.
                    if (hasPermisstionView) {
                        view.tvNoPermission.visibility = View.GONE
                        if (hasData) {
                            view.viewData.visibility = View.VISIBLE
                            view.viewNoData.visibility = View.GONE
                        } else {
                            view.viewData.visibility = View.GONE
                            view.viewNoData.visibility = View.VISIBLE
                        }
                    } else {
                        view.tvNoPermission.visibility = View.VISIBLE
                        view.viewData.visibility = View.GONE
                        view.viewNoData.visibility = View.GONE
                    }
                    sendBroadcastForEditForm(false)
                }
            }
        } else {
            // Without enough permission, all content and buttons are hidden, only the notice
            // shows, editing is broadcast as off and pull-to-refresh is re-enabled.
            view.viewGroupButtons.visibility = View.GONE
            view.viewData.visibility = View.GONE
            view.viewNoData.visibility = View.GONE
            view.tvNoPermission.visibility = View.VISIBLE
            sendBroadcastForEditForm(false)
            setEnablePullToRefresh(true)
        }
    }

    // Listeners for ACTION_EDIT_LIVE_FORM_REPORT receive the edit flag; mContext must be set or
    // the non-null assertion throws.
    private fun sendBroadcastForEditForm(isEdit: Boolean) {
        var intent = Intent(Constants.ACTION_EDIT_LIVE_FORM_REPORT)
        intent.putExtra(Constants.EXTRA_EDIT_LIVE_FORM, isEdit)
        mContext!!.sendBroadcast(intent)
    }


    companion object {


        /**
         * Takes no arguments; the package is read later in initComponents from the host activity
         * or its intent.
         */
        fun newInstance(): CreateProfilePackageFragment {

            return CreateProfilePackageFragment()
        }
    }


}
