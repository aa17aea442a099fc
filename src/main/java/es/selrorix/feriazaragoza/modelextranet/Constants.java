/*
 * Fixed values for the extranet: the web page for password recovery and a platform number.
 */
package es.selrorix.feriazaragoza.modelextranet;

public class Constants {

    public static final String RECOVER_PASSWORD = "https://extranet.fairground.example/?forget=1";

    public static final int PLATFORM = 1;

}
