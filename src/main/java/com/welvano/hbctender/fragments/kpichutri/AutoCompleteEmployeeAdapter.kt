/*
 * Backs an autocomplete dropdown of Employee rows. The filter searches the full resultList,
 * matching employeeName as a case-insensitive substring and keeping at most five matches.
 * publishResults then replaces filteredList, and getCount, getItem and getView all read from
 * filteredList. So what the dropdown shows is always the last published filter result, or the
 * whole list before any filtering has happened.
 */
package com.welvano.hbctender.fragments.kpichutri

import android.annotation.SuppressLint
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
import java.util.ArrayList
import java.util.Locale

class AutoCompleteEmployeeAdapter(var mContext: Context, var resultList: List<Employee>) :
    ArrayAdapter<Employee>(mContext, R.layout.autocomplex_employee_item), Filterable {

    /**
     * filteredList holds the rows currently shown, while resultList stays the unfiltered source.
     */
    private val filteredList: ArrayList<Employee> = ArrayList()

    init {
        // Until the first filter runs, every employee is listed.
        filteredList.addAll(resultList)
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
                val results = Filter.FilterResults()
                // A null or empty constraint gives an empty result, so clearing the text empties
                // the dropdown rather than listing everyone.
                if (!constraint.isNullOrEmpty()) {
                    // Both sides are lowercased with the default locale, so "an" matches "Anh" and
                    // "Lan". Employees whose name is null never match.
                    val searchFilterList: List<Employee> =
                        resultList.filter { it.employeeName?.toLowerCase(Locale.getDefault())
                            ?.contains(constraint.toString().toLowerCase(Locale.getDefault()) ) == true  }
                    
                    searchFilterList.apply {
                        // With 8 matches, only the first 5 are kept, in resultList order.
                        results.values = if (searchFilterList.size > 5)
                            searchFilterList.subList(0, 5)
                        else searchFilterList
                    }

                    // The count follows the same cap of five, so it always equals the size of
                    // values.
                    results.count = if (searchFilterList.size > 5) 5 else searchFilterList.size
                } else {
                    results.values = ArrayList<Employee>()
                    results.count = 0
                }
                return results
            }

            /**
             * Both branches clear filteredList, so a zero count leaves the dropdown empty.
             */
            override fun publishResults(charSequence: CharSequence?, filterResults: Filter.FilterResults?) {
                if (filterResults != null && filterResults.count > 0) {
                    filteredList.clear()
                    // performFiltering above always stores a List<Employee> in values whenever
                    // count is above zero.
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
        @SuppressLint("ViewHolder") var convertView = convertView
        // A recycled row is reused. Otherwise a new row is inflated through mContext, which must
        // be a BaseActivity or the cast throws.
        convertView =
            convertView ?: (mContext as BaseActivity).layoutInflater.inflate(R.layout.autocomplex_employee_item, parent, false)
        val item = getItem(position)
        val tvValue = convertView!!.findViewById<TextView>(R.id.tv_value)
        val viewDivider = convertView.findViewById<View>(R.id.view_divider)
        // Only the last row hides its divider. For example, with 3 rows, position 2 is the one
        // without it.
        if (filteredList.size - 1 == position) {
            viewDivider.visibility = View.GONE
        } else {
            viewDivider.visibility = View.VISIBLE
        }


        tvValue.text = item.employeeName

        return convertView
    }
}
