/*
 * Keeps a MaterialShapeDrawable and a shouldDraw flag together in one ConstantState, and forwards
 * bounds, view state, alpha, tint, color filter and shape model to that drawable. onStateChange
 * recomputes the flag from the state set through RippleUtils.shouldDrawRippleCompat, and draw
 * paints the wrapped drawable only while the flag is true. mutate and newDrawable each build a new
 * state whose wrapped drawable is copied from its own constant state, carrying the flag over.
 */
package app.shape;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.ripple.RippleUtils;

/**
 * Drawable that wraps a MaterialShapeDrawable and only draws it while the view state allows.
 */
public class ShapeAppearanceDrawable extends Drawable implements Shapeable{
    private ShapeDrawableState state;


    private ShapeAppearanceDrawable(ShapeDrawableState drawableState) {
        this.state = drawableState;
    }

    public ShapeAppearanceDrawable(ShapeAppearanceModel shapeAppearanceModel) {
        this(new ShapeDrawableState(new MaterialShapeDrawable(shapeAppearanceModel)));
    }

    @Override
    public ShapeAppearanceDrawable mutate() {
        // Swaps in a copy so that later changes no longer reach anything holding the old state
        // from getConstantState; each call makes another copy.
        state = new ShapeDrawableState(state);
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        // The flag starts false, so nothing is painted until a state change turns it on.
        if (state.shouldDraw) {
            state.shapeDrawable.draw(canvas);
        }
    }

    @Override
    public ConstantState getConstantState() {
        return state;
    }

    @Override
    public int getOpacity() {
        return state.shapeDrawable.getOpacity();
    }

    @Override
    public boolean isStateful() {
        // Reporting stateful makes the view pass its drawable state to onStateChange, and the draw
        // flag depends on that.
        return true;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        state.shapeDrawable.setBounds(bounds);
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean superStateChange = super.onStateChange(state);
        // The wrapped drawable receives the new state even when only the draw flag decides the
        // return value.
        boolean shapeStateChange = this.state.shapeDrawable.setState(state);
        boolean shouldDraw;
        shouldDraw = RippleUtils.shouldDrawRippleCompat(state);

        // A flipped flag returns true so the view redraws, even if neither the base class nor the
        // wrapped drawable reported a change.
        if (this.state.shouldDraw != shouldDraw) {
            this.state.shouldDraw = shouldDraw;
            return true;
        }

        return superStateChange || shapeStateChange;
    }

    @Override
    public void setAlpha(int alpha) {
        state.shapeDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        state.shapeDrawable.setColorFilter(colorFilter);
    }

    @Override
    public void setShapeAppearanceModel(ShapeAppearanceModel shapeAppearanceModel) {
        state.shapeDrawable.setShapeAppearanceModel(shapeAppearanceModel);
    }

    @Override
    public ShapeAppearanceModel getShapeAppearanceModel() {
        return state.shapeDrawable.getShapeAppearanceModel();
    }

    @Override
    public void setTint(int tintColor) {
        this.state.shapeDrawable.setTint(tintColor);
    }

    @Override
    public void setTintList(ColorStateList tintList) {
        this.state.shapeDrawable.setTintList(tintList);
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        state.shapeDrawable.setTintMode(tintMode);
    }

    static final class ShapeDrawableState extends ConstantState {
        MaterialShapeDrawable shapeDrawable;
        boolean shouldDraw;

        public ShapeDrawableState(ShapeDrawableState orig) {
            // The copy gets its own wrapped drawable from that drawable's constant state, which
            // must produce a MaterialShapeDrawable for this cast to work.
            shapeDrawable = (MaterialShapeDrawable) orig.shapeDrawable.getConstantState().newDrawable();
            shouldDraw = orig.shouldDraw;
        }

        public ShapeDrawableState(MaterialShapeDrawable shapeDrawable) {
            this.shapeDrawable = shapeDrawable;
            shouldDraw = false;
        }

        @Override
        public int getChangingConfigurations() {
            return 0;
        }

        @Override
        public ShapeAppearanceDrawable newDrawable() {
            return new ShapeAppearanceDrawable(new ShapeDrawableState(this));
        }
    }
}
