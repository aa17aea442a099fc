/*
 * Unchecked exception that carries an HTTP status code and an optional parsed error body. Its
 * message is built from both before the superclass constructor runs.
 */
package es.selrorix.feriazaragoza.model.exceptions;

public class KukkiaHttpApiException extends RuntimeException {

    private es.selrorix.feriazaragoza.model.retrofit.entities.Error error;
    private int statusCode;

    public KukkiaHttpApiException(es.selrorix.feriazaragoza.model.retrofit.entities.Error error, int statusCode) {

        super(buildMessage(error, statusCode));

        this.error = error;
        this.statusCode = statusCode;
    }

    /**
     * This is static because it runs inside the super call, before the fields are set. A null
     * error gives a generic text: status 404 with no body becomes "Status: 404. Message: Error
     * making the request".
     */
    private static String buildMessage(es.selrorix.feriazaragoza.model.retrofit.entities.Error error,
                                       int statusCode) {

        if (error != null) {
            return "Status: " + statusCode + ". Detail: " + error.getDetail();
        } else {
            return "Status: " + statusCode + ". Message: Error making the request";
        }
    }

    public es.selrorix.feriazaragoza.model.retrofit.entities.Error getError() {
        return error;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
