/*
 * Fallback for CustomTabActivityHelper.openCustomTab when no browser supports Custom Tabs: it
 * keeps the one extra a plain browser understands, the HTTP headers, and drops the rest of the tab
 * intent.
 */
package es.selrorix.feriazaragoza.chromecustomtabs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.widget.Toast;

import es.selrorix.feriazaragoza.R;

/**
 * Opens the URI in whatever browser handles ACTION_VIEW, carrying over the HTTP headers
 * (Browser.EXTRA_HEADERS) of the Custom Tab intent it was made with.
 */
public class WebViewFallback implements CustomTabActivityHelper.CustomTabFallback {

    private final Intent customTabIntent;

    public WebViewFallback(Intent customTabIntent) {
        this.customTabIntent = customTabIntent;
    }

    @Override
    public void openUri(Activity activity, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // customTabIntent may be null and the headers extra may be absent; either way the plain
        // VIEW intent goes out without headers.
        Bundle headers = customTabIntent != null ? customTabIntent.getBundleExtra(Browser.EXTRA_HEADERS) : null;
        if (headers != null) {
            intent.putExtra(Browser.EXTRA_HEADERS, headers);
        }

        try {
            // When no app handles the URI, for example on a device with no browser, a long toast
            // is shown instead of a crash.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.web_view_fallback_no_browser, Toast.LENGTH_LONG).show();
        }
    }
}
