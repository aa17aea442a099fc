/*
 * Shows Competition items as cards in a RecyclerView. Each holder inflates item_competition.
 * onBindViewHolder hands the item at that position to the holder's bind method, which loads the
 * image through the shared Picasso instance or hides the image view, sets the name, and passes the
 * description through toHtml. A click on a card forwards the item, its position and the item view
 * to the listener held by ItemClickAdapter.
 */
package es.selrorix.feriazaragoza.scenes.competitions;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;

import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.adapters.base.BaseAdapter;
import es.selrorix.feriazaragoza.adapters.base.ItemClickAdapter;
import es.selrorix.feriazaragoza.common.Utils;
import es.selrorix.feriazaragoza.extensions.StringUtilsKt;
import es.selrorix.feriazaragoza.extensions.TextViewUtilsKt;
import es.selrorix.feriazaragoza.model.entities.Competition;
import es.selrorix.feriazaragoza.utils.AppUtils;

public class CompetitionAdapter extends ItemClickAdapter<Competition, CompetitionAdapter.CompetitionViewHolder> {

    /**
     * Supplied by the caller and used by every holder for its image loads.
     */
    private Picasso mPicasso;

    public CompetitionAdapter(Activity context, Picasso picasso) {
        super(context);
        mPicasso = picasso;
    }

    @Override
    public CompetitionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the returned view to the parent
        // itself.
        View view = inflater.inflate(R.layout.item_competition, parent, false);
        return new CompetitionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CompetitionViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    public class CompetitionViewHolder extends BaseAdapter.BaseViewHolder {

        @BindView(R.id.cardView) protected CardView cardView;
        @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.imageView) protected ImageView imageView;
        @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.textView_title) protected TextView textViewTitle;
        @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.textView_description) protected TextView textViewDescription;

        public CompetitionViewHolder(View itemView) {
            super(itemView);

            // The listener is checked only once, when the holder is built, so a holder created
            // while no listener is set never gets a click handler on its card.
            if (getListener() != null) {
                // getAdapterPosition is read at click time, so the item and position reflect where
                // the holder sits now, not where it sat when it was bound.
                cardView.setOnClickListener(v -> getListener().onItemClick(getItem(getAdapterPosition()), getAdapterPosition(), itemView));
            }
        }

        public void bind(Competition competition) {
            // A holder is reused for other items, so the empty-image branch also clears the
            // drawable; otherwise the previous item's picture could reappear later.
            if (!Utils.isEmpty(competition.getImage())) {
                AppUtils.loadImage(mPicasso, competition.getImage(), imageView);
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
                imageView.setImageDrawable(null);
            }

            textViewTitle.setText(competition.getName());

            TextViewUtilsKt.setTextOrGone(textViewDescription, StringUtilsKt.toHtml(competition.getDescription()));
        }
    }
}
