/*
 * Shows a list of Ticket items, one row per ticket. onCreateViewHolder inflates the item_ticket
 * layout into a TicketAdapterViewHolder, and onBindViewHolder hands the ticket at that position to
 * the holder's bind method. bind fills the row's views from the ticket and wires the add-to-cart
 * area to an optional listener. That listener lives on the adapter and is read at bind time, so it
 * must be set before rows are bound for them to get it.
 */
package es.selrorix.feriazaragoza.scenes.tickets;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.squareup.picasso.Picasso;

import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.adapters.base.BaseAdapter;
import es.selrorix.feriazaragoza.adapters.base.ItemClickAdapter;
import es.selrorix.feriazaragoza.common.Utils;
import es.selrorix.feriazaragoza.extensions.NumberFormatUtilsKt;
import es.selrorix.feriazaragoza.extensions.StringUtilsKt;
import es.selrorix.feriazaragoza.extensions.TextViewUtilsKt;
import es.selrorix.feriazaragoza.modelextranet.entities.Ticket;
import es.selrorix.feriazaragoza.utils.AppUtils;

public class TicketAdapter extends ItemClickAdapter<Ticket, TicketAdapter.TicketAdapterViewHolder> {

    /**
     * Picasso instance supplied by the caller and used for every row image.
     */
    private Picasso mPicasso;
    /**
     * Optional listener. When it is null at bind time, this class attaches no click handler to the
     * add-to-cart container.
     */
    private ItemClickAdapter.OnItemClickListener mAddToCartListener;

    /**
     * Rows that were already bound only pick up a new listener when they are bound again.
     */
    public void setOnAddToCartItemListener(ItemClickAdapter.OnItemClickListener listener) {
        mAddToCartListener = listener;
    }

    public TicketAdapter(Activity activity, Picasso picasso) {
        super(activity);
        this.mPicasso = picasso;
    }

    @NonNull
    @Override
    public TicketAdapter.TicketAdapterViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent supplies only layout parameters, and attaching the
        // row is left to the caller.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ticket, parent, false);
        return new TicketAdapter.TicketAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final TicketAdapterViewHolder holder, final int position) {
        holder.bind(getItem(position));
    }

    /**
     * Its view fields are filled by the companion ViewBinding class through the ids named here.
     */
    public class TicketAdapterViewHolder extends BaseAdapter.BaseViewHolder {

        @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.imageView)
        protected ImageView imageView;

        @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.textView_name)
        protected TextView textViewName;

        @BindView(R.id.textView_concept)
        protected TextView textViewConcept;

        @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.textView_description)
        protected TextView textViewDescription;

        @BindView(R.id.textView_shortDescription)
        protected TextView textViewShortDescription;

        @BindView(R.id.textView_price)
        protected TextView textViewPrice;

        @BindView(R.id.textView_location)
        protected TextView textViewLocation;

        @BindView(R.id.textView_dates)
        protected TextView textViewDates;

        @BindView(R.id.textView_schedule1)
        protected TextView textViewSchedule1;

        @BindView(R.id.textView_schedule2)
        protected TextView textViewSchedule2;

        @BindView(R.id.container_addToCart)
        protected LinearLayout containerAddToCart;

        public TicketAdapterViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Fills every view of this row from one ticket. It runs again each time the holder is
         * reused for another position.
         */
        public void bind(final Ticket ticket){

            if(mAddToCartListener != null) {
                // The lambda captures this ticket, but it reads getAdapterPosition only at click
                // time, so the position is the holder's position at the moment of the click.
                containerAddToCart.setOnClickListener(view -> mAddToCartListener.onItemClick(ticket, getAdapterPosition(), itemView));
            }

            // With no image the ImageView is set to GONE, so it takes no space. Otherwise Picasso
            // loads the image through AppUtils.loadImage.
            if (!Utils.isEmpty(ticket.getImage())) {
                imageView.setVisibility(View.VISIBLE);
                AppUtils.loadImage(mPicasso, ticket.getImage(), imageView);
            }
            else{
                imageView.setVisibility(View.GONE);
            }

            // A lone "." stands for an empty schedule
            if(".".equals(ticket.getSchedule1())){
                // The replacement is written to the Ticket object taken from the adapter's list,
                // not to a local copy.
                ticket.setSchedule1("");
            }

            if(".".equals(ticket.getSchedule2())){
                ticket.setSchedule2("");
            }

            TextViewUtilsKt.setTextOrGone(textViewName, ticket.getName());
            TextViewUtilsKt.setTextOrGone(textViewConcept, ticket.getConcept());
            // The description goes through toHtml before display, while the other fields are shown
            // as given.
            TextViewUtilsKt.setTextOrGone(textViewDescription, StringUtilsKt.toHtml(ticket.getDescription()));
            TextViewUtilsKt.setTextOrGone(textViewShortDescription, ticket.getShortDescription());
            // The price line is assembled from the price_formatted string resource, filled with
            // the price formatted as currency and the VAT formatted as a percentage.
            TextViewUtilsKt.setTextOrGone(textViewPrice, getContext().getString(
                    R.string.price_formatted,
                    NumberFormatUtilsKt.toCurrency(ticket.getPrice()),
                    NumberFormatUtilsKt.toPercentage(ticket.getVat())
            ));
            TextViewUtilsKt.setTextOrGone(textViewLocation, ticket.getLocation());
            TextViewUtilsKt.setTextOrGone(textViewDates, ticket.getDates());
            TextViewUtilsKt.setTextOrGone(textViewSchedule1, ticket.getSchedule1());
            TextViewUtilsKt.setTextOrGone(textViewSchedule2, ticket.getSchedule2());



        }
    }
}
