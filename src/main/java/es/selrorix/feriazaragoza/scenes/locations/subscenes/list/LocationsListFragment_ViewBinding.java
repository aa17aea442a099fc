/*
 * ButterKnife binding for LocationsListFragment: the constructor looks up the swipe-refresh
 * layout, the recycler view and the empty-text view in the fragment's root view and assigns them
 * to its fields. unbind nulls those fields and drops the fragment reference.
 */
package es.selrorix.feriazaragoza.scenes.locations.subscenes.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.selrorix.feriazaragoza.enomaq2017.R;

public class LocationsListFragment_ViewBinding implements Unbinder {
  private LocationsListFragment target;

  @UiThread
  public LocationsListFragment_ViewBinding(LocationsListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if an id is missing from the layout or belongs to a view of
    // another type, so the bound layout must contain all three.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.textViewEmpty = Utils.findRequiredViewAsType(source, R.id.textView_empty, "field 'textViewEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationsListFragment target = this.target;
    // A second unbind throws because the first one already set target to null; the check runs
    // before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.textViewEmpty = null;
  }
}
