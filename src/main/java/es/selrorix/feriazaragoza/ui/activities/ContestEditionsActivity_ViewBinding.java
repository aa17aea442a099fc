/*
 * Fills ContestEditionsActivity's recycler view field from the window's views and throws if the id
 * is missing or the view is not a RecyclerView; unbind nulls the field again.
 */
package es.selrorix.feriazaragoza.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.selrorix.feriazaragoza.enomaq2017.R;

public class ContestEditionsActivity_ViewBinding implements Unbinder {
  private ContestEditionsActivity target;

  public ContestEditionsActivity_ViewBinding(ContestEditionsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ContestEditionsActivity_ViewBinding(ContestEditionsActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ContestEditionsActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
