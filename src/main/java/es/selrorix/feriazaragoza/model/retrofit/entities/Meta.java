package es.selrorix.feriazaragoza.model.retrofit.entities;

/**
 * The "meta" part of an API response. The app reads none of its fields.
 */
public class Meta {
}
