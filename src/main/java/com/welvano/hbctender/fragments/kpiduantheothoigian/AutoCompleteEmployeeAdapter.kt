/*
 * Supplies up to five employee-name suggestions for an autocomplete text field. The full list
 * passed in is kept in resultList, while filteredList holds the rows currently shown. getCount,
 * getItem and getView all read filteredList, and the base ArrayAdapter is given no items of its
 * own. Typing runs the filter: performFiltering does a case-insensitive substring match on
 * employeeName, and publishResults then replaces filteredList and refreshes the dropdown.
 */
package com.welvano.hbctender.fragments.kpiduantheothoigian

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.BaseActivity
import com.welvano.hbctender.models.Employee

import java.util.Locale

class AutoCompleteEmployeeAdapter(mContext: Context, resultList: List<Employee>)
    : ArrayAdapter<Employee>(mContext, R.layout.autocomplex_employee_item), Filterable {

    private val filteredList = ArrayList<Employee>()
    var mContext: Context = mContext
    var resultList: List<Employee> = resultList

    init {
        // Until the first filter pass, every employee counts as shown.
        this.filteredList.addAll(this.resultList)
    }

    override fun getCount(): Int {
        return filteredList.size
    }

    override fun getItem(position: Int): Employee {
        return filteredList[position]
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): Filter.FilterResults {
                val filterResults = Filter.FilterResults()
                // A null or empty query yields no suggestions rather than the whole list.
                if (constraint != null && constraint.isNotEmpty()) {
                    // Employees with a null name never match. For example, the query "an" matches
                    // "Lan" and "ANH" because both sides are lowercased in the default locale; if
                    // seven employees match, only the first five in list order are kept.
                    val listEmployee =
                            resultList.filter { it.employeeName?.toLowerCase(Locale.getDefault())?.contains(constraint.toString().toLowerCase(Locale.getDefault())) == true } as ArrayList<Employee>
                    // Show at most five suggestions
                    filterResults.values = if (listEmployee.size > 5) listEmployee.subList(0, 5) else listEmployee
                    filterResults.count = if (listEmployee.size > 5) 5 else listEmployee.size

                } else {
                    filterResults.values = ArrayList<Employee>()
                    filterResults.count = 0
                }
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence?, filterResults: Filter.FilterResults?) {
                if (filterResults != null && filterResults.count > 0) {
                    // Both branches clear the list, so a query with no match empties the dropdown.
                    filteredList.clear()
                    filteredList.addAll(filterResults.values as List<Employee>)
                    notifyDataSetChanged()
                } else {
                    filteredList.clear()
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        if (convertView == null) {
                // Inflation goes through the context, which must be a BaseActivity or the cast
                // fails.
                convertView = (mContext as BaseActivity).layoutInflater.inflate(R.layout.autocomplex_employee_item, parent, false)
        }
        val value = getItem(position)
        val tvValue = convertView!!.findViewById<TextView>(R.id.tv_value)!!
        val viewDivider = convertView.findViewById<View>(R.id.view_divider)!!
        // The last row hides its divider so no line trails below the final suggestion.
        if(filteredList.size - 1 == position)
            viewDivider.visibility = View.GONE
        else
            viewDivider.visibility = View.VISIBLE
        tvValue.text = value.employeeName
        return convertView
    }
}
