/*
 * Lets the user edit a FilterItem that arrives in an intent extra, and returns the edited copy
 * through setResult when Done is tapped. initComponents reads the filter and builds four rows:
 * contract date, uploader, upload date and interview times. It shows them through a
 * FilterPackageAdapter. It also starts a background task whose callback fills the uploader and
 * interview-time option lists. Those lists are passed by reference into the spinner rows, so
 * filling them later and then calling notifyDataSetChanged refreshes the spinners. Adapter clicks
 * write each row's value back into mFilterItem, matching on the row's key string.
 */
package com.welvano.hbctender.activities

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.LinearLayout

import com.welvano.hbctender.R
import com.welvano.hbctender.adapters.FilterPackageAdapter
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.GetBidDocumentListOutput
import com.welvano.hbctender.api.objects.PackageInput
import com.welvano.hbctender.models.Employee
import com.welvano.hbctender.models.FilterItem
import com.welvano.hbctender.models.KeyValue
import com.welvano.hbctender.models.VIEWTYPE
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.tasks.GetListSignedContractTask
import com.welvano.hbctender.utils.Constants

import kotlinx.android.synthetic.main.activity_filter_bidding_result.*

import java.io.Serializable

class FilterBiddingResultActivity : BaseActivity(),ApiListener<Any> {
    private var mAdapterFilter:FilterPackageAdapter?=null
    private var mListFilter = ArrayList<FilterItem>()
    /**
     * Options for the uploader spinner; filled from the fetched documents, with a placeholder
     * first whose value is "".
     */
    private var mListUploader= ArrayList<KeyValue>()
    private var mFilterItem=FilterItem()
    /**
     * Options for the interview-time spinner; the placeholder's value is "0".
     */
    private var mListInterviewTimes=ArrayList<KeyValue>()
    /**
     * Set once Clear is tapped, so later rebuilds reuse the options already loaded instead of
     * fetching again.
     */
    private var isClear=false
    override fun initLayout(): Int {
        return R.layout.activity_filter_bidding_result
    }




    override fun initComponents() {
        // The caller must supply this extra; the non-null cast fails if it is absent.
        mFilterItem = intent.getSerializableExtra(Constants.EXTRA_FILTER_HDKK) as FilterItem
        // Fills mListFilter before the adapter is built, so the adapter starts with all four rows.
        loadData()
        mRcFilterResult.layoutManager = LinearLayoutManager(this,LinearLayout.VERTICAL,false)
        mRcFilterResult.isNestedScrollingEnabled = false
        mAdapterFilter= FilterPackageAdapter(this,mListFilter)
        mRcFilterResult.adapter=mAdapterFilter

    }

    private fun loadData() {
        if(!isClear){
            // Fetches the documents for the filter's bid opportunity, with the fixed arguments 0
            // and 1000; uploaders and interview times are collected from these in
            // onConnectionSuccess.
            val task = GetListSignedContractTask(this,this, PackageInput(mFilterItem.bidOpportunityId,0,1000))
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
        if(mFilterItem.approvedDate != 0L){
            mListFilter.add(FilterItem(getString(R.string.txt_contract_signing_date), mFilterItem.contractDate.toString(), VIEWTYPE.DATE_ONE, ArrayList<KeyValue>(), "contractDate"))
        }else{
            mListFilter.add(FilterItem(getString(R.string.txt_contract_signing_date), mFilterItem.contractDate.toString(), VIEWTYPE.DATE_ONE, ArrayList<KeyValue>(), "contractDate"))
        }
        // A non-positive id shows no selection, matching the uploader placeholder whose value is
        // "".
        if(mFilterItem.uploadedByEmployeeId > 0){
            mListFilter.add(FilterItem(getString(R.string.txt_upload_person), mFilterItem.uploadedByEmployeeId.toString(), VIEWTYPE.SPINNER, mListUploader, "uploadedByEmployeeId"))

        }else {
            mListFilter.add(FilterItem(getString(R.string.txt_upload_person), "", VIEWTYPE.SPINNER, mListUploader, "uploadedByEmployeeId"))
        }
        if(mFilterItem.approvedDate != 0L){
            mListFilter.add(FilterItem(getString(R.string.txt_upload_date), mFilterItem.uploadDate.toString(), VIEWTYPE.DATE_ONE, ArrayList<KeyValue>(), "uploadDate"))
        }else{
            mListFilter.add(FilterItem(getString(R.string.txt_upload_date), mFilterItem.uploadDate.toString(), VIEWTYPE.DATE_ONE, ArrayList<KeyValue>(), "uploadDate"))
        }
        if(mFilterItem.interviewTimes.toString().length >0){
            mListFilter.add(FilterItem(getString(R.string.tv_interview_time), mFilterItem.interviewTimes.toString(), VIEWTYPE.SPINNER,mListInterviewTimes, "interviewTimes"))
        }else{
            mListFilter.add(FilterItem(getString(R.string.tv_interview_time), "", VIEWTYPE.SPINNER,mListInterviewTimes, "interviewTimes"))
        }
    }

    override fun addListener() {
        mBtnDoneResult.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val intent=Intent()
                // Sends back the edited filter under the same extra key it was read from, so the
                // caller reads input and result the same way.
                intent.putExtra(Constants.EXTRA_FILTER_HDKK,mFilterItem as Serializable)
                setResult(Activity.RESULT_OK,intent)
                finish()
            }

        })

        mImvCloseResult.setOnClickListener({finish()})
        mTvClearResult.setOnClickListener({
            // Replaces the filter with a default FilterItem and rebuilds the rows in place,
            // because the adapter holds the same mListFilter instance.
            isClear = true
            mListFilter.clear()
            mFilterItem= FilterItem()
            loadData()
            mAdapterFilter?.notifyDataSetChanged()
        })

        mAdapterFilter!!.setItemListener(object :FilterPackageAdapter.IOnItemClickListener{
            override fun onClick(position: Int, item: Any) {
                // Each branch parses the row's string value into the matching field; for example,
                // choosing the uploader placeholder ("") stores 0, and choosing an employee with
                // value "7" stores 7.
                if (mListFilter[position].key == "contractDate"){
                    item as FilterItem
                    mFilterItem.contractDate =item.value.toString().toLong()
                }
                if (mListFilter[position].key == "uploadedByEmployeeId"){
                    item as FilterItem
                    mFilterItem.uploadedByEmployeeId = if(item.value.toString().isEmpty()) 0 else item.value.toString().toInt()
                }
                if (mListFilter[position].key == "uploadDate"){
                    item as FilterItem
                    mFilterItem.uploadDate =item.value.toString().toLong()
                }
                if (mListFilter[position].key == "interviewTimes"){
                    item as FilterItem
                    // The interview placeholder's value "0" parses to 0 here.
                    mFilterItem.interviewTimes =item.value.toString().toInt()
                }

            }

            override fun onItemClick(view: View, position: Int) {

            }

            override fun onTouchSpinner(position: Int, item: Any) {

            }

        })

    }

    override fun onConnectionSuccess(task: BaseTask<*>, data: Any?) {
        if(task is GetListSignedContractTask){
            showLoading(false)
            val output = data as GetBidDocumentListOutput
            // The uploader list is rebuilt from scratch, starting with the placeholder option.
            mListUploader.clear()
            mListUploader.add(KeyValue(getString(R.string.txt_make_a_choose_default),""))
            mListInterviewTimes.add(KeyValue(getString(R.string.txt_make_a_choose_default),"0"))

            val listUser = ArrayList<Employee>()
            val listId = ArrayList<Int>()
            if (output.success && output.result != null) {
                for (item in output.result!!.items){
                    // Keeps one entry per employeeId in first-seen order; for example, uploader
                    // ids 5, 3, 5 yield the options placeholder, 5, 3.
                    if (!listId.contains(item.uploadByEmployee?.employeeId)){
                        listId.add(item.uploadByEmployee!!.employeeId)
                        listUser.add(item.uploadByEmployee!!)
                    }
                }
                listUser.forEach {
                    mListUploader.add(KeyValue(it.employeeName!!,it.employeeId.toString()))
                }

                // Collects the distinct interview times and sorts them ascending; for example, 2,
                // 1, 2 becomes 1, 2, shown after the "0" placeholder.
                val listInterviewTimes = ArrayList<Int>()
                output.result!!.items.forEach {
                    if (!listInterviewTimes.contains(it.interviewTime)){
                        listInterviewTimes.add(it.interviewTime!!)
                    }
                }
                listInterviewTimes.sort()
                listInterviewTimes.forEach {
                    mListInterviewTimes.add(KeyValue(it.toString(), it.toString()))
                }

                mAdapterFilter?.notifyDataSetChanged()

            } else {
                // On an unsuccessful response, alerts the user and leaves only the uploader
                // placeholder so the spinner still has a default choice.
                showAlert(getString(R.string.err_unexpected_exception))
                mListUploader.clear()
                mListUploader.add(KeyValue(getString(R.string.txt_make_a_choose_default),""))
                mAdapterFilter!!.notifyDataSetChanged()

            }

        }
    }

    override fun onConnectionOpen(task: BaseTask<*>) {

    }

    /**
     * On a transport error, the loading indicator is hidden and the option lists keep their
     * current contents.
     */
    override fun onConnectionError(task: BaseTask<*>, exception: Exception) {
        showLoading(false)
        showAlert(getString(R.string.err_unexpected_exception))
    }

}
