/*
 * Read-only holder for one contest edition entry: nothing here assigns the fields, so they are set
 * by reflection when the JSON is read, and a key missing from an entry leaves its field null.
 */
package es.selrorix.feriazaragoza;

/**
 * One entry of res/raw/contest_editions.json: the edition's name, the name of its header drawable
 * and the suffix of its theme ("AppTheme." + style).
 */
public class ContestEditionResource {

    private String name;
    private String header;
    private String style;

    public String getName() {
        return name;
    }

    public String getHeader() {
        return header;
    }

    public String getStyle() {
        return style;
    }
}
