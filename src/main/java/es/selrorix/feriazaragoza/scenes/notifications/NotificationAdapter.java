/*
 * Shows notifications as list rows, each with a title, its content, and a URL line that is visible
 * only when the notification has a URL. onCreateViewHolder inflates the row layout and wraps it in
 * a holder whose fields are filled through @BindView. onBindViewHolder then fills a reused holder
 * from the item at the given position. Row clicks go to the listener kept by the base class, which
 * receives the item, its adapter position and the row view.
 */
package es.selrorix.feriazaragoza.scenes.notifications;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.adapters.base.BaseAdapter;
import es.selrorix.feriazaragoza.adapters.base.ItemClickAdapter;
import es.selrorix.feriazaragoza.common.Utils;
import es.selrorix.feriazaragoza.model.entities.Notification;

public class NotificationAdapter extends ItemClickAdapter<Notification, NotificationAdapter.NotificationViewHolder> {


    public NotificationAdapter(Activity activity) {
        super(activity);
    }


    public class NotificationViewHolder extends BaseAdapter.BaseViewHolder {

        @BindView(R.id.tv_title) protected TextView tvTitle;
        @BindView(R.id.textView_content) protected TextView tvContent;
        @BindView(R.id.tv_url) protected TextView tvUrl;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            // The listener is read once, when the holder is created, so it has to be set on the
            // adapter before any rows exist, as the fragment's setupRecyclerView does before items
            // arrive.
            if (getListener() != null) {
                itemView.setOnClickListener(view -> getListener().onItemClick(getItem(getAdapterPosition()), getAdapterPosition(), itemView));
            }
        }
    }


    @Override
    public NotificationAdapter.NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself, while the parent
        // still supplies the row's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new NotificationAdapter.NotificationViewHolder(view);
    }


    @Override
    public void onBindViewHolder(NotificationAdapter.NotificationViewHolder holder, int position) {
        Notification row = getItem(position);

        holder.tvTitle.setText(row.getTitle());
        holder.tvContent.setText(row.getContent());

        // Both branches set visibility because holders are reused: a row that last showed a URL
        // would otherwise keep its URL line when rebound to a notification without one.
        if (Utils.isEmpty(row.getUrl())) {
            holder.tvUrl.setVisibility(View.GONE);
        } else {
            holder.tvUrl.setVisibility(View.VISIBLE);
        }
    }
}
