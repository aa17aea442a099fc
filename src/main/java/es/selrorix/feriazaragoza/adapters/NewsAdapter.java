/*
 * Shows news items as cards with an image, date, title and short text, and supports two separate
 * click actions. The base item listener handles taps on the whole card, while a second listener
 * set through setOnShareItemClickListener handles taps on the share icon. Both listeners are read
 * in the holder constructor, so they must be set before the list creates holders; a listener set
 * later reaches only holders made after it.
 */
package es.selrorix.feriazaragoza.adapters;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.adapters.base.BaseAdapter;
import es.selrorix.feriazaragoza.adapters.base.ItemClickAdapter;
import es.selrorix.feriazaragoza.extensions.ImageUtilsKt;
import es.selrorix.feriazaragoza.model.entities.News;

public class NewsAdapter extends ItemClickAdapter<News, NewsAdapter.NewsViewHolder> {

    /**
     * Kept apart from the base item listener; only taps on the share icon reach it.
     */
    private OnItemClickListener<News> mShareListener;

    public void setOnShareItemClickListener(OnItemClickListener<News> listener) {
        mShareListener = listener;
    }

    public NewsAdapter(Activity activity) {
        super(activity);
    }


    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);

        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        News news = getItem(position);
        ImageUtilsKt.loadImage(holder.iv, news.getImage());
        // The pattern prints the day, the abbreviated month and the year, then the hour in 24-hour
        // form and the minutes, so an entry at half past two in the afternoon ends in 14:30.
        holder.tvDate.setText(news.getDateFrom().toString("d MMM Y - HH:mm"));
        holder.tvTitle.setText(news.getTitle());
        holder.tvContent.setText(news.getShortContent());

    }

    public class NewsViewHolder extends BaseAdapter.BaseViewHolder {


        @BindView(R.id.card_view)
        protected CardView cardView;

        @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.imageView)
        protected ImageView iv;

        @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.textView_date)
        protected TextView tvDate;
        @BindView(R.id.tv_title)
        protected TextView tvTitle;
        @BindView(R.id.iv_share)
        protected ImageView ivShare;
        @BindView(R.id.textView_content)
        protected TextView tvContent;

        public NewsViewHolder(View view) {
            super(view);
            if (getListener() != null) {
                cardView.setOnClickListener((View v) ->
                        getListener().onItemClick(getItem(getAdapterPosition()), getAdapterPosition(), view));
            }

            if (mShareListener != null) {
                // Passes ivShare as the clicked view, whereas the card listener receives the whole
                // item view.
                ivShare.setOnClickListener(v -> mShareListener.onItemClick(getItem(getAdapterPosition()), getAdapterPosition(), ivShare));
            }
        }


    }
}
