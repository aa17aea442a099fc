/*
 * Shows a list of contest edition entries as cards that each hold one image. onCreateViewHolder
 * inflates the item layout and builds a holder, whose constructor attaches the base adapter's item
 * click listener if one is set. onBindViewHolder then turns the entry's header text into a
 * drawable resource and shows it.
 */
package es.selrorix.feriazaragoza.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import es.selrorix.feriazaragoza.ContestEditionResource;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.adapters.base.BaseAdapter;
import es.selrorix.feriazaragoza.adapters.base.ItemClickAdapter;

public class ContestEditionAdapter extends ItemClickAdapter<ContestEditionResource, ContestEditionAdapter.ContestEditionResourceViewHolder> {


    public ContestEditionAdapter(Activity activity) {
        super(activity);
    }


    @Override
    public ContestEditionResourceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contest_edition, parent, false);

        return new ContestEditionResourceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContestEditionResourceViewHolder holder, int position) {
        ContestEditionResource item = getItem(position);
        // The header holds the name of a drawable resource
        int resourceId = getContext().getResources().getIdentifier(item.getHeader(), "drawable", getContext().getPackageName());
        // getIdentifier returns 0 when no drawable with that name exists in this package, and
        // loading resource 0 then fails, so every header must match a drawable's name.
        Drawable image = ContextCompat.getDrawable(getContext(), resourceId);
        holder.iv.setImageDrawable(image);
    }

    public class ContestEditionResourceViewHolder extends BaseAdapter.BaseViewHolder {

        @BindView(R.id.card_view)
        protected CardView cardView;

        @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.imageView)
        protected ImageView iv;

        public ContestEditionResourceViewHolder(View view) {
            super(view);
            // The listener is read once, when the holder is built, so it must be set on the
            // adapter before the list creates holders. cardView is used right after super, so the
            // base holder must already have filled the bound fields.
            if (getListener() != null) {
                cardView.setOnClickListener((View v) ->
                        getListener().onItemClick(getItem(getAdapterPosition()), getAdapterPosition(), view));
            }

        }


    }
}
