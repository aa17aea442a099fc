/*
 * ButterKnife binding for one location row: the constructor looks up textView_name in the row view
 * and stores it in the holder's tvName, and unbind clears that field and drops the holder
 * reference.
 */
package es.selrorix.feriazaragoza.scenes.locations.subscenes.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.selrorix.feriazaragoza.enomaq2017.R;

public class LocationAdapter$LocationViewHolder_ViewBinding implements Unbinder {
  private LocationAdapter.LocationViewHolder target;

  @UiThread
  public LocationAdapter$LocationViewHolder_ViewBinding(LocationAdapter.LocationViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.textView_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationAdapter.LocationViewHolder target = this.target;
    // The first unbind sets target to null, so a second call throws here and each binding can be
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
  }
}
