/*
 * Shows one image full screen with pinch zoom. The URL and an optional title arrive as intent
 * extras, the image loads through ImageUtilsKt.loadImage, and PhotoViewAttacher adds zooming to
 * the image view. A failed load or a missing URL shows an error toast and closes the screen with
 * finishTransition, and the up arrow closes it the same way.
 */
package es.selrorix.feriazaragoza.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;

import es.selrorix.feriazaragoza.base.BaseActivity;
import es.selrorix.feriazaragoza.common.Utils;
import es.selrorix.feriazaragoza.enomaq2017.R;
import es.selrorix.feriazaragoza.extensions.ImageUtilsKt;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageViewerActivity extends BaseActivity {

    /**
     * Intent extra keys that a caller must use; the URL is required and the title is optional.
     */
    public static final String EXTRA_URL_IMAGE = "url_image";
    public static final String EXTRA_TITLE = "title";

    @BindView(R.id.imageView)
    protected ImageView imageView;
    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    private PhotoViewAttacher mAttacher;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(es.selrorix.feriazaragoza.R.layout.activity_image_viewer);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Attached before loading starts, so onSuccess can call update to refresh the zoom state
        // for the new drawable.
        mAttacher = new PhotoViewAttacher(imageView);

        try {
            // getExtras() returns null when the intent carries no extras, and the catch turns the
            // resulting NullPointerException into the error path.
            String url = getIntent().getExtras().getString(EXTRA_URL_IMAGE);
            loadImage(url);
        } catch (Exception ex) {
            showToast(getString(es.selrorix.feriazaragoza.R.string.load_image_error));
            finishTransition();
        }

        // Same guard for the title: any failure, or a title that Utils.isEmpty rejects, leaves the
        // default title.
        try {
            String title = getIntent().getExtras().getString(EXTRA_TITLE);

            if (!Utils.isEmpty(title)) {
                setTitle(title);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        toolbar.setVisibility(View.INVISIBLE);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finishTransition();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void loadImage(String url) {
        // The callback runs once the load ends, and both of its branches hide the progress bar.
        ImageUtilsKt.loadImage(imageView, url, true, false, new Callback() {

            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
                mAttacher.update();
            }

            @Override
            public void onError(Exception e) {
                progressBar.setVisibility(View.GONE);
                showToast(getString(es.selrorix.feriazaragoza.R.string.load_image_error));
                finishTransition();
            }
        });
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "Visualizador de imágenes";
    }
}
