/*
 * Connects NotificationsFragment's six view fields to views found by id in its inflated layout,
 * and releases them again. The constructor assigns each field in turn. unbind first sets target to
 * null and then nulls every field, so the fragment keeps no view references afterwards. A binding
 * can be cleared only once.
 */
package es.selrorix.feriazaragoza.scenes.notifications;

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

public class NotificationsFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value marks a binding that has already been cleared.
   */
  private NotificationsFragment target;

  public NotificationsFragment_ViewBinding(NotificationsFragment target, View source) {
    this.target = target;

    // Every id must exist in the inflated layout with the matching view type, or binding throws.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    // The container id comes from the imported R class and the other five from a second R class
    // named in full. Both must resolve to ids present in the same layout.
    target.toolbar = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mTextViewEmpty = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.textView_empty, "field 'mTextViewEmpty'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mAdsView = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.adsView, "field 'mAdsView'", AdsView.class);
  }

  @Override
  public void unbind() {
    NotificationsFragment target = this.target;
    // After a first unbind the target is null, so any later call throws here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.toolbar = null;
    target.swipeRefreshLayout = null;
    target.mTextViewEmpty = null;
    target.mRecyclerView = null;
    target.mAdsView = null;
  }
}
