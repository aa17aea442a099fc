package es.selrorix.feriazaragoza.modelextranet.retrofit.entities;

/**
 * Representa un objeto vacio
 */
public class Empty {
}
