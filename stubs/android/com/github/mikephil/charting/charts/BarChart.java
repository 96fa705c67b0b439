// Stand-in for MPAndroidChart's BarChart (v3.1 API): keeps bar data; groupBars moves the entries' x as the library does.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarChart extends BarLineChartBase<BarData> implements BarDataProvider {

    private boolean mHighlightFullBarEnabled;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public BarData getBarData() {
        return mData;
    }

    public boolean isHighlightFullBarEnabled() {
        return mHighlightFullBarEnabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBarEnabled = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    /**
     * Lays entry i of set s at the centre of its slot: fromX + i * groupWidth + groupSpace / 2 + (s + 0.5) * (barWidth + barSpace),
     * where groupWidth = sets * (barWidth + barSpace) + groupSpace. Two sets of width 0.32 with (0, 0.24, 0.06) give i + 0.31 and i + 0.69.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        List<IBarDataSet> sets = mData.getDataSets();
        float slot = mData.getBarWidth() + barSpace;
        float groupWidth = sets.size() * slot + groupSpace;
        for (int s = 0; s < sets.size(); s++) {
            for (int i = 0; i < sets.get(s).getEntryCount(); i++) {
                sets.get(s).getEntryForIndex(i).setX(fromX + i * groupWidth + groupSpace / 2 + s * slot + slot / 2);
            }
        }
    }
}
