/*
 * Looks up the view with id textView_name in a category row and stores it in
 * CategoryViewHolder.textViewName, failing when the view is missing or not a TextView; unbind
 * clears that field again.
 */
package es.selrorix.feriazaragoza.scenes.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.selrorix.feriazaragoza.R;

public class ItemSearchAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
  private ItemSearchAdapter.CategoryViewHolder target;

  public ItemSearchAdapter$CategoryViewHolder_ViewBinding(ItemSearchAdapter.CategoryViewHolder target, View source) {
    this.target = target;

    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textView_name, "field 'textViewName'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemSearchAdapter.CategoryViewHolder target = this.target;
    // unbind may run only once: target is nulled on the first call, so a second one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewName = null;
  }
}
