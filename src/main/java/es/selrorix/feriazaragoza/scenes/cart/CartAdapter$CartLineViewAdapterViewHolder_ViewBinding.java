/*
 * Fills the nine view fields of a cart row holder from the inflated row view, and clears them
 * again on unbind. Each lookup uses findRequiredViewAsType, which fails when the id is missing or
 * the view has a different type. The quoted field name passed to each lookup describes the failing
 * binding in that error. unbind nulls every field set here and throws IllegalStateException on a
 * second call, because target is cleared first.
 */
package es.selrorix.feriazaragoza.scenes.cart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.selrorix.feriazaragoza.R;

@UiThread
public class CartAdapter$CartLineViewAdapterViewHolder_ViewBinding implements Unbinder {
    private CartAdapter.CartLineViewAdapterViewHolder target;

    @UiThread
    public CartAdapter$CartLineViewAdapterViewHolder_ViewBinding(CartAdapter.CartLineViewAdapterViewHolder target, View source) {
        this.target = target;

        // The delete icon must be an ImageView; the holder's bind later attaches the delete click
        // listener to it.
        target.imageViewDelete = Utils.findRequiredViewAsType(source, R.id.imageView_delete, "field 'imageViewDelete'", ImageView.class);
        // This id and the next one come from es.selrorix.feriazaragoza.enomaq2017.R rather than
        // this package's R, and the row layout must use those ids.
        target.imageView = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.imageView, "field 'imageView'", ImageView.class);
        target.textViewName = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.textView_name, "field 'textViewName'", TextView.class);
        // This id and the ones after it come from this package's R class.
        target.textViewConcept = Utils.findRequiredViewAsType(source, R.id.textView_concept, "field 'textViewConcept'", TextView.class);
        target.textViewQuantity = Utils.findRequiredViewAsType(source, R.id.textView_quantity, "field 'textViewQuantity'", TextView.class);
        target.textViewDynamicField = Utils.findRequiredViewAsType(source, R.id.textView_dynamicField, "field 'textViewDynamicField'", TextView.class);
        target.textViewPrice = Utils.findRequiredViewAsType(source, R.id.textView_price, "field 'textViewPrice'", TextView.class);
        target.textViewLocation = Utils.findRequiredViewAsType(source, R.id.textView_location, "field 'textViewLocation'", TextView.class);
        target.textViewDates = Utils.findRequiredViewAsType(source, R.id.textView_dates, "field 'textViewDates'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy keeps the holder reachable so its fields can still be cleared after
        // this.target is nulled.
        CartAdapter.CartLineViewAdapterViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageViewDelete = null;
        target.imageView = null;
        target.textViewName = null;
        target.textViewConcept = null;
        target.textViewQuantity = null;
        target.textViewDynamicField = null;
        target.textViewPrice = null;
        target.textViewLocation = null;
        target.textViewDates = null;
    }
}
