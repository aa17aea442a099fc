/*
 * API error with a numeric code, a source and a detail, set by deserialization; a new instance has
 * code 0 and null strings.
 */
package es.selrorix.feriazaragoza.model.retrofit.entities;

public class Error {

    private int code;
    private String source;
    private String detail;

    public Error() { }

    public int getCode() {
        return code;
    }

    public String getSource() {
        return source;
    }

    public String getDetail() {
        return detail;
    }

    @Override
    public String toString() {
        // Null fields print as null, for example "Code: 0. Source: null. Detail: null."
        return "Code: " + code + ". Source: " + source + ". Detail: " + detail + ".";
    }
}
