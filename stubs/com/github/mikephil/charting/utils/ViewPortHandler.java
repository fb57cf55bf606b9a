// Stand-in for MPAndroidChart's ViewPortHandler: the chart's drawing area, a parameter type of IValueFormatter only here.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
