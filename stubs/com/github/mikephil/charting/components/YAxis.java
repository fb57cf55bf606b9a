// Stand-in for MPAndroidChart's YAxis: a left or right value axis keeping its settings besides the AxisBase ones.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition { OUTSIDE_CHART }
    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency side;
    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    private float spaceTop = 10f;
    private boolean drawZeroLine;
    private int zeroLineColor = Color.GRAY;
    private float zeroLineWidth = 1f;

    public YAxis(AxisDependency side) { this.side = side; }

    public void setPosition(YAxisLabelPosition position) { this.position = position; }
    /** setPosition */
    public void d0(YAxisLabelPosition position) { setPosition(position); }
    /** setSpaceTop */
    public void e0(float percent) { spaceTop = percent; }
    public void setDrawZeroLine(boolean draw) { drawZeroLine = draw; }
    /** setDrawZeroLine */
    public void c0(boolean draw) { setDrawZeroLine(draw); }
    /** setZeroLineColor */
    public void f0(int color) { zeroLineColor = color; }
    /** setZeroLineWidth */
    public void g0(float width) { zeroLineWidth = width; }
}
