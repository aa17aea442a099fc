/*
 * Shows images, one per row, each filled from the item's URL. The Picasso instance given to the
 * constructor is kept and passed to AppUtils.loadImage on every bind, so all rows load through
 * that one instance. A tap on the image reaches the adapter's item listener with the row's current
 * item and position.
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
import es.selrorix.feriazaragoza.model.entities.Image;
import es.selrorix.feriazaragoza.utils.AppUtils;

public class ImageAdapter extends ItemClickAdapter<Image, ImageAdapter.ImageViewHolder> {

    private Picasso mPicasso;


    public ImageAdapter(Activity activity, Picasso picasso) {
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
        Image image = getItem(position);

        AppUtils.loadImage(mPicasso, image.getUrl(), holder.iv);
    }

    public class ImageViewHolder extends BaseAdapter.BaseViewHolder {

        @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.imageView)
        protected ImageView iv;

        public ImageViewHolder(View view) {
            super(view);
            // Attached only if the listener exists when the holder is built; getAdapterPosition is
            // read at click time, so the reported item matches the row's current place even after
            // the list shifts.
            if (getListener() != null) {
                iv.setOnClickListener((View v) ->
                        getListener().onItemClick(getItem(getAdapterPosition()), getAdapterPosition(), view));
            }
        }


    }
}
