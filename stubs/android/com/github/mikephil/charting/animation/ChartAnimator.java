// Stand-in for MPAndroidChart's ChartAnimator (v3.1 API): only a type handed to renderers.
package com.github.mikephil.charting.animation;

public class ChartAnimator {
}
