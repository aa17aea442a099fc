/*
 * Feeds a RecyclerView with image URLs, one image row per string. Each bind passes the URL at that
 * position, the shared Picasso instance and the holder's ImageView to AppUtils.loadImage, so a
 * recycled row is filled again on every bind. Tapping an image sends the URL, its position and the
 * row view to the ItemClickAdapter listener.
 */
package es.selrorix.feriazaragoza.scenes.competitiondetail.subscenes.information;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;

import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.adapters.base.BaseAdapter;
import es.selrorix.feriazaragoza.adapters.base.ItemClickAdapter;
import es.selrorix.feriazaragoza.utils.AppUtils;

public class CompetitionImageAdapter extends ItemClickAdapter<String, CompetitionImageAdapter.ImageViewHolder> {

    /**
     * Picasso instance from the caller, reused for every row's image load.
     */
    private Picasso mPicasso;

    public CompetitionImageAdapter(Activity activity, Picasso picasso) {
        super(activity);
        mPicasso = picasso;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_image, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        AppUtils.loadImage(mPicasso, getItem(position), holder.iv);
    }

    public class ImageViewHolder extends BaseAdapter.BaseViewHolder {

        @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.imageView)
        protected ImageView iv;

        public ImageViewHolder(View view) {
            super(view);
            // Taps are wired only if a listener exists when the holder is built, and the
            // NO_POSITION check below drops taps on rows that are being removed.
            if (getListener() != null) {
                iv.setOnClickListener(v -> {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        getListener().onItemClick(getItem(getAdapterPosition()), getAdapterPosition(), view);
                    }
                });
            }
        }
    }
}
