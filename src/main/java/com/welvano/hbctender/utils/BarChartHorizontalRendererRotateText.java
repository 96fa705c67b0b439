/*
 * Horizontal bar chart renderer that passes an integer read from a resource to its parent's
 * constructor and otherwise defers to the parent. Its drawValue override only calls the parent's
 * version.
 */
package com.welvano.hbctender.utils;

import android.content.Context;
import android.graphics.Canvas;

import com.welvano.hbctender.R;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.renderer.CustomHorizontalBarChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartHorizontalRendererRotateText extends CustomHorizontalBarChartRenderer {

    private Context mContext;

    public BarChartHorizontalRendererRotateText(Context context, BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        // The resource is read once here, so a changed configuration needs a new renderer to take
        // effect.
        super(chart, animator, viewPortHandler, context.getResources().getInteger(R.integer.text_size_horizontal_chart));
        mContext = context;
    }

    @Override
    public void drawValue(Canvas c, String valueText, float x, float y, int color) {
        super.drawValue(c, valueText, x, y, color);
    }
}
