/*
 * Class with no fields or methods, so deserializing into it keeps no data.
 */
package es.selrorix.feriazaragoza.model.retrofit.entities;

public class Empty { }
