/*
 * Handles taps on the KPI bar chart by throttling them through two fields shared with the
 * fragment. The first tap sets isClicked and schedules the drill-down action 100 ms later, while
 * mHandlerClick schedules a reset of both fields after 1000 ms.
 */
package com.welvano.hbctender.fragments

import android.os.Handler

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

import com.welvano.hbctender.models.ChartValue

import java.util.ArrayList

class KPITargetFragmentSetTwoBarChartData3(val fragment: KPITargetFragment, val mArrChartData: ArrayList<ChartValue>): OnChartValueSelectedListener {
    override fun onValueSelected(e: Entry, h: Highlight) {
        if (fragment.mHandlerClick == null) {
            fragment.mHandlerClick = Handler()
            if (fragment.mHandlerClick != null) {
                fragment.mHandlerClick?.postDelayed(KPITargetFragmentSetTwoBarChartData3OnValueSelected1(this), 1000)
            }
        }
        // A tap that arrives before the reset, for example at 400 ms, finds isClicked still true
        // and is dropped.
        if(!fragment.isClicked) {
            fragment.isClicked = true
            Handler().postDelayed(KPITargetFragmentSetTwoBarChartData3OnValueSelected2(this, e), 100)
        }
    }

    override fun onNothingSelected() {
    }
}
