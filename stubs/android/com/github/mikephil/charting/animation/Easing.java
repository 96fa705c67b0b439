// Stand-in for MPAndroidChart's Easing (v3.1 API): the easing the app passes to animateY.
package com.github.mikephil.charting.animation;

public class Easing {

    public interface EasingFunction {
    }

    public static final EasingFunction EaseInOutQuad = new EasingFunction() {
    };
}
