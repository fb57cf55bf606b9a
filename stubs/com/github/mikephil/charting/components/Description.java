// Stand-in for MPAndroidChart's Description: the chart's description component (only enabled or not; never drawn here).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
