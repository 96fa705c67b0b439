// Stand-in for MPAndroidChart's Description (v3.1 API): only the ComponentBase settings.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
