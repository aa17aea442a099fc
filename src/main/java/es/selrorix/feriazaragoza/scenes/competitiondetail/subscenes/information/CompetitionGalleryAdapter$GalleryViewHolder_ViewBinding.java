/*
 * Binds and unbinds the gallery holder's name TextView for ButterKnife. The constructor finds the
 * view in the inflated row and assigns it to the holder's field. unbind clears that field, so the
 * holder no longer refers to the view.
 */
package es.selrorix.feriazaragoza.scenes.competitiondetail.subscenes.information;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.selrorix.feriazaragoza.enomaq2017.R;

public class CompetitionGalleryAdapter$GalleryViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept until unbind, which sets it to null to mark the binding as used.
   */
  private CompetitionGalleryAdapter.GalleryViewHolder target;

  public CompetitionGalleryAdapter$GalleryViewHolder_ViewBinding(
      CompetitionGalleryAdapter.GalleryViewHolder target, View source) {
    this.target = target;

    // Throws, naming the field, if the inflated layout lacks this id or the view is not a
    // TextView.
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textView_name, "field 'textViewName'", TextView.class);
  }

  @Override
  public void unbind() {
    CompetitionGalleryAdapter.GalleryViewHolder target = this.target;
    // A second unbind throws. The target is cleared first so that a repeat call is caught.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewName = null;
  }
}
