/*
 * Lists filter choices with a name and description, always topped by an extra entry that shows the
 * default text passed in. The constructor and each setItems call insert that entry at index 0 of
 * the shared items list, so the positions given to the click listener count it as the first row. A
 * row's whole view is clickable when a listener exists before its holder is built.
 */
package es.selrorix.feriazaragoza.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.adapters.base.BaseAdapter;
import es.selrorix.feriazaragoza.adapters.base.ItemClickAdapter;
import es.selrorix.feriazaragoza.model.entities.Filterable;

import java.util.List;

public class FilterAdapter extends ItemClickAdapter<Filterable, FilterAdapter.FilterViewHolder> {

    private String defaultItem;

    public FilterAdapter(Activity activity, String defaultItem) {
        super(activity);
        this.defaultItem = defaultItem;
        addFirstItem();
    }

    // Prepends an entry labelled with the default text
    private void addFirstItem() {
        // items must already exist when the constructor calls this, so the base constructor has to
        // create it first. The entry has an empty description and id 0.
        items.add(0, new Filterable() {
            @Override
            public String getName() {
                return defaultItem;
            }

            @Override
            public String getDescription() {
                return "";
            }

            @Override
            public int getId() {
                return 0;
            }
        });

        notifyItemInserted(0);
    }

    @Override
    public void setItems(List<Filterable> list) {
        super.setItems(list);

        // Re-adds the default entry on top of what super.setItems left, so a new list of three
        // filters gives four rows with the default at position 0.
        addFirstItem();
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);

        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        Filterable filterable = getItem(position);
        holder.tvName.setText(filterable.getName());
        holder.tvDescription.setText(filterable.getDescription());
    }

    public class FilterViewHolder extends BaseAdapter.BaseViewHolder {


        @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.textView_name)
        protected TextView tvName;
        @BindView(R.id.tv_description)
        protected TextView tvDescription;

        public FilterViewHolder(View view) {
            super(view);

            if (getListener() != null) {
                view.setOnClickListener((View v) ->
                        getListener().onItemClick(getItem(getAdapterPosition()), getAdapterPosition(), view));
            }


        }


    }
}
