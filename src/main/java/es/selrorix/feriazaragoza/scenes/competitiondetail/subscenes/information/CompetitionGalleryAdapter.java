/*
 * Shows a list of CompetitionGallery entries in a RecyclerView, one row per entry, and each row
 * displays only the entry's name. The adapter inflates item_competition_gallery for every new
 * holder, and binding writes the item's name into that row's TextView. Taps on the name go to the
 * ItemClickAdapter listener with the tapped item, its position and the row view.
 */
package es.selrorix.feriazaragoza.scenes.competitiondetail.subscenes.information;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.adapters.base.BaseAdapter;
import es.selrorix.feriazaragoza.adapters.base.ItemClickAdapter;
import es.selrorix.feriazaragoza.model.entities.CompetitionGallery;

public class CompetitionGalleryAdapter extends ItemClickAdapter<CompetitionGallery, CompetitionGalleryAdapter.GalleryViewHolder> {

    public CompetitionGalleryAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_competition_gallery, parent, false);
        return new GalleryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    class GalleryViewHolder extends BaseAdapter.BaseViewHolder {

        @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.textView_name)
        TextView textViewName;

        GalleryViewHolder(View view) {
            super(view);
            // The click handler is attached only if a listener is already registered when the
            // holder is created, so holders built before the listener was set cannot be clicked.
            if (getListener() != null) {
                textViewName.setOnClickListener(v -> {
                    // getAdapterPosition returns NO_POSITION while a row is being removed or
                    // waiting for layout, so that tap is dropped instead of reading an item at -1.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        getListener().onItemClick(getItem(getAdapterPosition()), getAdapterPosition(), view);
                    }
                });
            }
        }

        void bind(CompetitionGallery gallery) {
            textViewName.setText(gallery.getName());
        }
    }
}
