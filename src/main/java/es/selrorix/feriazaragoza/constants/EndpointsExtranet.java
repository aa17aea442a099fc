package es.selrorix.feriazaragoza.constants;

public class EndpointsExtranet {

    private static final int API_VERSION = 1;

    /**
     * The extranet API base (extranet.api.url, as di/ reads it), without its final "/"; by default
     * the host followed by "/v1".
     */
    public static final String API_SERVER_URL = System.getProperty("extranet.api.url", String.format("%s/v%s", "https://api.fairgrounds.example", API_VERSION)).replaceAll("/+$", "");

    public static final String CREATE_EXTERNAL_PAYMENT_ORDER = API_SERVER_URL + "/users/me/pay-pre-order";


}
