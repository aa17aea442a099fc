/*
 * Unchecked exception that Repository throws when it was built without a Realm, so callers need
 * not declare it.
 */
package es.selrorix.feriazaragoza.model.repositories;

public class RepositoryException extends RuntimeException {

    public RepositoryException(String message) {
        super(message);
    }

}
