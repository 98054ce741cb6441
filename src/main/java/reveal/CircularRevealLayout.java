package reveal;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import layout.ContainerLayout;
import revealwidget.RevealWidget;

/**
 * Container layout that takes on the reveal widget contract; drawing and opacity are left to the
 * container.
 */
public class CircularRevealLayout extends ContainerLayout implements RevealWidget {

    /**
     * Final so subclasses cannot change drawing here; it only defers to the container.
     */
    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
    }

    /**
     * Nothing in this class affects opacity; the container alone decides it.
     */
    @Override
    public final boolean isOpaque() {

        return super.isOpaque();
    }

    @Override
    public final void buildCircularRevealCache() {
        throw null;
    }

    @Override
    public final void destroyCircularRevealCache() {
        throw null;
    }

    @Override
    public void setRevealInfo(@Nullable RevealWidget.RevealInfo revealInfo) {
        throw null;
    }

    @Override
    public int getCircularRevealScrimColor() {
        throw null;
    }

    @Override
    public void setCircularRevealScrimColor(@ColorInt int color) {
        throw null;
    }

    @Override
    @Nullable
    public RevealWidget.RevealInfo getRevealInfo() {
        throw null;
    }

    @Nullable
    public Drawable getCircularRevealOverlayDrawable() {
        throw null;
    }

    @Override
    public void setCircularRevealOverlayDrawable(@Nullable Drawable drawable) {
        throw null;
    }
}
