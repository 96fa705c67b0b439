// Stand-in for MPAndroidChart's LegendEntry (v3.1 API): a label and a form colour.
package com.github.mikephil.charting.components;

public class LegendEntry {

    public String label;
    public int formColor;
}
