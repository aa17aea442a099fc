/*
 * Fills the view holder's four view fields from an inflated item view, and clears them again in
 * unbind. The constructor looks up each id in the source view and requires a view of the stated
 * type. unbind works only once, because it drops its reference to the holder before nulling the
 * holder's fields.
 */
package es.selrorix.feriazaragoza.scenes.competitions;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.selrorix.feriazaragoza.R;

public class CompetitionAdapter$CompetitionViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind, which makes it the marker for whether
   * the bindings are still live.
   */
  private CompetitionAdapter.CompetitionViewHolder target;

  public CompetitionAdapter$CompetitionViewHolder_ViewBinding(CompetitionAdapter.CompetitionViewHolder target,
      View source) {
    this.target = target;

    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    target.imageView = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.imageView, "field 'imageView'", ImageView.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.textView_title, "field 'textViewTitle'", TextView.class);
    target.textViewDescription = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.textView_description, "field 'textViewDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    CompetitionAdapter.CompetitionViewHolder target = this.target;
    // A second unbind finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
    target.imageView = null;
    target.textViewTitle = null;
    target.textViewDescription = null;
  }
}
