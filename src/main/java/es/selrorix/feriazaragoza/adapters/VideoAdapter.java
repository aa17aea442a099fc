/*
 * Shows videos as image rows, reusing the plain image item layout. onBindViewHolder hands the
 * row's video to the holder's bind method, which loads the video's image through the Picasso
 * instance given to the constructor. Tapping the image sends the video and its current position to
 * the item listener, if one was set before the holder was built.
 */
package es.selrorix.feriazaragoza.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;

import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.adapters.base.BaseAdapter;
import es.selrorix.feriazaragoza.adapters.base.ItemClickAdapter;
import es.selrorix.feriazaragoza.model.entities.Video;
import es.selrorix.feriazaragoza.utils.AppUtils;

public class VideoAdapter extends ItemClickAdapter<Video, VideoAdapter.ImageViewHolder> {

    private Picasso mPicasso;

    public VideoAdapter(Activity activity, Picasso picasso) {
        super(activity);
        mPicasso = picasso;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);

        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    public class ImageViewHolder extends BaseAdapter.BaseViewHolder {

        @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.imageView)
        ImageView iv;

        public ImageViewHolder(View view) {
            super(view);

            if (getListener() != null) {
                iv.setOnClickListener((View v) ->
                        getListener().onItemClick(getItem(getAdapterPosition()), getAdapterPosition(), view));
            }

        }

        /**
         * Loads video.getImage(), not the video itself, into iv. The holder keeps no reference to
         * the video, so a click fetches the item again by its position.
         */
        public void bind(Video video) {
            AppUtils.loadImage(mPicasso, video.getImage(), iv);
        }
    }
}
