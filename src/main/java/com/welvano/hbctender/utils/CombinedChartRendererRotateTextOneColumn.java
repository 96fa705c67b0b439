package com.welvano.hbctender.utils;

import android.content.Context;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Combined-chart renderer for the screens with one bar per x: the bar and the line point share the
 * x, so their rotated values are moved apart.
 */
public class CombinedChartRendererRotateTextOneColumn extends CombinedChartRendererRotateText {

    public CombinedChartRendererRotateTextOneColumn(Context context, CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(context, chart, animator, viewPortHandler, true);
    }
}
