/*
 * Shows one fair edition's information screen: name, description, dates, schedule, PDF downloads,
 * an image gallery, videos, contact fields, social links, a map marker and ads. The edition is
 * kept as a cached object in PrefsManager, and its images are kept in a Realm-backed
 * ImageRepository. loadFromService fetches a fresh edition, splits its image lists into the
 * repository, caches the rest and records the cache date. It then calls loadFromRepository, which
 * reads the cache back and fills every section. checkUpdatesAndLoad shows the cached data first
 * and offers a snackbar to refresh when the cache manager reports the edition as due for an
 * update.
 */
package es.selrorix.feriazaragoza.scenes.information;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;

import es.selrorix.datafieldview.DataFieldView;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.adapters.ImageAdapter;
import es.selrorix.feriazaragoza.adapters.VideoAdapter;
import es.selrorix.feriazaragoza.ads.AdsUtils;
import es.selrorix.feriazaragoza.ads.AdsView;
import es.selrorix.feriazaragoza.base.BaseRealmFragment;
import es.selrorix.feriazaragoza.common.Utils;
import es.selrorix.feriazaragoza.extensions.StringUtilsKt;
import es.selrorix.feriazaragoza.interactors.UpdateLastEntitiesUpdatedUseCase;
import es.selrorix.feriazaragoza.menu.transitions.FadeTransitionAnimation;
import es.selrorix.feriazaragoza.menu.transitions.TransitionAnimation;
import es.selrorix.feriazaragoza.model.CacheManager;
import es.selrorix.feriazaragoza.model.PrefsManager;
import es.selrorix.feriazaragoza.model.entities.Ad;
import es.selrorix.feriazaragoza.model.entities.ContestEdition;
import es.selrorix.feriazaragoza.model.entities.Image;
import es.selrorix.feriazaragoza.model.entities.Video;
import es.selrorix.feriazaragoza.model.repositories.ImageRepository;
import es.selrorix.feriazaragoza.model.services.ContestEditionsService;
import es.selrorix.feriazaragoza.ui.activities.ImageViewerActivity;
import es.selrorix.feriazaragoza.ui.activities.PdfViewerActivity;
import es.selrorix.feriazaragoza.utils.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Lazy;

import org.koin.java.standalone.KoinJavaComponent;

/**
 * Implements the map-ready callback to place the location marker and the pull-to-refresh listener,
 * which always reloads from the service.
 */
public class InformationFragment extends BaseRealmFragment implements OnMapReadyCallback,
        SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.container)
    protected ViewGroup container;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.textView_empty)
    protected TextView textViewEmpty;

    @BindView(R.id.scrollView)
    protected NestedScrollView scrollView;

    @BindView(R.id.textView_name)
    protected TextView textViewName;

    @BindView(R.id.textView_description)
    protected TextView textViewDescription;

    @BindView(R.id.dataFieldView_dates)
    protected DataFieldView dataFieldViewDates;

    @BindView(R.id.dataFieldView_schedule)
    protected DataFieldView dataFieldViewSchedules;

    @BindView(R.id.container_downloads)
    protected ViewGroup containerDownloads;

    @BindView(R.id.card_view_official_brochure)
    protected CardView mCardViewOfficialBrochure;

    @BindView(R.id.iv_official_brochure)
    protected ImageView mImageViewOfficialBrochure;

    @BindView(R.id.card_view_catalog)
    protected CardView mCardViewCatalog;

    @BindView(R.id.iv_catalog)
    protected ImageView mImageViewCatalog;

    @BindView(R.id.card_view_previous_edition)
    protected CardView mCardViewPreviousEdition;

    @BindView(R.id.iv_previous_edition)
    protected ImageView mImageViewPreviousEdition;

    @BindView(R.id.cardView_gallery)
    protected CardView mCardViewGallery;

    @BindView(R.id.recyclerView_images)
    protected RecyclerView recyclerViewImages;

    /**
     * Feeds the horizontal gallery; it is created in setupRecyclerViewImages and refilled by
     * loadImages from the repository.
     */
    private ImageAdapter mImageAdapter;

    /**
     * Built on the fragment's Realm in onCreate; loadFromService writes to it and loadImages reads
     * from it.
     */
    private ImageRepository mImageRepository;

    @BindView(R.id.cardView_videos)
    protected CardView mCardViewVideos;

    @BindView(R.id.recyclerView_videos)
    protected RecyclerView recyclerViewVideos;

    private VideoAdapter mVideoAdapter;

    @BindView(R.id.dataFieldView_department)
    protected DataFieldView dataFieldViewDepartment;

    @BindView(R.id.dataFieldView_phone)
    protected DataFieldView dataFieldViewPhone;

    @BindView(R.id.dataFieldView_email)
    protected DataFieldView dataFieldViewEmail;

    @BindView(R.id.dataFieldView_url)
    protected DataFieldView dataFieldViewUrl;

    @BindView(R.id.fab_facebook)
    protected FloatingActionButton mFloatingActionButtonFacebook;

    @BindView(R.id.fab_twitter)
    protected FloatingActionButton mFloatingActionButtonTwitter;

    @BindView(R.id.fab_linkedin)
    protected FloatingActionButton mFloatingActionButtonLinkedIn;

    @BindView(R.id.fab_youtube)
    protected FloatingActionButton mFloatingActionButtonYoutube;

    @BindView(R.id.cardView_socialNetworks)
    protected CardView mCardViewSocialNetworks;

    @BindView(R.id.adsView)
    protected AdsView mAdsView;

    /**
     * Set in onMapReady and kept so onResume can reopen its info window.
     */
    private Marker mMarker;

    /**
     * Holds the last "new data" prompt so that onPause and loadFromService can dismiss it; it
     * stays null until the first prompt is shown.
     */
    private Snackbar snackbar;

    /**
     * Each Lazy dependency is resolved from Koin on its first getValue call, not when the fragment
     * is built.
     */
    private Lazy<Picasso> mPicasso = KoinJavaComponent.inject(Picasso.class);

    private Lazy<ContestEditionsService> mContestEditionsDataStore = KoinJavaComponent.inject(ContestEditionsService.class);

    private Lazy<CacheManager> mCacheManager = KoinJavaComponent.inject(CacheManager.class);

    private Lazy<PrefsManager> mPrefsManager = KoinJavaComponent.inject(PrefsManager.class);

    private Lazy<UpdateLastEntitiesUpdatedUseCase> mUpdateLastEntitiesUpdatedUseCase = KoinJavaComponent.inject(UpdateLastEntitiesUpdatedUseCase.class);

    /**
     * The edition last read from PrefsManager by loadFromRepository; the click handlers,
     * loadImage, loadVideos and loadSocialNetworks read it and assume it is non-null.
     */
    private ContestEdition mContestEdition;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_information;
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "Información";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here, before onActivityCreated, because the load paths started there use it.
        mImageRepository = new ImageRepository(getRealm());

        // Runs once per fragment creation, before checkUpdatesAndLoad can subscribe to this use
        // case.
        mUpdateLastEntitiesUpdatedUseCase.getValue().disableCheckContestEditionChange();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // The map is a child fragment of this layout; getMapAsync later calls onMapReady on this
        // fragment.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapters must exist before any load path calls setItems on them.
        setupRecyclerViewImages();
        setupRecyclerViewVideos();

        mAdsView.setupAd(Ad.Type.Information);

        // With no cached edition there is nothing to show, so the service is queried directly;
        // otherwise cached data is shown at once and updates are checked.
        if (mPrefsManager.getValue().get(PrefsManager.Keys.ContestEdition, ContestEdition.class) == null) {
            loadFromService();
        } else {
            checkUpdatesAndLoad();
        }

        swipeRefreshLayout.setColorSchemeColors(AppUtils.getColorFromAttribute(getActivity(), R.attr.colorAccent));
        swipeRefreshLayout.setOnRefreshListener(this);

        setupActionBar(toolbar);

        mAdsView.setupAd(Ad.Type.Information);

        AdsUtils.Companion.showPopup(this, Ad.Type.Information);
    }

    @Override
    public void onResume() {
        super.onResume();

        mAdsView.loadAd();

        // Reopens the marker's label when the screen resumes; mMarker stays null until the map has
        // loaded.
        if ((mMarker != null) && !mMarker.isInfoWindowShown()) {
            mMarker.showInfoWindow();
        }
    }

    @Override
    public void onPause() {
        // Dismisses the indefinite snackbar so it does not stay on screen after the fragment
        // leaves the foreground.
        if ((snackbar != null) && snackbar.isShown()) {
            snackbar.dismiss();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        swipeRefreshLayout.setRefreshing(false);

        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        loadFromService();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Coordinates come from string resources and are parsed as doubles; a resource that is not
        // a valid number makes parseDouble throw NumberFormatException.
        LatLng latLng = new LatLng(Double.parseDouble(getString(R.string.LOCATION_LATITUDE)),
                Double.parseDouble(getString(R.string.LOCATION_LONGITUDE)));

        // The marker title is the selected edition's name, or the app name when no edition is
        // selected; the snippet is the place name.
        mMarker = googleMap.addMarker(new MarkerOptions()
                .position(latLng)
                .title(AppUtils.getContestEditionSelected() == null ?
                        getString(R.string.app_name) : AppUtils.getContestEditionSelected().getName())
                .snippet(getString(R.string.LOCATION_NAME)));

        mMarker.showInfoWindow();
    }

    @OnClick(R.id.tv_locations)
    public void onLocationsClick() {
        TransitionAnimation transition = new FadeTransitionAnimation();

        // The fade animation is used for entering, exiting and for both back-stack directions.
        NavOptions navOptions = new NavOptions.Builder()
                .setEnterAnim(transition.getEnterAnim())
                .setExitAnim(transition.getExitAnim())
                .setPopEnterAnim(transition.getPopEnterAnim())
                .setPopExitAnim(transition.getPopExitAnim())
                .build();

        NavHostFragment.findNavController(this).navigate(R.id.destination_locations, null, navOptions);
    }

    @OnClick(R.id.fab_facebook)
    public void onFacebookClick() {
        // Like all the handlers below, this reads mContestEdition with no null check, so it relies
        // on loadFromRepository having set it first.
        StringUtilsKt.openUrlChromeCustomTabs(mContestEdition.getSocialNetworks().getFacebook(), getActivity());
    }

    @OnClick(R.id.fab_twitter)
    public void onTwitterClick() {
        StringUtilsKt.openUrlChromeCustomTabs(mContestEdition.getSocialNetworks().getTwitter(), getActivity());
    }

    @OnClick(R.id.fab_linkedin)
    public void onLinkedinClick() {
        StringUtilsKt.openUrlChromeCustomTabs(mContestEdition.getSocialNetworks().getLinkedin(), getActivity());
    }

    @OnClick(R.id.fab_youtube)
    public void onYoutubeClick() {
        StringUtilsKt.openUrlChromeCustomTabs(mContestEdition.getSocialNetworks().getYoutube(), getActivity());
    }

    @OnClick(R.id.card_view_official_brochure)
    public void onOfficialBrochureClick() {
        // Opens the PDF viewer with the edition's PDF URL and a localized title; the other two
        // download cards do the same with their own URL and title.
        PdfViewerActivity.Companion.navigate(getActivity(), mContestEdition.getPdfOfficialBrochure(), getString(R.string.official_brochure));
    }

    @OnClick(R.id.card_view_catalog)
    public void onCatalogClick() {
        PdfViewerActivity.Companion.navigate(getActivity(), mContestEdition.getPdfCatalog(), getString(R.string.catalog));
    }

    @OnClick(R.id.card_view_previous_edition)
    public void onPreviousEditionClick() {
        PdfViewerActivity.Companion.navigate(getActivity(), mContestEdition.getPdfPreviousEdition(), getString(R.string.previous_edition));
    }

    @OnClick(R.id.dataFieldView_phone)
    public void onPhoneClick() {
        StringUtilsKt.makeCall(mContestEdition.getPhone(), getActivity());
    }

    @OnClick(R.id.dataFieldView_email)
    public void onEmailClick() {
        StringUtilsKt.sendEmail(mContestEdition.getEmail(), getActivity());
    }

    @OnClick(R.id.dataFieldView_url)
    public void onUrlClick() {
        StringUtilsKt.openUrlChromeCustomTabs(mContestEdition.getUrl(), getActivity());
    }

    /**
     * Two paths. If the cache is already stale, cached data is shown together with the refresh
     * prompt. Otherwise cached data is shown straight away while the update use case runs in the
     * background. When it finishes, the cache is checked again and the prompt is shown if it is
     * now stale.
     */
    private void checkUpdatesAndLoad() {
        if (mCacheManager.getValue().shouldUpdate(CacheManager.Keys.ContestEdition)) {
            loadFromRepository();

            showUpdatesAvailableMessage();
        } else {
            // The use case runs on the io scheduler and its result is handled on the main thread,
            // because the snackbar and views are touched there.
            addDisposable(mUpdateLastEntitiesUpdatedUseCase.getValue()
                    .createObservable(null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entitiesUpdates -> {
                        if (mCacheManager.getValue().shouldUpdate(CacheManager.Keys.ContestEdition)) {
                            showUpdatesAvailableMessage();
                        }
                    }, throwable -> loadFromRepository()));

            // Runs right after the subscription is made and does not wait for it, so cached
            // content shows at once.
            loadFromRepository();
        }
    }

    private void showUpdatesAvailableMessage() {
        // LENGTH_INDEFINITE keeps the prompt open until the user taps the action, or until onPause
        // or loadFromService dismisses it.
        snackbar = Snackbar.make(container, "Nuevos datos disponibles", Snackbar.LENGTH_INDEFINITE);
        // The action performs a full network reload, just like pull-to-refresh.
        snackbar.setAction("Actualizar", view -> loadFromService());
        snackbar.show();
    }

    private void setupRecyclerViewImages() {
        recyclerViewImages.setHasFixedSize(true);
        recyclerViewImages.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mImageAdapter = new ImageAdapter(getActivity(), mPicasso.getValue());
        recyclerViewImages.setAdapter(mImageAdapter);

        // Opens the full-screen viewer with the image URL, using a shared-element transition on
        // the tapped view under the transition name from resources.
        mImageAdapter.setOnItemClickListener((image, position, view) -> {
            Intent intent = new Intent(getActivity(), ImageViewerActivity.class);
            intent.putExtra("url_image", image.getUrl());

            ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                    new Pair<>(view, getString(R.string.transition_imageitem_image)));

            ActivityCompat.startActivity(getActivity(), intent, activityOptionsCompat.toBundle());
        });
    }

    private void setupRecyclerViewVideos() {
        recyclerViewVideos.setHasFixedSize(true);
        recyclerViewVideos.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mVideoAdapter = new VideoAdapter(getActivity(), mPicasso.getValue());
        recyclerViewVideos.setAdapter(mVideoAdapter);

        // A tapped video opens its URL in a Chrome Custom Tab rather than in an in-app player.
        mVideoAdapter.setOnItemClickListener((video, position, view) -> StringUtilsKt.openUrlChromeCustomTabs(video.getUrl(), getActivity()));
    }

    private void loadFromService() {
        // Any earlier prompt is dismissed because this reload is exactly what it offered.
        if ((snackbar != null) && snackbar.isShown()) {
            snackbar.dismiss();
        }

        // Shows the refresh spinner and hides both the empty text and the content until a result
        // arrives.
        visibilityLoading();

        addDisposable(mContestEditionsDataStore.getValue().get()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .switchMap(contestEdition -> {
                    // Skips all writes when the edition is null or the fragment is detached; the
                    // edition is still passed on so that loadFromRepository runs.
                    if ((contestEdition != null) && isAdded()) {
                        // A null images object becomes three empty lists, so the loops below
                        // simply add nothing.
                        List<String> gallery = (contestEdition.getImages() != null) ?
                                contestEdition.getImages().getGallery() : new ArrayList<String>();

                        List<String> contestGallery = (contestEdition.getImages() != null) ?
                                contestEdition.getImages().getContestGallery() : new ArrayList<String>();

                        List<String> pressGallery = (contestEdition.getImages() != null) ?
                                contestEdition.getImages().getPressGallery() : new ArrayList<String>();

                        List<Image> images = new ArrayList<>();

                        // IDs run across all three lists in order. For example, two gallery URLs,
                        // one contest URL and no press URLs give IDs 1 and 2 (Gallery) and 3
                        // (ContestGallery).
                        int idImage = 0;
                        for (String item : gallery) {
                            Image image = new Image();
                            image.setId(++idImage);
                            image.setUrl(item);
                            image.setType(Image.Type.Gallery);

                            images.add(image);
                        }

                        for (String item : contestGallery) {
                            Image image = new Image();
                            image.setId(++idImage);
                            image.setUrl(item);
                            image.setType(Image.Type.ContestGallery);

                            images.add(image);
                        }

                        for (String item : pressGallery) {
                            Image image = new Image();
                            image.setId(++idImage);
                            image.setUrl(item);
                            image.setType(Image.Type.PressGallery);

                            images.add(image);
                        }

                        // A non-empty list is synced into the repository; an empty one clears it,
                        // so old images never outlive an edition that has none.
                        if (!Utils.isEmpty(images)) {
                            mImageRepository.sync(images);
                        } else {
                            mImageRepository.clear();
                        }

                        // Images live in the repository, so they are not kept in the cached edition
                        contestEdition.setImages(null);

                        // The edition is cached after its images are removed, and the cache date
                        // is recorded last, after both stores have been written.
                        mPrefsManager.getValue().set(PrefsManager.Keys.ContestEdition, contestEdition);

                        mCacheManager.getValue().updateDateCached(CacheManager.Keys.ContestEdition);
                    }

                    return Observable.just(contestEdition);
                })
                .subscribe(contestEdition -> loadFromRepository(), throwable -> loadFromRepository()));
    }

    private void loadFromRepository() {
        // Callbacks can arrive after the fragment is detached; the guard stops views and resources
        // being touched then.
        if (isAdded()) {
            mContestEdition = mPrefsManager.getValue().get(PrefsManager.Keys.ContestEdition, ContestEdition.class);
            // A non-null cached edition fills every section and shows the content; a null one
            // shows the empty text and stops the spinner.
            if (mContestEdition != null) {
                mAdsView.loadAd();

                loadInformation(mContestEdition);

                loadDownloads(mContestEdition);

                loadImages();

                loadVideos();

                loadContact(mContestEdition);

                loadSocialNetworks();

                visibilityData();
            } else {
                visibilityEmpty();
            }
        }
    }

    private void loadInformation(ContestEdition contestEdition) {
        // Joins name and year with a space; name "Expo" and year 2019 give "Expo 2019".
        textViewName.setText(String.format(new Locale("ES", "es"), "%s %s", contestEdition.getName(), contestEdition.getYear()));
        textViewDescription.setText(contestEdition.getDescription());

        // Both dates are formatted by Utils.getDate and placed into the date_format string
        // resource.
        dataFieldViewDates.setText(getString(R.string.date_format,
                Utils.getDate(contestEdition.getDateFrom()), Utils.getDate(contestEdition.getDateTo())));
        dataFieldViewSchedules.setText(contestEdition.getSchedule());
    }

    private void loadDownloads(ContestEdition contestEdition) {
        // The whole downloads block is hidden only when all three PDF URLs are empty. Otherwise
        // each card is shown or hidden on its own.
        if (Utils.isEmpty(contestEdition.getPdfOfficialBrochure()) &&
                Utils.isEmpty(contestEdition.getPdfCatalog()) &&
                Utils.isEmpty(contestEdition.getPdfPreviousEdition())) {

            containerDownloads.setVisibility(View.GONE);
        } else {
            containerDownloads.setVisibility(View.VISIBLE);

            if (!Utils.isEmpty(contestEdition.getPdfOfficialBrochure())) {
                loadImage(mImageViewOfficialBrochure, contestEdition.getImage());
                mCardViewOfficialBrochure.setVisibility(View.VISIBLE);
            } else {
                mCardViewOfficialBrochure.setVisibility(View.GONE);
            }

            if (!Utils.isEmpty(contestEdition.getPdfCatalog())) {
                loadImage(mImageViewCatalog, contestEdition.getImageCatalog());
                mCardViewCatalog.setVisibility(View.VISIBLE);
            } else {
                mCardViewCatalog.setVisibility(View.GONE);
            }

            if (!Utils.isEmpty(contestEdition.getPdfPreviousEdition())) {
                loadImage(mImageViewPreviousEdition, contestEdition.getImagePreviousEdition());
                mCardViewPreviousEdition.setVisibility(View.VISIBLE);
            } else {
                mCardViewPreviousEdition.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Falls back in order: the given URL, then the edition's main image, then the placeholder
     * drawable. For example, a catalog with no cover image shows the edition image, and with that
     * empty too it shows the placeholder.
     */
    private void loadImage(ImageView imageView, String url) {
        if (Utils.isEmpty(url)) {
            // Reads mContestEdition, not a parameter, so loadFromRepository must have set it
            // first.
            url = mContestEdition.getImage();
        }

        if (!Utils.isEmpty(url)) {
            AppUtils.loadImage(mPicasso.getValue(), url, imageView);
        } else {
            mPicasso.getValue().load(R.drawable.placeholder).into(imageView);
        }
    }

    private void loadImages() {
        if (isAdded()) {
            // Images are read back from the repository, not from the edition, because
            // loadFromService removed them from the cached object.
            RealmResults<Image> images = mImageRepository.getAll();

            mImageAdapter.setItems(images);

            // The gallery card is hidden when the repository holds no images.
            mCardViewGallery.setVisibility(Utils.isEmpty(images) ? View.GONE : View.VISIBLE);
        }
    }

    private void loadVideos() {
        if (isAdded()) {
            // Videos stay on the cached edition; null is treated as an empty list, which also
            // hides the card.
            List<Video> videos = mContestEdition.getVideos() != null ? mContestEdition.getVideos() : new ArrayList<Video>();

            mVideoAdapter.setItems(videos);

            mCardViewVideos.setVisibility(Utils.isEmpty(videos) ? View.GONE : View.VISIBLE);
        }
    }

    private void loadContact(ContestEdition contestEdition) {
        if (isAdded()) {
            // Each contact field is set and shown only when its value is non-empty; otherwise it
            // is hidden, so fields from an earlier edition never linger.
            if (!Utils.isEmpty(contestEdition.getDepartment())) {
                dataFieldViewDepartment.setText(contestEdition.getDepartment());
                dataFieldViewDepartment.setVisibility(View.VISIBLE);
            } else {
                dataFieldViewDepartment.setVisibility(View.GONE);
            }

            if (!Utils.isEmpty(contestEdition.getPhone())) {
                dataFieldViewPhone.setText(contestEdition.getPhone());
                dataFieldViewPhone.setVisibility(View.VISIBLE);
            } else {
                dataFieldViewPhone.setVisibility(View.GONE);
            }

            if (!Utils.isEmpty(contestEdition.getEmail())) {
                dataFieldViewEmail.setText(contestEdition.getEmail());
                dataFieldViewEmail.setVisibility(View.VISIBLE);
            } else {
                dataFieldViewEmail.setVisibility(View.GONE);
            }

            if (!Utils.isEmpty(contestEdition.getUrl())) {
                dataFieldViewUrl.setText(contestEdition.getUrl());
                dataFieldViewUrl.setVisibility(View.VISIBLE);
            } else {
                dataFieldViewUrl.setVisibility(View.GONE);
            }
        }
    }

    private void loadSocialNetworks() {
        if (isAdded()) {
            // The card is hidden first and shown again only if at least one network has a URL; a
            // null social-networks object leaves it hidden.
            mCardViewSocialNetworks.setVisibility(View.GONE);

            if (mContestEdition.getSocialNetworks() == null) {
                return;
            }

            boolean exist = false;

            // Each button is shown or hidden by whether its URL is empty, and any shown button
            // sets the flag that reveals the card.
            if (!Utils.isEmpty(mContestEdition.getSocialNetworks().getFacebook())) {
                mFloatingActionButtonFacebook.show();
                exist = true;
            } else {
                mFloatingActionButtonFacebook.hide();
            }

            if (!Utils.isEmpty(mContestEdition.getSocialNetworks().getTwitter())) {
                mFloatingActionButtonTwitter.show();
                exist = true;
            } else {
                mFloatingActionButtonTwitter.hide();
            }

            if (!Utils.isEmpty(mContestEdition.getSocialNetworks().getLinkedin())) {
                mFloatingActionButtonLinkedIn.show();
                exist = true;
            } else {
                mFloatingActionButtonLinkedIn.hide();
            }

            if (!Utils.isEmpty(mContestEdition.getSocialNetworks().getYoutube())) {
                mFloatingActionButtonYoutube.show();
                exist = true;
            } else {
                mFloatingActionButtonYoutube.hide();
            }

            if (exist) {
                mCardViewSocialNetworks.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The three visibility helpers switch between the loading, empty and data states. The empty
     * text and the scroll view are never shown together, and only the loading state keeps the
     * spinner running.
     */
    private void visibilityLoading() {
        if (isAdded()) {
            swipeRefreshLayout.setRefreshing(true);

            textViewEmpty.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
        }
    }

    private void visibilityEmpty() {
        if (isAdded()) {
            swipeRefreshLayout.setRefreshing(false);

            textViewEmpty.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }
    }

    private void visibilityData() {
        if (isAdded()) {
            swipeRefreshLayout.setRefreshing(false);

            textViewEmpty.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }
}
