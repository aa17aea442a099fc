/*
 * Anything that supplies a text label through getLabel.
 */
package es.selrorix.feriazaragoza.modelextranet;

public interface Listable {

    String getLabel();

}
