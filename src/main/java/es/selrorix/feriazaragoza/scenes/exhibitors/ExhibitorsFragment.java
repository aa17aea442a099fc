/*
 * Shows a list of exhibitors read from the fragment's Realm store, filtered by favorites, sector,
 * brand, country and category, and sorted by normalized name. When the store is empty, on
 * pull-to-refresh, or from the "updates available" snackbar, it fetches stands, sectors,
 * exhibitors, brands and competitions from the services in one zipped request. It runs the
 * synchronizers on an io thread, then reloads from the repository on the main thread, whether the
 * fetch succeeded or failed. When the store already has data, it shows that data at once and asks
 * the cache manager whether newer data exists. Filter selections and scroll position live in
 * fields of the fragment instance, so they survive the view being destroyed and rebuilt. The four
 * filter lists slide down over a shared background, one at a time.
 */
package es.selrorix.feriazaragoza.scenes.exhibitors;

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
import com.squareup.picasso.Picasso;

import es.selrorix.feriazaragoza.NavGraphDirections;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.adapters.FilterAdapter;
import es.selrorix.feriazaragoza.ads.AdsUtils;
import es.selrorix.feriazaragoza.ads.AdsView;
import es.selrorix.feriazaragoza.base.BaseRealmFragment;
import es.selrorix.feriazaragoza.common.Utils;
import es.selrorix.feriazaragoza.extensions.StringUtilsKt;
import es.selrorix.feriazaragoza.interactors.UpdateLastEntitiesUpdatedUseCase;
import es.selrorix.feriazaragoza.model.CacheManager;
import es.selrorix.feriazaragoza.model.entities.Ad;
import es.selrorix.feriazaragoza.model.entities.Brand;
import es.selrorix.feriazaragoza.model.entities.Exhibitor;
import es.selrorix.feriazaragoza.model.entities.Sector;
import es.selrorix.feriazaragoza.model.repositories.BrandRepository;
import es.selrorix.feriazaragoza.model.repositories.CompetitionRepository;
import es.selrorix.feriazaragoza.model.repositories.ExhibitorRepository;
import es.selrorix.feriazaragoza.model.repositories.SectorRepository;
import es.selrorix.feriazaragoza.model.services.BrandsService;
import es.selrorix.feriazaragoza.model.services.CompetitionsService;
import es.selrorix.feriazaragoza.model.services.ExhibitorsService;
import es.selrorix.feriazaragoza.model.services.SectorsService;
import es.selrorix.feriazaragoza.model.services.StandsService;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.competitions.CompetitionsGroupView;
import es.selrorix.feriazaragoza.scenes.competitions.CompetitionsSynchronizer;
import es.selrorix.feriazaragoza.ui.custom.SimpleDividerItemDecoration;
import es.selrorix.feriazaragoza.ui.custom.SwitchMenuItem;
import es.selrorix.feriazaragoza.utils.AppUtils;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmResults;

import java.util.List;

import kotlin.Lazy;

import org.koin.java.standalone.KoinJavaComponent;

/**
 * Implements OnRefreshListener so the swipe gesture calls onRefresh, which does a full service
 * reload.
 */
public class ExhibitorsFragment extends BaseRealmFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.appBar) protected AppBarLayout appBar;
    @BindView(R.id.container) protected ViewGroup container;
    @BindView(R.id.container_filters) protected LinearLayout containerFilters;
    @BindView(R.id.background_filters) protected FrameLayout mFrameLayoutFilters;
    @BindView(R.id.recyclerView_filterSectors) protected RecyclerView recyclerViewFilterSectors;
    @BindView(R.id.recyclerView_filterBrands) protected RecyclerView recyclerViewFilterBrands;
    @BindView(R.id.recyclerView_filterCountries) protected RecyclerView recyclerViewFilterCountries;
    @BindView(R.id.recyclerView_filterCategories) protected RecyclerView recyclerViewFilterCategories;
    @BindView(R.id.cardView_sector) protected CardView cardViewSectorSelector;
    @BindView(R.id.cardView_brand) protected CardView cardViewBrandSelector;
    @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.toolbar) protected Toolbar toolbar;
    @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.recyclerView) protected IndexFastScrollRecyclerView recyclerView;
    @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.swipeRefreshLayout) protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.textView_empty) protected TextView textViewEmpty;
    @BindView(R.id.textView_sector) protected TextView textViewSectorSelector;
    @BindView(R.id.textView_brand) protected TextView textViewBrandSelector;
    @BindView(R.id.textView_country) protected TextView textViewCountrySelector;
    @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.textView_categories) protected TextView textViewCategorySelector;
    @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.adsView) protected AdsView mAdsView;

    /**
     * Each inject returns a kotlin Lazy, so the dependency is resolved on the first getValue()
     * call and not when the fragment is constructed.
     */
    private Lazy<Picasso> mPicasso = KoinJavaComponent.inject(Picasso.class);
    private Lazy<ExhibitorsService> mExhibitorsService = KoinJavaComponent.inject(ExhibitorsService.class);
    private Lazy<SectorsService> mSectorsService = KoinJavaComponent.inject(SectorsService.class);
    private Lazy<BrandsService> mBrandsService = KoinJavaComponent.inject(BrandsService.class);
    private Lazy<StandsService> mStandsService = KoinJavaComponent.inject(StandsService.class);
    private Lazy<CompetitionsService> mCompetitionsService = KoinJavaComponent.inject(CompetitionsService.class);
    private Lazy<CacheManager> mCacheManager = KoinJavaComponent.inject(CacheManager.class);
    private Lazy<UpdateLastEntitiesUpdatedUseCase> mUpdateLastEntitiesUpdatedUseCase = KoinJavaComponent.inject(UpdateLastEntitiesUpdatedUseCase.class);

    private LinearLayoutManager mLayoutManager;

    private ExhibitorsAdapter mAdapter;
    private FilterAdapter mAdapterFilterSectors;
    private FilterAdapter mAdapterFilterBrands;
    private FilterAdapter mAdapterFilterCountries;
    private FilterAdapter mAdapterFilterCategories;

    /**
     * Built in onCreate over getRealm(), so they live as long as the fragment instance rather than
     * its view.
     */
    private ExhibitorRepository mExhibitorRepository;
    private SectorRepository mSectorRepository;
    private BrandRepository mBrandRepository;
    private CompetitionRepository mCompetitionRepository;

    private Snackbar snackbar;

    /**
     * The filter list that is currently open, or null; the shared background frame is never stored
     * here, so back handling and hideFilter only ever see a list.
     */
    private View mFilterShown = null;

    /**
     * The selection fields below stay on the fragment across onDestroyView/onActivityCreated and
     * are read back to restore labels and queries; a null or empty value means "all".
     */
    private boolean mShowOnlyFavorites = false;
    private Sector mSectorSelected = null;
    private Brand mBrandSelected = null;
    private String mCountrySelected = null;
    private String mCategorySelected = null;
    private boolean mContainerFiltersShown = false;
    /**
     * Saved in onDestroyView from the layout manager and used in onActivityCreated to scroll the
     * new list back to the same row.
     */
    private int mFirstVisibleItemPosition = 0;

    @Override protected int getLayoutResource() {
        return R.layout.fragment_exhibitors;
    }

    /**
     * Runs once per fragment instance, so repositories are created once even though the view may
     * be rebuilt many times.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        mExhibitorRepository = new ExhibitorRepository(getRealm());
        mSectorRepository = new SectorRepository(getRealm());
        mBrandRepository = new BrandRepository(getRealm());
        mCompetitionRepository = new CompetitionRepository(getRealm());

        // Disable check of contest edition change
        mUpdateLastEntitiesUpdatedUseCase.getValue().disableCheckContestEditionChange();
    }

    /**
     * Runs for every new view, so all adapters and listeners are rebuilt here, and the previous
     * state is restored from the retained fields.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupActionBar(toolbar);

        // Elevations stack the layers: app bar (4) over the filter lists (3), over their dimming
        // background (2), over the exhibitor list (1), so an open filter draws above everything
        // but the toolbar.
        ViewCompat.setElevation(appBar, 4.0F);
        ViewCompat.setElevation(recyclerViewFilterSectors, 3.0F);
        ViewCompat.setElevation(recyclerViewFilterBrands, 3.0F);
        ViewCompat.setElevation(recyclerViewFilterCountries, 3.0F);
        ViewCompat.setElevation(recyclerViewFilterCategories, 3.0F);
        ViewCompat.setElevation(mFrameLayoutFilters, 2.0F);
        ViewCompat.setElevation(recyclerView, 1.0F);

        setHasOptionsMenu(true);

        setupRecyclerView();
        setupRecyclerViewFilters();
        setupListeners();

        // Labels are restored from the retained selections; for example, a null sector shows the
        // "all sectors" string.
        textViewSectorSelector.setText((mSectorSelected != null) ? mSectorSelected.getName() : getString(R.string.all_sectors));
        textViewBrandSelector.setText((mBrandSelected != null) ? mBrandSelected.getName() : getString(R.string.all_brands));
        textViewCountrySelector.setText((!Utils.isEmpty(mCountrySelected)) ? mCountrySelected : getString(R.string.all_countries));
        textViewCategorySelector.setText((!Utils.isEmpty(mCategorySelected)) ? mCategorySelected : getString(R.string.all_categories));

        // Restores whether the filter bar was open before the view was rebuilt.
        if (mContainerFiltersShown) {
            containerFilters.setVisibility(View.VISIBLE);
        } else {
            containerFilters.setVisibility(View.GONE);
        }

        // A new view starts with every filter list closed, so one kept from the old view is dropped.
        mFilterShown = null;

        // An empty store goes straight to the network; otherwise local data is shown first and
        // only then checked for staleness.
        if (mExhibitorRepository.count() == 0) {
            loadFromService();
        } else {
            checkUpdatesAndLoad();
        }

        // Setup on back pressed listener
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setOnBackPressedListener(() -> {
                // Returning true consumes the back press, so an open filter list closes instead of
                // the screen navigating away.
                if (mFilterShown != null) {
                    hideFilter(mFilterShown);
                    return true;
                }

                return false;
            });
        }

        swipeRefreshLayout.setColorSchemeColors(AppUtils.getColorFromAttribute(getActivity(), R.attr.colorAccent));
        swipeRefreshLayout.setNestedScrollingEnabled(false);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Rescue last first visible position
        if (mFirstVisibleItemPosition > 0) {
            // The saved position can exceed the rows of the list at this moment, so a failing
            // scroll is swallowed and the list simply starts at the top.
            try {
                recyclerView.scrollToPosition(mFirstVisibleItemPosition);
            } catch (Exception e) {
                // Scroll not valid for some reason
            }
        }

        // The ad slot is set up each time the view is created, while the ad itself is loaded in
        // onResume.
        mAdsView.setupAd(Ad.Type.Exhibitors);
        AdsUtils.Companion.showPopup(this, Ad.Type.Exhibitors);
    }

    @Override public void onResume() {
        super.onResume();

        mAdsView.loadAd();
    }

    @Override public void onPause() {
        // The update snackbar is indefinite, so it is dismissed explicitly when the fragment
        // pauses; it is only shown again if a later update check finds stale data.
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }

        super.onPause();
    }

    /**
     * Stops the spinner, stores the first visible row before the view goes away, and unregisters
     * the back listener so the activity no longer calls into a destroyed view.
     */
    @Override public void onDestroyView() {
        swipeRefreshLayout.setRefreshing(false);

        // Last first visible position
        mFirstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

        // Remove on back pressed listener
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setOnBackPressedListener(null);
        }

        super.onDestroyView();
    }

    @Override protected String getScreenNameForAnalytics() {
        return "Listado de expositores";
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_exhibitors, menu);

        MenuItem menuItem = menu.findItem(R.id.menu_favorite);
        // The menu's action view must be a SwitchMenuItem or this cast throws; its state is taken
        // from mShowOnlyFavorites, so the toggle survives menu recreation.
        SwitchMenuItem switchMenuItem = (SwitchMenuItem) menuItem.getActionView();
        switchMenuItem.setChecked(mShowOnlyFavorites);
        switchMenuItem.setOnCheckedChangeListener(checked -> {
            // Toggling only requeries the local store; it never triggers a network fetch.
            mShowOnlyFavorites = checked;
            loadFromRepository();
        });
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_filters:
                // Closing the filter bar also closes any open filter list; hideFilter accepts a
                // null mFilterShown.
                if (containerFilters.getVisibility() == View.GONE) {
                    containerFilters.setVisibility(View.VISIBLE);
                    mContainerFiltersShown = true;
                } else {
                    containerFilters.setVisibility(View.GONE);
                    hideFilter(mFilterShown);
                    mContainerFiltersShown = false;
                }
                return true;
            case R.id.menu_search:
                NavHostFragment.findNavController(this).navigate(R.id.action_exhibitorsSearch);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override public void onRefresh() {
        loadFromService();
    }

    /**
     * Each selector card opens its own list; showFilter closes a different open list first and
     * does nothing if this one is already open.
     */
    @OnClick(R.id.cardView_sector) public void onSectorSelectorClick() {
        showFilter(recyclerViewFilterSectors);
    }

    @OnClick(R.id.cardView_brand) public void onBrandSelectorClick() {
        showFilter(recyclerViewFilterBrands);
    }

    @OnClick(R.id.cardView_country) public void onCountrySelectorClick() {
        showFilter(recyclerViewFilterCountries);
    }

    @OnClick(R.id.cardView_category) public void onCategorySelectorClick() {
        showFilter(recyclerViewFilterCategories);
    }

    /**
     * Configures the main list; the layout manager is kept for saving the scroll position in
     * onDestroyView.
     */
    private void setupRecyclerView() {
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // Add item decoration
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        // specify an adapter
        mAdapter = new ExhibitorsAdapter(getActivity(), mPicasso.getValue());
        recyclerView.setAdapter(mAdapter);

        // Customize ColorBar
        recyclerView.setIndexBarColor(android.R.color.white);
        // The index bar colors are given as resource ids.
        recyclerView.setIndexBarTextColor(R.color.color_primary_light);
        recyclerView.setIndexbarHighLateTextColor(R.color.color_primary_dark);
        recyclerView.setIndexTextSize(12);
        recyclerView.setIndexBarTransparentValue(1.0f);
        recyclerView.setIndexbarMargin(0);
        recyclerView.setIndexbarWidth(80);
        recyclerView.setIndexBarHighLateTextVisibility(true);
        recyclerView.setPreviewVisibility(false);
    }

    /**
     * If no cache key is stale, local data is shown at once and the use case refreshes the update
     * timestamps in the background. The snackbar appears only if a key has become stale
     * afterwards. If any key is already stale, local data is shown and the snackbar appears
     * immediately.
     */
    private void checkUpdatesAndLoad() {
        if (!mCacheManager.getValue().shouldUpdate(CacheManager.Keys.Exhibitors)
            && !mCacheManager.getValue().shouldUpdate(CacheManager.Keys.Brands)
            && !mCacheManager.getValue().shouldUpdate(CacheManager.Keys.Sectors)
            && !mCacheManager.getValue().shouldUpdate(CacheManager.Keys.Stands)) {
            // The subscription is registered through addDisposable from the base class; a failure
            // of the check just reloads local data, so the repository is read twice on that path.
            addDisposable(mUpdateLastEntitiesUpdatedUseCase.getValue().createObservable(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lastEntitiesUpdated -> {
                    // Only shown if updates
                    if (mCacheManager.getValue().shouldUpdate(CacheManager.Keys.Exhibitors)
                        || mCacheManager.getValue().shouldUpdate(CacheManager.Keys.Brands)
                        || mCacheManager.getValue().shouldUpdate(CacheManager.Keys.Sectors)
                        || mCacheManager.getValue().shouldUpdate(CacheManager.Keys.Stands)) {
                        showUpdatesAvailableMessage();
                    }
                }, throwable -> {
                    loadFromRepository();
                }));

            // Runs synchronously, before the background check has emitted anything, so the list
            // never waits on the network here.
            loadFromRepository();
        } else {
            loadFromRepository();

            showUpdatesAvailableMessage();
        }
    }

    private void showUpdatesAvailableMessage() {
        // The snackbar stays until it is dismissed; its action starts a full service reload, which
        // dismisses it first. Only the latest snackbar is kept in the field.
        snackbar = Snackbar.make(container, "Nuevos datos disponibles", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Actualizar", view -> loadFromService());

        snackbar.show();
    }

    /**
     * The four filter lists are built the same way; each FilterAdapter gets its "all" label, and
     * the listeners below treat an item id of 0 as clearing that filter.
     */
    private void setupRecyclerViewFilters() {
        recyclerViewFilterSectors.setHasFixedSize(true);
        recyclerViewFilterSectors.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        recyclerViewFilterSectors.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdapterFilterSectors = new FilterAdapter(getActivity(), getString(R.string.all_sectors));
        recyclerViewFilterSectors.setAdapter(mAdapterFilterSectors);

        recyclerViewFilterBrands.setHasFixedSize(true);
        recyclerViewFilterBrands.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        recyclerViewFilterBrands.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdapterFilterBrands = new FilterAdapter(getActivity(), getString(R.string.all_brands));
        recyclerViewFilterBrands.setAdapter(mAdapterFilterBrands);

        recyclerViewFilterCountries.setHasFixedSize(true);
        recyclerViewFilterCountries.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        recyclerViewFilterCountries.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdapterFilterCountries = new FilterAdapter(getActivity(), getString(R.string.all_countries));
        recyclerViewFilterCountries.setAdapter(mAdapterFilterCountries);

        recyclerViewFilterCategories.setHasFixedSize(true);
        recyclerViewFilterCategories.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        recyclerViewFilterCategories.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdapterFilterCategories = new FilterAdapter(getActivity(), getString(R.string.all_categories));
        recyclerViewFilterCategories.setAdapter(mAdapterFilterCategories);
    }

    private void setupListeners() {
        // Tapping an exhibitor navigates to its detail screen using its id.
        mAdapter.setOnItemClickListener((exhibitor, position, view) -> {
            Navigation.findNavController(view)
                .navigate(NavGraphDirections.actionExhibitorDetail(exhibitor.getId()));
        });

        mAdapter.setOnFavoriteItemClickListener((exhibitor, position, view) -> {
            // Flips the favorite flag on the entity and refreshes just that row in the adapter.
            exhibitor.flipFavorite();
            mAdapter.updateItem(position, exhibitor);
        });

        mAdapterFilterSectors.setOnItemClickListener((filterable, position, view) -> {
            // Id 0 selects "all", so the sector becomes null; any other id is looked up in the
            // repository. For example, picking the "all sectors" row sends a null sector to the
            // next query.
            mSectorSelected = (filterable.getId() == 0) ? null : mSectorRepository.findById(filterable.getId());

            textViewSectorSelector.setText(filterable.getName());

            // The list is requeried before the filter list closes, so the new results are ready as
            // it slides away.
            loadFromRepository();
            hideFilter(mFilterShown);
        });

        mAdapterFilterBrands.setOnItemClickListener((filterable, position, view) -> {
            mBrandSelected = (filterable.getId() == 0) ? null : mBrandRepository.findById(filterable.getId());

            textViewBrandSelector.setText(filterable.getName());

            loadFromRepository();
            hideFilter(mFilterShown);
        });

        mAdapterFilterCountries.setOnItemClickListener((filterable, position, view) -> {
            // Countries have no entity, so the item's name itself is the filter value.
            mCountrySelected = (filterable.getId() == 0) ? null : filterable.getName();

            textViewCountrySelector.setText(filterable.getName());

            loadFromRepository();
            hideFilter(mFilterShown);
        });

        mAdapterFilterCategories.setOnItemClickListener((filterable, position, view) -> {
            // Categories work like countries: the name is the filter value, and id 0 clears it.
            mCategorySelected = (filterable.getId() == 0) ? null : filterable.getName();

            textViewCategorySelector.setText(filterable.getName());

            loadFromRepository();
            hideFilter(mFilterShown);
        });
    }

    /**
     * Accepts a filter list or the background frame. For a list, it records it as mFilterShown and
     * then calls itself for the background. Trace: with nothing open, tapping sectors animates the
     * sectors list, sets mFilterShown, and calls showFilter(background). There the first check is
     * skipped because the view is the background, and the second passes because the sectors id
     * differs, so the background animates in. Tapping sectors again changes nothing.
     */
    private void showFilter(final View view) {
        // Switching from one open list to another hides the old one, which also hides the
        // background; the recursive call below then shows the background again.
        if (mFilterShown != null && mFilterShown.getId() != view.getId() && view.getId() != R.id.background_filters) {
            hideFilter(mFilterShown);
        }

        if (mFilterShown == null || mFilterShown.getId() != view.getId()) {
            view.setVisibility(View.VISIBLE);
            // The view starts shifted up by its full height and slides down to 0 while fading to
            // full opacity over 300 ms.
            view.setTranslationY(-view.getHeight());
            view
                .animate()
                .translationY(0)
                .alpha(1)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        // Setting this listener replaces the one a previous hideFilter left on the
                        // view's animator, whose end callback would otherwise set the view to
                        // GONE.
                        view.setVisibility(View.VISIBLE);
                    }
                });

            // Background
            if (view.getId() != R.id.background_filters) {
                mFilterShown = view;
                showFilter(mFrameLayoutFilters);
            }
        }
    }

    /**
     * The reverse of showFilter: it slides the view up by its height and fades it out over 300 ms,
     * then marks it GONE when the animation ends. A null view is ignored, because callers pass
     * mFilterShown directly.
     */
    private void hideFilter(final View view) {
        if (view == null) {
            return;
        }
        view
            .animate()
            .translationY(-view.getHeight())
            .alpha(0)
            .setInterpolator(new DecelerateInterpolator())
            .setDuration(300)
            .setListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    view.setVisibility(View.GONE);
                }
            });

        // Background
        if (view.getId() != R.id.background_filters) {
            // Clearing mFilterShown here makes the back handler return false again, and the
            // recursion hides the background, which does not recurse further.
            mFilterShown = null;
            hideFilter(mFrameLayoutFilters);
        }
    }

    /**
     * Also called from async callbacks and the favorites switch, so it returns when the fragment
     * is no longer added instead of touching views.
     */
    private void loadFromRepository() {
        if (!isAdded()) {
            return;
        }

        // The repository applies all five filters together; null values for sector, brand, country
        // and category do not restrict the query.
        RealmResults<Exhibitor> exhibitors = mExhibitorRepository
            .get(mShowOnlyFavorites, mSectorSelected, mBrandSelected, mCountrySelected, mCategorySelected);
        if (!Utils.isEmpty(exhibitors)) {
            // Order by NORMALIZED name
            List<Exhibitor> exhibitorsOrdered = Stream.of(exhibitors)
                .sorted((o1, o2) -> StringUtilsKt.normalize(o1.getName()).compareToIgnoreCase(StringUtilsKt.normalize(o2.getName())))
                .toList();
            mAdapter.setItems(exhibitorsOrdered);

            // Visibility
            visibilityList();
        } else {
            visibilityEmpty();
        }

        // The filter lists are refreshed on every load, even when the exhibitor result is empty,
        // so countries or categories added by a sync appear right away.
        mAdapterFilterSectors.setItems(mSectorRepository.getAllFilterable());
        mAdapterFilterBrands.setItems(mBrandRepository.getAllFilterable());
        mAdapterFilterCountries.setItems(mExhibitorRepository.getAllCountriesFilterable());
        mAdapterFilterCategories.setItems(mExhibitorRepository.getAllCategoriesFilterable());
    }

    /**
     * Every network refresh goes through this method; it dismisses the snackbar, shows the spinner
     * with the list and empty text hidden, and ends by reloading from the repository.
     */
    private void loadFromService() {
        // Hide snackbar if shown
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }

        visibilityLoading();

        // The favorites are copied out of Realm on the main thread before the work moves to io, so
        // the synchronizer receives unmanaged objects rather than thread-confined managed ones.
        List<Exhibitor> favorites = getRealm().copyFromRealm(mExhibitorRepository.getFavorites());

        // The zips combine one emission from each of the five services: stands and sectors build
        // an ExhibitorGroupView, exhibitors and brands are set on it, and competitions wrap it in
        // a CompetitionsGroupView. An error from any service skips the synchronizers and goes to
        // the error handler.
        addDisposable(mStandsService.getValue().getAll()
            .zipWith(mSectorsService.getValue().getAll(), ExhibitorGroupView::new)
            .zipWith(mExhibitorsService.getValue().getAll(), ExhibitorGroupView::setExhibitors)
            .zipWith(mBrandsService.getValue().getAll(), ExhibitorGroupView::setBrands)
            .zipWith(mCompetitionsService.getValue().getAll(),
                (exhibitorGroupView, competitionsGroup) -> new CompetitionsGroupView(competitionsGroup, exhibitorGroupView))
            .subscribeOn(Schedulers.io())
            .switchMap(competitionsGroupView -> {
                // This step runs on the io thread, because observeOn comes after both switchMaps.
                // The exhibitor data is synchronized before the competitions, and a null group
                // skips its synchronizer.
                if (competitionsGroupView.getExhibitorGroupView() != null) {
                    new ExhibitorsSynchronizer(mCacheManager.getValue(), favorites).apply(competitionsGroupView.getExhibitorGroupView());
                }

                return Observable.just(competitionsGroupView);
            })
            .switchMap(competitionsGroupView -> {
                if (competitionsGroupView.getCompetitionsGroup() != null) {
                    new CompetitionsSynchronizer(mCacheManager.getValue()).apply(competitionsGroupView.getCompetitionsGroup());
                }

                return Observable.just(competitionsGroupView);
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(competitionsGroupView -> {
                // Success and failure both reload from the repository, which also stops the
                // spinner through visibilityList or visibilityEmpty.
                loadFromRepository();
            }, throwable -> {
                loadFromRepository();
            }));
    }

    /**
     * The three visibility states share an isAdded guard. Loading shows only the spinner, while
     * empty and list each stop it and show one of the two views.
     */
    private void visibilityLoading() {
        if (!isAdded()) {
            return;
        }

        swipeRefreshLayout.setRefreshing(true);
        textViewEmpty.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    private void visibilityEmpty() {
        if (!isAdded()) {
            return;
        }

        swipeRefreshLayout.setRefreshing(false);
        textViewEmpty.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void visibilityList() {
        if (!isAdded()) {
            return;
        }

        swipeRefreshLayout.setRefreshing(false);
        textViewEmpty.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }
}
