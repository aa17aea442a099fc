/*
 * Implements the search screen, which matches the typed text against locally stored exhibitors and
 * activities and lists the hits under an "exhibitors" header and an "activities" header. Opening
 * the screen first checks five cache keys. If any is stale, it fetches stands, sectors,
 * exhibitors, brands, competitions and possibly activities from the network, syncs them into the
 * Realm-backed repositories and keeps the user's favorites. If none is stale, it searches the
 * repositories directly. Each keystroke reruns the local search, and tapping a hit navigates to
 * the exhibitor or activity detail by its id.
 */
package es.selrorix.feriazaragoza.scenes.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import butterknife.BindView;

import com.annimon.stream.Stream;

import es.selrorix.feriazaragoza.NavGraphDirections;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.base.BaseRealmFragment;
import es.selrorix.feriazaragoza.model.CacheManager;
import es.selrorix.feriazaragoza.model.entities.Activity;
import es.selrorix.feriazaragoza.model.entities.Exhibitor;
import es.selrorix.feriazaragoza.model.repositories.ActivityRepository;
import es.selrorix.feriazaragoza.model.repositories.ExhibitorRepository;
import es.selrorix.feriazaragoza.model.services.ActivitiesService;
import es.selrorix.feriazaragoza.model.services.BrandsService;
import es.selrorix.feriazaragoza.model.services.CompetitionsService;
import es.selrorix.feriazaragoza.model.services.ExhibitorsService;
import es.selrorix.feriazaragoza.model.services.SectorsService;
import es.selrorix.feriazaragoza.model.services.StandsService;
import es.selrorix.feriazaragoza.scenes.competitions.CompetitionsGroupView;
import es.selrorix.feriazaragoza.scenes.competitions.CompetitionsSynchronizer;
import es.selrorix.feriazaragoza.scenes.exhibitors.ExhibitorGroupView;
import es.selrorix.feriazaragoza.scenes.exhibitors.ExhibitorsSynchronizer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import static es.selrorix.feriazaragoza.common.Utils.isEmpty;
import static es.selrorix.feriazaragoza.extensions.KeyboardUtilsKt.closeKeyboard;
import static es.selrorix.feriazaragoza.extensions.KeyboardUtilsKt.openKeyboard;
import static es.selrorix.feriazaragoza.model.CacheManager.Keys.Activities;
import static es.selrorix.feriazaragoza.model.CacheManager.Keys.Brands;
import static es.selrorix.feriazaragoza.model.CacheManager.Keys.Exhibitors;
import static es.selrorix.feriazaragoza.model.CacheManager.Keys.Sectors;
import static es.selrorix.feriazaragoza.model.CacheManager.Keys.Stands;
import static io.reactivex.Observable.just;
import static org.koin.java.standalone.KoinJavaComponent.inject;

public class SearchFragment extends BaseRealmFragment implements TextWatcher {

    @BindView(R.id.progress_bar)
    protected ProgressBar mProgressBar;
    @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.recyclerView)
    protected RecyclerView mRecyclerView;
    @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.editText_search)
    protected TextView editTextSearch;
    @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.textView_empty)
    protected TextView mTextViewEmpty;

    private ItemSearchAdapter mAdapter;
    private ExhibitorRepository mExhibitorRepository;
    private ActivityRepository mActivityRepository;
    /**
     * Koin lazies, so each service is resolved only on its first getValue call. When the cache is
     * fresh, the network services are never resolved.
     */
    private Lazy<ExhibitorsService> mExhibitorsService = inject(ExhibitorsService.class);
    private Lazy<SectorsService> mSectorsService = inject(SectorsService.class);
    private Lazy<BrandsService> mBrandsService = inject(BrandsService.class);
    private Lazy<StandsService> mStandsService = inject(StandsService.class);
    private Lazy<CompetitionsService> mCompetitionsService = inject(CompetitionsService.class);
    private Lazy<ActivitiesService> mActivitiesService = inject(ActivitiesService.class);
    private Lazy<CacheManager> mCacheManager = inject(CacheManager.class);

    /**
     * Kept on the fragment instance rather than the view, so if the view is rebuilt while the
     * fragment survives, focus and keyboard are not forced again.
     */
    private boolean mFirstTime = true;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_search;
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "Buscador";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both repositories share the fragment's Realm. They are created here, before
        // onActivityCreated runs any load that needs them.
        mExhibitorRepository = new ExhibitorRepository(getRealm());
        mActivityRepository = new ActivityRepository(getRealm());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupActionBar(toolbar);
        setTitle("");

        // This must run before any load, because loadFromRepository calls mAdapter.setItems and
        // mAdapter is created here.
        setupRecyclerView();

        // A single stale key among the five is enough to take the network path. loadFromService
        // then picks the full or the partial refresh based on the Activities key alone.
        if (mCacheManager.getValue().shouldUpdate(Activities) || mCacheManager.getValue().shouldUpdate(Exhibitors) ||
                mCacheManager.getValue().shouldUpdate(Brands) || mCacheManager.getValue().shouldUpdate(Sectors) ||
                mCacheManager.getValue().shouldUpdate(Stands))
            loadFromService();
        else
            loadFromRepository();

        // The listener is registered after the initial load, so only user edits from here on
        // trigger new searches.
        editTextSearch.addTextChangedListener(this);

        if (mFirstTime) {
            mFirstTime = false;

            editTextSearch.requestFocus();
            openKeyboard(getActivity(), editTextSearch);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the keyboard that onActivityCreated may have opened, so it does not stay up after
        // the screen is left.
        closeKeyboard(getActivity());
    }

    /**
     * Refreshes data from the services and always finishes by calling loadFromRepository, on
     * success or failure, so the list falls back to whatever is stored.
     */
    private void loadFromService() {
        // If activities should be updated (the exhibitors are fetched along with them)
        if (mCacheManager.getValue().shouldUpdate(Activities)) {

            // Favorites are copied out of Realm as unmanaged objects before syncing, so they
            // survive the sync rewriting the managed rows. The copies are handed to
            // ExhibitorsSynchronizer.
            List<Exhibitor> favorites = getRealm().copyFromRealm(mExhibitorRepository.getFavorites());
            // zipWith pairs the Nth emission of each source, so one result from each of the five
            // getAll calls is folded step by step: stands and sectors build an ExhibitorGroupView,
            // exhibitors and brands are set on it, and competitions wrap everything in a
            // CompetitionsGroupView. An error from any source goes to the error handler.
            addDisposable(mStandsService.getValue().getAll().zipWith(mSectorsService.getValue().getAll(),
                    ExhibitorGroupView::new)
                    .zipWith(mExhibitorsService.getValue().getAll(), ExhibitorGroupView::setExhibitors)
                    .zipWith(mBrandsService.getValue().getAll(), ExhibitorGroupView::setBrands)
                    .zipWith(mCompetitionsService.getValue().getAll(),
                            (exhibitorGroupView, competitionsGroup) -> new CompetitionsGroupView(competitionsGroup, exhibitorGroupView))
                    .subscribeOn(Schedulers.io())
                    .switchMap(data -> {
                        // These switchMaps run on the io scheduler, because subscribeOn applies
                        // and no observeOn comes before them. Each group is synced only if its
                        // part is non-null.
                        if (data.getExhibitorGroupView() != null)
                            new ExhibitorsSynchronizer(mCacheManager.getValue(), favorites).apply(data.getExhibitorGroupView());
                        return just(data);
                    }).switchMap(data -> {
                        if (data.getCompetitionsGroup() != null)
                            new CompetitionsSynchronizer(mCacheManager.getValue()).apply(data.getCompetitionsGroup());
                        // After this point the chain moves to the main thread and starts the
                        // activities request only on success. An error above skips that request
                        // and just reloads from the repository.
                        return just(data);
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data ->
                            addDisposable(mActivitiesService.getValue().getAll().subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread()).switchMap(activities -> {
                                // Runs on the main thread because observeOn precedes this
                                // switchMap, so the fragment's Realm is used on its own thread.
                                // Activity favorites are copied before sync for the same reason as
                                // the exhibitor favorites.
                                List<Activity> activityFavorites = getRealm().copyFromRealm(mActivityRepository.getFavorites());
                                List<Activity> favoritesToApply = new ArrayList<>();

                                if (!isEmpty(activityFavorites))
                                    favoritesToApply.addAll(activityFavorites);

                                if (!isEmpty(activities)) {
                                    // Each activity date is cut to midnight of its own day. For
                                    // example, 18:30:15.250 becomes 00:00:00.000 on the same date,
                                    // so stored dates compare by day only.
                                    Stream.of(activities).forEach(a -> a.setDate(a.getDate()
                                            .withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0)));
                                    mActivityRepository.sync(activities);

                                    // Sync may reset the favorite flags, so each earlier favorite
                                    // is looked up by id and flipped only if it is not set. It
                                    // ends up favorite whatever its state after sync.
                                    for (Activity favorite : favoritesToApply) {
                                        Activity act = mActivityRepository.findById(favorite.getId());
                                        if (!act.isFavorite())
                                            act.flipFavorite();
                                    }

                                    // The cache date is refreshed only when activities arrived. An
                                    // empty response clears the table and leaves the Activities
                                    // key stale.
                                    mCacheManager.getValue().updateDateCached(Activities);
                                } else
                                    mActivityRepository.clear();

                                return just(activities);
                            }).subscribe(items -> loadFromRepository(), throwable -> loadFromRepository())), throwable -> loadFromRepository()));
        }
        // If only exhibitors should be updated
        else {
            // Reached when Activities is fresh but at least one of the other four keys is stale.
            // The pipeline is the same as above but ends without an activities request.
            List<Exhibitor> favorites = getRealm().copyFromRealm(mExhibitorRepository.getFavorites());
            addDisposable(mStandsService.getValue().getAll().zipWith(mSectorsService.getValue().getAll(),
                    ExhibitorGroupView::new)
                    .zipWith(mExhibitorsService.getValue().getAll(), ExhibitorGroupView::setExhibitors)
                    .zipWith(mBrandsService.getValue().getAll(), ExhibitorGroupView::setBrands)
                    .zipWith(mCompetitionsService.getValue().getAll(),
                            (exhibitorGroupView, competitionsGroup) -> new CompetitionsGroupView(competitionsGroup, exhibitorGroupView))
                    .subscribeOn(Schedulers.io())
                    .switchMap(data -> {
                        if (data.getExhibitorGroupView() != null)
                            new ExhibitorsSynchronizer(mCacheManager.getValue(), favorites).apply(data.getExhibitorGroupView());
                        return just(data);
                    }).switchMap(data -> {
                        if (data.getCompetitionsGroup() != null)
                            new CompetitionsSynchronizer(mCacheManager.getValue()).apply(data.getCompetitionsGroup());
                        return just(data);
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(items -> loadFromRepository(), throwable -> loadFromRepository()));
        }
    }

    /**
     * Rebuilds the whole result list from the repositories using the current text of the search
     * box. It runs on the main thread, either from onTextChanged or from the network callbacks
     * observed on it.
     */
    private void loadFromRepository() {
        List<ItemSearchCategory> categories = new ArrayList<>();
        // An empty query clears the list but leaves the view visibility unchanged.
        if (isEmpty(editTextSearch.getText().toString())) {
            mAdapter.setItems(categories);
        } else {
            RealmResults<Exhibitor> exhibitors = mExhibitorRepository.search(editTextSearch.getText().toString());
            if (!isEmpty(exhibitors)) {
                List<ItemSearchItem> exhibitorItems = Stream.of(exhibitors)
                        .map(e -> new ItemSearchItem(ItemSearchItem.Type.Exhibitor, e.getName(), e.getId()))
                        .toList();
                // Exhibitor results are always added before activity results, so the exhibitors
                // header comes first. A type with no hits gets no header.
                categories.add(new ItemSearchCategory(getString(R.string.exhibitors), exhibitorItems));
            }
            RealmResults<Activity> activities = mActivityRepository.search(editTextSearch.getText().toString());
            if (!isEmpty(activities)) {
                List<ItemSearchItem> activityItems = Stream.of(activities)
                        .map(a -> new ItemSearchItem(ItemSearchItem.Type.Activity, a.getName(), a.getId()))
                        .toList();
                categories.add(new ItemSearchCategory(getString(R.string.activities), activityItems));
            }

            // For example, two exhibitor hits and no activity hits give one category with two
            // items and show the list. No hits at all hide the list and show the empty text
            // without clearing the adapter.
            if (!isEmpty(categories)) {
                mAdapter.setItems(categories);
                visibilityList();
            } else
                visibilityEmpty();
        }
    }

    /**
     * The progress bar is hidden here and in visibilityList, so it is visible only until the first
     * non-empty search ends.
     */
    private void visibilityEmpty() {
        mProgressBar.setVisibility(View.GONE);
        mTextViewEmpty.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    private void visibilityList() {
        mProgressBar.setVisibility(View.GONE);
        mTextViewEmpty.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void setupRecyclerView() {
        // The list itself has a fixed size, so content changes from setItems need no relayout of
        // the RecyclerView.
        mRecyclerView.setHasFixedSize(true);

        mAdapter = new ItemSearchAdapter();
        // The header decoration takes the adapter so it can draw category headers from the
        // adapter's data.
        mRecyclerView.addItemDecoration(new HeaderItemDecoration(mRecyclerView, mAdapter));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);

        // The item type chooses the destination, and the item's id, taken from the entity id, is
        // passed as the navigation argument.
        mAdapter.setOnItemClickListener(item -> {
            if (item.getType() == ItemSearchItem.Type.Exhibitor) {
                NavHostFragment.findNavController(SearchFragment.this).navigate(NavGraphDirections.actionExhibitorDetail(item.getId()));
            } else if (item.getType() == ItemSearchItem.Type.Activity) {
                NavHostFragment.findNavController(SearchFragment.this).navigate(NavGraphDirections.actionActivityDetail(item.getId()));
            }
        });
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every keystroke runs a full synchronous repository search on the main thread.
        loadFromRepository();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
}
