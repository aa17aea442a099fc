/*
 * Adapts ExtranetApi to CommentsService, unwrapping the ApiResponse of the comment list through
 * its data field.
 */
package es.selrorix.feriazaragoza.modelextranet.services.retrofit

import es.selrorix.feriazaragoza.modelextranet.entities.Comment
import es.selrorix.feriazaragoza.modelextranet.services.CommentsService

import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Retrofit2 implementation of the [CommentsService].
 */
class RetrofitCommentsService(private val api: ExtranetApi) : CommentsService {

    override fun getAllComments(contactId: Int): Observable<List<Comment>> =
            api.getAllComment(contactId).map { it.data }

    /**
     * Returned as is: the endpoint yields a Completable with no envelope to unwrap.
     */
    override fun postAddComment(contactId: Int, addCommentRequest: Comment): Completable =
            api.addComment(contactId, addCommentRequest)
}
