/*
 * Envelope that DefaultRetrofitCallback receives, with the payload of type T in data plus error
 * and meta objects. All three fields are set only by deserialization.
 */
package es.selrorix.feriazaragoza.model.retrofit.entities;

public class ApiResponse<T> {

    private T data;
    private Error error;
    private Meta meta;

    public ApiResponse() { }

    public T getData() {
        return data;
    }

    public Error getError() {
        return error;
    }

    public Meta getMeta() {
        return meta;
    }

}
