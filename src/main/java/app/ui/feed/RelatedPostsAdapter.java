/*
 * Feeds a pager carousel of related posts, one page per Entry in the list. instantiateItem
 * inflates a page, fills it from its entry, adds it to the container and returns that same View as
 * the page's key. isViewFromObject matches pages to keys by identity, and destroyItem removes the
 * key view again, so all three depend on the page view being its own key. Dates are shown relative
 * to now when a millisecond timestamp exists and are formatted from the raw text otherwise; titles
 * have HTML stripped; thumbnails load through Picasso.
 */
package app.ui.feed;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.bahrainjobapp.vacancies.R;

import java.util.List;

import app.support.AppUtils;
import app.support.StringFormatter;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.jsoup.Jsoup;
import org.jsoup.parser.Parser;

import model.Entry;

public final class RelatedPostsAdapter extends PagerAdapter {

    public final Context context;
    /**
     * May be null; getCount then reports 0, so the pager never asks for a page.
     */
    public final List<Entry> items;
    public final RelatedPostListener listener;

    public interface RelatedPostListener {
    }

    public RelatedPostsAdapter(@NonNull Context context, List<Entry> items,
                               RelatedPostListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public final void destroyItem(@NonNull ViewGroup container, int position,
                                  @NonNull Object object) {
        container.removeView((CardView) object);
    }

    @NonNull
    @Override
    public final Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The pager only passes positions below getCount, so items is non-null and the index is in
        // range here.
        Entry entry = items.get(position);
        // Inflated unattached so that the addView call below is the only attach, while layout
        // params still come from the container.
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.list_item_carousel_related_post, container, false);

        ViewGroup viewRoot = view.findViewById(R.id.viewRoot);
        ImageView imageView = view.findViewById(R.id.imageView);
        TextView titleTextView = view.findViewById(R.id.titleTextView);
        TextView dateTextView = view.findViewById(R.id.dateTextView);

        int thumbnailSize = AppUtils.thumbnailSize(context);

        // Starts from the raw date text, which stays shown if the timestamp is 0 and formatting
        // gives nothing, or if either step throws. For example, a timestamp 90 seconds before now
        // gives a span like "1 minute ago"; SECOND_IN_MILLIS only sets the smallest unit used.
        String dateText = entry.date;
        long timestamp = entry.dateMillis;
        try {
            if (timestamp != 0) {
                CharSequence dateDisplay = DateUtils.getRelativeTimeSpanString(
                        timestamp, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);

                if (!TextUtils.isEmpty(dateDisplay)) {
                    dateText = dateDisplay.toString();
                }
            } else {
                String tempDate = StringFormatter.formatDate(dateText);
                if (!TextUtils.isEmpty(tempDate)) {
                    dateText = tempDate;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The HTML parser plus text() drops tags and decodes entities, so "A &amp; B
            // <b>new</b>" shows as "A & B new"; if parsing throws, the raw title is shown instead.
            titleTextView.setText(Jsoup.parse(entry.title, "", Parser.htmlParser()).text());
        } catch (Exception e) {
            titleTextView.setText(entry.title);
            e.printStackTrace();
        }
        dateTextView.setText(dateText);

        try {
            // The image is scaled to a square of the device thumbnail size and loads
            // asynchronously; if starting the request throws, the page still shows without it.
            RequestCreator imageRequest = Picasso.get().load(entry.thumbUrl);
            imageRequest.resize(thumbnailSize, thumbnailSize);
            imageRequest.into(imageView, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A click anywhere on the root goes to a listener built from this adapter and this page's
        // entry.
        viewRoot.setOnClickListener(new OpenEntryDetailClickListener(this, entry));

        // The page must be in the container before it is returned, because the pager only keeps
        // the returned object and never adds it itself.
        container.addView(view);

        return view;
    }

    @Override
    public final int getCount() {
        return (items == null || items.isEmpty()) ? 0 : items.size();
    }

    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
