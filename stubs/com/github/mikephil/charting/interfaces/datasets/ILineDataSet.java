// Stand-in for MPAndroidChart's ILineDataSet: the element type of LineData, implemented by LineDataSet.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
