// Stand-in for the horizontal bar renderer of the app's own copy of MPAndroidChart (no published version has it); the int is a value text size.
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class CustomHorizontalBarChartRenderer extends BarChartRenderer {

    public CustomHorizontalBarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler, int textSize) {
        super(chart, animator, viewPortHandler);
    }
}
