/*
 * Request data that pairs one token and a platform code with several contest edition ids.
 */
package es.selrorix.feriazaragoza.model.entities.requests

data class AddMultipleTokenRequest(
        var token: String,
        var contestEditions: List<Int>,
        var platform: Int
)
