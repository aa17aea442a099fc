/*
 * Banner view that picks an ad of a configured type from the Realm-backed AdRepository, shows its
 * image through Picasso and opens its URL when tapped. Callers set the type with setupAd before
 * calling loadAd, which otherwise throws AdsException. loadAd keeps a detached copy of the chosen
 * ad in mAdShown, which onClick later reads for the URL, and keeps the view hidden until the image
 * has loaded.
 */
package es.selrorix.feriazaragoza.ads;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.common.Utils;
import es.selrorix.feriazaragoza.extensions.StringUtilsKt;
import es.selrorix.feriazaragoza.model.entities.Ad;
import es.selrorix.feriazaragoza.model.repositories.AdRepository;
import es.selrorix.feriazaragoza.utils.AppUtils;

import io.realm.Realm;

import kotlin.Lazy;

import org.koin.java.standalone.KoinJavaComponent;

public class AdsView extends FrameLayout implements View.OnClickListener {

	private ImageView mImageView;
	/**
	 * Ad category used for every repository query; null until setupAd is called.
	 */
	private Ad.Type mAdType = null;
	/**
	 * Detached copy of the last ad loaded, so its fields stay readable after the Realm is closed.
	 */
	private Ad mAdShown = null;
	/**
	 * Picasso instance resolved from Koin only on the first getValue call.
	 */
	private Lazy<Picasso> mPicasso = KoinJavaComponent.inject(Picasso.class);

	public AdsView(Context context) {
		super(context);
		initView();
	}

	public AdsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public AdsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public AdsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	private void initView() {
		// Fills the parent's width with a fixed height from the ads_view_height dimension; the
		// single ImageView child center-crops the banner into that box.
		MarginLayoutParams params = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.ads_view_height));
		setLayoutParams(params);
		mImageView = new ImageView(getContext());
		setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));
		ViewCompat.setElevation(this, 3f);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(mImageView);
	}

	public void setupAd(Ad.Type adType) {
		mAdType = adType;
	}

	public Ad.Type getAdType() {
		return mAdType;
	}

	public void loadAd() {
		// setupAd must run first, because without a type there is nothing to query.
		if(mAdType == null) {
			throw new AdsException("You must provide an Ad Type");
		}

		// Default Realm opened for this load only and closed at the end of the method.
		Realm realm = Realm.getDefaultInstance();

		AdRepository adRepository = new AdRepository(realm);
		Ad ad = getRandomAd(adRepository);

		if(ad != null) {
			// copyFromRealm detaches the ad so mAdShown survives realm.close() below, while the
			// managed ad is still the one whose counter is updated.
			mAdShown = realm.copyFromRealm(ad);
			if(mAdShown != null && !Utils.isEmpty(mAdShown.getImage())) {
				ad.incrementTimesShown();
				// Both totals cover banner ads of this type only; for example rates 3 and 2 give
				// 5, so the counters reset once five banners have been shown in total, restarting
				// the rotation.
				long total = adRepository.getTotalRate(mAdType, Ad.Behavior.Banner);
				long totalTimesShown = adRepository.getTotalTimesShown(mAdType, Ad.Behavior.Banner);
				//Si la suma total de 'times shown' es igual o mayor a la suma total de 'rate', se resetea el campo 'times shown' a 0
				if(totalTimesShown >= total) {
					adRepository.resetTimesShown(mAdType, Ad.Behavior.Banner);
				}
				// Stays hidden while the image downloads; the callback shows the view only on
				// success, so a failed load leaves no empty white banner.
				setVisibility(GONE);
				AppUtils.loadImage(mPicasso.getValue(), mAdShown.getImage(), mImageView, new Callback() {
					@Override
					public void onSuccess() {
						setVisibility(VISIBLE);
					}

					@Override
					public void onError(Exception e) {
						setVisibility(GONE);
					}
				});
				// Only ads with a URL get a ripple foreground and click handling; otherwise both
				// are cleared, since a later loadAd call may follow an ad that had them.
				if(!Utils.isEmpty(mAdShown.getUrl())) {
					int[] attrs = new int[]{android.R.attr.selectableItemBackground};
					TypedArray typedArray = getContext().obtainStyledAttributes(attrs);
					Drawable selectableItemBackground = typedArray.getDrawable(0);
					// The drawable is fetched before the TypedArray is recycled, as it must not be
					// read afterwards.
					typedArray.recycle();
					setClickable(true);
					setForeground(selectableItemBackground);
					setOnClickListener(this);
				}else {
					setClickable(false);
					setForeground(null);
					setOnClickListener(null);
				}
			}else {
				// An ad without an image is never shown and its shown counter is left unchanged.
				setVisibility(GONE);
			}
		}else {
			setVisibility(GONE);
		}
		realm.close();
	}

	private Ad getRandomAd(AdRepository adRepository) {
		// Always requests the Banner behavior, matching the totals queried in loadAd.
		return adRepository.getRandomAdCheckingRate(mAdType, Ad.Behavior.Banner);
	}

	@Override
	public void onClick(View view) {
		// Reached only after an ad with a URL was loaded, since the listener is set only in that
		// case.
		StringUtilsKt.openUrlChromeCustomTabs(mAdShown.getUrl(), getContext());
	}
}
