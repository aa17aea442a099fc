/*
 * Looks up the card, image, label, progress bar and background overlay of an accreditation row and
 * stores them in the matching holder fields; unbind sets them back to null. findRequiredViewAsType
 * fails if any id is absent or has an unexpected class, so item_accreditation must provide all
 * five views.
 */
package es.selrorix.feriazaragoza.scenes.accreditations;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.selrorix.feriazaragoza.R;

public class AccreditationAdapter$AccreditationViewAdapterViewHolder_ViewBinding implements Unbinder {
  private AccreditationAdapter.AccreditationViewAdapterViewHolder target;

  public AccreditationAdapter$AccreditationViewAdapterViewHolder_ViewBinding(
      AccreditationAdapter.AccreditationViewAdapterViewHolder target, View source) {
    this.target = target;

    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    target.imageView = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.imageView, "field 'imageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the holder reachable while its fields are cleared after this.target is
    // nulled; calling unbind again throws.
    AccreditationAdapter.AccreditationViewAdapterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references after unbinding lets the holder let go of the row's views.
    target.cardView = null;
    target.imageView = null;
    target.textView = null;
    target.progressBar = null;
    target.background = null;
  }
}
