/*
 * Wires the extranet data layer into Koin. One ExtranetApi is built from the authorized extranet
 * Retrofit of extranetNetworkModule, whose client adds the OAuth headers. Each service interface
 * is bound to its Retrofit implementation on top of that ExtranetApi. A service request therefore
 * resolves the service factory, then the shared ExtranetApi, then the authorized Retrofit and its
 * OkHttp client, each created on first need.
 */
package es.selrorix.feriazaragoza.di

import es.selrorix.feriazaragoza.modelextranet.services.AccreditationsService
import es.selrorix.feriazaragoza.modelextranet.services.AppointmentsService
import es.selrorix.feriazaragoza.modelextranet.services.CommentsService
import es.selrorix.feriazaragoza.modelextranet.services.ContactsService
import es.selrorix.feriazaragoza.modelextranet.services.CountriesService
import es.selrorix.feriazaragoza.modelextranet.services.NotificationTokensService
import es.selrorix.feriazaragoza.modelextranet.services.OrdersService
import es.selrorix.feriazaragoza.modelextranet.services.TicketsService
import es.selrorix.feriazaragoza.modelextranet.services.UsersService
import es.selrorix.feriazaragoza.modelextranet.services.retrofit.ExtranetApi
import es.selrorix.feriazaragoza.modelextranet.services.retrofit.RetrofitAccreditationsService
import es.selrorix.feriazaragoza.modelextranet.services.retrofit.RetrofitAppointmentsService
import es.selrorix.feriazaragoza.modelextranet.services.retrofit.RetrofitCommentsService
import es.selrorix.feriazaragoza.modelextranet.services.retrofit.RetrofitContactsService
import es.selrorix.feriazaragoza.modelextranet.services.retrofit.RetrofitCountriesService
import es.selrorix.feriazaragoza.modelextranet.services.retrofit.RetrofitNotificationTokensService
import es.selrorix.feriazaragoza.modelextranet.services.retrofit.RetrofitOrdersService
import es.selrorix.feriazaragoza.modelextranet.services.retrofit.RetrofitTicketsService
import es.selrorix.feriazaragoza.modelextranet.services.retrofit.RetrofitUsersService
import org.koin.dsl.module.module
import retrofit2.Retrofit

/**
 * The module defining the dependencies for extranet api
 */
val extranetDataModule = module {

    // Only one ExtranetApi exists, built from the Retrofit registered under the name
    // "extranet_retrofit_authorized". That definition must be loaded in some Koin module, or the
    // lookup fails the first time ExtranetApi is requested. A name that doesn't match exactly
    // fails the same way.
    single { get<Retrofit>(name = ModulesNames.EXTRANET_RETROFIT_AUTHORIZED)
            .create(ExtranetApi::class.java) }
    // Each factory returns a new service instance per injection. The inner get() resolves by the
    // constructor's parameter type, so that type needs exactly one definition.
    factory<UsersService> { RetrofitUsersService( get() ) }
    // Every binding is registered under the interface in the angle brackets, so callers must
    // inject AccreditationsService and the like. Asking for a Retrofit class itself finds no
    // definition.
    factory<AccreditationsService> { RetrofitAccreditationsService( get() ) }
    factory<AppointmentsService> { RetrofitAppointmentsService( get() ) }
    factory<CountriesService> { RetrofitCountriesService( get() ) }
    factory<TicketsService> { RetrofitTicketsService( get() ) }
    // This NotificationTokensService is the extranet one from modelextranet. kukkiaDataModule
    // binds a different interface with the same simple name, so the import decides which one is
    // injected.
    factory<NotificationTokensService> { RetrofitNotificationTokensService( get() ) }
    factory<OrdersService> { RetrofitOrdersService( get() ) }
    factory<ContactsService> { RetrofitContactsService( get() ) }
    factory<CommentsService> { RetrofitCommentsService( get() ) }
}
