/*
 * Stores app settings and cached values in the default SharedPreferences, addressed by the Keys
 * enum, whose text rather than its constant name is the stored key. Each setter writes through one
 * shared editor and commits synchronously before returning. Typed getters fall back to a default.
 * Dates are kept as epoch milliseconds with 0 meaning unset, and other objects are kept as Gson
 * JSON strings.
 */
package es.selrorix.feriazaragoza.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import es.selrorix.feriazaragoza.common.Utils;

import javax.annotation.Nullable;

import org.joda.time.DateTime;

public class PrefsManager {

    private SharedPreferences sharedPreferences;
    /**
     * One editor is created once and reused for every write; each commit applies everything put on
     * it so far.
     */
    private SharedPreferences.Editor sharedPreferencesEditor;

    private Gson mGson;


    public enum Keys {
        KukkiaAccessToken("KUKKIA_ACCESS_TOKEN"),

        ContactsRgpdAccepted("CONTACTS_RGPD_ACCEPTED"),
        LastRealmMigrationVersion("LAST_REALM_MIGRATION_VERSION"),
        RemoteFcmToken("REMOTE_FCM_TOKEN_1"),
        LocalFcmToken("CURRENT_FCM_TOKEN_1"),

        Contest("CONTEST"),
        ContestEdition("CONTEST_EDITION"),

        CurrentDateCacheActivities("CURRENT_DATE_CACHE_ACTIVITIES"),
        ApiDateCacheActivities("API_DATE_CACHE_ACTIVITIES"),

        CurrentDateCacheAds("CURRENT_DATE_CACHE_ADS"),
        ApiDateCacheAds("API_DATE_CACHE_ADS"),

        CurrentDateCacheBrands("CURRENT_DATE_CACHE_BRANDS"),
        ApiDateCacheBrands("API_DATE_CACHE_BRANDS"),

        CurrentDateCacheCompetitions("CURRENT_DATE_CACHE_COMPETITIONS"),
        ApiDateCacheCompetitions("API_DATE_CACHE_COMPETITIONS"),

        CurrentDateCacheContest("CURRENT_DATE_CACHE_CONTEST"),
        ApiDateCacheContest("API_DATE_CACHE_CONTEST"),

        CurrentDateCacheContestEdition("CURRENT_DATE_CACHE_CONTEST_EDITION"),
        ApiDateCacheContestEdition("API_DATE_CACHE_CONTEST_EDITION"),

        CurrentDateCacheExhibitors("CURRENT_DATE_CACHE_EXHIBITORS"),
        ApiDateCacheExhibitors("API_DATE_CACHE_EXHIBITORS"),

        CurrentDateCacheLocations("CURRENT_DATE_CACHE_LOCATIONS"),
        ApiDateCacheLocations("API_DATE_CACHE_LOCATIONS"),

        CurrentDateCacheNews("CURRENT_DATE_CACHE_NEWS"),
        ApiDateCacheNews("API_DATE_CACHE_CONTEST_NEWS"),

        CurrentDateCacheSectors("CURRENT_DATE_CACHE_SECTORS"),
        ApiDateCacheSectors("API_DATE_CACHE_SECTORS"),

        CurrentDateCacheStands("CURRENT_DATE_CACHE_STANDS"),
        ApiDateCacheStands("API_DATE_CACHE_STANDS"),

        CurrentDateCacheNotifications("CURRENT_DATE_CACHE_NOTIFICATIONS"),
        ApiDateCacheNotifications("API_DATE_CACHE_NOTIFICATIONS")
        ;


        private final String text;

        Keys(String text) {
            this.text = text;
        }

        /**
         * Every read and write uses this text as the key. Renaming a constant keeps its data,
         * while changing the text leaves the old stored value unreachable.
         */
        @Override
        public String toString() {
            return text;
        }
    }


    /**
     * The lint warning about an editor without commit is suppressed because each setter commits on
     * its own.
     */
    @SuppressLint("CommitPrefEdits")
    public PrefsManager(Context context, Gson gson) {
        mGson = gson;

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferencesEditor = sharedPreferences.edit();
    }


    public void setString(Keys key, String value) {
        sharedPreferencesEditor.putString(key.toString(), value);
        sharedPreferencesEditor.commit();
    }

    public String getString(Keys key, String defaultValue) {
        return sharedPreferences.getString(key.toString(), defaultValue);
    }

    public String getString(Keys key) {
        return getString(key, null);
    }


    public void setInt(Keys key, int value) {
        sharedPreferencesEditor.putInt(key.toString(), value);
        sharedPreferencesEditor.commit();
    }

    public int getInt(Keys key, int defaultValue) {
        return sharedPreferences.getInt(key.toString(), defaultValue);
    }

    /**
     * Returns -1 for an absent key, so a stored -1 cannot be told apart from a missing value.
     */
    public int getInt(Keys key) {
        return getInt(key, -1);
    }


    public void setLong(Keys key, long value) {
        sharedPreferencesEditor.putLong(key.toString(), value);
        sharedPreferencesEditor.commit();
    }

    public long getLong(Keys key, long defaultValue) {
        return sharedPreferences.getLong(key.toString(), defaultValue);
    }

    /**
     * As with getInt, -1 stands for both an absent key and a stored -1.
     */
    public long getLong(Keys key) {
        return getLong(key, -1);
    }


    public void setBoolean(Keys key, boolean value) {
        sharedPreferencesEditor.putBoolean(key.toString(), value);
        sharedPreferencesEditor.commit();
    }

    public boolean getBoolean(Keys key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key.toString(), defaultValue);
    }

    public boolean getBoolean(Keys key) {
        return getBoolean(key, false);
    }


    public void setDate(Keys key, DateTime value) {
        // A null date is stored as 0, the value getDate treats as unset, so setting null acts like
        // clearing the date. An instant exactly at the epoch also reads back as unset.
        long millis = value != null ? value.getMillis() : 0;
        sharedPreferencesEditor.putLong(key.toString(), millis);
        sharedPreferencesEditor.commit();
    }

    public DateTime getDate(Keys key, DateTime defaultValue) {
        // Example: a stored 1000 reads back as new DateTime(1000) in the default time zone, while
        // 0 or a missing key gives defaultValue.
        long millis = sharedPreferences.getLong(key.toString(), 0);
        return millis != 0 ? new DateTime(millis) : defaultValue;
    }

    public DateTime getDate(Keys key) {
        return getDate(key, null);
    }


    public void set(Keys key, Object value) {
        // Gson serialises the value by its runtime class; get reads it back with whatever class
        // the caller passes.
        sharedPreferencesEditor.putString(key.toString(), mGson.toJson(value));
        sharedPreferencesEditor.commit();
    }

    public <T> T get(Keys key, Class<T> classOfT, T defaultValue) {
        String json = sharedPreferences.getString(key.toString(), null);
        // A missing key or an empty string gives defaultValue without calling Gson.
        if (Utils.isEmpty(json)) {
            return defaultValue;
        }
        return mGson.fromJson(json, classOfT);
    }

    @Nullable
    public <T> T get(Keys key, Class<T> classOfT) {
        // There is no empty check here: a missing key passes null to Gson, which returns null.
        return mGson.fromJson(sharedPreferences.getString(key.toString(), null), classOfT);
    }


    public void remove(Keys key) {
        sharedPreferencesEditor.remove(key.toString());
        sharedPreferencesEditor.commit();
    }

    public void clear() {
        // Removes every entry in the default preferences file, including entries not named in
        // Keys.
        sharedPreferencesEditor.clear();
        sharedPreferencesEditor.commit();
    }

}
