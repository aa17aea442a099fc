/*
 * Shows the stored notifications and refreshes them from the notifications service, offering a
 * reload when newer data is reported. On start it fetches from the service if the Realm-backed
 * repository is empty; otherwise it shows the stored rows and checks whether the cache is stale.
 * Every display goes through loadFromRepository, which reads the repository and switches between
 * the loading, data and empty states. Service results are first written to the repository by sync
 * or clear. Async work is registered with addDisposable, and the Snackbar, refresh spinner and ad
 * view follow the fragment's lifecycle callbacks.
 */
package es.selrorix.feriazaragoza.scenes.notifications;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.ads.AdsUtils;
import es.selrorix.feriazaragoza.ads.AdsView;
import es.selrorix.feriazaragoza.base.BaseActivity;
import es.selrorix.feriazaragoza.base.BaseRealmFragment;
import es.selrorix.feriazaragoza.common.Utils;
import es.selrorix.feriazaragoza.extensions.StringUtilsKt;
import es.selrorix.feriazaragoza.interactors.UpdateLastEntitiesUpdatedUseCase;
import es.selrorix.feriazaragoza.model.CacheManager;
import es.selrorix.feriazaragoza.model.entities.Ad;
import es.selrorix.feriazaragoza.model.entities.Notification;
import es.selrorix.feriazaragoza.model.repositories.NotificationRepository;
import es.selrorix.feriazaragoza.model.services.NotificationsService;
import es.selrorix.feriazaragoza.ui.custom.SimpleDividerItemDecoration;
import es.selrorix.feriazaragoza.utils.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmResults;

import kotlin.Lazy;

import org.koin.java.standalone.KoinJavaComponent;

public class NotificationsFragment extends BaseRealmFragment {

    @BindView(R.id.container) protected ViewGroup container;
    @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.toolbar) protected Toolbar toolbar;
    @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.swipeRefreshLayout) protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.textView_empty) protected TextView mTextViewEmpty;
    @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.recyclerView) protected RecyclerView mRecyclerView;
    @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.adsView) protected AdsView mAdsView;

    /**
     * Koin lazy injection: each dependency is resolved on its first getValue call, not when the
     * fragment object is built.
     */
    private Lazy<NotificationsService> mNotificationsDataStore = KoinJavaComponent.inject(NotificationsService.class);
    private Lazy<CacheManager> mCacheManager = KoinJavaComponent.inject(CacheManager.class);
    private Lazy<UpdateLastEntitiesUpdatedUseCase> mUpdateLastEntitiesUpdatedUseCase = KoinJavaComponent.inject(UpdateLastEntitiesUpdatedUseCase.class);

    private NotificationAdapter mAdapter;
    private NotificationRepository mNotificationsRepository;
    /**
     * Only the most recent update message is kept, so that onPause and loadFromService can dismiss
     * it.
     */
    private Snackbar snackbar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The repository uses the fragment's Realm, so it is created here, before
        // onActivityCreated counts and reads its rows.
        mNotificationsRepository = new NotificationRepository(getRealm());
        // This is set on the use case before checkUpdatesAndLoad can subscribe to it in
        // onActivityCreated.
        getUpdateLastEntitiesUpdatedUseCase().disableCheckContestEditionChange();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views and the adapter are set up before any load starts, because the load methods
        // and the state methods use the swipe layout, the list and the adapter.
        setupSwipeRefreshLayout();
        setupRecyclerView();
        setupActionBar(toolbar);

        // An empty store has nothing to show, so the fragment fetches at once. Otherwise the
        // stored rows appear first and their freshness is checked.
        if (mNotificationsRepository.count() == 0) {
            loadFromService();
        } else {
            checkUpdatesAndLoad();
        }

        mAdsView.setupAd(Ad.Type.Notifications);
        AdsUtils.Companion.showPopup(this, Ad.Type.Notifications);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The ad is loaded on every resume, while its setup happens once in onActivityCreated.
        mAdsView.loadAd();
    }


    @Override
    public void onPause() {
        // The update message has no timeout, so it is removed here rather than left on screen
        // after the fragment pauses.
        if (snackbar != null && snackbar.isShown()) snackbar.dismiss();
        super.onPause();
    }


    @Override
    public void onDestroy() {
        // Stops the spinner in case a service load was still running when the fragment is
        // destroyed.
        swipeRefreshLayout.setRefreshing(false);
        super.onDestroy();
    }


    // ----
    // Private methods
    // ----

    private void checkUpdatesAndLoad() {
        // If the cache is already stale, the use case is not run: stored rows are shown and a
        // refresh is offered at once.
        boolean isCacheStale = getCacheManager().shouldUpdate(CacheManager.Keys.Notifications);
        if (isCacheStale) {
            loadFromRepository();
            showUpdatesAvailableMessage();
        } else {
            // The update check runs on io and does not block the screen, because the last line below shows
            // the stored rows straight away. On error the rows are loaded again and no message is
            // shown.
            addDisposable(getUpdateLastEntitiesUpdatedUseCase().createObservable(null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(updates -> {
                        // The emitted updates are not read. The message depends only on
                        // shouldUpdate being true after the use case has run.
                        if (getCacheManager().shouldUpdate(CacheManager.Keys.Notifications)) {
                            showUpdatesAvailableMessage();
                        }
                    }, throwable -> loadFromRepository()));
            loadFromRepository();
        }
    }


    private void showUpdatesAvailableMessage() {
        // LENGTH_INDEFINITE keeps the message until its action is tapped or it is dismissed in
        // onPause or loadFromService.
        snackbar = Snackbar.make(container, "Nuevos datos disponibles", Snackbar.LENGTH_INDEFINITE);
        // Tapping the action runs the same full service load as a swipe refresh.
        snackbar.setAction("Actualizar", view -> loadFromService());
        snackbar.show();
    }


    private void setupSwipeRefreshLayout() {
        swipeRefreshLayout.setColorSchemeColors(AppUtils.getColorFromAttribute(getActivity(), R.attr.colorAccent));
        swipeRefreshLayout.setNestedScrollingEnabled(false);
        // Pull to refresh always refetches from the service, whatever the cache state.
        swipeRefreshLayout.setOnRefreshListener(this::loadFromService);
    }


    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        mAdapter = new NotificationAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);

        // Clicks on rows whose URL Utils.isEmpty reports as empty do nothing. Other URLs are
        // opened through openUrlChromeCustomTabs with the fragment's activity.
        mAdapter.setOnItemClickListener((notification, position, v) -> {
            if (!Utils.isEmpty(notification.getUrl())) {
                StringUtilsKt.openUrlChromeCustomTabs(notification.getUrl(), getActivity());
            }
        });
    }


    private void loadFromService() {
        // A pending update message is removed because this load already does what its action
        // offered.
        if (snackbar != null && snackbar.isShown()) snackbar.dismiss();
        stateLoading();

        // The fetch runs on io, but switchMap runs after observeOn, so the repository writes use
        // the Realm on the main thread, where onCreate opened it.
        addDisposable(mNotificationsDataStore.getValue().getAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .switchMap(items -> {
                    // A non-empty result replaces the stored rows and records the cache date. An
                    // empty result clears the store without touching the cache date, so the later
                    // reread shows the empty state. For example, 0 items leads to clear,
                    // loadFromRepository, then stateEmpty.
                    if (!Utils.isEmpty(items)) {
                        mNotificationsRepository.sync(items);
                        getCacheManager().updateDateCached(CacheManager.Keys.Notifications);
                    } else {
                        mNotificationsRepository.clear();
                    }
                    // The list is passed on unchanged; the subscriber ignores it and rereads the
                    // repository instead.
                    return Observable.just(items);
                })
                .subscribe(items -> loadFromRepository(), throwable -> {
                    // On failure the stored rows are still shown. The error toast appears only
                    // when the host activity is a BaseActivity.
                    loadFromRepository();

                    if (getActivity() instanceof BaseActivity) {
                        ((BaseActivity) getActivity()).showToast(getString(R.string.error_loading_information));
                    }
                }));
    }


    private void loadFromRepository() {
        // Results can arrive after the fragment has left its activity. isAdded skips touching the
        // adapter and views in that case.
        if (isAdded()) {
            RealmResults<Notification> notifications = mNotificationsRepository.getAll();
            if (!Utils.isEmpty(notifications)) {
                // The adapter receives the RealmResults from the repository, not a detached copy
                // of the list.
                mAdapter.setItems(notifications);
                stateData();
            } else {
                stateEmpty();
            }
        }
    }


    // ----
    // Layout
    // ----

    private void stateLoading() {
        // Each state method sets the spinner, the empty text and the list together, so exactly one
        // of loading, data or empty is on screen.
        if (isAdded()) {
            swipeRefreshLayout.setRefreshing(true);
            mTextViewEmpty.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }


    private void stateData() {
        if (isAdded()) {
            swipeRefreshLayout.setRefreshing(false);
            mTextViewEmpty.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }


    private void stateEmpty() {
        if (isAdded()) {
            swipeRefreshLayout.setRefreshing(false);
            mTextViewEmpty.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }


    // ----
    // BaseFragment
    // ----

    @Override
    protected int getLayoutResource() {
        // Layout resource for the base fragment; it must contain every id that
        // NotificationsFragment_ViewBinding looks up.
        return R.layout.fragment_notifications;
    }


    @Override
    protected String getScreenNameForAnalytics() {
        return "Listado de notificaciones";
    }


    // ----
    // Getters
    // ----

    private CacheManager getCacheManager() {
        // The first call resolves the Koin dependency, and later calls return the same instance
        // held by the Lazy.
        return mCacheManager.getValue();
    }

    private UpdateLastEntitiesUpdatedUseCase getUpdateLastEntitiesUpdatedUseCase() {
        return mUpdateLastEntitiesUpdatedUseCase.getValue();
    }
}
