package es.selrorix.feriazaragoza.constants;

public class EndpointsExtranet {

    private static final int API_VERSION = 1;

    /**
     * With API_VERSION 1, this yields the host followed by "/v1".
     */
    public static final String API_SERVER_URL = String.format("%s/v%s", "https://api.fairgrounds.example", API_VERSION);

    public static final String CREATE_EXTERNAL_PAYMENT_ORDER = API_SERVER_URL + "/users/me/pay-pre-order";


}
