// Stand-in for MPAndroidChart's ViewPortHandler (v3.1 API): only a type handed to renderers and formatters.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
