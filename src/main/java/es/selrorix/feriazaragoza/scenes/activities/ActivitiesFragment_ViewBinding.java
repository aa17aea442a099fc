/*
 * Binds the fragment's view fields to views found by id in the inflated layout, and wires the
 * organizer card's click to onOrganizerSelectorClick. Every lookup is required, so a missing id or
 * a wrong view type throws while binding, with the field name in the message. The constructor must
 * run before the fragment uses these fields, and unbind reverses everything exactly once.
 */
package es.selrorix.feriazaragoza.scenes.activities;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.ads.AdsView;

public class ActivitiesFragment_ViewBinding implements Unbinder {
  private ActivitiesFragment target;

  /**
   * Kept so unbind can still detach the click listener after the fragment's own field has been
   * nulled.
   */
  private View cardViewOrganizerView;

  public ActivitiesFragment_ViewBinding(final ActivitiesFragment target, View source) {
    this.target = target;

    View view;
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    target.appBar = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.appBar, "field 'appBar'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerViewFilterOrganizers = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.recyclerView_filterOrganizers, "field 'recyclerViewFilterOrganizers'", RecyclerView.class);
    target.mFrameLayoutFilters = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.background_filters, "field 'mFrameLayoutFilters'", FrameLayout.class);
    target.containerFilters = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.container_filters, "field 'containerFilters'", LinearLayout.class);
    // A single lookup serves both the field and the click handler, so the error description names
    // both.
    view = Utils.findRequiredView(source, es.selrorix.feriazaragoza.R.id.cardView_organizer, "field 'cardViewOrganizerSelector' and method 'onOrganizerSelectorClick'");
    target.cardViewOrganizerSelector = Utils.castView(view, es.selrorix.feriazaragoza.R.id.cardView_organizer, "field 'cardViewOrganizerSelector'", CardView.class);
    cardViewOrganizerView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding to the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOrganizerSelectorClick();
      }
    });

    target.textViewOrganizerSelector = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.textView_organizer, "field 'textViewOrganizerSelector'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);

    target.mRecyclerViewDays = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.rv_diary_days, "field 'mRecyclerViewDays'", RecyclerView.class);
    target.mRecyclerViewActivities = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.rv_diary, "field 'mRecyclerViewActivities'", RecyclerView.class);
    target.mTextViewEmpty = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.textView_empty, "field 'mTextViewEmpty'", TextView.class);
    target.adsView = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.adsView, "field 'adsView'", AdsView.class);
  }

  @Override
  public void unbind() {
    ActivitiesFragment target = this.target;
    
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    // Nulling each field means the fragment no longer holds references into the destroyed view
    // hierarchy.
    target.container = null;
    target.appBar = null;
    target.toolbar = null;
    target.recyclerViewFilterOrganizers = null;
    target.mFrameLayoutFilters = null;
    target.containerFilters = null;
    target.cardViewOrganizerSelector = null;
    target.textViewOrganizerSelector = null;
    target.swipeRefreshLayout = null;
    target.mRecyclerViewDays = null;
    target.mRecyclerViewActivities = null;
    target.mTextViewEmpty = null;
    target.adsView = null;

    // Detaching the listener removes the card's reference back to the fragment through the
    // anonymous listener.
    cardViewOrganizerView.setOnClickListener(null);
    cardViewOrganizerView = null;
  }
}
