/*
 * Binds a list of FilterItem rows, all inflated from one layout, and shows only the section that
 * matches each item's viewType: a date range, a single date, a spinner or a text field. Date
 * pickers and the spinner write the choice back into the shared mData item (value or value1),
 * rebind the row and pass the item to the optional listener's onClick. Dates are stored as whole
 * seconds since the epoch and read back by parsing value.toString(). Text rows do not edit their
 * value here; they only forward the tap to the listener.
 */
package com.welvano.hbctender.adapters

import android.app.DatePickerDialog
import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.BaseActivity
import com.welvano.hbctender.models.FilterItem
import com.welvano.hbctender.models.KeyValue
import com.welvano.hbctender.models.VIEWTYPE
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.views.CustomFontTextView

import java.util.Calendar

/**
 * mData is never replaced. The pickers and the spinner change its items in place, so the caller's
 * list reflects every selection.
 */
class FilterPackageAdapter(private var context: Context, private var mData:List<FilterItem>) : RecyclerView.Adapter<FilterPackageAdapter.ViewHolder>() {
    private var mOnClickListener: IOnItemClickListener? = null

    fun setItemListener(listener: IOnItemClickListener) {
        mOnClickListener = listener
    }

    /**
     * Each position is its own view type, so RecyclerView reuses a recycled holder only for the
     * same position. onCreateViewHolder ignores viewType and always inflates filter_item.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Holds every sub-view of filter_item. onBindViewHolder decides which of them is visible for
     * the current item.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle:TextView = view.findViewById(R.id.tv_name_filter_item)
        val tvTitle1:TextView = view.findViewById(R.id.tv_name_filter_item1)
        val spinner:Spinner = view.findViewById(R.id.spinner_filter_item)
        val viewSpinner:View = view.findViewById(R.id.view_spinner)
        val viewDate:View = view.findViewById(R.id.view_choose_date_two_filed)
        val viewChooseStart:View = view.findViewById(R.id.view_start_date)
        val viewChooseEnd:View = view.findViewById(R.id.view_end_date)
        val viewChooseDateOne:View = view.findViewById(R.id.view_date_one)
        val tvDateOne:TextView = view.findViewById(R.id.tv_date_one)
        val tvStartDate:TextView = view.findViewById(R.id.tv_start_date)
        val tvEndDate:TextView = view.findViewById(R.id.tv_end_date)
        val mViewChooseDate:View = view.findViewById(R.id.view_choose_date_one)

        init {
            // Clicking anywhere on the row reports the holder's current layoutPosition to
            // onItemClick, apart from the per-section click listeners set during binding.
            itemView.setOnClickListener {
                mOnClickListener?.onItemClick(view, layoutPosition)
            }
        }
    }

    override
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.filter_item, parent, false);
        return ViewHolder(v)
    }

    override
    fun getItemCount(): Int {
        return mData.size
    }

    override
    fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mData[position]
        holder.tvTitle.text = item.filterTitle
        // Every optional section is hidden first so that a rebind, for example after
        // notifyItemChanged, shows only the branch for the current viewType.
        holder.tvTitle1.visibility = View.GONE

        holder.viewSpinner.visibility = View.GONE
        holder.viewDate.visibility = View.GONE
        holder.itemView.findViewById<LinearLayout>(R.id.viewTextValue).visibility = View.GONE
        // The when has no else branch, so a viewType not listed here leaves all optional sections
        // hidden and shows only the title.
        when (item.viewType) {
            VIEWTYPE.DATE -> {
                holder.viewDate.visibility = View.VISIBLE
                holder.tvTitle1.visibility = View.VISIBLE
                holder.mViewChooseDate.visibility = View.GONE
                holder.tvTitle1.text = item.filterTitle1
                // A blank value or one of 0 or less leaves the start text empty. Otherwise the
                // value is parsed as seconds and formatted.
                if (item.value.toString().trim().isNotEmpty() && item.value.toString().toLong() > 0) {
                    holder.tvStartDate.text = StringUtils.formatDate(item.value.toString().toLong() )
                } else {
                    holder.tvStartDate.text = ""
                }
                if (item.value1.toString().trim().isNotEmpty() && item.value1.toString().toLong() > 0) {
                    holder.tvEndDate.text = StringUtils.formatDate(item.value1.toString().toLong() )
                } else {
                    holder.tvEndDate.text = ""
                }
                // The start picker always opens on today's date, not on the stored start date.
                holder.viewChooseStart.setOnClickListener {
                    (context as BaseActivity).hideKeyBoard()
                    val calendar = Calendar.getInstance()
                    DatePickerDialog(context, DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                        val myCalendar = Calendar.getInstance()
                        myCalendar.set(Calendar.YEAR, year)
                        myCalendar.set(Calendar.MONTH, monthOfYear)
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                        // The start date is set to 00:00:00 so the range covers the whole chosen
                        // day. Milliseconds left over from getInstance are dropped by the integer
                        // division below, for example 1234 ms becomes 1 s.
                        myCalendar.set(Calendar.HOUR_OF_DAY, 0)
                        myCalendar.set(Calendar.MINUTE, 0)
                        myCalendar.set(Calendar.SECOND, 0)
                        // position is the value captured when this row was bound, so the write
                        // goes to the item that was shown when the listener was attached.
                        mData[position].value = myCalendar.timeInMillis/1000
                        // Rebinding the row makes the branch above reformat and show the newly
                        // stored date.
                        notifyItemChanged(position)
                        mOnClickListener?.onClick(position, mData[position])
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()

                }

                holder.viewChooseEnd.setOnClickListener {
                    (context as BaseActivity).hideKeyBoard()
                    val calendar = Calendar.getInstance()
                    DatePickerDialog(context, DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                        val myCalendar = Calendar.getInstance()
                        myCalendar.set(Calendar.YEAR, year)
                        myCalendar.set(Calendar.MONTH, monthOfYear)
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                        // The end date is set to 23:59:59 so the range includes every second of
                        // the chosen day.
                        myCalendar.set(Calendar.HOUR_OF_DAY, 23)
                        myCalendar.set(Calendar.MINUTE, 59)
                        myCalendar.set(Calendar.SECOND, 59)
                        mData[position].value1 = myCalendar.timeInMillis/1000
                        notifyItemChanged(position)
                        mOnClickListener?.onClick(position, mData[position])
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()

                }
            }

            VIEWTYPE.DATE_ONE -> {
                holder.mViewChooseDate.visibility = View.VISIBLE
                // This calendar is shared with the picker callback below. It holds the stored date
                // when one exists (seconds × 1000 = milliseconds), so the picker opens on that
                // date and otherwise on today.
                val myCalendar = Calendar.getInstance()
                if (item.value.toString().trim().isNotEmpty() && item.value.toString().toLong() > 0) {
                    holder.tvDateOne.text = StringUtils.formatDate(item.value.toString().toLong())
                    myCalendar.timeInMillis = item.value.toString().toLong()*1000
                } else {
                    holder.tvDateOne.text = ""
                }

                holder.viewChooseDateOne.setOnClickListener {
                    (context as BaseActivity).hideKeyBoard()
                    DatePickerDialog(context, DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->

                        myCalendar.set(Calendar.YEAR, year)
                        myCalendar.set(Calendar.MONTH, monthOfYear)
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                        // The key "toDate" stores the end of the chosen day. "fromDate" and any
                        // other key store the start of the day.
                        if(item.key.equals("fromDate")) {
                            myCalendar.set(Calendar.HOUR_OF_DAY, 0)
                            myCalendar.set(Calendar.MINUTE, 0)
                            myCalendar.set(Calendar.SECOND, 0)
                        } else if(item.key.equals("toDate")) {
                            myCalendar.set(Calendar.HOUR_OF_DAY, 23)
                            myCalendar.set(Calendar.MINUTE, 59)
                            myCalendar.set(Calendar.SECOND, 59)
                        } else {
                            myCalendar.set(Calendar.HOUR_OF_DAY, 0)
                            myCalendar.set(Calendar.MINUTE, 0)
                            myCalendar.set(Calendar.SECOND, 0)
                        }
                        mData[position].value = myCalendar.timeInMillis/1000
                        notifyItemChanged(position)
                        mOnClickListener?.onClick(position, mData[position])
                    }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show()
                }
            }

            VIEWTYPE.SPINNER -> {
                holder.viewSpinner.visibility = View.VISIBLE
                // filterData supplies the spinner entries as KeyValue pairs. Each entry's key is
                // what is stored in value when it is chosen.
                var data = item.filterData as ArrayList<KeyValue>
                var adapter = SpinnerAdapter(context, data)
                holder.spinner.adapter = adapter
                if (item.value != null && item.value as String != "") {
                    // The search starts at index 1, so entry 0 is never preselected by a match and
                    // stays the spinner's default. The match is case-sensitive: with entries [x,
                    // a, b] and value "b", selection becomes 2. A single-entry list gives the
                    // empty range 1..0.
                    for(i in 1..(data.size - 1)) {
                        var item1 = data[i]
                        if(item.value != null && item1.key != null && item1.key!!.equals(item.value as String, false)) {
                            holder.spinner.setSelection(i)
                            break;
                        }
                    }
                }
                // The listener is attached after setSelection. Every selection, including pos 0
                // when there are several entries, writes that entry's key into value.
                holder.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override
                    fun onNothingSelected(p0: AdapterView<*>?) {

                    }

                    override
                    fun onItemSelected(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {
                        // With a single entry, selecting it leaves the stored value untouched and
                        // does not notify the listener.
                        if (pos == 0 && data.size == 1)
                            return
                        mData[position].value = data[pos].key
                        mOnClickListener?.onClick(position, mData[position])
                    }
                }

                // Only ACTION_DOWN is reported, through onTouchSpinner. Returning false lets the
                // spinner still handle the touch and open its dropdown.
                holder.spinner.setOnTouchListener { v, event ->
                    if(event.action == MotionEvent.ACTION_DOWN) {
                        if(mOnClickListener != null) mOnClickListener?.onTouchSpinner(position, mData[position])
                    }
                    return@setOnTouchListener false
                }
            }
            // A null or empty value, or the string "0", shows txt_all1 in the hint colour. Any
            // other value is shown as-is in color_spinner.
            VIEWTYPE.TEXT -> {
                holder.itemView.findViewById<LinearLayout>(R.id.viewTextValue).visibility = View.VISIBLE

                if (item.value!= null && item.value as String != "" && item.value as String != "0") {
                    holder.itemView.findViewById<CustomFontTextView>(R.id.tvNameValue).text = item.value as String
                    holder.itemView.findViewById<CustomFontTextView>(R.id.tvNameValue).setTextColor(ContextCompat.getColor(context, R.color.color_spinner))
                } else {
                    holder.itemView.findViewById<CustomFontTextView>(R.id.tvNameValue).text = context.getString(R.string.txt_all1)
                    holder.itemView.findViewById<CustomFontTextView>(R.id.tvNameValue).setTextColor(ContextCompat.getColor(context, R.color.color_hint))
                }

                // Tapping the value area only passes the unchanged item to onClick. Any change to
                // value has to be made by the listener before the row is rebound.
                holder.itemView.findViewById<LinearLayout>(R.id.viewTextValue).setOnClickListener {
                    mOnClickListener?.onClick(position, mData[position])
                }
            }
            // Displays and handles clicks the same way as the TEXT branch above.
            VIEWTYPE.TEXT_MULTIPLE -> {
                holder.itemView.findViewById<LinearLayout>(R.id.viewTextValue).visibility = View.VISIBLE
                if (item.value!= null && item.value as String != "" && item.value as String != "0") {
                    holder.itemView.findViewById<CustomFontTextView>(R.id.tvNameValue).text = item.value as String
                    holder.itemView.findViewById<CustomFontTextView>(R.id.tvNameValue).setTextColor(ContextCompat.getColor(context, R.color.color_spinner))
                } else {
                    holder.itemView.findViewById<CustomFontTextView>(R.id.tvNameValue).text = context.getString(R.string.txt_all1)
                    holder.itemView.findViewById<CustomFontTextView>(R.id.tvNameValue).setTextColor(ContextCompat.getColor(context, R.color.color_hint))
                }

                holder.itemView.findViewById<LinearLayout>(R.id.viewTextValue).setOnClickListener {
                    mOnClickListener?.onClick(position, mData[position])
                }
            }

        }
    }

    /**
     * onClick receives the position and the item after a date or spinner change, or a text-row
     * tap. onItemClick receives whole-row taps. onTouchSpinner receives spinner presses.
     */
    interface IOnItemClickListener {
        fun onClick(position: Int, obj :Any)
        fun onItemClick(view: View, position: Int)
        fun onTouchSpinner(position: Int, obj :Any)
    }
}
