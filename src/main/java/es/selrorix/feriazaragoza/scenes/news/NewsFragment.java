/*
 * Shows the news list with pull-to-refresh, an ad banner, a possible ad popup, and a snackbar that
 * offers newer data. The list is always filled from the Realm-backed NewsRepository;
 * loadFromService fetches from NewsService, syncs or clears the repository, stamps the News cache
 * date and then reads back. When the view is created, an empty repository triggers a fetch;
 * otherwise the stored news show at once and checkUpdatesAndLoad decides, directly or through
 * UpdateLastEntitiesUpdatedUseCase, whether to show the snackbar, whose action reloads from the
 * service. The state and load methods check isAdded before touching views.
 */
package es.selrorix.feriazaragoza.scenes.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import butterknife.BindView;

import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.adapters.NewsAdapter;
import es.selrorix.feriazaragoza.ads.AdsUtils;
import es.selrorix.feriazaragoza.ads.AdsView;
import es.selrorix.feriazaragoza.base.BaseRealmFragment;
import es.selrorix.feriazaragoza.common.Utils;
import es.selrorix.feriazaragoza.extensions.ActivityUtilsKt;
import es.selrorix.feriazaragoza.interactors.UpdateLastEntitiesUpdatedUseCase;
import es.selrorix.feriazaragoza.model.CacheManager;
import es.selrorix.feriazaragoza.model.entities.Ad;
import es.selrorix.feriazaragoza.model.entities.News;
import es.selrorix.feriazaragoza.model.repositories.NewsRepository;
import es.selrorix.feriazaragoza.model.services.NewsService;
import es.selrorix.feriazaragoza.utils.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import kotlin.Lazy;

import org.koin.java.standalone.KoinJavaComponent;

public class NewsFragment extends BaseRealmFragment {

  @BindView(R.id.container)
  protected ViewGroup container;

  @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.toolbar)
  protected Toolbar toolbar;

  @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.swipeRefreshLayout)
  protected SwipeRefreshLayout swipeRefreshLayout;

  @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.textView_empty)
  protected TextView mTextViewEmpty;

  @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.recyclerView)
  protected RecyclerView mRecyclerView;

  @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.adsView)
  protected AdsView mAdsView;

  private NewsAdapter mAdapter;

  private NewsRepository mNewsRepository;

  private Lazy<NewsService> mNewsDataStore = KoinJavaComponent.inject(NewsService.class);
  private Lazy<CacheManager> mCacheManager = KoinJavaComponent.inject(CacheManager.class);
  private Lazy<UpdateLastEntitiesUpdatedUseCase> mUpdateLastEntitiesUpdatedUseCase =
      KoinJavaComponent.inject(UpdateLastEntitiesUpdatedUseCase.class);

  /**
   * Kept so that onPause and loadFromService can dismiss it; it stays null until the first updates
   * message is shown.
   */
  private Snackbar snackbar;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mNewsRepository = new NewsRepository(getRealm());
    // Called on the injected use case in onCreate, before checkUpdatesAndLoad can run it.
    mUpdateLastEntitiesUpdatedUseCase.getValue().disableCheckContestEditionChange();
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    setupSwipeRefreshLayout();
    setupRecyclerView();
    setupActionBar(toolbar);

    // This choice runs in onActivityCreated, not in onResume, so resuming the fragment on its own
    // never reloads the list.
    if (mNewsRepository.count() == 0) {
      loadFromService();
    } else {
      checkUpdatesAndLoad();
    }

    // The ad slot is configured once here, and onResume loads an ad into it each time the fragment
    // resumes.
    mAdsView.setupAd(Ad.Type.News);

    // Show popup if required
    AdsUtils.Companion.showPopup(this, Ad.Type.News);
  }

  @Override
  public void onResume() {
    super.onResume();

    mAdsView.loadAd();
  }

  @Override
  public void onPause() {
    // An indefinite snackbar stays up until something dismisses it, so it is closed when the
    // fragment pauses.
    if (snackbar != null && snackbar.isShown()) {
      snackbar.dismiss();
    }

    super.onPause();
  }

  @Override
  public void onDestroy() {
    swipeRefreshLayout.setRefreshing(false);

    super.onDestroy();
  }

  private void checkUpdatesAndLoad() {
    // With a stale cache, the stored news show right away and the user is offered a reload instead
    // of an automatic fetch.
    if (mCacheManager.getValue().shouldUpdate(CacheManager.Keys.News)) {
      loadFromRepository();
      showUpdatesAvailableMessage();
    } else {
      // Otherwise the use case runs in the background with a null argument. When it completes, the
      // News cache flag is checked again, and the snackbar appears only if News now needs an
      // update; on error the list is simply read again.
      addDisposable(mUpdateLastEntitiesUpdatedUseCase.getValue()
          .createObservable(null)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(entitiesUpdates -> {
              if (mCacheManager.getValue().shouldUpdate(CacheManager.Keys.News)) {
                showUpdatesAvailableMessage();
              }
            },
            throwable -> loadFromRepository()));

      // Runs right away without waiting for the use case, so the stored news are visible while the
      // check is still running.
      loadFromRepository();
    }
  }

  private void showUpdatesAvailableMessage() {
    // Each call creates a new snackbar and replaces the field. LENGTH_INDEFINITE keeps it on
    // screen until its action, onPause or loadFromService dismisses it.
    snackbar = Snackbar.make(
        container,
        "Nuevos datos disponibles",
        Snackbar.LENGTH_INDEFINITE);

    // The action starts a full fetch, and loadFromService dismisses this snackbar first.
    snackbar.setAction("Actualizar", v -> loadFromService());

    snackbar.show();
  }

  private void setupSwipeRefreshLayout() {
    int colorAccent = AppUtils.getColorFromAttribute(getActivity(), R.attr.colorAccent);
    swipeRefreshLayout.setColorSchemeColors(colorAccent);
    swipeRefreshLayout.setNestedScrollingEnabled(false);
    swipeRefreshLayout.setOnRefreshListener(this::loadFromService);
  }

  private void setupRecyclerView() {
    mRecyclerView.setHasFixedSize(true);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

    mAdapter = new NewsAdapter(getActivity());
    mRecyclerView.setAdapter(mAdapter);

    // The nav controller is found from the tapped row's view, and the news id travels as the
    // news_id argument of ActionNewsDetail.
    mAdapter.setOnItemClickListener((item, position, view) -> {
      // Open news detail
      NavController navController = Navigation.findNavController(view);
      navController.navigate(NewsFragmentDirections.actionNewsDetail(item.getId()));
    });

    mAdapter.setOnShareItemClickListener((item, position, view) -> {
      // Share News
      ActivityUtilsKt.shareTextUrl(getActivity(), item.getTitle(), item.getUrl());
    });
  }

  private void loadFromRepository() {
    // This also runs from the Rx callbacks once a request ends, so the guard skips all view work
    // when the fragment is no longer added.
    if (isAdded()) {
      List<News> news = mNewsRepository.getAll();
      if (!Utils.isEmpty(news)) {
        mAdapter.setItems(news);
        stateData();
      } else {
        stateEmpty();
      }
    }
  }

  private void loadFromService() {
    // Closes any pending 'new data' message before the reload replaces the list.
    if (snackbar != null && snackbar.isShown()) {
      snackbar.dismiss();
    }

    stateLoading();

    addDisposable(mNewsDataStore.getValue().getAll()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .switchMap(news -> {
          // A non-empty result replaces the stored news and stamps the News cache date; an empty
          // result clears the store without stamping the date.
          if (!Utils.isEmpty(news)) {
            mNewsRepository.sync(news);
            mCacheManager.getValue().updateDateCached(CacheManager.Keys.News);
          } else {
            mNewsRepository.clear();
          }

          // The list passes on unchanged, and both the success and error handlers then read from
          // the repository, so a failed fetch still shows the previously stored news or the empty
          // text.
          return Observable.just(news);
        })
        .subscribe(
            news -> loadFromRepository(),
            throwable -> loadFromRepository()
        ));
  }

  private void stateLoading() {
    if (isAdded()) {
      swipeRefreshLayout.setRefreshing(true);
      mTextViewEmpty.setVisibility(View.GONE);
      mRecyclerView.setVisibility(View.GONE);
    }
  }

  private void stateEmpty() {
    if (isAdded()) {
      swipeRefreshLayout.setRefreshing(false);
      mTextViewEmpty.setVisibility(View.VISIBLE);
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

  @Override
  protected int getLayoutResource() {
    return R.layout.fragment_news;
  }

  @Override
  protected String getScreenNameForAnalytics() {
    // Name under which this screen is reported to analytics.
    return "Listado de noticias";
  }

}
