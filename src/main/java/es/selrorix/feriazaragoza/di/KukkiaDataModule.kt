/*
 * Wires the Kukkia data layer into Koin. Each service interface is bound to a Retrofit
 * implementation over the single KukkiaApi, which comes from the authorized Kukkia Retrofit of
 * kukkiaNetworkModule. UpdateLastEntitiesUpdatedUseCase is assembled from container lookups, one
 * of them the extranet auth manager. Resolving the use case can therefore need definitions from
 * the extranet modules as well.
 */
package es.selrorix.feriazaragoza.di

import es.selrorix.feriazaragoza.interactors.UpdateLastEntitiesUpdatedUseCase
import es.selrorix.feriazaragoza.model.entities.EntitiesUpdates
import es.selrorix.feriazaragoza.model.services.ActivitiesService
import es.selrorix.feriazaragoza.model.services.AdsService
import es.selrorix.feriazaragoza.model.services.BrandsService
import es.selrorix.feriazaragoza.model.services.CompetitionsService
import es.selrorix.feriazaragoza.model.services.ContestEditionsService
import es.selrorix.feriazaragoza.model.services.ContestsService
import es.selrorix.feriazaragoza.model.services.ExhibitorsService
import es.selrorix.feriazaragoza.model.services.LastEntitiesUpdatesService
import es.selrorix.feriazaragoza.model.services.LocationsService
import es.selrorix.feriazaragoza.model.services.NewsService
import es.selrorix.feriazaragoza.model.services.NotificationTokensService
import es.selrorix.feriazaragoza.model.services.NotificationsService
import es.selrorix.feriazaragoza.model.services.SectorsService
import es.selrorix.feriazaragoza.model.services.StandsService
import es.selrorix.feriazaragoza.model.services.retrofit.KukkiaApi
import es.selrorix.feriazaragoza.model.services.retrofit.RetrofitActivitiesService
import es.selrorix.feriazaragoza.model.services.retrofit.RetrofitAdsService
import es.selrorix.feriazaragoza.model.services.retrofit.RetrofitBrandsService
import es.selrorix.feriazaragoza.model.services.retrofit.RetrofitCompetitionsService
import es.selrorix.feriazaragoza.model.services.retrofit.RetrofitContestEditionsService
import es.selrorix.feriazaragoza.model.services.retrofit.RetrofitContestService
import es.selrorix.feriazaragoza.model.services.retrofit.RetrofitExhibitorsService
import es.selrorix.feriazaragoza.model.services.retrofit.RetrofitLastEntitiesUpdatesService
import es.selrorix.feriazaragoza.model.services.retrofit.RetrofitLocationsService
import es.selrorix.feriazaragoza.model.services.retrofit.RetrofitNewsService
import es.selrorix.feriazaragoza.model.services.retrofit.RetrofitNotificationTokensService
import es.selrorix.feriazaragoza.model.services.retrofit.RetrofitNotificationsService
import es.selrorix.feriazaragoza.model.services.retrofit.RetrofitSectorsService
import es.selrorix.feriazaragoza.model.services.retrofit.RetrofitStandsService
import es.selrorix.feriazaragoza.utils.AsyncTransformer
import org.koin.dsl.module.module
import retrofit2.Retrofit

/**
 * Every service and the use case are factories, so each injection builds a new instance, while
 * KukkiaApi below is a single shared instance.
 */
val kukkiaDataModule = module {

    //region --- SERVICES
    factory { RetrofitNewsService(get(), get()) as NewsService }
    // In these service lines the "as" cast sets the definition's type, so each is registered under
    // its interface. Without the cast, the Retrofit class would be the key and injecting the
    // interface would fail.
    factory { RetrofitActivitiesService(get(), get()) as ActivitiesService }
    factory { RetrofitExhibitorsService(get(), get()) as ExhibitorsService }
    factory { RetrofitLocationsService(get(), get()) as LocationsService }
    factory { RetrofitStandsService(get(), get()) as StandsService }
    factory { RetrofitSectorsService(get(), get()) as SectorsService }
    // The second argument is this fixed value instead of one resolved from the container like the
    // other services.
    factory { RetrofitContestService(get(), 12) as ContestsService }
    // The two get() calls are resolved by the constructor's parameter types. Two parameters of the
    // same type would receive the same definition.
    factory { RetrofitContestEditionsService(get(), get()) as ContestEditionsService }
    factory { RetrofitCompetitionsService(get(), get()) as CompetitionsService }
    factory { RetrofitBrandsService(get(), get()) as BrandsService }
    // Takes a single dependency. This NotificationTokensService is the Kukkia one from
    // model.services, a different type from the extranet interface of the same simple name.
    factory { RetrofitNotificationTokensService(get()) as NotificationTokensService }
    factory { RetrofitNotificationsService(get(), get()) as NotificationsService }
    factory { RetrofitAdsService(get(), get()) as AdsService }
    factory { RetrofitLastEntitiesUpdatesService(get(), get()) as LastEntitiesUpdatesService }
    //endregion ----SERVICES

    single<KukkiaApi> {
        // KukkiaApi comes from the Retrofit registered under this name, so renaming that
        // definition makes resolution fail when a service is first injected.
        get<Retrofit>(name = ModulesNames.KUKKIA_RETROFIT_AUTHORIZED).create(KukkiaApi::class.java)
    }

    // Registered under UpdateLastEntitiesUpdatedUseCase itself, since the lambda returns that
    // class. The named auth manager is a factory, so every use case built here gets a fresh
    // manager whose contestEditionId is read from ConfigManager at that moment.
    factory {
        // Each get() is resolved by its parameter's type. The ninth argument is looked up by name
        // and needs a definition registered as "extranet_auth_manager". The AsyncTransformer is
        // built here on each call, not taken from the container.
        UpdateLastEntitiesUpdatedUseCase(
            AsyncTransformer<EntitiesUpdates>(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(name = ModulesNames.EXTRANET_AUTH_MANAGER),
            get()
        )
    }
}
