/*
 * Lists competitions stored in the local Realm database and refreshes them from remote services.
 * Once the activity exists, an empty repository starts a network load. Otherwise stored data is
 * shown right away and a staleness check may offer a snackbar to update. A network load syncs
 * competitions alone when exhibitor data is present and fresh; otherwise it fetches stands,
 * sectors, exhibitors, brands and competitions together and syncs both groups. Success and failure
 * both end by reloading from the repository. The three state methods switch between spinner, empty
 * text and list, and act only while the fragment is added.
 */
package es.selrorix.feriazaragoza.scenes.competitions;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.Navigation;

import butterknife.BindView;

import com.squareup.picasso.Picasso;

import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.ads.AdsUtils;
import es.selrorix.feriazaragoza.ads.AdsView;
import es.selrorix.feriazaragoza.base.BaseRealmFragment;
import es.selrorix.feriazaragoza.common.Utils;
import es.selrorix.feriazaragoza.interactors.UpdateLastEntitiesUpdatedUseCase;
import es.selrorix.feriazaragoza.model.CacheManager;
import es.selrorix.feriazaragoza.model.entities.Ad;
import es.selrorix.feriazaragoza.model.entities.Competition;
import es.selrorix.feriazaragoza.model.entities.Exhibitor;
import es.selrorix.feriazaragoza.model.repositories.CompetitionRepository;
import es.selrorix.feriazaragoza.model.repositories.ExhibitorRepository;
import es.selrorix.feriazaragoza.model.services.BrandsService;
import es.selrorix.feriazaragoza.model.services.CompetitionsService;
import es.selrorix.feriazaragoza.model.services.ExhibitorsService;
import es.selrorix.feriazaragoza.model.services.SectorsService;
import es.selrorix.feriazaragoza.model.services.StandsService;
import es.selrorix.feriazaragoza.scenes.exhibitors.ExhibitorGroupView;
import es.selrorix.feriazaragoza.scenes.exhibitors.ExhibitorsSynchronizer;
import es.selrorix.feriazaragoza.utils.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmResults;

import java.util.List;

import kotlin.Lazy;

import org.koin.java.standalone.KoinJavaComponent;

import timber.log.Timber;

public class CompetitionsFragment extends BaseRealmFragment implements SwipeRefreshLayout.OnRefreshListener {

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_competitions;
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "Listado de competiciones";
    }

    @BindView(R.id.container) protected ViewGroup container;
    @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.toolbar) protected Toolbar toolbar;
    @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.swipeRefreshLayout) protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.textView_empty) protected TextView textViewEmpty;
    @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.recyclerView) protected RecyclerView recyclerView;
    @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.adsView) protected AdsView mAdsView;
    /**
     * Holds the last "updates available" message, so that onPause and loadFromService can dismiss
     * it while it is still shown.
     */
    private Snackbar snackbar;

    /**
     * Koin lazies are resolved on their first getValue call, not when the fragment is constructed.
     */
    private Lazy<Picasso> mPicasso = KoinJavaComponent.inject(Picasso.class);
    private Lazy<ExhibitorsService> mExhibitorsService = KoinJavaComponent.inject(ExhibitorsService.class);
    private Lazy<SectorsService> mSectorsService = KoinJavaComponent.inject(SectorsService.class);
    private Lazy<BrandsService> mBrandsService = KoinJavaComponent.inject(BrandsService.class);
    private Lazy<StandsService> mStandsService = KoinJavaComponent.inject(StandsService.class);
    private Lazy<CompetitionsService> mCompetitionsService = KoinJavaComponent.inject(CompetitionsService.class);
    private Lazy<CacheManager> mCacheManager = KoinJavaComponent.inject(CacheManager.class);
    private Lazy<UpdateLastEntitiesUpdatedUseCase> mUpdateLastEntitiesUpdatedUseCase = KoinJavaComponent.inject(UpdateLastEntitiesUpdatedUseCase.class);

    /**
     * Both repositories are built in onCreate over the Realm returned by getRealm, so they are
     * usable only from onCreate onward.
     */
    private CompetitionRepository mCompetitionRepository;
    private ExhibitorRepository mExhibitorRepository;

    private CompetitionAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The two repositories share the same Realm instance, the one owned through
        // BaseRealmFragment.
        mCompetitionRepository = new CompetitionRepository(getRealm());
        mExhibitorRepository = new ExhibitorRepository(getRealm());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupActionBar(toolbar);
        // This has to run before any load, because loadFromRepository calls mAdapter.setItems and
        // would hit a null adapter otherwise.
        setupRecyclerView();

        // With no stored competitions there is nothing to show, so a network load starts
        // immediately; otherwise stored data is shown and only checked for staleness.
        if (mCompetitionRepository.count() == 0) {
            loadFromService();
        } else {
            checkUpdatesAndLoad();
        }

        swipeRefreshLayout.setColorSchemeColors(AppUtils.getColorFromAttribute(getActivity(), R.attr.colorAccent));
        swipeRefreshLayout.setNestedScrollingEnabled(false);
        swipeRefreshLayout.setOnRefreshListener(this);

        mAdsView.setupAd(Ad.Type.Competitions);
        // Sets up the banner for the Competitions ad type and may show that type's popup ad.
        AdsUtils.Companion.showPopup(this, Ad.Type.Competitions);
    }

    @Override
    public void onResume() {
        super.onResume();
        mAdsView.loadAd();
    }

    @Override
    public void onPause() {
        // The update snackbar is indefinite, so it is dismissed here; otherwise it would still be
        // up when the user comes back.
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops the refresh spinner in case a load is still in progress when the fragment is
        // destroyed.
        swipeRefreshLayout.setRefreshing(false);
        super.onDestroy();
    }

 // region SwipeRefreshLayout.OnRefreshListener

    @Override
    public void onRefresh() {
        // Pull-to-refresh always goes to the network, whatever the cache flags say.
        loadFromService();
    }

 // endregion

 // region Private methods

    private void checkUpdatesAndLoad() {
        // When the cache already marks competitions as stale, local data is shown and the user is
        // offered an update. Otherwise the last-updated info is fetched in the background and the
        // flag is checked again once it arrives.
        if (mCacheManager.getValue().shouldUpdate(CacheManager.Keys.Competitions)) {
            loadFromRepository();
            showUpdatesAvailableMessage();
        } else {
            addDisposable(mUpdateLastEntitiesUpdatedUseCase.getValue().createObservable(null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(updates -> {
                        // shouldUpdate is asked again after the use case emits, so a result that
                        // flips the flag to true still shows the snackbar on this visit.
                        if (mCacheManager.getValue().shouldUpdate(CacheManager.Keys.Competitions)) {
                            showUpdatesAvailableMessage();
                        }
                    }, throwable -> {
                        loadFromRepository();
                    }));
            // Runs right after subscribing, without waiting for the background check, so stored
            // data appears immediately.
            loadFromRepository();
        }
    }

    private void showUpdatesAvailableMessage() {
        // LENGTH_INDEFINITE keeps the message up until its action is tapped or it is dismissed in
        // onPause or loadFromService.
        snackbar = Snackbar.make(container, "Nuevos datos disponibles", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Actualizar", v -> {
            loadFromService();
        });
        snackbar.show();
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        // Adapter
        mAdapter = new CompetitionAdapter(getActivity(), mPicasso.getValue());
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((competition, position, view) -> {
            // Only the competition id is passed to the detail screen, which has to load the rest
            // itself.
            Navigation.findNavController(view).navigate(CompetitionsFragmentDirections.actionCompetitionDetail(competition.getId()));
        });
    }

    private void loadFromRepository() {
        // Called from asynchronous callbacks that may arrive after the fragment is detached; the
        // guard skips view updates in that case.
        if (isAdded()) {
            RealmResults<Competition> competitions = mCompetitionRepository.getAll();
            // An empty result switches to the empty-text state instead of showing an empty list.
            if (!Utils.isEmpty(competitions)) {
                mAdapter.setItems(competitions);
                stateData();
            } else {
                stateEmpty();
            }
        }
    }

    private void loadFromService() {
        // A load is starting, so an outstanding offer to update is no longer needed.
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }

        stateLoading();

        // copyFromRealm gives unmanaged objects, which, unlike managed Realm objects, can be read
        // on the background thread where ExhibitorsSynchronizer runs.
        List<Exhibitor> favorites = getRealm().copyFromRealm(mExhibitorRepository.getFavorites());

        // The fast path needs stored exhibitors and none of the four exhibitor-related keys marked
        // stale. For example, if only Stands is stale, the full five-request path runs.
        if ((mExhibitorRepository.count() != 0) && (!mCacheManager.getValue().shouldUpdate(CacheManager.Keys.Exhibitors) &&
                        !mCacheManager.getValue().shouldUpdate(CacheManager.Keys.Stands) &&
                        !mCacheManager.getValue().shouldUpdate(CacheManager.Keys.Brands) &&
                        !mCacheManager.getValue().shouldUpdate(CacheManager.Keys.Sectors))) {
            // Competitions are fetched and synced alone; success and error both end in
            // loadFromRepository, so after an error the list shows whatever is still stored.
            addDisposable(mCompetitionsService.getValue().getAll()
                    .subscribeOn(Schedulers.io())
                    .switchMap(new CompetitionsSynchronizer(mCacheManager.getValue()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(Timber::e)
                    .subscribe(competitionsGroup -> {
                        loadFromRepository();
                    }, throwable -> {
                        loadFromRepository();
                    }));
        } else {
            // zipWith pairs emissions in order, so one combined item appears only after all five
            // requests have emitted. An error in any of them fails the whole chain and goes to the
            // error handler.
            addDisposable(mStandsService.getValue().getAll()
            .zipWith(mSectorsService.getValue().getAll(), (stands, sectors) -> new ExhibitorGroupView(stands, sectors))
            .zipWith(mExhibitorsService.getValue().getAll(), (exhibitorGroupView, exhibitors) -> exhibitorGroupView.setExhibitors(exhibitors))
            .zipWith(mBrandsService.getValue().getAll(), (exhibitorGroupView, brands) -> exhibitorGroupView.setBrands(brands))
            .zipWith(mCompetitionsService.getValue().getAll(), (exhibitorGroupView, competitionsGroup) -> new CompetitionsGroupView(competitionsGroup, exhibitorGroupView))
            .subscribeOn(Schedulers.io())
            .switchMap(compsView -> {
                // Each sync step runs only when its group is present, and then passes the same
                // combined value downstream.
                if (compsView.getExhibitorGroupView() != null) {
                    new ExhibitorsSynchronizer(mCacheManager.getValue(), favorites).apply(compsView.getExhibitorGroupView());
                }
                return Observable.just(compsView);
            })
            .switchMap(compsView -> {
                // Competitions are synced after exhibitors, within the same chain.
                if (compsView.getCompetitionsGroup() != null) {
                    new CompetitionsSynchronizer(mCacheManager.getValue()).apply(compsView.getCompetitionsGroup());
                }
                return Observable.just(compsView);
            })
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError(Timber::e)
            .subscribe(compsView -> {
                loadFromRepository();
            }, throwable -> {
                // As on the fast path, a failure still reloads from the repository, so the spinner
                // stops and the list or the empty state is shown.
                loadFromRepository();
            }));
        }
    }

    /**
     * Hides both the list and the empty text while the spinner runs. The three state methods each
     * set all three views, so the last call decides what is visible.
     */
    private void stateLoading() {
        if (isAdded()) {
            swipeRefreshLayout.setRefreshing(true);
            textViewEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void stateEmpty() {
        if (isAdded()) {
            swipeRefreshLayout.setRefreshing(false);
            textViewEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void stateData() {
        if (isAdded()) {
            swipeRefreshLayout.setRefreshing(false);
            textViewEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

 // endregion
}
