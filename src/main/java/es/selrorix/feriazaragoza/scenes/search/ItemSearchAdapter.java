/*
 * Flattens a list of categories into a single row list for a RecyclerView, where a category
 * becomes a header row followed by one row per item. setItems rebuilds mRows and notifies the
 * adapter; the view type, the bound text and the sticky-header lookups all read that list by
 * position, telling rows apart by whether the element is an ItemSearchCategory. The
 * StickyHeaderInterface methods let HeaderItemDecoration draw a copy of a category header, and
 * taps on item rows pass the tapped ItemSearchItem to an OnItemClickListener.
 */
package es.selrorix.feriazaragoza.scenes.search;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.selrorix.feriazaragoza.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results grouped by category: each category is a header row followed by one row per item.
 * The headers stay on top while their items scroll (see HeaderItemDecoration).
 */
public class ItemSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements HeaderItemDecoration.StickyHeaderInterface {

    public interface OnItemClickListener {
        void onItemClick(ItemSearchItem item);
    }

    /**
     * View types from getItemViewType; onCreateViewHolder picks the row layout by them.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * The flattened rows: an ItemSearchCategory for each header, an ItemSearchItem for each item.
     */
    private final List<Object> mRows = new ArrayList<>();

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Replaces every row. Categories keep their order and their items follow them; a null list
     * empties the adapter.
     */
    public void setItems(List<ItemSearchCategory> categories) {
        mRows.clear();
        if (categories != null) {
            for (ItemSearchCategory category : categories) {
                mRows.add(category);
                // Example: category A with two items and B with one give rows [A, a1, a2, B, b1],
                // so B sits at position 3.
                mRows.addAll(category.getItems());
            }
        }
        // A full change notification, which also resets the header cached by HeaderItemDecoration
        // through its data observer.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new CategoryViewHolder(inflater.inflate(R.layout.item_search_adapter_category, parent, false));
        }
        return new ItemViewHolder(inflater.inflate(R.layout.item_search_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class matches the row class because both follow from isHeader at the same
        // position.
        if (holder instanceof CategoryViewHolder) {
            ((CategoryViewHolder) holder).textViewName.setText(((ItemSearchCategory) mRows.get(position)).getName());
        } else {
            ((ItemViewHolder) holder).textViewName.setText(((ItemSearchItem) mRows.get(position)).getName());
        }
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Walks back to the nearest header at or before the row: with rows [A, a1, a2, B, b1],
        // position 2 gives 0 and position 4 gives 3. With no header at or before it, the result is
        // NO_POSITION, which is -1.
        for (int i = itemPosition; i >= 0; i--) {
            if (isHeader(i)) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        // Headers reuse the category row's layout, so the floating copy looks like the row it
        // covers.
        return R.layout.item_search_adapter_category;
    }

    @Override
    public void bindHeaderData(View header, int headerPosition) {
        ((TextView) header.findViewById(R.id.textView_name)).setText(((ItemSearchCategory) mRows.get(headerPosition)).getName());
    }

    @Override
    public boolean isHeader(int itemPosition) {
        // Out-of-range positions answer false instead of throwing.
        return itemPosition >= 0 && itemPosition < mRows.size() && mRows.get(itemPosition) instanceof ItemSearchCategory;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textView_name)
        protected TextView textViewName;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textView_name)
        protected TextView textViewName;

        /**
         * The listener is read at tap time, so one set after the rows exist still gets the taps.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(v -> {
                // The position is read at tap time, so the row's current place is used even after
                // others moved; while it is NO_POSITION the tap is ignored.
                int position = getAdapterPosition();
                if (mListener != null && position != RecyclerView.NO_POSITION) {
                    mListener.onItemClick((ItemSearchItem) mRows.get(position));
                }
            });
        }
    }
}
