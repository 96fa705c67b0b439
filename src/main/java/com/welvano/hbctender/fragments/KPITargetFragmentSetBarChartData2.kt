/*
 * Handles a bar chart selection through the fragment's mHandlerClick and isClicked fields. The pie
 * chart listener uses the same fields, so while a window is open a tap on either chart schedules
 * nothing. The first tap in a window hands its Entry to the delayed opener.
 */
package com.welvano.hbctender.fragments

import android.os.Handler

import com.welvano.hbctender.models.ChartValue
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

class KPITargetFragmentSetBarChartData2(val fragment: KPITargetFragment, val mArrChartData: ArrayList<ChartValue>): OnChartValueSelectedListener {
    override fun onValueSelected(e: Entry, h: Highlight) {
        // The click flag is reset after one second, so repeated taps in between are ignored
        if (fragment.mHandlerClick == null){
            fragment.mHandlerClick = Handler()
            fragment.mHandlerClick?.postDelayed(KPITargetFragmentSetBarChartData2OnValueSelected1(this), 1000)
        }
        if(!fragment.isClicked){
            fragment.isClicked = true
            Handler().postDelayed(KPITargetFragmentSetBarChartData2OnValueSelected2(this, e), 100)
        }
    }

    override fun onNothingSelected() {

    }
}
