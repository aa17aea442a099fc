/*
 * Fills the four view fields of an exhibitor row holder from the row's view, and clears them again
 * on unbind. It sets fields only and attaches no listeners. unbind may run once: target is nulled
 * on the first call, and a second call throws.
 */
package es.selrorix.feriazaragoza.scenes.exhibitors;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.selrorix.feriazaragoza.R;

public class ExhibitorsAdapter$ExhibitorViewHolder_ViewBinding implements Unbinder {
  private ExhibitorsAdapter.ExhibitorViewHolder target;

  public ExhibitorsAdapter$ExhibitorViewHolder_ViewBinding(ExhibitorsAdapter.ExhibitorViewHolder target,
      View source) {
    this.target = target;

    // Throws if item_exhibitors_adapter lacks one of these ids or a view has another type.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textView_name, "field 'textViewName'", TextView.class);
    target.textViewCategories = Utils.findRequiredViewAsType(source, R.id.textView_categories, "field 'textViewCategories'", TextView.class);
    target.imageViewFavorite = Utils.findRequiredViewAsType(source, R.id.imageView_favorite, "field 'imageViewFavorite'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Read into a local so the holder's fields can still be cleared after this.target is nulled.
    ExhibitorsAdapter.ExhibitorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textViewName = null;
    target.textViewCategories = null;
    target.imageViewFavorite = null;
  }
}
