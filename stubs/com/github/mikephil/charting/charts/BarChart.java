// Stand-in for MPAndroidChart's BarChart: draws each entry of its bar data sets as a bar from 0, in the entry's colour.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawBarShadow, drawValueAboveBar = true;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stored only; this stub draws no bar shadow and no value text, unlike MPAndroidChart.
     */
    public void setDrawBarShadow(boolean draw) { drawBarShadow = draw; }
    public void setDrawValueAboveBar(boolean above) { drawValueAboveBar = above; }

    /** Room for half a bar on each side, and 0 in the y range, unless the code set the limit. */
    @Override
    protected void fitRange() {
        float half = getData().getBarWidth() / 2f;
        if (getXAxis().getAxisMinimum() == null) xMin -= half;
        if (getXAxis().getAxisMaximum() == null) xMax += half;
        if (getAxisLeft().getAxisMinimum() == null) yMin = Math.min(yMin, 0f);
        if (getAxisLeft().getAxisMaximum() == null) yMax = Math.max(yMax, 0f);
    }

    @Override
    protected void drawDataSet(Canvas canvas, BarLineScatterCandleBubbleDataSet<?> set) {
        float half = getData().getBarWidth() / 2f;
        List<? extends Entry> values = set.getValues();
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < values.size(); i++) {
            Entry e = values.get(i);
            paint.setColor(set.getColor(i));
            canvas.drawRect(px(e.getX() - half), py(Math.max(e.getY(), 0f)), px(e.getX() + half), py(Math.min(e.getY(), 0f)), paint);
        }
    }
}
