/*
 * Shows a list of Activity entities as rows inflated from item_activity, each filled by a
 * DiaryViewHolder. For each position, onBindViewHolder fetches the item and calls bind. bind
 * writes the texts, hides the time, location and document sections when their data is absent, and
 * picks the favorite icon. Click listeners for the whole row, the document block, the location
 * block and the favorite icon are attached only while a holder is being constructed. So the
 * setters must be called before rows are created. Each click reports the item at the holder's
 * current adapter position.
 */
package es.selrorix.feriazaragoza.scenes.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.adapters.base.BaseAdapter;
import es.selrorix.feriazaragoza.adapters.base.ItemClickAdapter;
import es.selrorix.feriazaragoza.common.Utils;
import es.selrorix.feriazaragoza.model.entities.Activity;

public class ActivitiesAdapter extends ItemClickAdapter<Activity, ActivitiesAdapter.DiaryViewHolder> {

    /**
     * Called when a row's document block is tapped.
     */
    private OnActivityPdfViewClickListener mListener;
    private ItemClickAdapter.OnItemClickListener<Activity> mLocationListener;
    private ItemClickAdapter.OnItemClickListener<Activity> mFavoriteListener;

    public void setOnDocumentClickListener(OnActivityPdfViewClickListener listener) {
        mListener = listener;
    }

    public void setOnLocationItemClickListener(ItemClickAdapter.OnItemClickListener<Activity> listener) {
        mLocationListener = listener;
    }

    public void setOnFavoriteItemClickListener(ItemClickAdapter.OnItemClickListener<Activity> listener) {
        mFavoriteListener = listener;
    }

    public ActivitiesAdapter(android.app.Activity activity) {
        super(activity);

    }

    @Override
    public DiaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent only supplies layout params, and the list attaches the
        // row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_activity, parent, false);
        return new DiaryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DiaryViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    public class DiaryViewHolder extends BaseAdapter.BaseViewHolder {

        @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.textView_name)
        protected TextView textViewName;

        @BindView(R.id.textView_hour)
        protected TextView textViewHour;

        @BindView(R.id.container_location)
        protected ViewGroup containerLocation;

        @BindView(R.id.imageView_location)
        protected ImageView imageViewLocation;

        @BindView(R.id.textView_location)
        protected TextView textViewLocation;

        @BindView(R.id.textView_resume)
        protected TextView textViewResume;

        @BindView(R.id.imageView_document)
        protected ImageView imageViewDocument;

        @BindView(R.id.container_document)
        protected ViewGroup containerDocument;

        @BindView(R.id.textView_document)
        protected TextView textViewDocumentTitle;

        @BindView(R.id.imageView_favorite)
        protected ImageView imageViewFavorite;

        public DiaryViewHolder(View itemView) {
            super(itemView);
            // Each listener is checked once, here. A holder built while a listener was unset never
            // gets that click handler, even if the listener is set later.
            if (getListener() != null) {
                // The position is read when the click happens, not when the holder is built, so a
                // reused or moved row reports the item it currently shows.
                itemView.setOnClickListener(v ->
                        getListener().onItemClick(getItem(getAdapterPosition()), getAdapterPosition(), itemView));
            }

            if (mListener != null) {
                containerDocument.setOnClickListener(v ->
                        mListener.onActivityClick(getItem(getAdapterPosition()), getAdapterPosition(), v));
            }

            if (mLocationListener != null) {
                containerLocation.setOnClickListener(v ->
                        mLocationListener.onItemClick(getItem(getAdapterPosition()), getAdapterPosition(), containerLocation));
            }

            if (mFavoriteListener != null) {
                imageViewFavorite.setOnClickListener(v ->
                        mFavoriteListener.onItemClick(getItem(getAdapterPosition()), getAdapterPosition(), imageViewFavorite));
            }
        }

        public void bind(Activity item) {
            textViewName.setText(item.getName());

            // Four cases. Start and end both present give both times in schedule_formatted. Only a
            // start gives that single time. Only an end fills "00:00" as the start. Neither hides
            // the view. Every branch sets visibility, because a reused row may still carry the
            // previous item's state.
            if (!Utils.isEmpty(item.getTimeStart()) && !Utils.isEmpty(item.getTimeEnd())) {
                textViewHour.setText(ActivitiesAdapter.this.getContext().getString(R.string.schedule_formatted, Utils.getTime(item.getTimeStart()), Utils.getTime(item.getTimeEnd())));
                textViewHour.setVisibility(View.VISIBLE);
            } else if (!Utils.isEmpty(item.getTimeStart())) {
                textViewHour.setText(Utils.getTime(item.getTimeStart()));
                textViewHour.setVisibility(View.VISIBLE);
            } else if (!Utils.isEmpty(item.getTimeEnd())){
                textViewHour.setText(ActivitiesAdapter.this.getContext().getString(R.string.schedule_formatted, "00:00", Utils.getTime(item.getTimeEnd())));
                textViewHour.setVisibility(View.VISIBLE);
            }

            else {
                textViewHour.setVisibility(View.GONE);
            }

            // A null location hides the whole container. That container is also the location click
            // target, so it cannot be tapped when there is no location.
            if (item.getLocation() != null) {
                textViewLocation.setText(item.getLocation().getName());
                containerLocation.setVisibility(View.VISIBLE);
            } else {
                containerLocation.setVisibility(View.GONE);
            }

            textViewResume.setText(item.getResume());

            // Whether the block is shown depends on getDocument, but the text shown comes from
            // getDocumentName.
            if (item.getDocument() != null) {
                textViewDocumentTitle.setText(item.getDocumentName());
                containerDocument.setVisibility(View.VISIBLE);
            } else {
                containerDocument.setVisibility(View.GONE);
            }

            // The icon is set on both branches so a recycled row never keeps the previous item's
            // favorite state.
            if (item.isFavorite()) {
                imageViewFavorite.setImageResource(R.drawable.ic_favorite);
            } else {
                imageViewFavorite.setImageResource(R.drawable.ic_favorite_outline);
            }
        }
    }

    /**
     * Receives the tapped item, its adapter position and the document container view.
     */
    public interface OnActivityPdfViewClickListener {
        void onActivityClick(Activity activity, int position, View v);
    }
}
