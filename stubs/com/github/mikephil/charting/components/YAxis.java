// Stand-in for MPAndroidChart's YAxis: a left or right value axis keeping its settings besides the AxisBase ones.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * Stores axis settings only: unlike MPAndroidChart's YAxis, space top and zero line change nothing
 * drawn.
 */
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
    public void setSpaceTop(float percent) { spaceTop = percent; }
    public void setDrawZeroLine(boolean draw) { drawZeroLine = draw; }
    public void setZeroLineColor(int color) { zeroLineColor = color; }
    public void setZeroLineWidth(float width) { zeroLineWidth = width; }
}
