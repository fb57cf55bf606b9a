// Stand-in for MPAndroidChart's LineDataSet: the points of one line; keeps colour and line width, which the plain drawing uses.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends BarLineScatterCandleBubbleDataSet<Entry> implements ILineDataSet {
    private float lineWidth = 1f; // dp

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    /**
     * Unclamped; MPAndroidChart keeps the width within 0.2 to 10.
     */
    public void setLineWidth(float width) { lineWidth = width; }
    public float getLineWidth() { return lineWidth; }

    // Styles the plain drawing has no use for (form, axis side, fill, circles, highlight, value
    // text) are accepted and dropped.
    public void setForm(Legend.LegendForm form) { }
    public void setAxisDependency(YAxis.AxisDependency side) { }
    public void setDrawValues(boolean draw) { }
    public void setFillColor(int color) { }
    public void setDrawFilled(boolean draw) { }
    public void setFillAlpha(int alpha) { }
    public void setCircleRadius(float radius) { }
    public void setCircleColor(int color) { }
    public void setDrawCircleHole(boolean draw) { }
    public void setCubicIntensity(float intensity) { }
    public void setHighLightColor(int color) { }
    public void setFormLineWidth(float width) { }
    public void setHighlightEnabled(boolean enabled) { }
    public void setValueTextSize(float size) { }
}
