/*
 * Checks that a DrawableConstantState copies values from its source and that the drawables it
 * makes return it as their constant state.
 */
package drawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawableConstantStateTest {

    @Test
    public void drawablesShareTheStateTheyAreMadeFrom() {
        DrawableConstantState first = new DrawableConstantState(null);
        first.changingConfigurations = 4;
        first.configFlags = 2;
        DrawableConstantState copy = new DrawableConstantState(first);
        assertEquals(2, copy.configFlags);

        Drawable drawable = copy.newDrawable();
        assertSame(copy, drawable.getConstantState());
        // Masking with 4 checks only that the state's changing configurations are included in the
        // drawable's.
        assertEquals(4, drawable.getChangingConfigurations() & 4);
    }
}
