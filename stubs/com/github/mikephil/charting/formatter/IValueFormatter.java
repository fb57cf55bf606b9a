// Stand-in for MPAndroidChart's IValueFormatter: value labels; callers implement it under two names, so each default calls the other.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public interface IValueFormatter {
    default String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return a(value, entry, dataSetIndex, viewPortHandler);
    }
    /** getFormattedValue */
    default String a(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return getFormattedValue(value, entry, dataSetIndex, viewPortHandler);
    }
}
