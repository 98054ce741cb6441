/*
 * A constant state holding two ints, changingConfigurations and configFlags; newDrawable builds a
 * zai around this state, and the copy constructor carries both values over from a previous state.
 */
package drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.base.zai;

public final class DrawableConstantState extends Drawable.ConstantState {
    @Override
    public final int getChangingConfigurations() {
        return changingConfigurations;
    }

    public int changingConfigurations;
    public int configFlags;

    @Override
    public final Drawable newDrawable() {
        return new zai(this);
    }

    /**
     * A null previous leaves both ints at zero.
     */
    public DrawableConstantState(@Nullable DrawableConstantState previous) {
        if (previous != null) {
            this.changingConfigurations = previous.changingConfigurations;
            this.configFlags = previous.configFlags;
        }

    }
}
