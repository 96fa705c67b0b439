package com.welvano.hbctender.utils;

import android.content.Context;
import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Combined-chart renderer for the screens with two bars per x (at x - 0.15 and x + 0.15) and one
 * line point between them: bar and line values are drawn rotated, each at its own x.
 */
public class CombinedChartRendererRotateText extends DataRenderer {

    private List<DataRenderer> mRenderers = new ArrayList<>();

    public CombinedChartRendererRotateText(Context context, CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        this(context, chart, animator, viewPortHandler, false);
    }

    /**
     * With isMoveText the bar values shift left and the line values right (in red), for when a bar
     * and the line point share one x.
     */
    protected CombinedChartRendererRotateText(Context context, CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler, boolean isMoveText) {
        super(animator, viewPortHandler);
        mRenderers.add(new BarChartRendererRotateText(context, chart, animator, viewPortHandler, isMoveText));
        mRenderers.add(new LineChartRendererRotateText(context, chart, animator, viewPortHandler, isMoveText));
    }

    @Override
    public void initBuffers() {
        for (DataRenderer renderer : mRenderers)
            renderer.initBuffers();
    }

    @Override
    public void drawData(Canvas c) {
        for (DataRenderer renderer : mRenderers)
            renderer.drawData(c);
    }

    @Override
    public void drawValues(Canvas c) {
        for (DataRenderer renderer : mRenderers)
            renderer.drawValues(c);
    }

    @Override
    public void drawExtras(Canvas c) {
        for (DataRenderer renderer : mRenderers)
            renderer.drawExtras(c);
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        for (DataRenderer renderer : mRenderers)
            renderer.drawHighlighted(c, indices);
    }
}
