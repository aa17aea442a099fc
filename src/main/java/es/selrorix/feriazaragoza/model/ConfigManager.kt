package es.selrorix.feriazaragoza.model

import es.selrorix.feriazaragoza.model.entities.Contest
import org.joda.time.DateTime

/**
 * Every getter reads the stored Contest again on each call, so a new set() shows up in the next
 * read.
 */
class ConfigManager(private val prefsManager: PrefsManager) {

    fun set(contest: Contest) {
        prefsManager.set(PrefsManager.Keys.Contest, contest)
    }

    fun getContestEditionId(): Int {
        // Returns -1 when no Contest is stored or the edition is null. Callers must treat -1 as
        // "no edition".
        return prefsManager.get(PrefsManager.Keys.Contest, Contest::class.java)?.currentContestEdition ?: -1
    }

    fun getMenu(): List<Contest.MenuItem> {
        // Returns an empty list rather than null when no Contest is stored.
        return prefsManager.get(PrefsManager.Keys.Contest, Contest::class.java)?.menu ?: listOf()
    }

    fun getStartDate(): DateTime? {
        return prefsManager.get(PrefsManager.Keys.Contest, Contest::class.java)?.startDate
    }

    fun getEndDate(): DateTime? {
        return prefsManager.get(PrefsManager.Keys.Contest, Contest::class.java)?.endDate
    }

    fun getGeneralPlaneUrl(): String? {
        return prefsManager.get(PrefsManager.Keys.Contest, Contest::class.java)?.generalPlaneUrl
    }

    fun getSplashImage(): String? {
        return prefsManager.get(PrefsManager.Keys.Contest, Contest::class.java)?.splashImage
    }

    fun getMainImage(): String? {
        return prefsManager.get(PrefsManager.Keys.Contest, Contest::class.java)?.mainImage
    }

    fun getSecondaryImage(): String? {
        return prefsManager.get(PrefsManager.Keys.Contest, Contest::class.java)?.secondaryImage
    }
}
