package es.selrorix.feriazaragoza.modelextranet.services

import es.selrorix.feriazaragoza.modelextranet.entities.Comment

import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Comments API
 */
interface CommentsService {

    /**
     * Get all Comments of the selected contact
     */
    fun getAllComments(contactId: Int): Observable<List<Comment>>

    /**
     * Add a comment to the selected contact
     */
    fun postAddComment(contactId: Int, addCommentRequest: Comment): Completable
}
