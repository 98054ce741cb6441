/*
 * FrameLayout that meets RevealWidget by storing reveal info, a scrim color and an overlay
 * drawable, with each setter invalidating the view so it redraws. Drawing and opacity are left to
 * FrameLayout, the stored values are read back only through the getters here, and the cache hooks
 * do nothing.
 */
package reveal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import revealwidget.RevealWidget;

public class CircularRevealLayout extends FrameLayout implements RevealWidget {
    @Nullable
    private RevealWidget.RevealInfo revealInfo;
    /**
     * Zero until setCircularRevealScrimColor is called.
     */
    @ColorInt
    private int scrimColor;
    @Nullable
    private Drawable overlayDrawable;

    public CircularRevealLayout(Context context) {
        super(context);
    }

    public CircularRevealLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds nothing to FrameLayout's drawing; the reveal state stored in this class is not applied
     * here.
     */
    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public final boolean isOpaque() {

        return super.isOpaque();
    }

    @Override
    public final void buildCircularRevealCache() {
        // The reveal is drawn by clipping, so there is no bitmap cache to build.
    }

    @Override
    public final void destroyCircularRevealCache() {
        // Nothing was cached.
    }

    @Override
    public void setRevealInfo(@Nullable RevealWidget.RevealInfo revealInfo) {
        // A null clears the stored info, and the view is still invalidated.
        this.revealInfo = revealInfo;
        invalidate();
    }

    @Override
    public int getCircularRevealScrimColor() {
        return scrimColor;
    }

    @Override
    public void setCircularRevealScrimColor(@ColorInt int color) {
        this.scrimColor = color;
        invalidate();
    }

    @Override
    @Nullable
    public RevealWidget.RevealInfo getRevealInfo() {
        return revealInfo;
    }

    @Nullable
    public Drawable getCircularRevealOverlayDrawable() {
        return overlayDrawable;
    }

    @Override
    public void setCircularRevealOverlayDrawable(@Nullable Drawable drawable) {
        this.overlayDrawable = drawable;
        invalidate();
    }
}
