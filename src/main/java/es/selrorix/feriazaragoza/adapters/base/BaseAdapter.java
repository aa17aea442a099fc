package es.selrorix.feriazaragoza.adapters.base;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase abstracta utilizada para simplificar el desarrollo de los {@link RecyclerView.Adapter}
 */
abstract public class BaseAdapter<T, U extends BaseAdapter.BaseViewHolder> extends RecyclerView.Adapter<U> {

	/**
	 * The adapter owns this list. Callers change it through the methods below so that each change
	 * is followed by the matching RecyclerView notification.
	 */
	protected List<T> items = new ArrayList<>();
	private Activity context;

	public BaseAdapter(Activity context) {
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Add a new item and notifies this
	 * @param item Item to add
	 */
	public void addItem(T item) {
		items.add(item);
		// The new item is last, so its position is the size minus one. After adding to 3 items,
		// position 3 is notified.
		notifyItemInserted(getItemCount() - 1);
	}

	/**
	 * Add a list of items and notifies this
	 * @param items Items to add
	 */
	public void addItems(List<T> items) {
		if( items != null && items.size() > 0 ) {
			this.items.addAll(items);
			// The range starts at the old size. With 5 items and 3 added, the size is 8, so the
			// range starts at 5 with count 3. A null or empty list changes nothing and notifies
			// nothing.
			notifyItemRangeInserted(getItemCount() - items.size(), items.size());
		}
	}

	/**
	 * Remove a item from the adapter position and notifies this
	 * @param adapterPosition Position of the item to remove
	 */
	public void removeItem(int adapterPosition) {
		this.items.remove(adapterPosition);
		notifyItemRemoved(adapterPosition);
	}

	/**
	 * Update a item from position and notifies this
	 * @param adapterPosition Position of the item to update
	 * @param item New item
	 */
	public void updateItem(int adapterPosition, T item) {
		// The item is replaced in place, so the size stays the same and a change notice is enough.
		// The position must be in range or remove throws.
		this.items.remove(adapterPosition);
		this.items.add(adapterPosition, item);
		notifyItemChanged(adapterPosition);
	}

	/**
	 * Set new Items to adapter and notifies the changes
	 * @param items New Items
	 */
	public void setItems(List<T> items) {
		// The list is cleared even for null or empty input, so the adapter then shows nothing. The
		// elements are copied into the adapter's own list.
		this.items.clear();
		if( items != null && items.size() > 0 ) {
			this.items.addAll(items);
		}
		notifyDataSetChanged();
	}

	public T getItem(int adapterPosition) {
		return items != null ? items.get(adapterPosition) : null;
	}

	/**
	 * This returns the internal list itself; changing it directly sends no notifications.
	 */
	public List<T> getItems() {
		return items;
	}

	public Activity getContext() {
		return context;
	}

	public class BaseViewHolder extends RecyclerView.ViewHolder {

		public BaseViewHolder(View itemView) {
			this(itemView, true);
		}

		/**
		 * When false, ButterKnife does not bind the holder's annotated views here.
		 */
		public BaseViewHolder(View itemView, boolean bindButterKnifeViews) {
			super(itemView);
			if(bindButterKnifeViews) {
				ButterKnife.bind(this, itemView);
			}
		}
	}
}
