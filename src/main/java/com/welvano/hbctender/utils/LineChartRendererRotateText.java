/*
 * Line chart renderer that draws each value label rotated by 270 degrees, right-aligned, at a
 * resource-defined text size. Each label is raised above its point by the label's width, or by a
 * fixed resource offset when there is less room than that. With the move flag set, labels use a
 * fixed hex color instead of the dataset color and shift 10 pixels right.
 */
package com.welvano.hbctender.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.welvano.hbctender.R;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChartRendererRotateText extends LineChartRenderer {

    private Context mContext;
    private boolean mIsMoveText;

    public LineChartRendererRotateText(Context context, LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler, boolean isMoveText) {
        super(chart, animator, viewPortHandler);
        mContext = context;
        mIsMoveText = isMoveText;
    }

    @Override
    public void drawValue(Canvas c, String valueText, float x, float y, int color) {
        Paint paint = mDrawPaint;
        // The width uses the paint's previous size, before it is set below; the height result is
        // discarded.
        float textWidth = Utils.calcTextWidth(paint, valueText);
        Utils.calcTextHeight(paint, valueText);

        paint.setTextSize(mContext.getResources().getInteger(R.integer.text_size_chart));
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(mIsMoveText ? Color.parseColor("#ff4949") : color);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        // Integer resource used as the upward offset when y is smaller than the label width.
        float textHeightPercent = mContext.getResources().getInteger(R.integer.text_size_chart_percent);

        // Example: with width 30 and offset 12, a y of 20 becomes 8, while a y of 100 becomes 70.
        y = y < textWidth ? y - textHeightPercent : y - textWidth;
        // The extra 10 pixels go right here, the opposite direction to the bar renderer.
        Utils.drawXAxisValue(c, "" + valueText, x - paint.getTextSize() / 2 + (mIsMoveText ? 10 : 0), y, paint, MPPointF.getInstance(), 270);
    }
}
