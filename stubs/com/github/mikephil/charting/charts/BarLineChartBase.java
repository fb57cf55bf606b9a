// Stand-in for MPAndroidChart's BarLineChartBase (with its Chart base): a view that keeps its data and components and draws each data set plainly, scaled to the data or to the axis limits set.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.data.ChartData;

public abstract class BarLineChartBase<T extends ChartData<?>> extends ViewGroup {
    private T data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean touchEnabled = true, dragEnabled = true, scaleEnabled = true, pinchZoom, drawGridBackground;
    private int maxVisibleValueCount = 100;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The value range drawn across the view, set by onDraw. */
    protected float xMin, xMax, yMin, yMax;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public T getData() { return data; }
    public void setData(T data) { this.data = data; invalidate(); }
    /** Draws again from the data's current range. */
    public void notifyDataSetChanged() { invalidate(); }
    /** There is no animation: the data is drawn at once. */
    public void animateX(int durationMillis) { invalidate(); }

    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }

    /**
     * Stored only; this stub handles no touch, drag or zoom gestures, unlike MPAndroidChart.
     */
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void setMaxVisibleValueCount(int count) { maxVisibleValueCount = count; }
    public void setDrawGridBackground(boolean draw) { drawGridBackground = draw; invalidate(); }
    public void setGridBackgroundColor(int color) { gridBackgroundColor = color; invalidate(); }

    /** The x range of the data (nothing is zoomed here). */
    public float getVisibleXRange() { return data == null ? 0f : data.getXMax() - data.getXMin(); }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data nothing is drawn, where MPAndroidChart shows its no-data text.
        if (data == null) return;
        xMin = xAxis.getAxisMinimum() != null ? xAxis.getAxisMinimum() : data.getXMin();
        xMax = xAxis.getAxisMaximum() != null ? xAxis.getAxisMaximum() : data.getXMax();
        // Only the left axis limits apply; MPAndroidChart scales each data set to its own left or
        // right axis.
        yMin = axisLeft.getAxisMinimum() != null ? axisLeft.getAxisMinimum() : data.getYMin();
        yMax = axisLeft.getAxisMaximum() != null ? axisLeft.getAxisMaximum() : data.getYMax();
        fitRange();
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), paint);
        }
        for (int i = 0; i < data.getDataSetCount(); i++) {
            drawDataSet(canvas, (BarLineScatterCandleBubbleDataSet<?>) data.getDataSetByIndex(i));
        }
    }

    /** Widens the drawn range where a chart type needs it. */
    protected void fitRange() {
    }

    protected abstract void drawDataSet(Canvas canvas, BarLineScatterCandleBubbleDataSet<?> set);

    /** The view x of a value x. */
    protected float px(float x) {
        return getPaddingLeft() + (x - xMin) / span(xMin, xMax) * (getWidth() - getPaddingLeft() - getPaddingRight());
    }

    /** The view y of a value y. */
    protected float py(float y) {
        return getHeight() - getPaddingBottom() - (y - yMin) / span(yMin, yMax) * (getHeight() - getPaddingTop() - getPaddingBottom());
    }

    private static float span(float min, float max) {
        return max > min ? max - min : 1f;
    }
}
