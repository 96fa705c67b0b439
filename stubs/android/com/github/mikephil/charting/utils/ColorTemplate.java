// Stand-in for ColorTemplate of the app's own copy of MPAndroidChart; the real colours are unknown, these are placeholders that tell bars and slices apart.
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    public static final int[] BAR_CHART_COLOR = {
            0xFF3F51B5, 0xFFFF9800, 0xFF4CAF50, 0xFFF44336, 0xFF9C27B0, 0xFF009688
    };

    public static final int[] MATERIAL_PIES = {
            0xFF1E88E5, 0xFFFB8C00, 0xFF43A047, 0xFFE53935, 0xFF8E24AA, 0xFF00ACC1, 0xFFFDD835, 0xFF6D4C41
    };
}
