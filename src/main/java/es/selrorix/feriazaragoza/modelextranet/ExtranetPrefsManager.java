/*
 * Typed wrapper over the app's default SharedPreferences, addressed only through the Keys enum.
 * One editor, created in the constructor, is reused for every write, and each setter calls commit,
 * which writes synchronously before returning. Objects are stored as Gson JSON strings and dates
 * as epoch milliseconds, and getters fall back to a default when a key is absent.
 */
package es.selrorix.feriazaragoza.modelextranet;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import es.selrorix.feriazaragoza.common.Utils;

import javax.annotation.Nullable;

import org.joda.time.DateTime;

public class ExtranetPrefsManager {

    private Gson mGson;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor sharedPreferencesEditor;

    public enum Keys {

        /**
         * toString returns these strings, which are the actual keys written to storage; renaming
         * one leaves the values saved under the old string unreadable.
         */
        ExtranetAccessToken("EXTRANET_ACCESS_TOKEN"),
        ExtranetUserRole("EXTRANET_USER_ROLE"),
        ExtranetRemoteFcmToken("EXTRANET_REMOTE_FCM_TOKEN_1"),
        ExtranetLocalFcmToken("EXTRANET_LOCAL_FCM_TOKEN_1");

        private final String text;

        Keys(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }

    }

    public ExtranetPrefsManager(Context context, Gson gson) {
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

    public int getInt(Keys key) {
        // With -1 as the default, a missing key cannot be told apart from a stored -1; getLong has
        // the same rule.
        return getInt(key, -1);
    }

    public void setLong(Keys key, long value) {
        sharedPreferencesEditor.putLong(key.toString(), value);
        sharedPreferencesEditor.commit();
    }

    public long getLong(Keys key, long defaultValue) {
        return sharedPreferences.getLong(key.toString(), defaultValue);
    }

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

    public void setDate(Keys key, DateTime date) {
        // A null date is stored as 0, which getDate reads back as absent.
        long milliseconds = 0;
        if (date != null) {
            milliseconds = date.getMillis();
        }
        sharedPreferencesEditor.putLong(key.toString(), milliseconds);
        sharedPreferencesEditor.commit();
    }

    public DateTime getDate(Keys key, DateTime defaultDate) {
        long milliseconds = sharedPreferences.getLong(key.toString(), 0);
        // Zero counts as unset, so a date exactly at epoch millisecond 0 also returns defaultDate.
        if (milliseconds != 0) {
            return new DateTime(milliseconds);
        } else {
            return defaultDate;
        }
    }

    public DateTime getDate(Keys key) {
        return getDate(key, null);
    }

    public void set(Keys key, Object object) {
        // Gson turns a null object into the text null. A later get then finds a non-empty string
        // and returns null rather than its default value.
        sharedPreferencesEditor.putString(key.toString(), mGson.toJson(object));
        sharedPreferencesEditor.commit();
    }

    public <T> T get(Keys key, Class<T> className, T defaultValue) {
        String json = sharedPreferences.getString(key.toString(), null);
        // A missing key and an empty string both give the default without calling Gson.
        if (Utils.isEmpty(json)) {
            return defaultValue;
        }
        return mGson.fromJson(json, className);
    }

    @Nullable
    public <T> T get(Keys key, Class<T> className) {
        // A missing key gives a null string, and Gson's fromJson returns null for null input,
        // hence the Nullable result.
        return mGson.fromJson(sharedPreferences.getString(key.toString(), null), className);
    }

    public void remove(Keys key) {
        sharedPreferencesEditor.remove(key.toString());
        sharedPreferencesEditor.commit();
    }

    public void clear() {
        // Clears every entry in the default preferences file, including keys written outside this
        // class.
        sharedPreferencesEditor.clear();
        sharedPreferencesEditor.commit();
    }

}
