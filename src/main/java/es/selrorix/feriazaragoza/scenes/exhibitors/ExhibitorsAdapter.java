/*
 * Turns a list of Exhibitor items into RecyclerView rows and, when sections are on, answers the
 * fast-scroll index from the same list. A row is inflated once per holder and redrawn through bind
 * each time it is reused. The holder's click handlers look up the current item by adapter position
 * at tap time, so they follow inserts and removals. Section lookup keeps state: getSections fills
 * mSectionPositions, and the two position methods read whatever the last call left there.
 */
package es.selrorix.feriazaragoza.scenes.exhibitors;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;

import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.adapters.base.BaseAdapter;
import es.selrorix.feriazaragoza.adapters.base.ItemClickAdapter;
import es.selrorix.feriazaragoza.common.Utils;
import es.selrorix.feriazaragoza.extensions.StringUtilsKt;
import es.selrorix.feriazaragoza.model.entities.Exhibitor;
import es.selrorix.feriazaragoza.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Binds Exhibitor items into item_exhibitors_adapter rows: logo, name, coloured categories and a
 * favourite heart. Taps on the row and on the heart go to their own listeners. With sections on,
 * it also gives the A–Z index of an IndexFastScrollRecyclerView, so the items must then be sorted
 * by normalized name.
 */
public class ExhibitorsAdapter extends ItemClickAdapter<Exhibitor, ExhibitorsAdapter.ExhibitorViewHolder>
        implements SectionIndexer {

    /**
     * Shared image loader. bind also uses it to cancel a pending load when a row has no image.
     */
    private final Picasso mPicasso;
    private final boolean mShowSections;
    /**
     * May be null, in which case taps on the heart are ignored.
     */
    private ItemClickAdapter.OnItemClickListener<Exhibitor> mFavoriteListener;

    /**
     * Start position of each section, in the order of the letters returned by getSections.
     */
    private final List<Integer> mSectionPositions = new ArrayList<>();

    public ExhibitorsAdapter(Activity activity, Picasso picasso) {
        this(activity, picasso, true);
    }

    /**
     * showSections false gives no index letters, for lists that are not in name order.
     */
    public ExhibitorsAdapter(Activity activity, Picasso picasso, boolean showSections) {
        super(activity);
        mPicasso = picasso;
        mShowSections = showSections;
    }

    public void setOnFavoriteItemClickListener(ItemClickAdapter.OnItemClickListener<Exhibitor> listener) {
        mFavoriteListener = listener;
    }

    @Override
    public ExhibitorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exhibitors_adapter, parent, false);
        return new ExhibitorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExhibitorViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    /**
     * Rebuilt on each call: every distinct first letter of the normalized, uppercased names is a
     * section starting at its first item. Names Ábaco, Alfa, Beta give [A, B] at [0, 2].
     */
    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<>();
        // Cleared before the sections check, so with sections off the position methods find an
        // empty list: getPositionForSection returns 0 and getSectionForPosition returns 0.
        mSectionPositions.clear();
        if (!mShowSections) {
            return new String[0];
        }
        for (int i = 0; i < items.size(); i++) {
            String section = sectionOf(items.get(i));
            // Only the first occurrence of each letter opens a section. An unsorted list Beta,
            // Alfa, Bravo gives [B, A] at [0, 1], and Bravo then falls under A's section.
            if (!sections.contains(section)) {
                sections.add(section);
                mSectionPositions.add(i);
            }
        }
        return sections.toArray(new String[0]);
    }

    /**
     * Valid after getSections, which records the positions. An index past the end gives the last
     * section's start.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        if (mSectionPositions.isEmpty()) {
            return 0;
        }
        // Clamps the index into range. With starts [0, 2], index 5 gives 2 and index -1 gives 0.
        return mSectionPositions.get(Math.max(0, Math.min(sectionIndex, mSectionPositions.size() - 1)));
    }

    @Override
    public int getSectionForPosition(int position) {
        // Scans from the last section backwards and returns the first whose start is at or before
        // position. With starts [0, 2], position 3 gives 1 and position 1 gives 0. This relies on
        // the starts increasing, which holds because getSections adds them in list order.
        for (int i = mSectionPositions.size() - 1; i >= 0; i--) {
            if (mSectionPositions.get(i) <= position) {
                return i;
            }
        }
        // Reached only when no sections are recorded or position lies before the first start.
        return 0;
    }

    private static String sectionOf(Exhibitor exhibitor) {
        String name = exhibitor.getName();
        // Names that Utils.isEmpty rejects go to the # section.
        if (Utils.isEmpty(name)) {
            return "#";
        }
        // Trimmed and uppercased before normalize, so leading spaces and letter case do not split
        // one letter into two sections. A name that normalizes to nothing also goes to #.
        String normalized = StringUtilsKt.normalize(name.trim().toUpperCase(Locale.getDefault()));
        return normalized.isEmpty() ? "#" : normalized.substring(0, 1);
    }

    public class ExhibitorViewHolder extends BaseAdapter.BaseViewHolder {

        @BindView(R.id.imageView)
        protected ImageView imageView;

        @BindView(R.id.textView_name)
        protected TextView textViewName;

        @BindView(R.id.textView_categories)
        protected TextView textViewCategories;

        @BindView(R.id.imageView_favorite)
        protected ImageView imageViewFavorite;

        /**
         * The listeners are read at tap time, so ones set after the rows exist still work.
         */
        public ExhibitorViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(v -> {
                // Read at tap time. It is NO_POSITION while the row is being removed or the
                // adapter data awaits layout, and the tap is then dropped.
                int position = getAdapterPosition();
                if (getListener() != null && position != RecyclerView.NO_POSITION) {
                    getListener().onItemClick(getItem(position), position, itemView);
                }
            });

            imageViewFavorite.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (mFavoriteListener != null && position != RecyclerView.NO_POSITION) {
                    // The heart view is passed as the view argument, unlike the row tap, which
                    // passes itemView.
                    mFavoriteListener.onItemClick(getItem(position), position, imageViewFavorite);
                }
            });
        }

        /**
         * Every view is set in both directions, since a recycled row may still show the previous
         * exhibitor.
         */
        public void bind(Exhibitor item) {
            textViewName.setText(item.getName());

            CharSequence categories = item.getSpannableCategories(
                    ContextCompat.getColor(itemView.getContext(), R.color.color_secondary_text));
            textViewCategories.setText(categories);
            // A null result hides the line entirely, so rows without categories lose that line's
            // space.
            textViewCategories.setVisibility(categories != null ? View.VISIBLE : View.GONE);

            if (!Utils.isEmpty(item.getImage())) {
                AppUtils.loadImage(mPicasso, item.getImage(), imageView);
            } else {
                // Cancelling first stops an earlier load for another exhibitor from finishing into
                // this recycled row and replacing the placeholder.
                mPicasso.cancelRequest(imageView);
                imageView.setImageResource(R.drawable.placeholder);
            }

            imageViewFavorite.setImageResource(item.isFavorite() ? R.drawable.ic_favorite : R.drawable.ic_favorite_outline);
        }
    }
}
