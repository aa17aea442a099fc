/*
 * Runs once per inflated exhibitors layout. The constructor copies each required view into a field
 * of the fragment, and unbind nulls the same fields and removes the four click listeners. The
 * fragment must not use these fields before construction or after unbind. Sector and brand are
 * kept both as CardView fields and as click sources, while country and category are click sources
 * only. Clicks pass through debouncing listeners, so a quick second tap is usually dropped.
 */
package es.selrorix.feriazaragoza.scenes.exhibitors;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

/**
 * Fills ExhibitorsFragment's view fields from the inflated layout and connects the four filter
 * selectors to their click handlers. Every lookup is required, so a missing id or a view of
 * another type fails when binding. unbind may run only once.
 */
public class ExhibitorsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it as its once-only guard.
   */
  private ExhibitorsFragment target;

  /**
   * The four selector views are held only for unbind. It must remove their listeners, because each
   * anonymous listener holds the fragment.
   */
  private View sectorView;

  private View brandView;

  private View countryView;

  private View categoryView;

  @UiThread
  public ExhibitorsFragment_ViewBinding(final ExhibitorsFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType both finds the id and checks the class. The error text names the
    // field, so a layout change shows which field broke.
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    target.containerFilters = Utils.findRequiredViewAsType(source, R.id.container_filters, "field 'containerFilters'", LinearLayout.class);
    target.mFrameLayoutFilters = Utils.findRequiredViewAsType(source, R.id.background_filters, "field 'mFrameLayoutFilters'", FrameLayout.class);
    target.recyclerViewFilterSectors = Utils.findRequiredViewAsType(source, R.id.recyclerView_filterSectors, "field 'recyclerViewFilterSectors'", RecyclerView.class);
    target.recyclerViewFilterBrands = Utils.findRequiredViewAsType(source, R.id.recyclerView_filterBrands, "field 'recyclerViewFilterBrands'", RecyclerView.class);
    target.recyclerViewFilterCountries = Utils.findRequiredViewAsType(source, R.id.recyclerView_filterCountries, "field 'recyclerViewFilterCountries'", RecyclerView.class);
    target.recyclerViewFilterCategories = Utils.findRequiredViewAsType(source, R.id.recyclerView_filterCategories, "field 'recyclerViewFilterCategories'", RecyclerView.class);
    // Found once and then cast, so one lookup serves both the field and the click source. The
    // description names both uses, so a missing id reports either one.
    view = Utils.findRequiredView(source, R.id.cardView_sector, "field 'cardViewSectorSelector' and method 'onSectorSelectorClick'");
    // castView throws if the view with this id is not a CardView, even though the click listener
    // itself would accept any View.
    target.cardViewSectorSelector = Utils.castView(view, R.id.cardView_sector, "field 'cardViewSectorSelector'", CardView.class);
    sectorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handlers take no arguments, so the clicked view is not passed on.
        target.onSectorSelectorClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cardView_brand, "field 'cardViewBrandSelector' and method 'onBrandSelectorClick'");
    target.cardViewBrandSelector = Utils.castView(view, R.id.cardView_brand, "field 'cardViewBrandSelector'", CardView.class);
    brandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBrandSelectorClick();
      }
    });
    // The country and category selectors have no field, only a click handler.
    view = Utils.findRequiredView(source, R.id.cardView_country, "method 'onCountrySelectorClick'");
    countryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCountrySelectorClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cardView_category, "method 'onCategorySelectorClick'");
    categoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategorySelectorClick();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // An IndexFastScrollRecyclerView, whose fast-scroll letters come from the adapter's
    // SectionIndexer.
    target.recyclerView = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.recyclerView, "field 'recyclerView'", IndexFastScrollRecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.textViewEmpty = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.textView_empty, "field 'textViewEmpty'", TextView.class);
    target.textViewSectorSelector = Utils.findRequiredViewAsType(source, R.id.textView_sector, "field 'textViewSectorSelector'", TextView.class);
    target.textViewBrandSelector = Utils.findRequiredViewAsType(source, R.id.textView_brand, "field 'textViewBrandSelector'", TextView.class);
    target.textViewCountrySelector = Utils.findRequiredViewAsType(source, R.id.textView_country, "field 'textViewCountrySelector'", TextView.class);
    target.textViewCategorySelector = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.textView_categories, "field 'textViewCategorySelector'", TextView.class);
    // Required like every other field, so the layout must always contain the ad view.
    target.mAdsView = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.adsView, "field 'mAdsView'", AdsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the fields below can still be cleared after this.target is nulled.
    ExhibitorsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else makes a second unbind throw at the check above, rather
    // than on the view fields that are already null.
    this.target = null;

    // Clearing every field means the fragment no longer keeps the old view hierarchy reachable.
    // Any use of these fields after this point sees null.
    target.appBar = null;
    target.container = null;
    target.containerFilters = null;
    target.mFrameLayoutFilters = null;
    target.recyclerViewFilterSectors = null;
    target.recyclerViewFilterBrands = null;
    target.recyclerViewFilterCountries = null;
    target.recyclerViewFilterCategories = null;
    target.cardViewSectorSelector = null;
    target.cardViewBrandSelector = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.textViewEmpty = null;
    target.textViewSectorSelector = null;
    target.textViewBrandSelector = null;
    target.textViewCountrySelector = null;
    target.textViewCategorySelector = null;
    target.mAdsView = null;

    // Each listener is removed before its view field is nulled, since that field is this object's
    // only handle on the view.
    sectorView.setOnClickListener(null);
    sectorView = null;
    brandView.setOnClickListener(null);
    brandView = null;
    countryView.setOnClickListener(null);
    countryView = null;
    categoryView.setOnClickListener(null);
    categoryView = null;
  }
}
