/*
 * Holder for an error body whose only content is the error object; the field is set by
 * deserialization.
 */
package es.selrorix.feriazaragoza.model.retrofit.entities;

public class ApiErrorResponse {

    private Error error;

    public ApiErrorResponse() { }

    public Error getError() {
        return error;
    }

}
