/*
 * Shows AccreditationView items in a list, each row with an image, a name and a loading overlay.
 * onBindViewHolder hands each item to the holder's bind, which switches between a loading state
 * and a clickable state based on getLoading. Image loading uses the Picasso instance passed to the
 * constructor, and clicks go to the listener held by ItemClickAdapter.
 */
package es.selrorix.feriazaragoza.scenes.accreditations;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;

import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.adapters.base.BaseAdapter;
import es.selrorix.feriazaragoza.adapters.base.ItemClickAdapter;
import es.selrorix.feriazaragoza.utils.AppUtils;

/**
 * Clase utilizada para bindear las acreditaciones en el recycler
 */
public class AccreditationAdapter extends ItemClickAdapter<AccreditationView, AccreditationAdapter.AccreditationViewAdapterViewHolder>{

    private Picasso mPicasso;

    public AccreditationAdapter(Activity activity, Picasso picasso) {
        super(activity);
        mPicasso = picasso;
    }

    @Override
    public AccreditationViewAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false; the list attaches the view itself, and parent only supplies the
        // layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_accreditation, parent, false);
        return new AccreditationViewAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AccreditationViewAdapterViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    public class AccreditationViewAdapterViewHolder extends BaseAdapter.BaseViewHolder {

        @BindView(R.id.cardView)
        protected CardView cardView;

        @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.imageView)
        protected ImageView imageView;

        @BindView(R.id.textView)
        protected TextView textView;

        @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.progressBar)
        protected ProgressBar progressBar;

        @BindView(R.id.background)
        protected FrameLayout background;

        public AccreditationViewAdapterViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(AccreditationView accreditation){

            // While loading, the click listener is removed and the progress bar and background
            // overlay are shown, so tapping the image does nothing. When not loading, both are
            // hidden and the listener is set again. Both branches set everything they touch
            // because holders are reused.
            if (accreditation.getLoading()){
                imageView.setOnClickListener(null);
                progressBar.setVisibility(View.VISIBLE);
                background.setVisibility(View.VISIBLE);
            }else{
                progressBar.setVisibility(View.GONE);
                background.setVisibility(View.GONE);

                if (getListener() != null){
                    // The click is on imageView, not the card; getAdapterPosition is read when the
                    // tap happens.
                    imageView.setOnClickListener(v -> getListener().onItemClick(accreditation, getAdapterPosition(), itemView));
                }
            }

            // Runs in both states, so the image stays visible under the loading overlay.
            AppUtils.loadImage(mPicasso, accreditation.getImage(), imageView, false);

            textView.setText(accreditation.getName());
        }
    }

}
