// Stand-in for MPAndroidChart's YAxis (v3.1 API): only the AxisBase settings.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
