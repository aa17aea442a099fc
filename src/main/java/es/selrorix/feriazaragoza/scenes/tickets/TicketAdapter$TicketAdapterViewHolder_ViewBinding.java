/*
 * Looks up every view the ticket row holder needs inside the row's root view and stores each one
 * in the holder's matching field, then clears those fields again on unbind. The constructor does
 * all of the lookups at once. unbind can succeed only once per instance, because it drops the
 * target reference on its first call. The ids come from two different R classes, which match the
 * ids named on the holder's @BindView fields.
 */
package es.selrorix.feriazaragoza.scenes.tickets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.selrorix.feriazaragoza.enomaq2017.R;

public class TicketAdapter$TicketAdapterViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private TicketAdapter.TicketAdapterViewHolder target;

  @UiThread
  public TicketAdapter$TicketAdapterViewHolder_ViewBinding(TicketAdapter.TicketAdapterViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class. The quoted field description is used only in that error message.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textView_name, "field 'textViewName'", TextView.class);
    target.textViewConcept = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.textView_concept, "field 'textViewConcept'", TextView.class);
    target.textViewDescription = Utils.findRequiredViewAsType(source, R.id.textView_description, "field 'textViewDescription'", TextView.class);
    target.textViewShortDescription = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.textView_shortDescription, "field 'textViewShortDescription'", TextView.class);
    target.textViewPrice = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.textView_price, "field 'textViewPrice'", TextView.class);
    target.textViewLocation = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.textView_location, "field 'textViewLocation'", TextView.class);
    target.textViewDates = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.textView_dates, "field 'textViewDates'", TextView.class);
    target.textViewSchedule1 = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.textView_schedule1, "field 'textViewSchedule1'", TextView.class);
    target.textViewSchedule2 = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.textView_schedule2, "field 'textViewSchedule2'", TextView.class);
    target.containerAddToCart = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.container_addToCart, "field 'containerAddToCart'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketAdapter.TicketAdapterViewHolder target = this.target;
    // A repeated unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the holder stop referencing the row's views once it is unbound.
    target.imageView = null;
    target.textViewName = null;
    target.textViewConcept = null;
    target.textViewDescription = null;
    target.textViewShortDescription = null;
    target.textViewPrice = null;
    target.textViewLocation = null;
    target.textViewDates = null;
    target.textViewSchedule1 = null;
    target.textViewSchedule2 = null;
    target.containerAddToCart = null;
  }
}
