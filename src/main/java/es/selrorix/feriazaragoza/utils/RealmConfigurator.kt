/*
 * Opens a Realm database for each contest and clears both preference stores when the Realm version
 * is newer than the one stored.
 */
package es.selrorix.feriazaragoza.utils

import android.content.Context

import es.selrorix.feriazaragoza.model.PrefsManager
import es.selrorix.feriazaragoza.modelextranet.ExtranetPrefsManager

import io.realm.Realm
import io.realm.RealmConfiguration

class RealmConfigurator(
    private val mContext: Context,
    private val mPrefsManager: PrefsManager,
    private val mExtranetPrefsManager: ExtranetPrefsManager
) {

    fun setup(contestId: Int) {
        // Realm setup
        Realm.init(mContext)
        val config = RealmConfiguration.Builder()
            .name("${contestId}default.realm")
            .schemaVersion(7)
            .deleteRealmIfMigrationNeeded()
            .build()

        Realm.setDefaultConfiguration(config)
        val realm = Realm.getDefaultInstance()

        // The stored version is written right after the clear, so the clear runs again only when
        // the version goes up.
        if (realm.version > mPrefsManager.getLong(PrefsManager.Keys.LastRealmMigrationVersion)) {
            mPrefsManager.clear()
            mExtranetPrefsManager.clear()
            mPrefsManager.setLong(PrefsManager.Keys.LastRealmMigrationVersion, realm.version)
        }

        realm.close()
    }
}
