/*
 * Read-only snapshot of the contest settings: edition number, drawer menu, date range and image
 * addresses. All are filled by Gson, since there are only getters. Each date getter returns a new
 * Joda DateTime in the device zone on every call, or null when the field is missing.
 */
package es.selrorix.feriazaragoza.model.entities;

import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Plain Gson model of the contest, kept as JSON in the preferences by ConfigManager. Dates are
 * stored as Date and exposed as Joda DateTime.
 */
public class Contest {

    private int currentContestEdition;
    private List<MenuItem> menu;
    private Date startDate;
    private Date endDate;
    private String generalPlaneUrl;
    private String splashImage;
    private String mainImage;
    private String secondaryImage;

    public int getCurrentContestEdition() {
        return currentContestEdition;
    }

    public List<MenuItem> getMenu() {
        return menu;
    }

    public DateTime getStartDate() {
        return startDate != null ? new DateTime(startDate) : null;
    }

    public DateTime getEndDate() {
        return endDate != null ? new DateTime(endDate) : null;
    }

    public String getGeneralPlaneUrl() {
        return generalPlaneUrl;
    }

    public String getSplashImage() {
        return splashImage;
    }

    public String getMainImage() {
        return mainImage;
    }

    public String getSecondaryImage() {
        return secondaryImage;
    }

    /**
     * One entry of the drawer menu: a screen type ("home", "exhibitors"...) or "link" with a url.
     * An inner class, so Kotlin builds one as Contest().MenuItem(type, name).
     */
    public class MenuItem {

        private String type;
        private String name;
        private String url;

        /**
         * Takes no url, so items built with this constructor have a null url.
         */
        public MenuItem(String type, String name) {
            this.type = type;
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        /**
         * Filled only from parsed data and never by the constructor.
         */
        public String getUrl() {
            return url;
        }
    }
}
