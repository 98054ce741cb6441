/*
 * Checks that CircularRevealLayout hands back the reveal info, scrim colour and overlay drawable
 * it was given. A layout built with a null attribute set starts with no reveal info.
 */
package reveal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import revealwidget.RevealWidget;

@RunWith(RobolectricTestRunner.class)
public class CircularRevealLayoutTest {

    @Test
    public void keepsRevealInfoScrimAndOverlay() {
        CircularRevealLayout layout = new CircularRevealLayout(RuntimeEnvironment.getApplication(), null);
        assertNull(layout.getRevealInfo());
        // Building the cache before any reveal info is set must not throw.
        layout.buildCircularRevealCache();

        RevealWidget.RevealInfo info = new RevealWidget.RevealInfo(10f, 20f, 30f);
        layout.setRevealInfo(info);
        layout.setCircularRevealScrimColor(Color.RED);
        ColorDrawable overlay = new ColorDrawable(Color.BLUE);
        layout.setCircularRevealOverlayDrawable(overlay);
        // Destroying the cache after the setters must leave all three values unchanged, with info
        // and overlay still the same objects.
        layout.destroyCircularRevealCache();

        assertSame(info, layout.getRevealInfo());
        assertEquals(Color.RED, layout.getCircularRevealScrimColor());
        assertSame(overlay, layout.getCircularRevealOverlayDrawable());
    }
}
