/*
 * ButterKnife binding for NewsFragment: the constructor looks up six views in the fragment's root
 * view, using ids from two different R classes, and assigns them to the fragment's fields. unbind
 * nulls all six fields and drops the fragment reference.
 */
package es.selrorix.feriazaragoza.scenes.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  @UiThread
  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    this.target = target;

    // The layout must define the container, since the snackbar is anchored to it.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    // Each lookup fails if its id is missing from the layout or belongs to a view of another type,
    // so the bound layout must provide all six views.
    target.toolbar = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mTextViewEmpty = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.textView_empty, "field 'mTextViewEmpty'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mAdsView = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.adsView, "field 'mAdsView'", AdsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFragment target = this.target;
    // A second unbind throws because the first one set target to null; the check runs before any
    // field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the fragment's references to the views of the old hierarchy.
    target.container = null;
    target.toolbar = null;
    target.swipeRefreshLayout = null;
    target.mTextViewEmpty = null;
    target.mRecyclerView = null;
    target.mAdsView = null;
  }
}
