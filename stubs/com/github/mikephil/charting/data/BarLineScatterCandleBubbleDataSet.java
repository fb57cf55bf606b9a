// Stand-in for MPAndroidChart's BarLineScatterCandleBubbleDataSet (with its DataSet bases): a labelled list of entries with its colour(s).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class BarLineScatterCandleBubbleDataSet<T extends Entry> {
    private List<T> values;
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    private List<Integer> colors; // one colour per entry, when set

    public BarLineScatterCandleBubbleDataSet(List<T> values, String label) {
        this.values = values;
        this.label = label;
    }

    /** Replaces the entries; ChartData.notifyDataChanged() and the chart's notifyDataSetChanged() then show them. */
    public void setValues(List<T> values) { this.values = values; }
    public List<T> getValues() { return values; }

    public void setColor(int color) { this.color = color; colors = null; }
    public void setColors(List<Integer> colors) { this.colors = colors; }
    /** The colour of the entry at index: from the list setColors set, or the single colour. */
    public int getColor(int index) { return colors == null || colors.isEmpty() ? color : colors.get(index % colors.size()); }
    /** The stand-in charts draw no icons. */
    public void setDrawIcons(boolean draw) { }
}
