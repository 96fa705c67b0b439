/*
 * Bar chart renderer that draws each value label rotated by 270 degrees, right-aligned, at a
 * resource-defined text size in the normal default typeface. A label is lifted by its own width
 * unless its y is too close to the top. A flag shifts labels a further 10 pixels left.
 */
package com.welvano.hbctender.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.welvano.hbctender.R;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRendererRotateText extends BarChartRenderer {

    private Context mContext;
    private boolean mIsMoveText;

    public BarChartRendererRotateText(Context context, BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler, boolean isMoveText) {
        super(chart, animator, viewPortHandler);
        mContext = context;
        mIsMoveText = isMoveText;
    }

    @Override
    public void drawValue(Canvas c, String valueText, float x, float y, int color) {
        Paint paint = mDrawPaint;
        // Width and height are measured before the paint is reset below, so they use the size left
        // from its previous use.
        float textWidth = Utils.calcTextWidth(paint, valueText);
        float textHeight = Utils.calcTextHeight(paint, valueText);

        paint.setTextSize(mContext.getResources().getInteger(R.integer.text_size_chart));
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        paint.setColor(color);

        // Example: with width 30 and height 10 the limit is 45. A y of 40 stays at 40, while a y
        // of 200 becomes 168.
        y = y < textHeight + textWidth + 5 ? y : y - textWidth - 2;
        // x moves left by half the text size, plus 10 more when mIsMoveText is set.
        Utils.drawXAxisValue(c, "" + valueText, x - paint.getTextSize() / 2 - (mIsMoveText ? 10 : 0), y, paint, MPPointF.getInstance(), 270);
    }
}
