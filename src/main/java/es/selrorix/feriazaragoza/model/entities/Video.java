/*
 * Holds one video's url and image as Gson parses them; with no setters, nothing in the app changes
 * them afterwards.
 */
package es.selrorix.feriazaragoza.model.entities;

/**
 * Plain Gson model of one video of a contest edition: its address and a preview image.
 */
public class Video {

    private String url;
    private String image;

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }
}
