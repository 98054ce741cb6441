/*
 * Backs a list or grid of share targets, one cell per ShareTarget constant in declaration order.
 * Each cell shows the target's icon over an oval filled with that target's color, and only the
 * ANDROID icon is tinted white. getItem returns null, so a cell's target is found from its
 * position in ShareTarget.values(). Views are reused through a holder kept in each view's tag.
 */
package app.ui.feed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bahrainjobapp.vacancies.R;

import app.share.ShareTarget;

public final class SocialShareAdapter extends BaseAdapter {

    public final LayoutInflater inflater;

    public SocialShareAdapter(Context context) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return ShareTarget.values().length;
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        return null;
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        return position;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View view, ViewGroup viewGroup) {
        ShareViewHolder shareViewHolder;
        // The position indexes ShareTarget.values() directly, which matches the length that
        // getCount returns.
        ShareTarget shareTarget = ShareTarget.values()[position];
        if (view == null) {
            view = this.inflater.inflate(R.layout.list_item_social_share, viewGroup, false);
            shareViewHolder = new ShareViewHolder();
            shareViewHolder.colorView = view.findViewById(R.id.social_color);
            shareViewHolder.iconView = view.findViewById(R.id.icon);
            // Keeping the holder as the tag lets a reused view skip the findViewById lookups.
            view.setTag(shareViewHolder);
        } else {
            shareViewHolder = (ShareViewHolder) view.getTag();
        }
        // A new oval is made on each call because each target needs its own fill color.
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        ImageView imageView = shareViewHolder.iconView;
        if (imageView != null) {
            imageView.setImageResource(shareTarget.iconResId);
            // Comparing names matches only the ANDROID constant. Every other target clears the
            // filter, so a reused view that showed ANDROID loses the white tint.
            if (shareTarget.name().equals(ShareTarget.ANDROID.name())) {
                shareViewHolder.iconView.setColorFilter(Color.WHITE);
            } else {
                shareViewHolder.iconView.clearColorFilter();
            }
        }
        // Either child view may be missing from the layout, so each is set only when present.
        if (shareViewHolder.colorView != null) {
            shapeDrawable.getPaint().setColor(shareTarget.color);
            shareViewHolder.colorView.setBackground(shapeDrawable);
        }
        return view;
    }

    public static final class ShareViewHolder {

        public View colorView;

        public ImageView iconView;
    }
}
