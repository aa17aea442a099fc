/*
 * Shows UserTicket items as cards in a list. onCreateViewHolder inflates item_user_ticket for each
 * new holder, and onBindViewHolder passes the item at a position to the holder's bind, which fills
 * every view in the row. Item storage and the click listener come from ItemClickAdapter through
 * getItem and getListener. The Picasso instance given to the constructor loads every ticket image.
 */
package es.selrorix.feriazaragoza.scenes.account.subscenes.tickets;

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
import es.selrorix.feriazaragoza.extensions.NumberFormatUtilsKt;
import es.selrorix.feriazaragoza.extensions.TextViewUtilsKt;
import es.selrorix.feriazaragoza.modelextranet.entities.UserTicket;
import es.selrorix.feriazaragoza.utils.AppUtils;

/**
 * Manejador de la lista de entradas dentro de su activity
 */
public class UserTicketAdapter extends ItemClickAdapter<UserTicket, UserTicketAdapter.UserTicketAdapterViewHolder> {
    /**
     * Image loader shared by all holders, used in bind.
     */
    private Picasso mPicasso;

    public UserTicketAdapter(Activity activity, Picasso picasso) {
        super(activity);
        mPicasso = picasso;
    }

    @Override
    public UserTicketAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the list's container attaches the row itself; passing
        // parent still lets the layout's own params take effect.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_ticket, parent, false);
        return new UserTicketAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserTicketAdapterViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    /**
     * Non-static inner class, so bind can reach the adapter's mPicasso.
     */
    public class UserTicketAdapterViewHolder extends BaseAdapter.BaseViewHolder {
        @BindView(R.id.cardView)
        protected CardView cardView;

        @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.imageView)
        protected ImageView imageView;

        @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.textView_name)
        protected TextView textViewName;

        @BindView(R.id.textView_concept)
        protected TextView textViewConcept;

        @BindView(R.id.textView_code)
        protected TextView textViewCode;

        @BindView(R.id.textView_dynamicField)
        protected TextView textViewDynamicField;

        @BindView(R.id.textView_price)
        protected TextView textViewPrice;

        @BindView(R.id.textView_email)
        protected TextView textViewEmail;

        @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.textView_date)
        protected TextView textViewDate;

        public UserTicketAdapterViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(UserTicket userTicket){
            if (getListener() != null){
                // getAdapterPosition is read when the click happens, so it gives the row's
                // position at that moment rather than at bind time.
                cardView.setOnClickListener(v -> getListener().onItemClick(userTicket, getAdapterPosition(), itemView));
            }

            // Holders are reused, so visibility is set in both branches; otherwise a row without
            // an image could keep the image and visibility from an earlier ticket.
            if (!Utils.isEmpty(userTicket.getImage())) {
                imageView.setVisibility(View.VISIBLE);
                AppUtils.loadImage(mPicasso, userTicket.getImage(), imageView);
            }else{
                imageView.setVisibility(View.GONE);
            }

            TextViewUtilsKt.setTextOrGone(textViewName, userTicket.getName());
            TextViewUtilsKt.setTextOrGone(textViewConcept, userTicket.getConcept());
            // The prefix is added before the call; for example, a code of ABC12 shows as "Código:
            // ABC12".
            TextViewUtilsKt.setTextOrGone(textViewCode, "Código: " + userTicket.getCode());

            // Render dynamic field if its available
            if (userTicket.getDynamicField() != null){
                // Puts the field's name and value into the dynamic_field_formatted string
                // resource. The else branch clears the text as well as hiding the view, so a
                // reused holder shows no stale value.
                TextViewUtilsKt.setTextOrGone(textViewDynamicField, getContext().getString(R.string.dynamic_field_formatted, userTicket.getDynamicField().getName(), userTicket.getDynamicField().getValue()));
            } else {
                textViewDynamicField.setVisibility(View.GONE);
                textViewDynamicField.setText(null);
            }

            // Shows the unit price, not a total: a price of 12.5 with a quantity of 3 gives
            // toCurrency(12.5) followed by " x 3".
            TextViewUtilsKt.setTextOrGone(textViewPrice, NumberFormatUtilsKt.toCurrency(userTicket.getUnitPriceIncludingVat()) + " x " + userTicket.getQuantity());
            TextViewUtilsKt.setTextOrGone(textViewEmail, "Comprado por: " + userTicket.getEmail());
            // getDateTime must not be null here. The pattern gives day/month/four-digit year, a
            // dash, then the 24-hour time in hours and minutes.
            TextViewUtilsKt.setTextOrGone(textViewDate, "Comprado el: " + userTicket.getDateTime().toString("dd/MM/yyyy - HH:mm"));
        }
    }

}
