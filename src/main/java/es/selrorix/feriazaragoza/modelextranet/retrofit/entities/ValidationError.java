/*
 * Read-only Gson model. Both ints default to 0 when the JSON leaves them out, so 0 can also mean
 * absent.
 */
package es.selrorix.feriazaragoza.modelextranet.retrofit.entities;

/**
 * One entry of an error's validations: the entity it is about (a ticket id for a pre-order) and an
 * internal code (see PreOrderError).
 */
public class ValidationError {

    private int entityId;
    private int internalCode;

    public int getEntityId() {
        return entityId;
    }

    public int getInternalCode() {
        return internalCode;
    }
}
