// Stand-in for MPAndroidChart's AxisBase: keeps the axis settings; the charts scale to the axis limits the code set (setAxisMinimum, setAxisMaximum).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private IAxisValueFormatter valueFormatter;
    private Float axisMinimum, axisMaximum; // null while the code set none
    private boolean drawAxisLine = true, drawGridLines = true, granularityEnabled;
    private float granularity = 1f;
    private int labelCount = 6;

    public void setValueFormatter(IAxisValueFormatter formatter) { valueFormatter = formatter; }
    public void setAxisMaximum(float max) { axisMaximum = max; }
    public void setAxisMinimum(float min) { axisMinimum = min; }
    public void setDrawAxisLine(boolean draw) { drawAxisLine = draw; }
    public void setDrawGridLines(boolean draw) { drawGridLines = draw; }
    public void setGranularity(float granularity) { this.granularity = granularity; granularityEnabled = true; }
    public void setGranularityEnabled(boolean enabled) { granularityEnabled = enabled; }
    /**
     * Kept as given; MPAndroidChart clamps the count to 2 through 25.
     */
    public void setLabelCount(int count) { labelCount = count; }

    /** The minimum the code set, or null when the chart scales to the data. */
    public Float getAxisMinimum() { return axisMinimum; }
    /** The maximum the code set, or null when the chart scales to the data. */
    public Float getAxisMaximum() { return axisMaximum; }
}
