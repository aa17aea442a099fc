/*
 * Gson model of one contest edition: texts, dates, contact data, document and image addresses,
 * videos, social network profiles and three galleries. images is the only field with a setter, so
 * it alone can be cleared or replaced after parsing. Each date getter returns a new Joda DateTime
 * in the device zone, or null when the date is missing.
 */
package es.selrorix.feriazaragoza.model.entities;

import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Plain Gson model of the selected contest edition, kept as JSON in the preferences (without its
 * images, which go to Realm). Dates are stored as Date and exposed as Joda DateTime.
 */
public class ContestEdition {

    private String name;
    /**
     * Primitive, so a missing year reads as 0.
     */
    private int year;
    private String description;
    private Date dateFrom;
    private Date dateTo;
    private String schedule;
    private String image;
    private String imageCatalog;
    private String imagePreviousEdition;
    private String pdfOfficialBrochure;
    private String pdfCatalog;
    private String pdfPreviousEdition;
    private String phone;
    private String email;
    private String url;
    private String department;
    /**
     * Null when the JSON lacks the key; unlike socialNetworks, it has no default.
     */
    private List<Video> videos;
    /**
     * The class has an implicit no-arg constructor that Gson calls, so this default survives when
     * the key is missing. getSocialNetworks therefore stays non-null unless the JSON holds an
     * explicit null.
     */
    private SocialNetworks socialNetworks = new SocialNetworks();
    /**
     * No default: stays null until the JSON or setImages provides one.
     */
    private Images images;

    public String getName() {
        return name;
    }

    public int getYear() {
        return year;
    }

    public String getDescription() {
        return description;
    }

    public DateTime getDateFrom() {
        return dateFrom != null ? new DateTime(dateFrom) : null;
    }

    public DateTime getDateTo() {
        return dateTo != null ? new DateTime(dateTo) : null;
    }

    public String getSchedule() {
        return schedule;
    }

    public String getImage() {
        return image;
    }

    public String getImageCatalog() {
        return imageCatalog;
    }

    public String getImagePreviousEdition() {
        return imagePreviousEdition;
    }

    public String getPdfOfficialBrochure() {
        return pdfOfficialBrochure;
    }

    public String getPdfCatalog() {
        return pdfCatalog;
    }

    public String getPdfPreviousEdition() {
        return pdfPreviousEdition;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getUrl() {
        return url;
    }

    public String getDepartment() {
        return department;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public SocialNetworks getSocialNetworks() {
        return socialNetworks;
    }

    public Images getImages() {
        return images;
    }

    public void setImages(Images images) {
        this.images = images;
    }

    /**
     * Profile addresses; any of them may be null.
     */
    public static class SocialNetworks {

        private String facebook;
        private String twitter;
        private String linkedin;
        private String youtube;

        public String getFacebook() {
            return facebook;
        }

        public String getTwitter() {
            return twitter;
        }

        public String getLinkedin() {
            return linkedin;
        }

        public String getYoutube() {
            return youtube;
        }
    }

    /**
     * Image addresses of the three galleries of the edition.
     */
    public static class Images {

        /**
         * Each gallery list is null when its JSON key is absent.
         */
        private List<String> gallery;
        private List<String> contestGallery;
        private List<String> pressGallery;

        public List<String> getGallery() {
            return gallery;
        }

        public List<String> getContestGallery() {
            return contestGallery;
        }

        public List<String> getPressGallery() {
            return pressGallery;
        }
    }
}
