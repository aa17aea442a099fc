/*
 * Shows cart lines as rows inflated from item_cart_line and filled by the holder's bind.
 * onBindViewHolder takes the CartLine at the given position from the base adapter and passes it to
 * bind. bind shows or hides the image and blanks schedules that are just ".". It also writes
 * formatted name, concept, quantity, dynamic field, price, location and dates text, and
 * setTextOrGone handles the views that may lack a value. An optional delete listener receives the
 * line, its current adapter position and the tapped view.
 */
package es.selrorix.feriazaragoza.scenes.cart;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.squareup.picasso.Picasso;

import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.adapters.base.BaseAdapter;
import es.selrorix.feriazaragoza.adapters.base.ItemClickAdapter;
import es.selrorix.feriazaragoza.common.Utils;
import es.selrorix.feriazaragoza.extensions.NumberFormatUtilsKt;
import es.selrorix.feriazaragoza.extensions.TextViewUtilsKt;
import es.selrorix.feriazaragoza.modelextranet.cart.CartLine;
import es.selrorix.feriazaragoza.utils.AppUtils;

public class CartAdapter extends ItemClickAdapter<CartLine, CartAdapter.CartLineViewAdapterViewHolder> {
    /**
     * Passed to AppUtils.loadImage for each row's picture.
     */
    private Picasso mPicasso;

    public void setOnDeleteItemClickListener(OnItemClickListener deleteListener) {
        this.mDeleteListener = deleteListener;
    }

    /**
     * Read when a row is bound; rows bound while it is null get no delete listener until they are
     * bound again.
     */
    private OnItemClickListener mDeleteListener;

    public CartAdapter(Activity activity, Picasso picasso) {
        super(activity);
        mPicasso = picasso;
    }

    @NonNull
    @Override
    public CartLineViewAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cart_line, parent, false);
        return new CartLineViewAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CartLineViewAdapterViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    public class CartLineViewAdapterViewHolder extends BaseAdapter.BaseViewHolder {
        @BindView(R.id.imageView_delete)
        protected ImageView imageViewDelete;
        @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.imageView)
        protected ImageView imageView;
        @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.textView_name)
        protected TextView textViewName;
        @BindView(R.id.textView_concept)
        protected TextView textViewConcept;
        @BindView(R.id.textView_quantity)
        protected TextView textViewQuantity;
        @BindView(R.id.textView_dynamicField)
        protected TextView textViewDynamicField;
        @BindView(R.id.textView_price)
        protected TextView textViewPrice;
        @BindView(R.id.textView_location)
        protected TextView textViewLocation;
        @BindView(R.id.textView_dates)
        protected TextView textViewDates;

        public CartLineViewAdapterViewHolder(View view) {
            super(view);
        }

        public void bind(CartLine line) {
            if (mDeleteListener != null) {
                imageViewDelete.setOnClickListener(v -> {
                    // getAdapterPosition is read at click time, so the listener gets the row's
                    // current position rather than the one it had at bind time.
                    mDeleteListener.onItemClick(line, getAdapterPosition(), v);
                });
            }
            // When there is no image, the view is hidden so a reused row does not keep showing the
            // previous line's picture.
            if (!Utils.isEmpty(line.getImage())) {
                imageView.setVisibility(View.VISIBLE);
                AppUtils.loadImage(mPicasso, line.getImage(), imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }
            // A schedule of exactly "." is replaced with an empty string on the CartLine object
            // itself, so the change stays in the data and does not only affect this view.
            if (".".equals(line.getSchedule1())) {
                line.setSchedule1("");
            }
            if (".".equals(line.getSchedule2())) {
                line.setSchedule2("");
            }
            TextViewUtilsKt.setTextOrGone(textViewName, line.getName());
            TextViewUtilsKt.setTextOrGone(textViewConcept, line.getConcept());
            // Because of the prefix, the string passed here is never empty.
            TextViewUtilsKt.setTextOrGone(textViewQuantity, "Cantidad: " + line.getQuantity());
            // Without a dynamic field, the view is hidden and its text cleared directly, so a
            // reused row drops the old value.
            if (line.getDynamicFieldCartLine() != null) {
                TextViewUtilsKt.setTextOrGone(textViewDynamicField, getContext().getString(R.string.dynamic_field_formatted, line.getDynamicFieldCartLine().getName(), line.getDynamicFieldCartLine().getValue()));
            } else {
                textViewDynamicField.setVisibility(View.GONE);
                textViewDynamicField.setText(null);
            }
            // Fills the price_formatted resource with the total price as currency and the VAT as a
            // percentage.
            TextViewUtilsKt.setTextOrGone(textViewPrice, getContext().getString(R.string.price_formatted, NumberFormatUtilsKt.toCurrency(line.getTotalPrice()),NumberFormatUtilsKt.toPercentage(line.getVat())));
            TextViewUtilsKt.setTextOrGone(textViewLocation, line.getLocation());
            TextViewUtilsKt.setTextOrGone(textViewDates, line.getDates());
        }
    }
}
