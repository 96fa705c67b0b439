// Stand-in for CrystalRangeSeekbar's range seek bar: keeps the range and the selected values, draws nothing.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public class CrystalRangeSeekbar extends View {

    private Number mMinValue = 0;
    private Number mMaxValue = 0;
    private Number mMinStartValue = 0;
    private Number mMaxStartValue = 0;
    private Number mSelectedMinValue = 0;
    private Number mSelectedMaxValue = 0;
    private OnRangeSeekbarChangeListener mListener;

    public CrystalRangeSeekbar(Context context) {
        super(context);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataType(int dataType) {
    }

    public void setMinValue(Number minValue) {
        mMinValue = minValue;
    }

    public Number getMaxValue() {
        return mMaxValue;
    }

    public void setMaxValue(Number maxValue) {
        mMaxValue = maxValue;
    }

    public CrystalRangeSeekbar setMinStartValue(Number value) {
        mMinStartValue = value;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(Number value) {
        mMaxStartValue = value;
        return this;
    }

    /** Selects the start values, as a drag to them would, and tells the listener. */
    public void apply() {
        mSelectedMinValue = mMinStartValue;
        mSelectedMaxValue = mMaxStartValue;
        if (mListener != null) mListener.valueChanged(mSelectedMinValue, mSelectedMaxValue);
    }

    /** The listener hears the current values at once, then each change. */
    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        mListener = listener;
        if (listener != null) listener.valueChanged(mSelectedMinValue, mSelectedMaxValue);
    }
}
