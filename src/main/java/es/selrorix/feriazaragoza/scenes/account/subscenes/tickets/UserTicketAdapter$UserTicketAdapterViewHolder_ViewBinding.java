/*
 * Fills the nine view fields of a UserTicketAdapterViewHolder from a ticket row's view and nulls
 * them again in unbind. Each lookup uses findRequiredViewAsType, which fails when an id is missing
 * from source or the view has a different class, so the row layout must contain all nine views
 * with these types. UserTicketAdapter.bind depends on these fields being set.
 */
package es.selrorix.feriazaragoza.scenes.account.subscenes.tickets;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.selrorix.feriazaragoza.R;

public class UserTicketAdapter$UserTicketAdapterViewHolder_ViewBinding implements Unbinder {
  private UserTicketAdapter.UserTicketAdapterViewHolder target;

  public UserTicketAdapter$UserTicketAdapterViewHolder_ViewBinding(
      UserTicketAdapter.UserTicketAdapterViewHolder target, View source) {
    this.target = target;

    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    target.imageView = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.imageView, "field 'imageView'", ImageView.class);
    target.textViewName = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.textView_name, "field 'textViewName'", TextView.class);
    target.textViewConcept = Utils.findRequiredViewAsType(source, R.id.textView_concept, "field 'textViewConcept'", TextView.class);
    target.textViewCode = Utils.findRequiredViewAsType(source, R.id.textView_code, "field 'textViewCode'", TextView.class);
    target.textViewDynamicField = Utils.findRequiredViewAsType(source, R.id.textView_dynamicField, "field 'textViewDynamicField'", TextView.class);
    target.textViewPrice = Utils.findRequiredViewAsType(source, R.id.textView_price, "field 'textViewPrice'", TextView.class);
    target.textViewEmail = Utils.findRequiredViewAsType(source, R.id.textView_email, "field 'textViewEmail'", TextView.class);
    target.textViewDate = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.textView_date, "field 'textViewDate'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies target into a local before the field is nulled, so the holder's fields can still be
    // cleared afterwards; an unbind after the first one throws.
    UserTicketAdapter.UserTicketAdapterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field releases the holder's references to the row's views once it is
    // unbound.
    target.cardView = null;
    target.imageView = null;
    target.textViewName = null;
    target.textViewConcept = null;
    target.textViewCode = null;
    target.textViewDynamicField = null;
    target.textViewPrice = null;
    target.textViewEmail = null;
    target.textViewDate = null;
  }
}
