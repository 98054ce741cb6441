/*
 * Four parallel arrays, indexed by theme minus one, map the ints 1 to 6 to a saved name, a colour
 * resource, a plain style and an action-bar style. Adding a theme needs an entry in every array
 * and in values(), kept in the same order.
 */
package app.support;

import com.bahrainjobapp.vacancies.R;

/**
 * The app's themes (an int-valued enum): values() lists them, name(theme) is the name saved under
 * "theme_app", color(theme) its colour and style(theme) its style.
 */
public final class Themes {
    private static final String[] NAMES = {"blue", "red", "green", "purple", "orange", "dark"};
    private static final int[] COLORS = {R.color.theme_blue, R.color.theme_red, R.color.theme_green,
            R.color.theme_purple, R.color.theme_orange, R.color.theme_dark};
    private static final int[] STYLES = {R.style.Theme_App_Blue, R.style.Theme_App_Red, R.style.Theme_App_Green,
            R.style.Theme_App_Purple, R.style.Theme_App_Orange, R.style.Theme_App_Dark};
    private static final int[] ACTION_BAR_STYLES = {R.style.Theme_App_Blue_ActionBar, R.style.Theme_App_Red_ActionBar,
            R.style.Theme_App_Green_ActionBar, R.style.Theme_App_Purple_ActionBar, R.style.Theme_App_Orange_ActionBar,
            R.style.Theme_App_Dark_ActionBar};

    private Themes() {
    }

    /** All themes, in the order the picker shows them (values start at 1). */
    public static int[] values() {
        return new int[]{1, 2, 3, 4, 5, 6};
    }

    public static String name(int theme) {
        // There is no bounds check, so a theme outside 1 to 6 throws
        // ArrayIndexOutOfBoundsException here, in color and in style.
        return NAMES[theme - 1];
    }

    public static int color(int theme) {
        return COLORS[theme - 1];
    }

    /** The theme's style, with or without the window action bar. */
    public static int style(int theme, boolean withActionBar) {
        return withActionBar ? ACTION_BAR_STYLES[theme - 1] : STYLES[theme - 1];
    }

    /** The theme saved under this name; the first for an unknown name. */
    public static int valueOf(String name) {
        // The match is exact and case-sensitive: "blue" gives 1 and "dark" gives 6, while "Blue"
        // falls back to 1.
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) return i + 1;
        }
        return 1;
    }
}
