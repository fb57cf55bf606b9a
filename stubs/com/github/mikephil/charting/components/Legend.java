// Stand-in for MPAndroidChart's Legend: keeps the legend settings (the stand-in charts draw no legend).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm { SQUARE, CIRCLE, LINE }
    public enum LegendHorizontalAlignment { LEFT }
    public enum LegendOrientation { HORIZONTAL }
    public enum LegendVerticalAlignment { BOTTOM }

    private LegendForm form = LegendForm.SQUARE;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private boolean drawInside;
    private float formSize = 8f;
    private float xEntrySpace = 6f;

    public void setForm(LegendForm form) { this.form = form; }
    /** setForm */
    public void I(LegendForm form) { setForm(form); }
    public void setEntryForm(LegendForm form) { setForm(form); }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) { horizontalAlignment = alignment; }
    /** setHorizontalAlignment */
    public void K(LegendHorizontalAlignment alignment) { setHorizontalAlignment(alignment); }
    public void setHorizontalPosition(LegendHorizontalAlignment alignment) { setHorizontalAlignment(alignment); }

    public void setOrientation(LegendOrientation orientation) { this.orientation = orientation; }
    /** setOrientation */
    public void L(LegendOrientation orientation) { setOrientation(orientation); }
    public void setDirection(LegendOrientation orientation) { setOrientation(orientation); }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) { verticalAlignment = alignment; }
    /** setVerticalAlignment */
    public void M(LegendVerticalAlignment alignment) { setVerticalAlignment(alignment); }
    public void setVerticalPosition(LegendVerticalAlignment alignment) { setVerticalAlignment(alignment); }

    /** setDrawInside */
    public void G(boolean drawInside) { this.drawInside = drawInside; }
    /** setFormSize */
    public void J(float size) { formSize = size; }
    /** setXEntrySpace */
    public void N(float space) { xEntrySpace = space; }
}
