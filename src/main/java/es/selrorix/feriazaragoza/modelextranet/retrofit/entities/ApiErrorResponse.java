package es.selrorix.feriazaragoza.modelextranet.retrofit.entities;

/**
 * Respuesta de error de la API
 */
public class ApiErrorResponse {
    /**
     * Null when the parsed body carries no error member.
     */
    private Error error;

    public Error getError() {
        return error;
    }
}
