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

    /** setColor */
    public void W0(int color) { setColor(color); }
    public void setLineWidth(float width) { lineWidth = width; }
    /** setLineWidth */
    public void n1(float width) { setLineWidth(width); }
    public float getLineWidth() { return lineWidth; }

    // Styles the plain drawing has no use for (form, axis side, fill, circles, highlight, value
    // text) are accepted and dropped, under the names the callers call.
    public void setForm(Legend.LegendForm form) { }
    public void a1(Legend.LegendForm form) { }
    public void setLegendForm(Legend.LegendForm form) { }
    public void setAxisDependency(YAxis.AxisDependency side) { }
    public void V0(YAxis.AxisDependency side) { }
    public void setAxisSide(YAxis.AxisDependency side) { }
    public void setDrawValues(boolean draw) { }
    public void setFillColor(int color) { }
    public void m1(int color) { }
    public void setDrawFilled(boolean draw) { }
    public void k1(boolean draw) { }
    public void setFillAlpha(int alpha) { }
    public void l1(int alpha) { }
    public void setCircleRadius(float radius) { }
    public void q1(float radius) { }
    public void setCircleColor(int color) { }
    public void p1(int color) { }
    public void setDrawCircleHole(boolean draw) { }
    public void r1(boolean draw) { }
    public void setCubicIntensity(float intensity) { }
    public void setHighlightColor(int color) { }
    public void j1(int color) { }
    public void b1(float size) { }
    public void c1(boolean enabled) { }
    public void k0(float size) { }
}
