/*
 * Shows one news item, looked up by the id in the fragment's arguments through a repository built
 * on the fragment's Realm. onCreate reads the id with NewsDetailFragmentArgs and stores the
 * matching News in mNews. onActivityCreated sets up the toolbar, the click listeners and the
 * tinted action icons on the bound views. onResume fills the header image, date, texts, HTML body
 * and collapsing title from mNews. mNews is shared by setData and onClick, so onCreate must have
 * set it before the fragment resumes or takes a click.
 */
package es.selrorix.feriazaragoza.scenes.newsdetail;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.base.BaseActivity;
import es.selrorix.feriazaragoza.base.BaseRealmFragment;
import es.selrorix.feriazaragoza.extensions.ActivityUtilsKt;
import es.selrorix.feriazaragoza.extensions.ImageUtilsKt;
import es.selrorix.feriazaragoza.extensions.StringUtilsKt;
import es.selrorix.feriazaragoza.model.entities.News;
import es.selrorix.feriazaragoza.model.repositories.NewsRepository;
import es.selrorix.feriazaragoza.ui.activities.ImageViewerActivity;
import es.selrorix.feriazaragoza.utils.AppUtils;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;

@SuppressWarnings("NullableProblems")
public class NewsDetailFragment extends BaseRealmFragment implements View.OnClickListener {

    /**
     * Built in onCreate on the Realm from getRealm(), so lookups go through the same Realm
     * instance the base fragment manages.
     */
    private NewsRepository mNewsRepository;
    /**
     * The news item being shown; set once in onCreate and read by setData and onClick.
     */
    private News mNews;
    @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.imageView_header) protected ImageView imageViewHeader;
    @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.toolbar) protected Toolbar toolbar;
    @BindView(R.id.collapsing_toolbar) protected CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.textView_date) protected TextView textViewDate;
    @BindView(R.id.textView_caption) protected TextView textViewCaption;
    @BindView(R.id.textView_volante) protected TextView textViewVolante;
    @BindView(R.id.textView_pompadour) protected TextView textViewPompadour;
    @BindView(R.id.textView_share) protected TextView textViewShare;
    @BindView(R.id.textView_seeInBrowser) protected TextView textViewSeeInBrowser;
    @BindView(R.id.textView_content) protected TextView textViewContent;

    public NewsDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNewsRepository = new NewsRepository(getRealm());

        if (getArguments() == null) {
            if (getActivity() instanceof BaseActivity)
                ((BaseActivity) getActivity()).showToast(getString(R.string.error_load_news));
        }
        // fromBundle throws IllegalArgumentException when the bundle has no "news_id" key.
        NewsDetailFragmentArgs args = NewsDetailFragmentArgs.fromBundle(getArguments());
        mNews = mNewsRepository.findById(args.getNewsId());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupActionBar(toolbar);

        imageViewHeader.setOnClickListener(this);
        textViewShare.setOnClickListener(this);
        textViewSeeInBrowser.setOnClickListener(this);

        //Add tint to icons
        Drawable iconBrowser = ContextCompat.getDrawable(getActivity(), R.drawable.ic_browser);
        Drawable iconShare = ContextCompat.getDrawable(getActivity(), R.drawable.ic_share);
        // Wrapping lets DrawableCompat apply the tint on every API level the support library
        // covers, not only where Drawable tinting is built in.
        Drawable wrappedIconBrowser = DrawableCompat.wrap(iconBrowser);
        Drawable wrappedIconShare = DrawableCompat.wrap(iconShare);
        // Both icons take the theme's colorAccent, resolved from the attribute at run time.
        DrawableCompat.setTint(wrappedIconBrowser, AppUtils.getColorFromAttribute(getActivity(), R.attr.colorAccent));
        DrawableCompat.setTint(wrappedIconShare, AppUtils.getColorFromAttribute(getActivity(), R.attr.colorAccent));
        // The icon goes in the top slot, so it is drawn above the label text.
        textViewSeeInBrowser.setCompoundDrawablesWithIntrinsicBounds(null, wrappedIconBrowser, null, null);
        textViewShare.setCompoundDrawablesWithIntrinsicBounds(null, wrappedIconShare, null, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Filling the views here rather than once means they are set again each time the fragment
        // resumes, always from the same mNews object.
        setData();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_news_detail;
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "Ficha de noticia";
    }


    @Override
    public void onClick(View v) {
        // The header id is taken from the enomaq2017 R class and the others from the base R class,
        // matching the ids the view binding uses for the same views.
        switch (v.getId()) {
            case es.selrorix.feriazaragoza.enomaq2017.R.id.imageView_header:
                Intent intent = new Intent(getActivity(), ImageViewerActivity.class);
                // The extras are keyed by plain strings, so the viewer activity has to read
                // exactly "url_image" and "title".
                intent.putExtra("url_image", mNews.getImage());
                intent.putExtra("title", mNews.getTitle());
                startActivity(intent);
                break;
            case R.id.textView_share:
                ActivityUtilsKt.shareTextUrl(getActivity(), mNews.getTitle(), mNews.getUrl());
                break;
            case R.id.textView_seeInBrowser:
                StringUtilsKt.openUrlChromeCustomTabs(mNews.getUrl(), getActivity());
                break;

        }
    }

    private void setData() {
        ImageUtilsKt.loadImage(imageViewHeader, mNews.getImage());
        // The pattern gives the day without a leading zero, a short month name and the year, then
        // the time in 24-hour hours and minutes.
        textViewDate.setText(mNews.getDateFrom().toString("d MMM Y - HH:mm"));
        textViewCaption.setText(mNews.getCaption());
        textViewVolante.setText(mNews.getVolante());
        textViewPompadour.setText(mNews.getPompadour());

        // Without this movement method the links in the HTML body would be drawn but would not
        // respond to taps.
        textViewContent.setMovementMethod(LinkMovementMethod.getInstance());

        // From Android N on, the two-argument form with FROM_HTML_MODE_LEGACY is used; older
        // versions only have the one-argument form, which parses the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textViewContent.setText(Html.fromHtml(mNews.getContent(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            textViewContent.setText(Html.fromHtml(mNews.getContent()));
        }
        collapsingToolbarLayout.setTitle(mNews.getTitle());

    }
}
