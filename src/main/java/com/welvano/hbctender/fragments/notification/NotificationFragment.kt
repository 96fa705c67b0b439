/*
 * Shows a paged list of notifications in a RecyclerView. Pages of ten are fetched through
 * GetNotificationListTask and added to mData, which the adapter reads directly. Pull-to-refresh
 * starts again from page zero. Scrolling to the bottom requests the next page, but only when the
 * last response reported more pages and no list task is running. Tapping a row can start two
 * tasks: a read-status update for unread rows, tracked in mReadTasks so its result marks the right
 * item, and a permission check whose success opens the detail activity. Every task reports back
 * through the ApiListener callbacks, which branch on the task's type.
 */
package com.welvano.hbctender.fragments.notification

import android.content.Intent
import android.os.AsyncTask
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.welvano.hbctender.R
import com.welvano.hbctender.activities.BaseActivity
import com.welvano.hbctender.activities.DetailsPackageActivity
import com.welvano.hbctender.adapters.notification.ListNotificationAdapter
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.BaseOutput
import com.welvano.hbctender.api.models.GetNotificationListOutput
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.models.FilterItem
import com.welvano.hbctender.models.NotificationObj
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.tasks.GetNotificationListTask
import com.welvano.hbctender.tasks.GetPermissionBidOpportunityTask
import com.welvano.hbctender.tasks.UpdateStatusReadNotificationTask
import com.welvano.hbctender.utils.Constants
import kotlinx.android.synthetic.main.fragment_notification.*

class NotificationFragment : BaseFragment(), ApiListener<Any> {
    private var mAdapter: ListNotificationAdapter? = null
    private var mLinearLayoutManager: LinearLayoutManager? = null
    // Kept so the scroll listener can skip a page request while the latest list task is still
    // running.
    private var mNotificationTask: GetNotificationListTask? = null
    // Zero-based page number; while it is zero, the next list response replaces mData instead of
    // appending to it.
    private var mPageIndex = 0
    private var pastVisibleItems = 0
    private var visibleItemCount = 0
    private var totalItemCount = 0
    private var mPosition = 0
    // Copied from hasNextPage of the last list response; it is false until the first page arrives,
    // so no load-more can happen before then.
    private var isLoadMore = false
    // The adapter holds this same list, so every change here must be followed by a notify call on
    // the adapter.
    private var mData = ArrayList<NotificationObj>()
    private var mFilterItem = FilterItem()
    // This field and mType are set on each click and read only when the permission check succeeds,
    // so a second tap before that response overwrites them.
    private var mBidOpportunityId = ""
    private var mType = ""
    private var item: NotificationObj? = NotificationObj()
    // Maps each pending read-status task to the row object it was started for; entries leave the
    // map on success or on error.
    private val mReadTasks = HashMap<BaseTask<*>, NotificationObj>()

    companion object {
        fun newInstance(): NotificationFragment {
            return NotificationFragment()
        }
    }

    override fun initLayout(): Int {
        return R.layout.fragment_notification
    }

    override fun initComponents() {
        (this.context as BaseActivity).hideNavRight2()

        mLinearLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        mRcNotification.layoutManager = mLinearLayoutManager
        mAdapter = ListNotificationAdapter(mContext, mData)
        mRcNotification.adapter = mAdapter
        loadData()
    }

    private fun loadData() {
        // Requests page mPageIndex with a page size of ten; a new task is built on each call
        // because an AsyncTask instance can run only once.
        val filterItem = FilterItem(mPageIndex, 10)
        mNotificationTask = GetNotificationListTask(mContext!!, filterItem, this)
        mNotificationTask?.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    override fun addListener() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener {
                // The refresh spinner is hidden at once rather than when the response arrives.
                if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.isRefreshing = false
                mPageIndex = 0
                loadData()
            }
        }
        if (mRcNotification != null) {
            mRcNotification.addOnScrollListener(object : RecyclerView.OnScrollListener() {

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (dy > 0) //check for scroll down
                    {
                        visibleItemCount = mLinearLayoutManager!!.childCount
                        totalItemCount = mLinearLayoutManager!!.itemCount
                        pastVisibleItems = mLinearLayoutManager!!.findFirstVisibleItemPosition()
                        // For example, with 4 rows on screen, the first visible at position 6 and
                        // 10 items in all, 4 + 6 >= 10, so the end of the list has been reached.
                        if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                            if (mNotificationTask != null) {
                                if (mNotificationTask?.status != AsyncTask.Status.RUNNING) {
                                    if (isLoadMore) {
                                        //load more
                                        showLoading(true)
                                        // Only advanced when a list task exists, is not running,
                                        // and the last response said more pages remain.
                                        mPageIndex++
                                        loadData()
                                    }
                                }
                            }
                        }
                    }
                }
            })
        }

        if (mAdapter != null) {
            mAdapter!!.setItemListener(object : ListNotificationAdapter.IOnItemClickListener {
                override fun onItemClick(position: Int) {
                    mPosition = position
                    item = mData[position]
                    mBidOpportunityId = item?.bidOpportunityId.toString()
                    mType = item?.notificationType.toString()

                    //update status read
                    if (item?.notificationState?.key?.equals("UnRead", true)!!) {
                        val readTask = UpdateStatusReadNotificationTask(
                            mContext!!,
                            item?.id,
                            this@NotificationFragment
                        )
                        // The row object is stored rather than its position, because a refresh can
                        // replace mData before the response comes back.
                        mReadTasks[readTask] = mData[position]
                        readTask.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR
                        )
                    }

                    // open fragment detail => check accept or not

                    GetPermissionBidOpportunityTask(
                        mContext!!,
                        mBidOpportunityId.toInt(),
                        this@NotificationFragment
                    ).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR
                    )
                }
            })
        }
    }

    private fun updateViewNoData() {
        if (mData.size > 0) {
            if (viewNoData != null) viewNoData.visibility = View.GONE
        } else {
            if (viewNoData != null) viewNoData.visibility = View.VISIBLE
        }
    }

    override fun onConnectionOpen(task: BaseTask<*>) {

    }

    override fun onConnectionSuccess(task: BaseTask<*>, data: Any?) {
        if (task is GetNotificationListTask) {
            showLoading(false)
            val output = data as GetNotificationListOutput
            if (output.result != null) {
                isLoadMore = output.result!!.hasNextPage
                // On page zero, for example after a refresh, the old rows are cleared before the
                // new page is added; later pages are appended.
                if (mPageIndex == 0) {
                    mData.clear()
                }
                mData.addAll(output.result!!.items)
                mAdapter?.notifyDataSetChanged()
            } else {
                showAlert(getString(R.string.err_unexpected_exception_api))
            }
            updateViewNoData()
        } else if (task is UpdateStatusReadNotificationTask) {
            showLoading(false)
            val output = data as BaseOutput
            if (output.success) {
                // Marks the row that was clicked when this task was started, wherever it now sits
                // in the list.
                val readItem = mReadTasks.remove(task)
                readItem?.notificationState?.key = "Read"
                // An identity match finds this exact object; if a refresh has replaced it, the
                // index is -1 and no row is redrawn.
                val readPosition = mData.indexOfFirst { it === readItem }
                if (readPosition >= 0) mAdapter!!.notifyItemChanged(readPosition)
            } else {
                showAlert(getString(R.string.err_unexpected_exception_api))
            }
        }
        else if (task is GetPermissionBidOpportunityTask){
            showLoading(false)
            val output = data as BaseOutput
            if (output.success) {
                // Uses the id and type saved by the most recent click, not necessarily the click
                // that started this task.
                context!!.startActivity(Intent(mContext, DetailsPackageActivity::class.java).apply {
                    putExtra(Constants.EXTRA_NOTIFICATION_TYPE,mType)
                    putExtra(Constants.EXTRA_NOTIFICATION_PACKAGE_ID,mBidOpportunityId)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                })
            } else
                showAlert2("Không tìm thấy gói thầu!")
        }

    }

    override fun onConnectionError(task: BaseTask<*>, exception: Exception?) {
        showLoading(false)
        // A failed read task is dropped from the map, so its row keeps its unread state in the
        // list.
        mReadTasks.remove(task)
        // Undoes the load-more increment so the next scroll retries the same page; for example, a
        // failed page 3 sets mPageIndex back to 2, while a failed page 0 leaves it at zero.
        if (task is GetNotificationListTask && mPageIndex > 0) mPageIndex--
        showAlert(exception.toString())
    }
}
