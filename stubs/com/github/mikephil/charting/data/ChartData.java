// Stand-in for MPAndroidChart's ChartData: the data sets of a chart and the x/y range of their entries.
package com.github.mikephil.charting.data;

import java.util.List;

public class ChartData<T> {
    private final List<T> dataSets;
    private float xMin, xMax, yMin, yMax;
    private boolean drawValues = true;
    private float valueTextSize = 9f;
    private int valueTextColor;

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets;
        r();
    }

    /** getDataSetCount */
    public int e() { return dataSets.size(); }
    /** getDataSetByIndex */
    public T d(int index) { return dataSets.get(index); }
    public List<T> getDataSets() { return dataSets; }

    /** notifyDataChanged: computes the range again from the data sets' current entries (0 to 0 when none). */
    public void r() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (T set : dataSets) {
            for (Entry e : ((BarLineScatterCandleBubbleDataSet<?>) set).getValues()) {
                xMin = Math.min(xMin, e.f());
                xMax = Math.max(xMax, e.f());
                yMin = Math.min(yMin, e.c());
                yMax = Math.max(yMax, e.c());
            }
        }
        if (xMin > xMax) xMin = xMax = yMin = yMax = 0f;
    }

    public float getXMin() { return xMin; }
    public float getXMax() { return xMax; }
    public float getYMin() { return yMin; }
    public float getYMax() { return yMax; }

    /** setDrawValues */
    public void s(boolean draw) { drawValues = draw; }
    /** setValueTextSize */
    public void u(float size) { setValueTextSize(size); }
    public void setValueTextSize(float size) { valueTextSize = size; }
    public void setValueTextColor(int color) { valueTextColor = color; }
}
