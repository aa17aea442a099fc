/*
 * Decides whether each cached data set needs reloading by comparing two dates kept in
 * PrefsManager: the date the cached copy belongs to and the latest date the API reports.
 * shouldUpdate answers yes until updateDateCached copies the API date over the cached one. After
 * that the two match until the API date is set to something new.
 */
package es.selrorix.feriazaragoza.model;

import org.joda.time.DateTime;

public class CacheManager {

    private PrefsManager mPrefsManager;


    public CacheManager(PrefsManager prefsManager) {
        mPrefsManager = prefsManager;
    }


    /**
     * Each constant pairs the preference key of the cached copy's date with the key of the API's
     * date for the same data set.
     */
    public enum Keys {
        Activities(PrefsManager.Keys.CurrentDateCacheActivities, PrefsManager.Keys.ApiDateCacheActivities),
        Ads(PrefsManager.Keys.CurrentDateCacheAds, PrefsManager.Keys.ApiDateCacheAds),
        Brands(PrefsManager.Keys.CurrentDateCacheBrands, PrefsManager.Keys.ApiDateCacheBrands),
        Competitions(PrefsManager.Keys.CurrentDateCacheCompetitions, PrefsManager.Keys.ApiDateCacheCompetitions),
        Contest(PrefsManager.Keys.CurrentDateCacheContest, PrefsManager.Keys.ApiDateCacheContest),
        ContestEdition(PrefsManager.Keys.CurrentDateCacheContestEdition, PrefsManager.Keys.ApiDateCacheContestEdition),
        Exhibitors(PrefsManager.Keys.CurrentDateCacheExhibitors, PrefsManager.Keys.ApiDateCacheExhibitors),
        Locations(PrefsManager.Keys.CurrentDateCacheLocations, PrefsManager.Keys.ApiDateCacheLocations),
        News(PrefsManager.Keys.CurrentDateCacheNews, PrefsManager.Keys.ApiDateCacheNews),
        Sectors(PrefsManager.Keys.CurrentDateCacheSectors, PrefsManager.Keys.ApiDateCacheSectors),
        Stands(PrefsManager.Keys.CurrentDateCacheStands, PrefsManager.Keys.ApiDateCacheStands),
        Notifications(PrefsManager.Keys.CurrentDateCacheNotifications, PrefsManager.Keys.ApiDateCacheNotifications)
        ;

        private final PrefsManager.Keys currentKey;
        private final PrefsManager.Keys apiKey;


        Keys(PrefsManager.Keys currentKey, PrefsManager.Keys apiKey) {
            this.currentKey = currentKey;
            this.apiKey = apiKey;
        }


        public PrefsManager.Keys getCurrentKey() {
            return currentKey;
        }

        public PrefsManager.Keys getApiKey() {
            return apiKey;
        }
    }


    public boolean shouldUpdate(Keys key) {
        DateTime currentDateCache = mPrefsManager.getDate(key.getCurrentKey());
        DateTime apiDateCache = mPrefsManager.getDate(key.getApiKey());

        // Update when no cached date exists, or when it differs from the API date. That includes
        // an absent API date, because equals(null) is false.
        return currentDateCache == null || !currentDateCache.equals(apiDateCache);
    }

    public void updateDateCached(Keys key) {
        // An absent API date is stored as 0, which getDate reads back as null, so shouldUpdate
        // keeps returning true.
        mPrefsManager.setDate(key.getCurrentKey(), mPrefsManager.getDate(key.getApiKey()));
    }

}
