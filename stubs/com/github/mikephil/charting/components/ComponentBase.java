// Stand-in for MPAndroidChart's ComponentBase (base of axes, legend, description): keeps the enabled flag, text colour and text size.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
    protected boolean enabled = true;
    protected int textColor = Color.BLACK;
    protected float textSize = 10f;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public void setTextColor(int color) { textColor = color; }
    /**
     * Unclamped; MPAndroidChart keeps the size within 6 to 24.
     */
    public void setTextSize(float size) { textSize = size; }
}
