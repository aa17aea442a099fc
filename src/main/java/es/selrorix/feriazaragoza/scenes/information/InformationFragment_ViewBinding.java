/*
 * Connects an InformationFragment to the views of its inflated layout and later releases them. The
 * constructor looks up each view by id in the source hierarchy, casts it to the field's type and
 * stores it in the fragment. For the clickable cards, data fields, social buttons and locations
 * button it also installs a debounced listener that calls the matching fragment handler. Views
 * with listeners are kept in private fields so unbind can detach those listeners. unbind can
 * succeed only once after construction, and it clears every bound field and listener.
 */
package es.selrorix.feriazaragoza.scenes.information;

import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.selrorix.datafieldview.DataFieldView;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.ads.AdsView;

public class InformationFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as released,
   * which is how a second unbind is detected.
   */
  private InformationFragment target;

  /**
   * This and the following View fields hold each view that got a listener, so unbind can remove
   * it. The fragment fields alone would not be enough, because the locations button has no
   * fragment field.
   */
  private View officialBrochureCardView;

  private View catalogCardView;

  private View previousEditionCardView;

  private View phoneView;

  private View emailView;

  private View urlView;

  private View facebookView;

  private View twitterView;

  private View linkedInView;

  private View youtubeView;

  /**
   * The only reference to the locations button after binding, since no fragment field is assigned
   * for it.
   */
  private View locationsButtonView;

  /**
   * Must run on the main thread because it reads and modifies views. source is the root of the
   * fragment's layout. Every lookup below throws IllegalStateException, naming the field in its
   * message, if the id is missing or the view has the wrong type.
   */
  @UiThread
  public InformationFragment_ViewBinding(final InformationFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click handler, so the same instance can
    // be cast for the field and then given a listener.
    View view;
    // Plain lookups: the view is found and cast in one step, and no listener is attached.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    target.toolbar = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.textViewEmpty = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.textView_empty, "field 'textViewEmpty'", TextView.class);
    target.textViewName = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.textView_name, "field 'textViewName'", TextView.class);
    target.textViewDescription = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.textView_description, "field 'textViewDescription'", TextView.class);
    target.dataFieldViewDates = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.dataFieldView_dates, "field 'dataFieldViewDates'", DataFieldView.class);
    target.dataFieldViewSchedules = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.dataFieldView_schedule, "field 'dataFieldViewSchedules'", DataFieldView.class);
    target.containerDownloads = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.container_downloads, "field 'containerDownloads'", ViewGroup.class);
    target.mImageViewOfficialBrochure = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.iv_official_brochure, "field 'mImageViewOfficialBrochure'", ImageView.class);
    target.mImageViewCatalog = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.iv_catalog, "field 'mImageViewCatalog'", ImageView.class);
    target.mImageViewPreviousEdition = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.iv_previous_edition, "field 'mImageViewPreviousEdition'", ImageView.class);
    // Found untyped first so the same view can be stored in the fragment as a CardView and also
    // kept here for its listener. The description mentions both uses, so a missing-view error
    // names them.
    view = Utils.findRequiredView(source, es.selrorix.feriazaragoza.R.id.card_view_official_brochure, "field 'mCardViewOfficialBrochure' and method 'onOfficialBrochureClick'");
    target.mCardViewOfficialBrochure = Utils.castView(view, es.selrorix.feriazaragoza.R.id.card_view_official_brochure, "field 'mCardViewOfficialBrochure'", CardView.class);
    officialBrochureCardView = view;
    // DebouncingOnClickListener drops clicks on any debounced view until its re-enable step has
    // run on the main thread, so a fast double tap calls the handler once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures target, so the fragment stays reachable from the view
        // until unbind clears the listener.
        target.onOfficialBrochureClick();
      }
    });
    view = Utils.findRequiredView(source, es.selrorix.feriazaragoza.R.id.card_view_catalog, "field 'mCardViewCatalog' and method 'onCatalogClick'");
    target.mCardViewCatalog = Utils.castView(view, es.selrorix.feriazaragoza.R.id.card_view_catalog, "field 'mCardViewCatalog'", CardView.class);
    catalogCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCatalogClick();
      }
    });
    view = Utils.findRequiredView(source, es.selrorix.feriazaragoza.R.id.card_view_previous_edition, "field 'mCardViewPreviousEdition' and method 'onPreviousEditionClick'");
    target.mCardViewPreviousEdition = Utils.castView(view, es.selrorix.feriazaragoza.R.id.card_view_previous_edition, "field 'mCardViewPreviousEdition'", CardView.class);
    previousEditionCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviousEditionClick();
      }
    });
    // The gallery and videos cards and their lists are bound as plain fields, with no click
    // handler attached here.
    target.mCardViewGallery = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.cardView_gallery, "field 'mCardViewGallery'", CardView.class);
    target.recyclerViewImages = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.recyclerView_images, "field 'recyclerViewImages'", RecyclerView.class);
    target.mCardViewVideos = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.cardView_videos, "field 'mCardViewVideos'", CardView.class);
    target.recyclerViewVideos = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.recyclerView_videos, "field 'recyclerViewVideos'", RecyclerView.class);
    target.dataFieldViewDepartment = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.dataFieldView_department, "field 'dataFieldViewDepartment'", DataFieldView.class);
    // The phone, email and URL data fields follow the same pattern as the cards: one lookup, a
    // typed field, and a debounced call to the handler.
    view = Utils.findRequiredView(source, es.selrorix.feriazaragoza.enomaq2017.R.id.dataFieldView_phone, "field 'dataFieldViewPhone' and method 'onPhoneClick'");
    target.dataFieldViewPhone = Utils.castView(view, es.selrorix.feriazaragoza.enomaq2017.R.id.dataFieldView_phone, "field 'dataFieldViewPhone'", DataFieldView.class);
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneClick();
      }
    });
    view = Utils.findRequiredView(source, es.selrorix.feriazaragoza.enomaq2017.R.id.dataFieldView_email, "field 'dataFieldViewEmail' and method 'onEmailClick'");
    target.dataFieldViewEmail = Utils.castView(view, es.selrorix.feriazaragoza.enomaq2017.R.id.dataFieldView_email, "field 'dataFieldViewEmail'", DataFieldView.class);
    emailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmailClick();
      }
    });
    view = Utils.findRequiredView(source, es.selrorix.feriazaragoza.R.id.dataFieldView_url, "field 'dataFieldViewUrl' and method 'onUrlClick'");
    target.dataFieldViewUrl = Utils.castView(view, es.selrorix.feriazaragoza.R.id.dataFieldView_url, "field 'dataFieldViewUrl'", DataFieldView.class);
    urlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUrlClick();
      }
    });
    target.mCardViewSocialNetworks = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.cardView_socialNetworks, "field 'mCardViewSocialNetworks'", CardView.class);
    // Each social network button is bound the same way with its own handler. A button absent from
    // the layout aborts the whole binding with an exception rather than leaving a null field.
    view = Utils.findRequiredView(source, es.selrorix.feriazaragoza.R.id.fab_facebook, "field 'mFloatingActionButtonFacebook' and method 'onFacebookClick'");
    target.mFloatingActionButtonFacebook = Utils.castView(view, es.selrorix.feriazaragoza.R.id.fab_facebook, "field 'mFloatingActionButtonFacebook'", FloatingActionButton.class);
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookClick();
      }
    });
    view = Utils.findRequiredView(source, es.selrorix.feriazaragoza.R.id.fab_twitter, "field 'mFloatingActionButtonTwitter' and method 'onTwitterClick'");
    target.mFloatingActionButtonTwitter = Utils.castView(view, es.selrorix.feriazaragoza.R.id.fab_twitter, "field 'mFloatingActionButtonTwitter'", FloatingActionButton.class);
    twitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTwitterClick();
      }
    });
    view = Utils.findRequiredView(source, es.selrorix.feriazaragoza.R.id.fab_linkedin, "field 'mFloatingActionButtonLinkedIn' and method 'onLinkedinClick'");
    target.mFloatingActionButtonLinkedIn = Utils.castView(view, es.selrorix.feriazaragoza.R.id.fab_linkedin, "field 'mFloatingActionButtonLinkedIn'", FloatingActionButton.class);
    linkedInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinkedinClick();
      }
    });
    view = Utils.findRequiredView(source, es.selrorix.feriazaragoza.R.id.fab_youtube, "field 'mFloatingActionButtonYoutube' and method 'onYoutubeClick'");
    target.mFloatingActionButtonYoutube = Utils.castView(view, es.selrorix.feriazaragoza.R.id.fab_youtube, "field 'mFloatingActionButtonYoutube'", FloatingActionButton.class);
    youtubeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYoutubeClick();
      }
    });
    target.mAdsView = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.adsView, "field 'mAdsView'", AdsView.class);
    // Bound only for its click handler: the description names just the method, and the view is
    // never cast or stored in the fragment.
    view = Utils.findRequiredView(source, es.selrorix.feriazaragoza.R.id.button_locations, "method 'onLocationsClick'");
    locationsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationsClick();
      }
    });
  }

  @Override
  public void unbind() {
    InformationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the discarded view hierarchy be collected even while the fragment
    // instance lives on.
    target.container = null;
    target.toolbar = null;
    target.swipeRefreshLayout = null;
    target.scrollView = null;
    target.textViewEmpty = null;
    target.textViewName = null;
    target.textViewDescription = null;
    target.dataFieldViewDates = null;
    target.dataFieldViewSchedules = null;
    target.containerDownloads = null;
    target.mImageViewOfficialBrochure = null;
    target.mImageViewCatalog = null;
    target.mImageViewPreviousEdition = null;
    target.mCardViewOfficialBrochure = null;
    target.mCardViewCatalog = null;
    target.mCardViewPreviousEdition = null;
    target.mCardViewGallery = null;
    target.recyclerViewImages = null;
    target.mCardViewVideos = null;
    target.recyclerViewVideos = null;
    target.dataFieldViewDepartment = null;
    target.dataFieldViewPhone = null;
    target.dataFieldViewEmail = null;
    target.dataFieldViewUrl = null;
    target.mCardViewSocialNetworks = null;
    target.mFloatingActionButtonFacebook = null;
    target.mFloatingActionButtonTwitter = null;
    target.mFloatingActionButtonLinkedIn = null;
    target.mFloatingActionButtonYoutube = null;
    target.mAdsView = null;

    // Removing each listener drops the view's reference back to the fragment, and the view is then
    // forgotten here too. The constructor either assigns all eleven of these fields or throws, so
    // none is null at this point.
    officialBrochureCardView.setOnClickListener(null);
    officialBrochureCardView = null;
    catalogCardView.setOnClickListener(null);
    catalogCardView = null;
    previousEditionCardView.setOnClickListener(null);
    previousEditionCardView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    emailView.setOnClickListener(null);
    emailView = null;
    urlView.setOnClickListener(null);
    urlView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    twitterView.setOnClickListener(null);
    twitterView = null;
    linkedInView.setOnClickListener(null);
    linkedInView = null;
    youtubeView.setOnClickListener(null);
    youtubeView = null;
    // The locations button is released last, matching its place at the end of the constructor; it
    // has no fragment field to clear above.
    locationsButtonView.setOnClickListener(null);
    locationsButtonView = null;
  }
}
