/*
 * The contract for a view drawn through a circular reveal. The implementer keeps the current
 * RevealInfo, a scrim colour and an overlay drawable, and draws itself onto a given Canvas.
 */
package revealwidget;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** A view that can be revealed through a circle, with a scrim colour and an overlay drawable. */
public interface RevealWidget {
    void buildCircularRevealCache();

    void destroyCircularRevealCache();

    void setRevealInfo(RevealInfo revealInfo);

    RevealInfo getRevealInfo();

    int getCircularRevealScrimColor();

    void setCircularRevealScrimColor(int color);

    void setCircularRevealOverlayDrawable(Drawable drawable);

    void draw(Canvas canvas);

    boolean isOpaque();

    /** The reveal circle: its centre and radius. */
    class RevealInfo {
        /**
         * The fields are mutable, so a RevealInfo passed to setRevealInfo can be changed in place
         * by whoever else holds it.
         */
        public float centerX;
        public float centerY;
        public float radius;

        public RevealInfo(float centerX, float centerY, float radius) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.radius = radius;
        }
    }
}
