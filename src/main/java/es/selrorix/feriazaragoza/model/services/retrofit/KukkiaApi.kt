/*
 * Declares the HTTP endpoints that the Retrofit services in this package call, each returning an
 * RxJava stream. Every read except getContest is scoped to one contest edition by an id placed
 * into the URL path. Each read's payload arrives wrapped in ApiResponse, and the service classes
 * unwrap it by mapping to its data. With the RxJava adapter, a request is sent only when the
 * returned stream is subscribed to.
 */
package es.selrorix.feriazaragoza.model.services.retrofit

import es.selrorix.feriazaragoza.model.entities.Activity
import es.selrorix.feriazaragoza.model.entities.Ads
import es.selrorix.feriazaragoza.model.entities.Brand
import es.selrorix.feriazaragoza.model.entities.Contest
import es.selrorix.feriazaragoza.model.entities.ContestEdition
import es.selrorix.feriazaragoza.model.entities.EntitiesUpdates
import es.selrorix.feriazaragoza.model.entities.Exhibitor
import es.selrorix.feriazaragoza.model.entities.Location
import es.selrorix.feriazaragoza.model.entities.News
import es.selrorix.feriazaragoza.model.entities.Notification
import es.selrorix.feriazaragoza.model.entities.Sector
import es.selrorix.feriazaragoza.model.entities.Stand
import es.selrorix.feriazaragoza.model.entities.requests.AddMultipleTokenRequest
import es.selrorix.feriazaragoza.model.retrofit.entities.ApiResponse
import es.selrorix.feriazaragoza.model.services.entities.CompetitionsGroup

import io.reactivex.Completable
import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface KukkiaApi {
    @GET("contests/{contestId}")
    fun getContest (@Path("contestId") contestId: Int): Observable<ApiResponse<Contest>>

    @GET("contesteditions/{contestEditionId}")
    fun getContestEdition (@Path("contestEditionId") contestEditionId: Int): Observable<ApiResponse<ContestEdition>>

    /**
     * Returns a single EntitiesUpdates object rather than a list, unlike the per-entity endpoints
     * that follow.
     */
    @GET("contesteditions/{contestEditionId}/last-entities-updates")
    fun getLastEntitiesUpdatesByContestEdition(@Path("contestEditionId") contestEditionId: Int): Observable<ApiResponse<EntitiesUpdates>>

    @GET("contesteditions/{contestEditionId}/exhibitors")
    fun getAllExhibitorsByContestEdition(@Path("contestEditionId") contestEditionId: Int): Observable<ApiResponse<List<Exhibitor>>>

    @GET("contesteditions/{contestEditionId}/stands")
    fun getAllStandsByContestEdition(@Path("contestEditionId") contestEditionId: Int): Observable<ApiResponse<List<Stand>>>

    @GET("contesteditions/{contestEditionId}/activities")
    fun getAllActivitiesByContestEdition(@Path("contestEditionId") contestEditionId: Int): Observable<ApiResponse<List<Activity>>>

    @GET("contesteditions/{contestEditionId}/news")
    fun getAllNewsByContestEdition(@Path("contestEditionId") contestEditionId: Int): Observable<ApiResponse<List<News>>>

    @GET("contesteditions/{contestEditionId}/sectors")
    fun getAllSectorsByContestEdition(@Path("contestEditionId") contestEditionId: Int): Observable<ApiResponse<List<Sector>>>

    @GET("contesteditions/{contestEditionId}/locations")
    fun getAllLocationsByContestEdition(@Path("contestEditionId") contestEditionId: Int): Observable<ApiResponse<List<Location>>>

    /**
     * Ads comes back as one Ads object, not a List like the neighbouring endpoints, so
     * RetrofitAdsService exposes Observable<Ads>.
     */
    @GET("contesteditions/{contestEditionId}/ads")
    fun getAllAdsByContestEdition(@Path("contestEditionId") contestEditionId: Int): Observable<ApiResponse<Ads>>

    @GET("contesteditions/{contestEditionId}/brands")
    fun getAllBrandsByContestEdition(@Path("contestEditionId") contestEditionId: Int): Observable<ApiResponse<List<Brand>>>

    @GET("contesteditions/{contestEditionId}/notifications")
    fun getAllNotificationsByContestEdition(@Path("contestEditionId") contestEditionId: Int): Observable<ApiResponse<List<Notification>>>

    /**
     * Competitions come wrapped in a CompetitionsGroup that also carries categories, participants
     * and judges, so one call fetches all four lists.
     */
    @GET("contesteditions/{contestEditionId}/competitions")
    fun getAllCompetitionsByContestEdition(@Path("contestEditionId") contestEditionId: Int): Observable<ApiResponse<CompetitionsGroup>>

    /**
     * The only write: the body is serialized from AddMultipleTokenRequest, no edition id appears
     * in the path, and as a Completable it reports only completion or an error, never a response
     * body.
     */
    @POST("contesteditions/notifications/tokens")
    fun createNotificationTokenForContestEditions(@Body request: AddMultipleTokenRequest): Completable
}
