/*
 * Stores one Contest in preferences and exposes its fields as read-only properties. Each getter
 * reads the stored Contest again on every access, so the values always reflect the latest call to
 * set.
 */
package es.selrorix.feriazaragoza.model

import es.selrorix.feriazaragoza.model.entities.Contest
import org.joda.time.DateTime

class ConfigManager(private val prefsManager: PrefsManager) {

    /**
     * Overwrites the stored Contest under the Contest key, which every getter below reads.
     */
    fun set(contest: Contest) {
        prefsManager.set(PrefsManager.Keys.Contest, contest)
    }

    /**
     * Falls back to -1 when no Contest is stored, so callers must check for -1 rather than null.
     */
    val contestEditionId: Int get() {
        return prefsManager.get(PrefsManager.Keys.Contest, Contest::class.java)?.currentContestEdition ?: -1
    }

    /**
     * Returns an empty list rather than null when no Contest is stored.
     */
    val menu: List<Contest.MenuItem> get() {
        return prefsManager.get(PrefsManager.Keys.Contest, Contest::class.java)?.menu ?: listOf()
    }

    val startDate: DateTime? get() {
        return prefsManager.get(PrefsManager.Keys.Contest, Contest::class.java)?.startDate
    }

    val endDate: DateTime? get() {
        return prefsManager.get(PrefsManager.Keys.Contest, Contest::class.java)?.endDate
    }

    val generalPlaneUrl: String? get() {
        return prefsManager.get(PrefsManager.Keys.Contest, Contest::class.java)?.generalPlaneUrl
    }

    val splashImage: String? get() {
        return prefsManager.get(PrefsManager.Keys.Contest, Contest::class.java)?.splashImage
    }

    val mainImage: String? get() {
        return prefsManager.get(PrefsManager.Keys.Contest, Contest::class.java)?.mainImage
    }

    val secondaryImage: String? get() {
        return prefsManager.get(PrefsManager.Keys.Contest, Contest::class.java)?.secondaryImage
    }
}
