/*
 * Gson target for the ads response. It has one list per screen, with field names matching the JSON
 * keys, and only getters, since Gson fills the fields by reflection. A group absent from the JSON
 * stays null rather than empty, so each getter's result must be null-checked before iterating. The
 * entries carry no screen of their own; their screen is known only from the getter that returned
 * them.
 */
package es.selrorix.feriazaragoza.model.entities;

import java.util.List;

/**
 * Plain Gson model: the ads of a contest edition grouped by the screen they belong to. Any group
 * may be null.
 */
public class Ads {

    private List<Ad> home;
    private List<Ad> information;
    private List<Ad> account;
    private List<Ad> accreditations;
    private List<Ad> tickets;
    private List<Ad> exhibitors;
    private List<Ad> locations;
    private List<Ad> activities;
    private List<Ad> competitions;
    private List<Ad> news;
    private List<Ad> agenda;
    private List<Ad> notifications;

    public List<Ad> getHome() {
        return home;
    }

    public List<Ad> getInformation() {
        return information;
    }

    public List<Ad> getAccount() {
        return account;
    }

    public List<Ad> getAccreditations() {
        return accreditations;
    }

    public List<Ad> getTickets() {
        return tickets;
    }

    public List<Ad> getExhibitors() {
        return exhibitors;
    }

    public List<Ad> getLocations() {
        return locations;
    }

    public List<Ad> getActivities() {
        return activities;
    }

    public List<Ad> getCompetitions() {
        return competitions;
    }

    public List<Ad> getNews() {
        return news;
    }

    public List<Ad> getAgenda() {
        return agenda;
    }

    public List<Ad> getNotifications() {
        return notifications;
    }
}
