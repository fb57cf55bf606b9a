/*
 * Chart marker that shows the highlighted entry's x, passed through the given axis formatter, and
 * its y value in one TextView from the supplied layout. It is drawn centered above the point.
 */
package app.yut.bedtime;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;

/**
 * Custom implementation of the MarkerView.
 */
public class XYMarkerView extends MarkerView {

    private TextView contentText;
    private DecimalFormat yFormat;
    private IAxisValueFormatter xFormatter;

    public XYMarkerView(Context context, int layoutResource, IAxisValueFormatter xAxisValueFormatter) {
        super(context, layoutResource);
        // Shows at least two integer digits and exactly two decimals, so 7.5 shows as "07.50".
        yFormat = new DecimalFormat("00.00");
        this.xFormatter = xAxisValueFormatter;
        contentText = findViewById(R.id.marker_chart_tv);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // Passes null for the axis, which the formatters in this package do not read.
        contentText.setText("x: " + xFormatter.getFormattedValue(e.getX(), null) + ", y: "
                + yFormat.format(e.getY()));

        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts the marker left by half its width and up by its full height.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
