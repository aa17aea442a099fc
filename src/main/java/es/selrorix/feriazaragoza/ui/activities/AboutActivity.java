/*
 * Shows an about screen. After the theme and layout are set, ButterKnife fills the view fields,
 * the toolbar gets an up arrow, the version text is set and the about text is re-read as HTML.
 * Each link row opens a URL from string resources through StringUtilsKt.openUrlChromeCustomTabs,
 * and the up arrow closes the activity.
 */
package es.selrorix.feriazaragoza.ui.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.selrorix.feriazaragoza.base.BaseActivity;
import es.selrorix.feriazaragoza.enomaq2017.R;
import es.selrorix.feriazaragoza.extensions.StringUtilsKt;

public class AboutActivity extends BaseActivity {

    /**
     * Bound with the enomaq2017 R class, while the other fields use ids from
     * es.selrorix.feriazaragoza.R.
     */
    @BindView(R.id.imageView)
    protected ImageView mImageView;

    @BindView(es.selrorix.feriazaragoza.R.id.tv_about)
    protected TextView mTextViewAbout;

    @BindView(es.selrorix.feriazaragoza.R.id.rl_homepage)
    protected RelativeLayout mRelativeLayoutHomepage;

    @BindView(es.selrorix.feriazaragoza.R.id.rl_facebook)
    protected RelativeLayout mRelativeLayoutFacebook;

    @BindView(es.selrorix.feriazaragoza.R.id.rl_twitter)
    protected RelativeLayout mRelativeLayoutTwitter;

    @BindView(es.selrorix.feriazaragoza.R.id.rl_linkedin)
    protected RelativeLayout mRelativeLayoutLinkedin;

    @BindView(es.selrorix.feriazaragoza.R.id.rl_version)
    protected RelativeLayout mRelativeLayoutVersion;

    @BindView(es.selrorix.feriazaragoza.R.id.tv_version)
    protected TextView mTextViewVersion;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied after super.onCreate and before setContentView so the inflated layout picks up
        // AppTheme_Selrorix; force=true lets it override attributes the current theme already
        // sets.
        getTheme().applyStyle(es.selrorix.feriazaragoza.R.style.AppTheme_Selrorix, true);

        setContentView(es.selrorix.feriazaragoza.R.layout.activity_about);

        // Must come after setContentView, because binding looks the views up in the inflated
        // layout; until then every @BindView field is null and the calls below would fail.
        ButterKnife.bind(this);

        setupToolbar();

        mTextViewVersion.setText("2.4.4");

        // Runs after bind because it reads and rewrites mTextViewAbout.
        setAboutText();
    }

    /**
     * Parses the text that the layout already put in the view as HTML, so markup in that string
     * shows as formatting; the warning suppression covers the one-argument fromHtml used below API
     * 24 (N).
     */
    @SuppressWarnings("deprecation")
    private void setAboutText() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_LEGACY keeps the block spacing of the older one-argument call, so
            // both branches render alike.
            mTextViewAbout.setText(Html.fromHtml(mTextViewAbout.getText().toString(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            mTextViewAbout.setText(Html.fromHtml(mTextViewAbout.getText().toString()));
        }
    }

    @OnClick(es.selrorix.feriazaragoza.R.id.rl_homepage)
    public void onHomepageClick() {
        StringUtilsKt.openUrlChromeCustomTabs(getString(es.selrorix.feriazaragoza.R.string.homepage_selrorix_url), this);
    }

    @OnClick(es.selrorix.feriazaragoza.R.id.rl_facebook)
    public void onFacebookClick() {
        StringUtilsKt.openUrlChromeCustomTabs(getString(es.selrorix.feriazaragoza.R.string.facebook_selrorix_url), this);
    }

    @OnClick(es.selrorix.feriazaragoza.R.id.rl_twitter)
    public void onTwitterClick() {
        StringUtilsKt.openUrlChromeCustomTabs(getString(es.selrorix.feriazaragoza.R.string.twitter_selrorix_url), this);
    }

    @OnClick(es.selrorix.feriazaragoza.R.id.rl_linkedin)
    public void onLinkedinClick() {
        StringUtilsKt.openUrlChromeCustomTabs(getString(es.selrorix.feriazaragoza.R.string.linkedin_selrorix_url), this);
    }

    /**
     * Formats the url_to_share resource with the package name as its format argument, so the
     * opened URL carries this app's package name.
     */
    @OnClick(es.selrorix.feriazaragoza.R.id.rl_version)
    public void onVersionClick() {
        StringUtilsKt.openUrlChromeCustomTabs(getString(es.selrorix.feriazaragoza.R.string.url_to_share,
                "es.selrorix.feriazaragoza.enomaq2017"), this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // android.R.id.home is the up arrow enabled in setupToolbar; it only finishes this
        // activity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The toolbar is looked up with findViewById rather than a bound field;
     * setDisplayHomeAsUpEnabled shows the arrow that onOptionsItemSelected handles.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "Sobre nosotros";
    }
}
