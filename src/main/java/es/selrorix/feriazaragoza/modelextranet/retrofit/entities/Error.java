/*
 * Describes one API error as a numeric code, source and detail text, plus an optional list of
 * ValidationError entries; only the validations list has a setter.
 */
package es.selrorix.feriazaragoza.modelextranet.retrofit.entities;

import java.util.List;

/**
 * Representa un error en la API
 */
public class Error {
    private int code;
    private String source;
    private String detail;
    private List<ValidationError> validations;

    public int getCode() {
        return code;
    }

    public String getSource() {
        return source;
    }

    public String getDetail() {
        return detail;
    }

    public List<ValidationError> getValidations() {
        return validations;
    }

    public void setValidations(List<ValidationError> validations) {
        this.validations = validations;
    }

    @Override
    public String toString() {
        // Leaves out validations; for example, code 404 with source "x" and a null detail prints
        // "Code: 404. Source: x. Detail: null.".
        return "Code: " + code + ". Source: " + source + ". Detail: " + detail + ".";
    }
}
