/*
 * Binds a list of topics into a RecyclerView, where each topic has an editable title and a nested
 * list of content rows. On each bind, title edits are written straight into the topic object
 * through a TextWatcher kept on the ViewHolder. Each bind also builds a fresh
 * ServeyConstructionReportStep7ContentOfTopicAdapter over the topic's content list. Adding or
 * removing content rows, or removing a topic, changes the shared lists in place and then rebinds
 * everything with notifyDataSetChanged. Call setEditableField before binding, because each bind
 * reads the flag into the title field, the delete icon and the nested adapter.
 */
package com.welvano.hbctender.adapters.serveyConstructionReport

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.BaseActivity
import com.welvano.hbctender.models.SurveyReportObj
import com.welvano.hbctender.models.SurveyReportOtherItem
import com.welvano.hbctender.utils.Utilities
import com.welvano.hbctender.views.CustomFontEditText
import com.welvano.hbctender.views.CustomFontTextView

/**
 * The list passed in is changed in place by the delete actions, not copied.
 */
class ServeyConstructionReportStep7TopicAdapter(private val mContext: Context,
                                                private var mData: ArrayList<SurveyReportObj.UsefulInFormations>?) : RecyclerView.Adapter<ServeyConstructionReportStep7TopicAdapter.ViewHolder>() {


    private var mOnClickListener: IOnItemClickListener? = null

    fun setItemListener(listener: IOnItemClickListener) {
        this.mOnClickListener = listener
    }

    /**
     * Read on every bind, so a change shows only on rows that are bound again.
     */
    private var mIsEdit = false

    fun setEditableField(isEdit: Boolean) {
        mIsEdit = isEdit;
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_survey_report_4_topic, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // position indexes mData directly, so it must fall within the size that getItemCount last
        // reported.
        val item = mData?.get(position) as SurveyReportObj.UsefulInFormations
        // data
        holder.itemView.findViewById<CustomFontTextView>(R.id.tvTitle).text = mContext.getString(R.string.txt_topic_title, (position + 1).toString())
        // The old watcher must be removed before setText. Otherwise, on a recycled holder, the
        // watcher from an earlier topic would copy this topic's text into that earlier topic.
        holder.titleWatcher?.let { holder.itemView.findViewById<CustomFontEditText>(R.id.edtTitleDes).removeTextChangedListener(it) }
        holder.itemView.findViewById<CustomFontEditText>(R.id.edtTitleDes).setText(item.title)
        Utilities.setEdittableFiled(holder.itemView.findViewById<CustomFontEditText>(R.id.edtTitleDes), 1, null, mIsEdit)
        val titleWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each keystroke overwrites item.title, so the model holds the latest text without
                // a separate save step.
                item.title = s?.toString().toString()
            }
        }
        // Kept on the holder so that the next bind of this view can remove it before calling
        // setText.
        holder.titleWatcher = titleWatcher
        holder.itemView.findViewById<CustomFontEditText>(R.id.edtTitleDes).addTextChangedListener(titleWatcher)


        // set data list
        val adapter = ServeyConstructionReportStep7ContentOfTopicAdapter(mContext, item.content)
        // The nested adapter gets the flag only when it is created, so toggling mIsEdit reaches
        // content rows only after the outer list is rebound.
        adapter.setEditableField(mIsEdit)
        holder.itemView.findViewById<RecyclerView>(R.id.listContent).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        holder.itemView.findViewById<RecyclerView>(R.id.listContent).adapter = adapter

        // Content-row actions are handled here because removing the last content row also removes
        // the topic that holds it.
        adapter.setItemListener(object : ServeyConstructionReportStep7ContentOfTopicAdapter.IOnActionClickListener {
            override fun onAddItem() {
                item.content!!.add(SurveyReportOtherItem())
                // Refreshing the outer adapter rebinds every topic, which rebuilds each nested
                // adapter from its updated content list.
                this@ServeyConstructionReportStep7TopicAdapter.notifyDataSetChanged()
            }

            override fun onDeleteItem(position: Int) {
                // Example: with content [a, b], deleting index 0 leaves [b]; with only [b], the
                // row is kept and the whole topic is removed instead.
                if (item.content!!.size > 1) {
                    item.content!!.removeAt(position)
                } else {
                    // adapterPosition is read at click time. NO_POSITION, or an index at or past
                    // the end of mData, skips the removal.
                    val topicPosition = holder.adapterPosition
                    if (topicPosition != RecyclerView.NO_POSITION && topicPosition < mData!!.size)
                        mData!!.removeAt(topicPosition)
                }
                this@ServeyConstructionReportStep7TopicAdapter.notifyDataSetChanged()
            }
        })

        // action
        holder.itemView.findViewById<ImageView>(R.id.imvDelete).visibility = if (mIsEdit) View.VISIBLE else View.GONE
        // Removes the whole topic, however many content rows it has.
        holder.itemView.findViewById<ImageView>(R.id.imvDelete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mData!!.removeAt(position)
                notifyDataSetChanged()
            }
        })

        // Hides the keyboard only when the context is a BaseActivity. Returning true consumes the
        // touch on the row background.
        holder.itemView?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (mContext is BaseActivity) {
                    mContext.hideKeyBoard()
                }
                return true
            }
        })
    }

    override fun getItemCount(): Int {
        // A null list is swapped for an empty one here, so mData is non-null once the RecyclerView
        // has asked for the count.
        if (mData == null) {
            mData = ArrayList()
        }
        return mData!!.size
    }

    /**
     * Callback type held by setItemListener, reporting a view and its position.
     */
    interface IOnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var titleWatcher: TextWatcher? = null
    }
}
