/*
 * Realm-persisted image with an id, a url and a type kept as text; the nested enum converts
 * between the stored text and Type values.
 */
package es.selrorix.feriazaragoza.model.entities;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Image extends RealmObject {

    @PrimaryKey
    private int id;
    private String url;
    /**
     * Stored as a String because Realm fields cannot hold enums directly; it is read and written
     * only through getType and setType.
     */
    private String type;

    public Image() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Passing a null type throws NullPointerException from toString.
     */
    public void setType(Type type) {
        this.type = type.toString();
    }

    public Type getType() {
        return Type.fromString(type);
    }

    public enum Type {
        Gallery("Gallery"),
        ContestGallery("ContestGallery"),
        PressGallery("PressGallery");

        private final String text;

        Type(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return this.text;
        }

        /**
         * Matches case-insensitively, so "gallery" yields Gallery; null or unrecognized text
         * returns null, so getType can also return null.
         */
        public static Type fromString(String text) {
            if (text != null) {
                for (Type type : Type.values()) {
                    if (text.equalsIgnoreCase(type.text)) {
                        return type;
                    }
                }
            }
            return null;
        }
    }
}
