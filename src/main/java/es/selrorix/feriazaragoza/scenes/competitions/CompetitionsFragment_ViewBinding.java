/*
 * Fills the competitions fragment's six view fields from its inflated root view, and clears them
 * in unbind. Each lookup names the expected type, so a wrong or missing view fails here and not at
 * first use. unbind may run once; a second call throws.
 */
package es.selrorix.feriazaragoza.scenes.competitions;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.ads.AdsView;

public class CompetitionsFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by the first unbind, which is how a repeated unbind is detected.
   */
  private CompetitionsFragment target;

  public CompetitionsFragment_ViewBinding(CompetitionsFragment target, View source) {
    this.target = target;

    // The layout must contain a view with each of these ids.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    target.toolbar = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.textViewEmpty = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.textView_empty, "field 'textViewEmpty'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The ads view is bound with the others, so it is available to onActivityCreated and onResume,
    // which set it up and load it.
    target.mAdsView = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.adsView, "field 'mAdsView'", AdsView.class);
  }

  @Override
  public void unbind() {
    CompetitionsFragment target = this.target;
    // Repeating unbind throws, because the target reference was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to its old view hierarchy.
    target.container = null;
    target.toolbar = null;
    target.swipeRefreshLayout = null;
    target.textViewEmpty = null;
    target.recyclerView = null;
    target.mAdsView = null;
  }
}
