/*
 * Shows event activities grouped by day: a horizontal strip of days sits above a vertical list of
 * the selected day's activities, filtered by an organizer choice and a favorites-only switch. Data
 * is read from a local Realm repository. When the repository is empty, on pull-to-refresh, or when
 * the user accepts the update snackbar, data is fetched from the remote service, synced into the
 * repository with earlier favorites restored, and then read back from the repository. The
 * organizer dropdown and its backdrop slide in and out together, and mFilterShown tracks the open
 * dropdown so a back press closes it first. The repository is built in onCreate, and
 * onActivityCreated needs it.
 */
package es.selrorix.feriazaragoza.scenes.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.annimon.stream.Stream;

import es.selrorix.feriazaragoza.NavGraphDirections;
import es.selrorix.feriazaragoza.adapters.FilterAdapter;
import es.selrorix.feriazaragoza.ads.AdsUtils;
import es.selrorix.feriazaragoza.ads.AdsView;
import es.selrorix.feriazaragoza.base.BaseActivity;
import es.selrorix.feriazaragoza.base.BaseRealmFragment;
import es.selrorix.feriazaragoza.common.Utils;
import es.selrorix.feriazaragoza.enomaq2017.R;
import es.selrorix.feriazaragoza.interactors.UpdateLastEntitiesUpdatedUseCase;
import es.selrorix.feriazaragoza.model.CacheManager;
import es.selrorix.feriazaragoza.model.entities.Activity;
import es.selrorix.feriazaragoza.model.entities.Ad;
import es.selrorix.feriazaragoza.model.repositories.ActivityRepository;
import es.selrorix.feriazaragoza.model.services.ActivitiesService;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.ui.activities.PdfViewerActivity;
import es.selrorix.feriazaragoza.ui.custom.SimpleDividerItemDecoration;
import es.selrorix.feriazaragoza.ui.custom.SwitchMenuItem;
import es.selrorix.feriazaragoza.utils.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import org.joda.time.DateTime;
import org.koin.java.standalone.KoinJavaComponent;

/**
 * The fragment is its own swipe listener, so pulling the list down calls onRefresh, which
 * refetches everything from the service.
 */
public class ActivitiesFragment extends BaseRealmFragment implements SwipeRefreshLayout.OnRefreshListener {

  // Views

  @BindView(R.id.swipeRefreshLayout)
  protected SwipeRefreshLayout swipeRefreshLayout;

  @BindView(es.selrorix.feriazaragoza.R.id.rv_diary_days) protected RecyclerView mRecyclerViewDays;
  @BindView(es.selrorix.feriazaragoza.R.id.rv_diary) protected RecyclerView mRecyclerViewActivities;

  @BindView(R.id.textView_empty) protected TextView mTextViewEmpty;
  @BindView(R.id.adsView) protected AdsView adsView;
  @BindView(es.selrorix.feriazaragoza.R.id.container) protected ViewGroup container;

  @BindView(es.selrorix.feriazaragoza.R.id.background_filters) protected FrameLayout mFrameLayoutFilters;
  @BindView(es.selrorix.feriazaragoza.R.id.container_filters) protected LinearLayout containerFilters;
  @BindView(es.selrorix.feriazaragoza.R.id.recyclerView_filterOrganizers) protected RecyclerView recyclerViewFilterOrganizers;
  @BindView(es.selrorix.feriazaragoza.R.id.cardView_organizer) protected CardView cardViewOrganizerSelector;
  @BindView(es.selrorix.feriazaragoza.R.id.textView_organizer) protected TextView textViewOrganizerSelector;
  @BindView(es.selrorix.feriazaragoza.R.id.appBar) protected AppBarLayout appBar;
  @BindView(R.id.toolbar) protected Toolbar toolbar;

  // Variables

  private DiaryDayAdapter mAdapterDays;
  /**
   * Holds Realm results for one day only, already filtered by the favorites and organizer
   * settings.
   */
  private ActivitiesAdapter mAdapterActivities;

  /**
   * Lists the organizers; clicking the entry whose id is 0 clears the organizer filter instead of
   * choosing one.
   */
  private FilterAdapter mAdapterFilterOrganizers;

  private ActivityRepository mActivityRepository;
  private Snackbar snackbar;
  
  /**
   * Koin resolves each of these lazily on the first getValue() call, not when the fragment is
   * constructed.
   */
  private Lazy<ActivitiesService> mActivitiesService = KoinJavaComponent.inject(ActivitiesService.class);
  private Lazy<CacheManager> mCacheManager = KoinJavaComponent.inject(CacheManager.class);
  private Lazy<UpdateLastEntitiesUpdatedUseCase> mUpdateLastEntitiesUpdatedUseCase = KoinJavaComponent.inject(UpdateLastEntitiesUpdatedUseCase.class);

  /**
   * The dropdown that is currently slid in, or null; the backdrop frame is never stored here.
   */
  private View mFilterShown = null;
  /**
   * Organizer name used as a filter; null means all organizers, and the selector card then shows
   * the all-organizers label.
   */
  private String mOrganizerSelected = null;

  private boolean mShowOnlyFavorites = false;

  /**
   * Mirrors the filter bar's visibility so a recreated view opens in the same state.
   */
  private boolean mContainerFiltersShown = false;

  /**
   * Position in the days strip; it is reset to 0 when it falls outside a shorter list, and
   * replaced by today's position whenever today is in the list.
   */
  private int mLastDaySelected = 0;

  // Inflate layouts

  @Override
  protected int getLayoutResource() {
    return es.selrorix.feriazaragoza.R.layout.fragment_activities;
  }

  // Lifecycle
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setHasOptionsMenu(true);

    // The repository shares the fragment's Realm; it must exist before onActivityCreated calls
    // count().
    mActivityRepository = new ActivityRepository(getRealm());
    // Configures the use case before checkUpdatesAndLoad subscribes to it.
    mUpdateLastEntitiesUpdatedUseCase.getValue().disableCheckContestEditionChange();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    setupActionBar(toolbar);

    // The elevations stack the layers: app bar 4, organizer dropdown 3, backdrop 2, days strip 1.
    // This keeps the dropdown drawn over the backdrop, and the backdrop over the days.
    ViewCompat.setElevation(appBar, 4);

    ViewCompat.setElevation(mRecyclerViewDays, 1);
    ViewCompat.setElevation(recyclerViewFilterOrganizers, 3);
    ViewCompat.setElevation(mFrameLayoutFilters, 2);

    setupRecyclerViews();
    setupRecyclerViewFilters();

    // The listeners are set on the adapters, so both setup calls above must run first.
    setupListeners();

    textViewOrganizerSelector.setText(
        !Utils.isEmpty(mOrganizerSelected) ? mOrganizerSelected
            : getString(es.selrorix.feriazaragoza.R.string.all_organizers));

    if (mContainerFiltersShown) {
      containerFilters.setVisibility(View.VISIBLE);
    } else {
      containerFilters.setVisibility(View.GONE);
    }

    // A new view starts with every dropdown closed, so one kept from the old view is dropped.
    mFilterShown = null;
    
    // Back press closes the open filter first

    if (getActivity() instanceof MainActivity) {
      ((MainActivity) getActivity()).setOnBackPressedListener(() -> {
        if (mFilterShown != null) {
          hideFilter(mFilterShown);
          return true;
        } else {
          return false;
        }
      });
    }

    // An empty repository triggers a network load with the spinner showing; otherwise cached data
    // is shown while updates are checked.
    if (mActivityRepository.count() == 0) {
      loadFromService();
    } else {
      checkUpdatesAndLoad();
    }

    swipeRefreshLayout.setColorSchemeColors(
        AppUtils.getColorFromAttribute(getActivity(), es.selrorix.feriazaragoza.R.attr.colorAccent));
    swipeRefreshLayout.setNestedScrollingEnabled(false);
    swipeRefreshLayout.setOnRefreshListener(this);
    
    adsView.setupAd(Ad.Type.Activities);

    AdsUtils.Companion.showPopup(this, Ad.Type.Activities);
  }
  
  @Override
  public void onResume() {
    super.onResume();

    adsView.loadAd();
  }
  
  @Override
  public void onPause() {
    // The snackbar has no timeout, so it is dismissed here or it would stay visible after leaving
    // the screen.
    if (snackbar != null && snackbar.isShown()) {
      snackbar.dismiss();
    }

    super.onPause();
  }
  
  @Override
  public void onDestroy() {
    // Stops the spinner in case a load was still running.
    swipeRefreshLayout.setRefreshing(false);
    
    super.onDestroy();
  }

  // Toolbar actions

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);

    // Inflates the menu that holds the favorites switch, the filters item and the search item
    // handled below.
    inflater.inflate(es.selrorix.feriazaragoza.R.menu.menu_exhibitors, menu);

    SwitchMenuItem menuFavorites =
        (SwitchMenuItem) menu.findItem(es.selrorix.feriazaragoza.R.id.menu_favorite).getActionView();

    menuFavorites.setChecked(mShowOnlyFavorites);
    // Each toggle recomputes both the days and the list, since a day can have no favorites and
    // drop out of the strip.
    menuFavorites.setOnCheckedChangeListener(checked -> {
      mShowOnlyFavorites = checked;

      loadFromRepository();
    });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();

    if (itemId == es.selrorix.feriazaragoza.R.id.menu_filters) {

      // Hiding the bar also closes any open dropdown; hideFilter accepts null when none is open.
      if (containerFilters.getVisibility() == View.GONE) {
        containerFilters.setVisibility(View.VISIBLE);
        mContainerFiltersShown = true;
      } else {
        containerFilters.setVisibility(View.GONE);
        mContainerFiltersShown = false;

        hideFilter(mFilterShown);
      }

      return true;

    } else if (itemId == es.selrorix.feriazaragoza.R.id.menu_search) {

      NavHostFragment.findNavController(this)
          .navigate(es.selrorix.feriazaragoza.R.id.action_activitiesSearch);

      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  // Listeners

  @Override
  public void onRefresh() {
    loadFromService();
  }

  @OnClick(es.selrorix.feriazaragoza.R.id.cardView_organizer)
  public void onOrganizerSelectorClick() {
    showFilter(recyclerViewFilterOrganizers);
  }

  // Load & Sync data

  private void checkUpdatesAndLoad() {
    // If the cache is already stale, local data is shown and the snackbar is offered at once.
    // Otherwise local data is shown right away (below), and the last-update check runs on an IO
    // thread. The snackbar appears only if the cache turns stale after that check. An error just
    // reloads local data.
    if (mCacheManager.getValue().shouldUpdate(CacheManager.Keys.Activities)) {
      loadFromRepository();

      showUpdatesAvailableMessage();

    } else {
      addDisposable(mUpdateLastEntitiesUpdatedUseCase.getValue()
          .createObservable(null)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(updates -> {

            if (mCacheManager.getValue().shouldUpdate(CacheManager.Keys.Activities)) {
              showUpdatesAvailableMessage();
            }
          }, e -> {

            loadFromRepository();
          }));

      loadFromRepository();
    }
  }

  /**
   * Show message to inform about new data available for sync
   */

  private void showUpdatesAvailableMessage() {
    // LENGTH_INDEFINITE keeps it visible until its action is used or it is dismissed in onPause or
    // loadFromService.
    snackbar = Snackbar.make(container, "Nuevos datos disponibles", Snackbar.LENGTH_INDEFINITE);

    snackbar.setAction("Actualizar", v -> loadFromService());

    snackbar.show();
  }

  // Setup UI

  private void setupRecyclerViews() {
    mRecyclerViewDays.setHasFixedSize(true);
    mRecyclerViewDays.setLayoutManager(new LinearLayoutManager(getActivity(),
        LinearLayoutManager.HORIZONTAL, false));

    mAdapterDays = new DiaryDayAdapter(getActivity());
    mRecyclerViewDays.setAdapter(mAdapterDays);

    mRecyclerViewActivities.setHasFixedSize(true);
    mRecyclerViewActivities.setLayoutManager(new LinearLayoutManager(getActivity(),
        LinearLayoutManager.VERTICAL, false));

    mAdapterActivities = new ActivitiesAdapter(getActivity());
    mRecyclerViewActivities.setAdapter(mAdapterActivities);
  }

  private void setupRecyclerViewFilters() {
    recyclerViewFilterOrganizers.setHasFixedSize(true);
    recyclerViewFilterOrganizers.addItemDecoration(
        new SimpleDividerItemDecoration(getActivity()));
    recyclerViewFilterOrganizers.setLayoutManager(
        new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

    mAdapterFilterOrganizers = new FilterAdapter(getActivity(),
        getString(es.selrorix.feriazaragoza.R.string.all_organizers));
    recyclerViewFilterOrganizers.setAdapter(mAdapterFilterOrganizers);
  }

  private void setupListeners() {
    // Remembers the tapped position so later reloads keep the same day, unless today is present.
    mAdapterDays.setOnItemClickListener((day, position, view) -> {
      this.mLastDaySelected = position;

      loadActivities(day);
    });

    mAdapterActivities.setOnItemClickListener(
        (activity, pos, view) -> Navigation.findNavController(view)
            .navigate(NavGraphDirections.actionActivityDetail(activity.getId())));

    mAdapterActivities
        .setOnDocumentClickListener((activity, pos, view) -> PdfViewerActivity.Companion.navigate(
            getContext(), activity.getDocument(), activity.getDocumentName()));

    mAdapterActivities.setOnLocationItemClickListener(
        (activity, pos, view) -> PdfViewerActivity.Companion.navigate(getActivity(),
            activity.getLocation().getPdf(), activity.getLocation().getName()));

    // Only this row is redrawn; the days strip is not recomputed until the next reload.
    mAdapterActivities.setOnFavoriteItemClickListener((activity, position, view) -> {
      activity.flipFavorite();

      mAdapterActivities.updateItem(position, activity);
    });

    mAdapterFilterOrganizers.setOnItemClickListener((filterable, pos, view) -> {
      // An id of 0 means "all", which is stored as null so repository queries skip the organizer
      // condition.
      mOrganizerSelected = filterable.getId() == 0 ? null : filterable.getName();
      textViewOrganizerSelector.setText(filterable.getName());

      loadFromRepository();

      // Closes the dropdown and, through hideFilter, the backdrop too.
      hideFilter(mFilterShown);
    });
  }

  // Animations

  private void showFilter(View viewToShow) {
    // Check if some another filter is showing and hide before show the new one

    if (mFilterShown != null
        && mFilterShown.getId() != viewToShow.getId()
        && viewToShow.getId() != es.selrorix.feriazaragoza.R.id.background_filters) {

      // hideFilter clears mFilterShown, so the check below then lets the new dropdown animate in.
      // The backdrop is excluded so that showing it never closes the dropdown that requested it.
      hideFilter(mFilterShown);
    }

    // Configure animator

    if (mFilterShown == null || (mFilterShown.getId() != viewToShow.getId())) {
      // Opening the dropdown that is already open does nothing. The view starts one height above
      // its rest position and slides to 0 while fading in over 300 ms. For example, a 600 px
      // dropdown starts at translationY -600.
      viewToShow.setVisibility(View.VISIBLE);
      viewToShow.setTranslationY(-viewToShow.getHeight());
      viewToShow.animate()
          .translationY(0)
          .alpha(1f)
          .setInterpolator(new DecelerateInterpolator())
          .setDuration(300)
          .setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
              viewToShow.setVisibility(View.VISIBLE);
            }
          });

      // A dropdown is recorded and then brings in the backdrop. The recursive call stops there
      // because the backdrop's id matches background_filters.
      if (viewToShow.getId() != es.selrorix.feriazaragoza.R.id.background_filters) {
        mFilterShown = viewToShow;

        showFilter(mFrameLayoutFilters);
      }
    }
  }

  private void hideFilter(View viewToHide) {
    // The null guard lets callers pass mFilterShown without checking it.
    if (viewToHide == null) return;

    // Mirrors the show animation. The view becomes GONE only when the animation ends, so it stays
    // visible while it slides away.
    viewToHide.animate()
        .translationY(-viewToHide.getHeight())
        .alpha(0f)
        .setInterpolator(new DecelerateInterpolator())
        .setDuration(300)
        .setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            viewToHide.setVisibility(View.GONE);
          }
        });

    // Hiding a dropdown clears mFilterShown and takes the backdrop with it; hiding the backdrop
    // alone leaves mFilterShown unchanged.
    if (viewToHide.getId() != es.selrorix.feriazaragoza.R.id.background_filters) {
      mFilterShown = null;

      hideFilter(mFrameLayoutFilters);
    }
  }

  // Load data

  private void loadActivities(DateTime day) {
    RealmResults<Activity> items =
        mActivityRepository.getByDate(day, mShowOnlyFavorites, mOrganizerSelected);

    mAdapterActivities.setItems(items);
    // Returns to the top, since the new day's list replaces the old one.
    mRecyclerViewActivities.smoothScrollToPosition(0);
  }

  private void loadFromRepository() {
    // Guards against calls from asynchronous subscriptions or the toggle arriving while the
    // fragment is not attached.
    if (isAdded()) {
      List<DateTime> items = mActivityRepository.getDays(mShowOnlyFavorites, mOrganizerSelected);

      if (!Utils.isEmpty(items)) {
        
        mAdapterDays.setItems(items);

        // Example: day 4 was selected, then the favorites filter leaves 3 days (indices 0 to 2),
        // so the selection resets to 0.
        if (mLastDaySelected > items.size() - 1) {
          mLastDaySelected = 0;
        }

        mAdapterDays.setSelectedItem(mLastDaySelected);

        // Today, if present, overrides the remembered day. For example, with today at index 2,
        // both the selection and the scroll move to 2.
        for (int i = 0; i < items.size(); i++) {
          if (items.get(i).toLocalDate().equals(DateTime.now().toLocalDate())) {

            mLastDaySelected = i;

            mAdapterDays.setSelectedItem(i);
            mRecyclerViewDays.scrollToPosition(i);

            break;
          }
        }

        // Uses the adapter's selection, which is the clamped index or today's index set just
        // above.
        loadActivities(items.get(mAdapterDays.getSelectedItem()));

        visibilityList();
      } else {
        visibilityEmpty();
      }

      // Organizers are refreshed on every reload, even when no days are found.
      mAdapterFilterOrganizers.setItems(mActivityRepository.getAllOrganizersFilterable());
    }
  }

  private void loadFromService() {
    // The offer to update is removed because a load is starting anyway.
    if (snackbar != null && snackbar.isShown()) {
      snackbar.dismiss();
    }

    visibilityLoading();

    // observeOn comes before switchMap, so the sync below runs on the main thread, where the
    // fragment's Realm belongs; only the service call runs on IO.
    addDisposable(mActivitiesService.getValue().getAll()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .switchMap(activities -> {
          // copyFromRealm gives detached objects whose ids stay readable after sync changes or
          // removes the managed ones.
          List<Activity> favorites = getRealm().copyFromRealm(mActivityRepository.getFavorites());
          List<Activity> previousFavorites = new ArrayList<>();

          if (!Utils.isEmpty(favorites)) {
            previousFavorites.addAll(favorites);
          }

          if (!Utils.isEmpty(activities)) {
            Stream.of(activities).forEach(activity -> {
              // Each date is truncated to midnight so activities group by whole day; for example,
              // 10:30 on a day becomes 00:00 of that same day.
              activity.setDate(
                  activity.getDate().withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0));
            });

            // Synchronize repository

            mActivityRepository.sync(activities);

            // Recover favorites

            for (Activity favorite : previousFavorites) {
              // Favorites are reapplied by id on the freshly synced objects. The flip happens only
              // when the flag is unset, so the flag always ends true.
              Activity activity = mActivityRepository.findById(favorite.getId());

              if (!activity.isFavorite()) {
                activity.flipFavorite();
              }
            }

            // The cache is stamped only after a non-empty response has been synced.
            mCacheManager.getValue().updateDateCached(CacheManager.Keys.Activities);
          } else {
            // An empty response empties the repository, and the saved favorites are not reapplied.
            mActivityRepository.clear();
          }

          // Passes the same list on so that subscribe can reload the UI.
          return Observable.just(activities);
        })
        .subscribe(activitiesSynced -> loadFromRepository(), throwable -> {
          // On failure, whatever is stored locally is still shown, and a toast is shown when the
          // host is a BaseActivity.
          loadFromRepository();

          if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showToast(getString(es.selrorix.feriazaragoza.R.string.error_loading_information));
          }
        }));
  }

  // Visibility

  private void visibilityLoading() {
    // Loading hides both lists and the empty message and shows only the spinner.
    if (isAdded()) {
      swipeRefreshLayout.setRefreshing(true);

      mTextViewEmpty.setVisibility(View.GONE);
      mRecyclerViewDays.setVisibility(View.GONE);
      mRecyclerViewActivities.setVisibility(View.GONE);
    }
  }

  /**
   * Shows the empty message in place of the lists and stops the spinner.
   */
  private void visibilityEmpty() {
    if (isAdded()) {
      swipeRefreshLayout.setRefreshing(false);

      mTextViewEmpty.setVisibility(View.VISIBLE);
      mRecyclerViewDays.setVisibility(View.GONE);
      mRecyclerViewActivities.setVisibility(View.GONE);
    }
  }

  /**
   * Shows both lists and stops the spinner; it runs only after the days list was found non-empty.
   */
  private void visibilityList() {
    if (isAdded()) {
      swipeRefreshLayout.setRefreshing(false);

      mTextViewEmpty.setVisibility(View.GONE);
      mRecyclerViewDays.setVisibility(View.VISIBLE);
      mRecyclerViewActivities.setVisibility(View.VISIBLE);
    }
  }

  // Analytics

  @Override
  protected String getScreenNameForAnalytics() {
    // Screen name reported to analytics for this fragment.
    return "Listado de actividades";
  }
}
