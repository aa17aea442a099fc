/*
 * Generic envelope for an API reply, holding a payload of type T, an Error and a Meta, exposed
 * only through getters.
 */
package es.selrorix.feriazaragoza.modelextranet.retrofit.entities;

/**
 * Respuesta de la API
 */
public class ApiResponse<T> {
    private T data;
    private Error error;
    private Meta meta;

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
