/*
 * Opens web links in a Custom Tab bound to a browser that can serve one. getPackageNameToUse picks
 * the package by resolving a VIEW intent for the URL and probing each candidate with
 * supportsCustomTabs. openCustomTab then pins the tab's intent to that package, or hands the URI
 * to the CustomTabFallback when no package qualifies. Everything is static and stateless, so each
 * call repeats the lookup.
 */
package es.selrorix.feriazaragoza.chromecustomtabs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsService;

import java.util.List;

/**
 * Opens a URL in a Custom Tab when an installed browser supports them, and hands it to a fallback
 * otherwise.
 */
public class CustomTabActivityHelper {

    /**
     * Opens the URI some other way when no browser supports Custom Tabs.
     */
    public interface CustomTabFallback {
        void openUri(Activity activity, Uri uri);
    }

    private CustomTabActivityHelper() {
    }

    /**
     * The Custom Tab is bound to the browser found, so the intent's extras (headers, animations,
     * toolbar colour) reach it. With no such browser the fallback gets the URI; a null fallback
     * means nothing opens.
     */
    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri, CustomTabFallback fallback) {
        String packageName = getPackageNameToUse(activity, uri);

        if (packageName == null) {
            if (fallback != null) {
                fallback.openUri(activity, uri);
            }
        } else {
            // Pinning the package sends launchUrl straight to the chosen browser instead of
            // through a chooser.
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(activity, uri);
        }
    }

    /**
     * The default browser wins when it supports Custom Tabs; otherwise the first browser that does.
     * Null when none does.
     */
    private static String getPackageNameToUse(Activity activity, Uri uri) {
        PackageManager pm = activity.getPackageManager();
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);

        // With flags 0, resolveActivity gives the user's default handler. When there is none it
        // gives the system chooser, whose package has no Custom Tabs service, so the search falls
        // through to the list below.
        ResolveInfo defaultInfo = pm.resolveActivity(viewIntent, 0);
        String defaultPackage = defaultInfo != null && defaultInfo.activityInfo != null ? defaultInfo.activityInfo.packageName : null;
        if (defaultPackage != null && supportsCustomTabs(pm, defaultPackage)) {
            return defaultPackage;
        }

        // Candidates come in the package manager's order, so with several capable browsers and no
        // usable default, the first one listed wins.
        List<ResolveInfo> browsers = pm.queryIntentActivities(viewIntent, 0);
        if (browsers != null) {
            for (ResolveInfo info : browsers) {
                if (info.activityInfo != null && supportsCustomTabs(pm, info.activityInfo.packageName)) {
                    return info.activityInfo.packageName;
                }
            }
        }
        return null;
    }

    private static boolean supportsCustomTabs(PackageManager pm, String packageName) {
        // A package supports Custom Tabs when it exports a service for the Custom Tabs connection
        // action; otherwise resolveService returns null.
        Intent serviceIntent = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
        serviceIntent.setPackage(packageName);
        return pm.resolveService(serviceIntent, 0) != null;
    }
}
