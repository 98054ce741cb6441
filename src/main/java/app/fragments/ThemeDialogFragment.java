/*
 * Shows a dialog listing every value of Themes as a grid of colored circles, with an icon on the
 * theme whose name matches the saved theme name. onCreateDialog builds and sizes the GridView in
 * code. ThemeAdapter draws one cell per theme, reading the saved name each time it binds a cell,
 * and ThemeItemClickListener saves the tapped theme. Grid positions and theme values line up
 * because both the adapter and the listener index Themes.values().
 */
package app.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import app.support.Themes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.bahrainjobapp.vacancies.R;

import app.support.AppUtils;
import app.support.PrefsHelper;

public class ThemeDialogFragment extends DialogFragment {
    public static final int NONE = 0;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no activity, there is no context to build the grid, so the default dialog is
        // returned.
        if (getActivity() == null) {
            return super.onCreateDialog(savedInstanceState);
        }

        GridView gridView = new GridView(getActivity());
        gridView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        // Sizes are given in dp and turned into pixels for the screen density: 16dp spacing, 56dp
        // columns and 22dp padding.
        int horizontalSpacing = AppUtils.dpToPx(getActivity(), 16.0F);
        int verticalSpacing = AppUtils.dpToPx(getActivity(), 16.0F);
        gridView.setHorizontalSpacing(horizontalSpacing);
        gridView.setVerticalSpacing(verticalSpacing);

        gridView.setColumnWidth(AppUtils.dpToPx(getActivity(), 56.0F));
        int padding = AppUtils.dpToPx(getActivity(), 22.0F);
        gridView.setPadding(padding, padding, padding, padding);

        // Turning off clipping lets cells draw into the padding area.
        gridView.setClipToPadding(false);
        gridView.setSelector(android.R.color.transparent);
        gridView.setGravity(Gravity.CENTER);
        // AUTO_FIT makes the grid hold as many 56dp columns as the dialog width allows.
        gridView.setNumColumns(GridView.AUTO_FIT);
        gridView.setAdapter(new ThemeAdapter(getActivity()));
        gridView.setOnItemClickListener(new ThemeItemClickListener(this));

        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(gridView);
            builder.setTitle(getString(R.string.nav_drawer_themes));
            return builder.create();
        }
        return super.onCreateDialog(savedInstanceState);
    }

    public static final class ThemeViewHolder {
        public View themeView;
        public ImageView iconView;
    }


    /**
     * Position n shows the theme at Themes.values()[n]. getItem returns null, so clicks work from
     * the position alone.
     */
    public static final class ThemeAdapter extends BaseAdapter {
        public final Context context;
        public final LayoutInflater inflater;

        public ThemeAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return Themes.values().length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View gridCell = convertView;
            ThemeViewHolder holder;
            // Themes.values() holds int theme values; index is that value, not the grid position,
            // and it is what Themes.name and Themes.color take.
            int index = Themes.values()[position];

            // Recycled cells keep their holder as a tag, so findViewById runs only when a cell is
            // first inflated.
            if (gridCell == null) {
                gridCell = inflater.inflate(R.layout.list_item_theme_dialog, parent, false);

                holder = new ThemeViewHolder();
                holder.themeView = gridCell.findViewById(R.id.theme);
                holder.iconView = gridCell.findViewById(R.id.icon);
                gridCell.setTag(holder);
            } else {
                holder = (ThemeViewHolder) gridCell.getTag();
            }

            // A new oval is built on each bind and filled with this theme's color, so a recycled
            // cell never keeps an earlier theme's color.
            final ShapeDrawable shape = new ShapeDrawable(new OvalShape());

            if (holder.iconView != null) {
                String name = PrefsHelper.getThemeName(context);

                // The cell whose theme name equals the saved name shows the icon, tinted grey on a
                // light theme and white on any other.
                if (name.equals(Themes.name(index))) {
                    holder.iconView.setVisibility(View.VISIBLE);

                    if (AppUtils.isLightTheme(context)) {
                        holder.iconView.setColorFilter(ContextCompat.getColor(context, R.color.grey_deepen));
                    } else {
                        holder.iconView.setColorFilter(ContextCompat.getColor(context, android.R.color.white));
                    }
                } else {
                    // Hiding the icon is needed because a recycled cell may have shown it for
                    // another theme.
                    holder.iconView.setVisibility(View.GONE);
                }
            }

            if (holder.themeView != null) {
                final Paint paint = shape.getPaint();
                paint.setColor(ContextCompat.getColor(context, Themes.color(index)));
                holder.themeView.setBackground(shape);
            }

            return gridCell;
        }
    }
}
