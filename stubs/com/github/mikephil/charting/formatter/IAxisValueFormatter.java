// Stand-in for MPAndroidChart's IAxisValueFormatter: turns an axis value into its label (the stand-in charts draw no axis labels).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
