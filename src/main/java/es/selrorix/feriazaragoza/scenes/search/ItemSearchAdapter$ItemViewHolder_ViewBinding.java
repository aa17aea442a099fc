/*
 * Looks up the view with id textView_name in an item row and stores it in
 * ItemViewHolder.textViewName, failing when it is missing or of another type; unbind clears the
 * field.
 */
package es.selrorix.feriazaragoza.scenes.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.selrorix.feriazaragoza.R;

public class ItemSearchAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ItemSearchAdapter.ItemViewHolder target;

  public ItemSearchAdapter$ItemViewHolder_ViewBinding(ItemSearchAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textView_name, "field 'textViewName'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemSearchAdapter.ItemViewHolder target = this.target;
    // The nulled target marks the bindings as cleared, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewName = null;
  }
}
