/*
 * Describes the extranet backend's HTTP endpoints for Retrofit, which builds the implementation
 * from these annotations and resolves each relative path against the base URL of the Retrofit
 * instance that creates it. Calls that return data wrap it in an ApiResponse, which the Retrofit
 * service classes unwrap through its data field. Calls returning Completable only report success
 * or failure. Each returned Observable or Completable sends its request when subscribed, so
 * subscribing twice sends it twice.
 */
package es.selrorix.feriazaragoza.modelextranet.services.retrofit

import es.selrorix.feriazaragoza.modelextranet.entities.AccreditationDocument
import es.selrorix.feriazaragoza.modelextranet.entities.Accreditations
import es.selrorix.feriazaragoza.modelextranet.entities.Appointment
import es.selrorix.feriazaragoza.modelextranet.entities.Comment
import es.selrorix.feriazaragoza.modelextranet.entities.Contact
import es.selrorix.feriazaragoza.modelextranet.entities.Country
import es.selrorix.feriazaragoza.modelextranet.entities.Order
import es.selrorix.feriazaragoza.modelextranet.entities.PreOrder
import es.selrorix.feriazaragoza.modelextranet.entities.Ticket
import es.selrorix.feriazaragoza.modelextranet.entities.User
import es.selrorix.feriazaragoza.modelextranet.entities.UserRole
import es.selrorix.feriazaragoza.modelextranet.entities.UserTicket
import es.selrorix.feriazaragoza.modelextranet.entities.requests.AddContactRequest
import es.selrorix.feriazaragoza.modelextranet.entities.requests.AddTokenRequest
import es.selrorix.feriazaragoza.modelextranet.entities.requests.AppointmentStatusRequest
import es.selrorix.feriazaragoza.modelextranet.entities.requests.CreatePreOrderRequest
import es.selrorix.feriazaragoza.modelextranet.entities.requests.DiscountVoucherRequest
import es.selrorix.feriazaragoza.modelextranet.entities.requests.NewAppointmentRequest
import es.selrorix.feriazaragoza.modelextranet.entities.requests.UpdatePasswordRequest
import es.selrorix.feriazaragoza.modelextranet.retrofit.entities.ApiResponse

import io.reactivex.Completable
import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit definition of the extranet API endpoints.
 */
interface ExtranetApi {

    //<editor-fold desc="Countries">
    @GET("countries")
    fun getAllCountries(): Observable<ApiResponse<List<Country>>>
    //</editor-fold>

    //<editor-fold desc="Accreditations">
    @GET("accreditations")
    fun getAllAccreditations(): Observable<ApiResponse<Accreditations>>

    @GET("accreditation")
    fun getAccreditationDocument(@Query("promotional_code") promotionalCode: String? = null): Observable<ApiResponse<AccreditationDocument>>

    /**
     * This is a POST although it fetches a document: the voucher type is not in the URL but
     * wrapped in a DiscountVoucherRequest sent as the body.
     */
    @POST("discount-voucher")
    fun getDiscountVoucherDocument(@Body request: DiscountVoucherRequest): Observable<ApiResponse<AccreditationDocument>>
    //</editor-fold>

    //<editor-fold desc="Tickets">
    @GET("tickets")
    fun getAllTickets(): Observable<ApiResponse<List<Ticket>>>
    //</editor-fold>

    //<editor-fold desc="Users">
    @GET("users/me")
    fun getAuthenticatedUser(): Observable<ApiResponse<User>>

    /**
     * No user id is sent; the users/me path targets the caller, and the whole User goes as the
     * body.
     */
    @PUT("users/me")
    fun updateAuthenticatedUser(@Body user: User): Observable<ApiResponse<User>>

    /**
     * Posts to the users collection, not users/me, and returns the created User.
     */
    @POST("users")
    fun createUser(@Body user: User): Observable<ApiResponse<User>>

    /**
     * Both passwords travel in the body; the Completable carries no response payload, only
     * completion or an error.
     */
    @PUT("users/me/password")
    fun updatePasswordForAuthenticatedUser(@Body request: UpdatePasswordRequest): Completable

    @GET("users/me/role")
    fun getAuthenticatedUserRole(): Observable<ApiResponse<UserRole>>

    /**
     * The transaction value is sent as a query parameter, and the response wraps an Order.
     */
    @GET("users/me/resume-order")
    fun getResume(@Query("transaction") transaction: String): Observable<ApiResponse<Order>>

    @POST("users/me/create-pre-order")
    fun createPreOrder(@Body request: CreatePreOrderRequest): Observable<ApiResponse<PreOrder>>
    //</editor-fold>

    //<editor-fold desc="Notification Tokens">
    @POST("users/me/notification-tokens")
    fun createNotificationTokenForAuthenticatedUser(@Body request: AddTokenRequest): Completable
    //</editor-fold>

    //<editor-fold desc="Contacts">
    @GET("users/me/contacts")
    fun getAllContact(): Observable<ApiResponse<List<Contact>>>

    @POST("users/me/contacts")
    fun addContact(@Body request: AddContactRequest): Completable

    /**
     * Sends an empty POST with no arguments, path parameters or body.
     */
    @POST("users/me/contacts/send-by-email")
    fun sendContactListToEmail(): Completable
    //</editor-fold>

    //<editor-fold desc="Comments">
    @GET("users/me/contacts/{id}/comments")
    fun getAllComment(@Path("id") contactId: Int): Observable<ApiResponse<List<Comment>>>

    /**
     * Same path as getAllComment, told apart by the HTTP method; Retrofit fills {id} with
     * contactId and sends the Comment itself as the body.
     */
    @POST("users/me/contacts/{id}/comments")
    fun addComment(@Path("id") contactId: Int,
                   @Body request: Comment): Completable

    //</editor-fold>

    //<editor-fold desc="Appointments">
    @GET("users/me/appointments")
    fun getAuthenticatedUserAppointments(): Observable<ApiResponse<List<Appointment>>>

    @POST("users/me/appointments")
    fun createAppointment(@Body newAppointmentRequest: NewAppointmentRequest): Observable<ApiResponse<Appointment>>

    /**
     * Retrofit puts id into the {id} segment, so id 7 gives users/me/appointments/7, and the
     * status change goes as the body.
     */
    @PUT("users/me/appointments/{id}")
    fun updateAppointment(@Path("id") id: Int,
                          @Body appointmentStatusRequest: AppointmentStatusRequest): Observable<ApiResponse<Appointment>>
    //</editor-fold>

    //<editor-fold desc="Tickets">
    @GET("users/me/tickets")
    fun getAuthenticatedUserTickets(): Observable<ApiResponse<List<UserTicket>>>
    //</editor-fold>
}
