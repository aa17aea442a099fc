/*
 * Shows the exhibition locations in a pull-to-refresh list and opens a location's PDF when a row
 * is tapped. The list is always filled from the Realm-backed LocationRepository: onResume either
 * reads it directly or first fetches from LocationsService, writes the result into the repository,
 * records the cache date, and then reads it back. onCreate must run first because it builds the
 * repository from the fragment's Realm, and onActivityCreated must run next because it creates the
 * adapter that loadFromRepository fills. Three state methods switch between the spinner, the list
 * and the empty-text view.
 */
package es.selrorix.feriazaragoza.scenes.locations.subscenes.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import es.selrorix.feriazaragoza.adapters.base.ItemClickAdapter;
import es.selrorix.feriazaragoza.base.BaseRealmFragment;
import es.selrorix.feriazaragoza.common.Utils;
import es.selrorix.feriazaragoza.enomaq2017.R;
import es.selrorix.feriazaragoza.model.CacheManager;
import es.selrorix.feriazaragoza.model.entities.Location;
import es.selrorix.feriazaragoza.model.repositories.LocationRepository;
import es.selrorix.feriazaragoza.model.services.LocationsService;
import es.selrorix.feriazaragoza.ui.activities.PdfViewerActivity;
import es.selrorix.feriazaragoza.ui.custom.SimpleDividerItemDecoration;
import es.selrorix.feriazaragoza.utils.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import kotlin.Lazy;

import org.koin.java.standalone.KoinJavaComponent;

public class LocationsListFragment extends BaseRealmFragment implements ItemClickAdapter.OnItemClickListener<Location> {

    public static LocationsListFragment newInstance() {
        return new LocationsListFragment();
    }

    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;

    @BindView(R.id.textView_empty)
    protected TextView textViewEmpty;

    /**
     * Created in setupRecyclerView, so it is null until onActivityCreated has run, and
     * loadFromRepository depends on it.
     */
    private LocationAdapter mAdapter;

    private LocationRepository mLocationRepository;

    /**
     * The kotlin Lazy resolves the service from Koin on its first getValue() call, not when the
     * fragment is constructed.
     */
    private Lazy<CacheManager> mCacheManager = KoinJavaComponent.inject(CacheManager.class);

    private Lazy<LocationsService> mLocationsService = KoinJavaComponent.inject(LocationsService.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLocationRepository = new LocationRepository(getRealm());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupSwipeRefreshLayout();
        setupRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fetch happens when nothing is stored yet or when CacheManager reports the Locations
        // entry as needing an update. For example, an empty repository (count 0) always goes to
        // the service, even if the cache date is fresh.
        if (mLocationRepository.count() == 0 || mCacheManager.getValue().shouldUpdate(CacheManager.Keys.Locations)) {
            loadFromService();
        } else {
            loadFromRepository();
        }
    }

    @Override
    public void onDestroy() {
        // Turns off the spinner, which stateLoading left on if a service request never reached
        // loadFromRepository.
        swipeRefreshLayout.setRefreshing(false);

        super.onDestroy();
    }

    private void setupSwipeRefreshLayout() {
        int colorAccent = AppUtils.getColorFromAttribute(getActivity(), es.selrorix.feriazaragoza.R.attr.colorAccent);
        swipeRefreshLayout.setColorSchemeColors(colorAccent);
        // A pull-to-refresh calls loadFromService directly, skipping the count and cache check in
        // onResume.
        swipeRefreshLayout.setNestedScrollingEnabled(false);
        swipeRefreshLayout.setOnRefreshListener(this::loadFromService);
    }

    private void loadFromService() {
        stateLoading();
        // The request runs on the io scheduler, but observeOn moves the switchMap to the main
        // thread, so the repository writes use the fragment's Realm on that thread. The
        // subscription is handed to the base class through addDisposable.
        addDisposable(mLocationsService.getValue().getAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .switchMap(locations -> {
                    // A non-empty result replaces the stored locations and stamps the cache date.
                    // An empty result clears the store without stamping, so the next onResume sees
                    // count 0 and fetches again.
                    if (!Utils.isEmpty(locations)) {
                        mLocationRepository.sync(locations);
                        mCacheManager.getValue().updateDateCached(CacheManager.Keys.Locations);
                    } else {
                        mLocationRepository.clear();
                    }

                    // The list passes on unchanged, and both the success and error handlers then
                    // call loadFromRepository, so a failed request still shows whatever was stored
                    // before, or the empty text.
                    return Observable.just(locations);
                })
                .subscribe(
                        locations -> loadFromRepository(),
                        throwable -> loadFromRepository()
                )
        );
    }

    private void loadFromRepository() {
        List<Location> locations = mLocationRepository.getAll();
        // Any non-empty list goes to the adapter and the list becomes visible; otherwise the empty
        // text appears, and in both cases the spinner stops.
        if (!Utils.isEmpty(locations)) {
            mAdapter.setItems(locations);
            stateData();
        } else {
            stateEmpty();
        }
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        mAdapter = new LocationAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);
        // Set right after the adapter is created and before any rows exist, because
        // LocationViewHolder wires clicks only if a listener is present when the holder is built.
        mAdapter.setOnItemClickListener(this);
    }

    private void stateEmpty() {
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.setVisibility(View.GONE);
        textViewEmpty.setVisibility(View.VISIBLE);
    }

    private void stateLoading() {
        swipeRefreshLayout.setRefreshing(true);
        recyclerView.setVisibility(View.GONE);
        textViewEmpty.setVisibility(View.GONE);
    }

    private void stateData() {
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.setVisibility(View.VISIBLE);
        textViewEmpty.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(Location item, int position, View view) {
        // Passes the tapped location's pdf value and its name to the PDF viewer.
        PdfViewerActivity.Companion.navigate(getActivity(), item.getPdf(), item.getName());
    }

    @Override
    protected boolean trackScreenOnFirebaseAnalytics() {
        // Both analytics hooks return false, so this list does not report a screen view.
        return false;
    }

    @Override
    protected boolean trackScreenOnGoogleAnalytics() {
        return false;
    }

    @Override
    protected int getLayoutResource() {
        return es.selrorix.feriazaragoza.R.layout.fragment_locations_list;
    }

}
