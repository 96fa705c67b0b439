/*
 * Handles a pie chart selection through the same fragment fields, mHandlerClick and isClicked,
 * that the bar chart listener uses, so a window opened by either chart blocks both. Unlike the bar
 * listener, it passes on the Highlight, which may be null, rather than the Entry, and it never
 * dereferences it itself.
 */
package com.welvano.hbctender.fragments

import android.os.Handler

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

import com.welvano.hbctender.models.ChartValue

class KPITargetFragmentSetPieChartData2(val fragment: KPITargetFragment, val mArrChartData: ArrayList<ChartValue>): OnChartValueSelectedListener {
    override fun onValueSelected(e: Entry?, h: Highlight?) {
        // The click flag is reset after one second, so repeated taps in between are ignored
        if (fragment.mHandlerClick == null){
            fragment.mHandlerClick = Handler()
            fragment.mHandlerClick?.postDelayed(KPITargetFragmentSetPieChartData2OnValueSelected1(this), 1000)
        }
        if(!fragment.isClicked){
            fragment.isClicked = true
            Handler().postDelayed(KPITargetFragmentSetPieChartData2OnValueSelected2(this, h), 100)
        }
    }

    override fun onNothingSelected() {

    }
}
