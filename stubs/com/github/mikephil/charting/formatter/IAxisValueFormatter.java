// Stand-in for MPAndroidChart's IAxisValueFormatter: axis labels; callers implement it under three names, so each default calls the next and an implementer overrides only its own.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    default String getFormattedValue(float value, AxisBase axis) { return b(value, axis); }
    /** getFormattedValue */
    default String b(float value, AxisBase axis) { return getAxisLabel(value, axis); }
    /** getFormattedValue, under LineChartCard's name */
    default String getAxisLabel(float value, AxisBase axis) { return getFormattedValue(value, axis); }
}
