/*
 * Refreshes the server's last-update dates and some local data in one RxJava chain, then emits the
 * EntitiesUpdates from the server. The chain starts from the configured contest edition id and
 * ends with an error if a socket probe fails. It then fetches the update dates, loading the
 * contest config first when no edition is set. When checkContestEditionChange is true and the
 * contest cache is due, a changed edition wipes the cart, preferences, the Realm database and the
 * session. After that it stores every per-entity date, syncs ads and locations into Realm when
 * their caches are due, and resets popup ad counters.
 */
package es.selrorix.feriazaragoza.interactors

import es.selrorix.feriazaragoza.common.Utils
import es.selrorix.feriazaragoza.model.CacheManager
import es.selrorix.feriazaragoza.model.ConfigManager
import es.selrorix.feriazaragoza.model.PrefsManager
import es.selrorix.feriazaragoza.model.common.Transformer
import es.selrorix.feriazaragoza.model.entities.Ad
import es.selrorix.feriazaragoza.model.entities.Ads
import es.selrorix.feriazaragoza.model.entities.EntitiesUpdates
import es.selrorix.feriazaragoza.model.interactors.UseCase
import es.selrorix.feriazaragoza.model.repositories.AdRepository
import es.selrorix.feriazaragoza.model.repositories.LocationRepository
import es.selrorix.feriazaragoza.model.services.AdsService
import es.selrorix.feriazaragoza.model.services.ContestsService
import es.selrorix.feriazaragoza.model.services.LastEntitiesUpdatesService
import es.selrorix.feriazaragoza.model.services.LocationsService
import es.selrorix.feriazaragoza.modelextranet.authorization.IAuthManager
import es.selrorix.feriazaragoza.modelextranet.cart.ICartManager

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.realm.Realm

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

/**
 * The transformer is handed to the UseCase base class. The Void parameter type means
 * createObservable ignores its argument.
 */
class UpdateLastEntitiesUpdatedUseCase(transformer: Transformer<EntitiesUpdates>,
                                        private val lastEntitiesUpdatesService: LastEntitiesUpdatesService,
                                        private val contestService: ContestsService,
                                        private val adsService: AdsService,
                                        private val locationsService: LocationsService,
                                        private val prefsManager: PrefsManager,
                                        private val cacheManager: CacheManager,
                                        private val configManager: ConfigManager,
                                        private val authManager: IAuthManager,
                                        private val cartManager: ICartManager): UseCase<Void, EntitiesUpdates>(transformer) {

    /**
     * Starts as true. When it is false, the edition-comparison step and the popup-reset step pass
     * the updates through unchanged. Both lambdas read the field when they run, not when the chain
     * is built, so clearing it also affects later subscriptions to an observable that was already
     * created.
     */
    private var checkContestEditionChange: Boolean = true

    public override fun createObservable(params: Void?): Observable<EntitiesUpdates> {
        // Observable.just captures the edition id when createObservable is called, not at
        // subscription. subscribeOn makes that first emission, and so the blocking socket probe
        // below, run on an io thread.
        return Observable.just(configManager.contestEditionId)
                .subscribeOn(Schedulers.io())
                .switchMap { contestEditionId ->
                    if(!isOnline()) {
                        // An exception thrown inside a switchMap mapper is delivered as onError,
                        // so no later step runs and no dates are written.
                        throw RuntimeException("No hay conexión a internet")
                    }
                    Observable.just(contestEditionId)
                }
                .switchMap { contestEditionId ->
                    if (contestEditionId == -1) {
                        contestService.get().switchMap { contest ->
                            configManager.set(contest)
                            lastEntitiesUpdatesService.get().doOnNext { lastEntitiesUpdates ->
                                prefsManager.setDate(PrefsManager.Keys.ApiDateCacheContest, lastEntitiesUpdates.contest)
                                cacheManager.updateDateCached(CacheManager.Keys.Contest)
                            }
                        }
                    } else {
                        // With an edition already set, only the contest date is stored here. The
                        // contest itself is compared in the next step.
                        lastEntitiesUpdatesService.get().doOnNext { lastEntitiesUpdates ->
                            prefsManager.setDate(PrefsManager.Keys.ApiDateCacheContest, lastEntitiesUpdates.contest)
                        }
                    }
                }
                .switchMap { lastEntitiesUpdates ->
                    if(!checkContestEditionChange) {
                        // Skips the contest refetch and the possible wipe entirely.
                        return@switchMap Observable.just(lastEntitiesUpdates)
                    }
                    if (cacheManager.shouldUpdate(CacheManager.Keys.Contest)) {
                        // Read before the fetch, so the comparison uses the stored edition before
                        // configManager.set below overwrites it.
                        val contestEditionId = configManager.contestEditionId
                        contestService.get().switchMap { contest ->
                            // A new contest edition wipes all local data and the session
                            if (contestEditionId != contest.currentContestEdition) {
                                cartManager.clear()
                                prefsManager.clear()
                                // Wait until the default Realm is not inside a transaction
                                do {
                                    // use closes each instance opened for the check, so the
                                    // spinning loop does not leave Realm instances open.
                                    val inTransaction = Realm.getDefaultInstance().use { it.isInTransaction }
                                } while (inTransaction)
                                // executeTransaction commits deleteAll as one transaction, or
                                // cancels it if it throws, so every Realm table is emptied
                                // together.
                                Realm.getDefaultInstance().use { realm ->
                                    realm.executeTransaction { r ->
                                        r.deleteAll()
                                    }
                                }
                                authManager.signOut()
                            }
                            // Runs whether or not the edition changed, so the config always holds
                            // the contest just fetched and the contest cache date is renewed.
                            configManager.set(contest)
                            prefsManager.setDate(PrefsManager.Keys.ApiDateCacheContest, lastEntitiesUpdates.contest)
                            cacheManager.updateDateCached(CacheManager.Keys.Contest)
                            Observable.just(lastEntitiesUpdates)
                        }
                    } else {
                        Observable.just(lastEntitiesUpdates)
                    }
                }
                .switchMap { lastEntitiesUpdates ->
                    prefsManager.setDate(PrefsManager.Keys.ApiDateCacheActivities, lastEntitiesUpdates.activities)
                    prefsManager.setDate(PrefsManager.Keys.ApiDateCacheAds, lastEntitiesUpdates.ads)
                    prefsManager.setDate(PrefsManager.Keys.ApiDateCacheBrands, lastEntitiesUpdates.brands)
                    prefsManager.setDate(PrefsManager.Keys.ApiDateCacheCompetitions, lastEntitiesUpdates.competitions)
                    prefsManager.setDate(PrefsManager.Keys.ApiDateCacheContest, lastEntitiesUpdates.contest)
                    prefsManager.setDate(PrefsManager.Keys.ApiDateCacheContestEdition, lastEntitiesUpdates.contestEdition)
                    prefsManager.setDate(PrefsManager.Keys.ApiDateCacheExhibitors, lastEntitiesUpdates.exhibitors)
                    prefsManager.setDate(PrefsManager.Keys.ApiDateCacheLocations, lastEntitiesUpdates.locations)
                    prefsManager.setDate(PrefsManager.Keys.ApiDateCacheNews, lastEntitiesUpdates.news)
                    prefsManager.setDate(PrefsManager.Keys.ApiDateCacheSectors, lastEntitiesUpdates.sectors)
                    prefsManager.setDate(PrefsManager.Keys.ApiDateCacheStands, lastEntitiesUpdates.stands)
                    prefsManager.setDate(PrefsManager.Keys.ApiDateCacheNotifications, lastEntitiesUpdates.notifications)
                    // The dates are only stored here, and the same EntitiesUpdates object moves on
                    // to the next step.
                    Observable.just(lastEntitiesUpdates)
                }
                .switchMap { lastEntitiesUpdates ->
                    if (cacheManager.shouldUpdate(CacheManager.Keys.Ads)) {
                        // The ads fetch runs only when the Ads cache is due. Otherwise the updates
                        // pass straight through.
                        adsService.getAll().switchMap { adList ->
                            do {
                                val inTransaction = Realm.getDefaultInstance().use { it.isInTransaction }
                            } while (inTransaction)
                            Realm.getDefaultInstance().use { realm ->
                                val repository = AdRepository(realm)
                                // Merges the per-category lists from the response into one typed
                                // list before syncing.
                                val adsList = generateAdsList(adList)
                                // An empty result clears the stored ads and leaves the Ads cache
                                // date unrenewed. Only a non-empty sync marks the cache fresh.
                                if (!Utils.isEmpty(adsList)) {
                                    repository.sync(adsList)
                                    cacheManager.updateDateCached(CacheManager.Keys.Ads)
                                } else {
                                    repository.clear()
                                }
                            }
                            Observable.just(lastEntitiesUpdates)
                        }
                    } else {
                        Observable.just(lastEntitiesUpdates)
                    }
                }
                .switchMap { lastEntitiesUpdates ->
                    if (cacheManager.shouldUpdate(CacheManager.Keys.Locations)) {
                        // Same pattern as ads, applied to locations with LocationRepository.
                        locationsService.getAll().switchMap { locations ->
                            do {
                                val inTransaction = Realm.getDefaultInstance().use { it.isInTransaction }
                            } while (inTransaction)
                            Realm.getDefaultInstance().use { realm ->
                                val repository = LocationRepository(realm)
                                // An empty location list clears the repository without renewing
                                // the Locations cache date.
                                if (!Utils.isEmpty(locations)) {
                                    repository.sync(locations)
                                    cacheManager.updateDateCached(CacheManager.Keys.Locations)
                                } else {
                                    repository.clear()
                                }
                            }
                            Observable.just(lastEntitiesUpdates)
                        }
                    } else {
                        Observable.just(lastEntitiesUpdates)
                    }
                }
                .switchMap { lastEntitiesUpdates ->
                    if(!checkContestEditionChange) {
                        return@switchMap Observable.just(lastEntitiesUpdates)
                    }
                    // Runs on every refresh while the check flag is set, whether or not anything
                    // changed. Only popup ads have their shown counters reset.
                    do {
                        val inTransaction = Realm.getDefaultInstance().use { it.isInTransaction }
                    } while (inTransaction)
                    Realm.getDefaultInstance().use { realm ->
                        val repository = AdRepository(realm)
                        repository.resetTimesShown(Ad.Behavior.Popup)
                    }
                    Observable.just(lastEntitiesUpdates)
                }
    }

    /**
     * Turns off the contest-edition comparison and the popup reset for this instance. Date storage
     * and the ads and locations syncs still run.
     */
    fun disableCheckContestEditionChange() {
        this.checkContestEditionChange = false
    }

    /**
     * Flattens the twelve category lists into one list and sets each Ad's type in place on the
     * objects from the response. A null category counts as empty. Order follows the loops below:
     * for example, 2 home ads and 1 news ad give [home, home, news].
     */
    private fun generateAdsList(ads: Ads): MutableList<Ad> {
        val homeAds = ads.home ?: emptyList()
        val informationAds = ads.information ?: emptyList()
        val accountAds = ads.account ?: emptyList()
        val accreditationsAds = ads.accreditations ?: emptyList()
        val ticketsAds = ads.tickets ?: emptyList()
        val exhibitorsAds = ads.exhibitors ?: emptyList()
        val locationsAds = ads.locations ?: emptyList()
        val activitiesAds = ads.activities ?: emptyList()
        val competitionsAds = ads.competitions ?: emptyList()
        val newsAds = ads.news ?: emptyList()
        val agendaAds = ads.agenda ?: emptyList()
        val notificationsAds = ads.notifications ?: emptyList()

        val adsList = mutableListOf<Ad>()
        for(home in homeAds) {
            home.type = Ad.Type.Home
            adsList.add(home)
        }
        for(info in informationAds) {
            info.type = Ad.Type.Information
            adsList.add(info)
        }
        for(account in accountAds) {
            account.type = Ad.Type.Account
            adsList.add(account)
        }
        for(acc in accreditationsAds) {
            acc.type = Ad.Type.Accreditations
            adsList.add(acc)
        }
        for(tickets in ticketsAds) {
            tickets.type = Ad.Type.Tickets
            adsList.add(tickets)
        }
        for(exhibitor in exhibitorsAds) {
            exhibitor.type = Ad.Type.Exhibitors
            adsList.add(exhibitor)
        }
        for(locations in locationsAds) {
            locations.type = Ad.Type.Locations
            adsList.add(locations)
        }
        for(activities in activitiesAds) {
            activities.type = Ad.Type.Activities
            adsList.add(activities)
        }
        for(competition in competitionsAds) {
            competition.type = Ad.Type.Competitions
            adsList.add(competition)
        }
        for(news in newsAds) {
            news.type = Ad.Type.News
            adsList.add(news)
        }
        for(agenda in agendaAds) {
            agenda.type = Ad.Type.Agenda
            adsList.add(agenda)
        }
        for(notification in notificationsAds) {
            notification.type = Ad.Type.Notifications
            adsList.add(notification)
        }
        return adsList
    }

    // Checks connectivity by opening a socket to connectivity.probe.host:connectivity.probe.port
    // (by default a public DNS server)
    private fun isOnline(): Boolean {
        return try {
            val socket = Socket()
            // Uses a 1500 ms connect timeout. The defaults apply when the system properties are
            // absent, and Integer.getInteger also falls back to 53 when the port property is not a
            // valid integer.
            socket.connect(InetSocketAddress(System.getProperty("connectivity.probe.host", "8.8.8.8"), Integer.getInteger("connectivity.probe.port", 53)), 1500)
            socket.close()
            true
        } catch (e: IOException) {
            // Timeouts, refused connections and unresolved hosts all raise IOException here, so
            // each of them counts as offline.
            false
        }
    }
}
