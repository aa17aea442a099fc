/*
 * Unchecked exception thrown by AdsView when loading an ad without type.
 */
package es.selrorix.feriazaragoza.ads;

public class AdsException extends RuntimeException {

	public AdsException(String message) {
		super(message);
	}
}
