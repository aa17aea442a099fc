/*
 * Fills the card and image fields of a contest edition view holder by finding their views in the
 * item layout, and clears them again on unbind. The holder is kept only until unbind runs, which
 * drops it so the binding no longer refers to the holder or its views.
 */
package es.selrorix.feriazaragoza.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.selrorix.feriazaragoza.R;

public class ContestEditionAdapter$ContestEditionResourceViewHolder_ViewBinding implements Unbinder {
  private ContestEditionAdapter.ContestEditionResourceViewHolder target;

  public ContestEditionAdapter$ContestEditionResourceViewHolder_ViewBinding(ContestEditionAdapter.ContestEditionResourceViewHolder target,
      View source) {
    this.target = target;

    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
    target.iv = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.imageView, "field 'iv'", ImageView.class);
  }

  @Override
  public void unbind() {
    ContestEditionAdapter.ContestEditionResourceViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
    target.iv = null;
  }
}
