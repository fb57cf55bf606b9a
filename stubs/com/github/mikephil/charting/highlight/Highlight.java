// Stand-in for MPAndroidChart's Highlight: the highlighted value handed to MarkerView (a parameter type only here).
package com.github.mikephil.charting.highlight;

public class Highlight {
}
