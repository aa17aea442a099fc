/*
 * Recycler adapter that shows each Location as one row inflated from item_location, with the
 * location's name in a TextView bound by ButterKnife. Item storage, getItem and the click listener
 * come from ItemClickAdapter, and LocationsListFragment supplies the items and the listener.
 */
package es.selrorix.feriazaragoza.scenes.locations.subscenes.list;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.adapters.base.BaseAdapter;
import es.selrorix.feriazaragoza.adapters.base.ItemClickAdapter;
import es.selrorix.feriazaragoza.model.entities.Location;

public class LocationAdapter extends ItemClickAdapter<Location, LocationAdapter.LocationViewHolder> {

    public LocationAdapter(Activity activity) {
        super(activity);
    }

    @NonNull
    @Override
    public LocationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false the RecyclerView attaches the row itself, but the row still gets
        // layout params from the parent.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location, parent, false);
        return new LocationViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull LocationViewHolder holder, int position) {
        Location location = getItem(position);
        holder.tvName.setText(location.getName());
    }

    public class LocationViewHolder extends BaseAdapter.BaseViewHolder {

        @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.textView_name)
        protected TextView tvName;

        public LocationViewHolder(View itemView) {
            super(itemView);

            // Clicks are wired only if a listener is already set when the holder is built; at
            // click time the item is looked up again from the holder's current adapter position.
            if (getListener() != null) {
                itemView.setOnClickListener(v -> getListener().onItemClick(getItem(getAdapterPosition()), getAdapterPosition(), itemView));
            }
        }
    }

}
