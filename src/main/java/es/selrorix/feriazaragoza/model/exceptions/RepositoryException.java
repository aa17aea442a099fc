/*
 * Unchecked exception that carries only a message string.
 */
package es.selrorix.feriazaragoza.model.exceptions;

public class RepositoryException extends RuntimeException {

    public RepositoryException(String message) {
        super(message);
    }
}
