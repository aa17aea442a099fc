/*
 * Realm row for a stand. It holds a name and one optional link each to an exhibitor, a sector and
 * a brand, all reached through plain getters and setters.
 */
package es.selrorix.feriazaragoza.model.entities;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm entity keyed by id. Exhibitor, sector and brand are Realm links; the JSON carries
 * only their ids and the stand sync swaps them for the stored rows.
 */
public class Stand extends RealmObject {

    /**
     * Primary key: Realm keeps at most one stored Stand per id.
     */
    @PrimaryKey
    private int id;
    private String name;
    /**
     * Each link may be null. Realm stores a reference to the linked row, not a copy of its fields.
     */
    private Exhibitor exhibitor;
    private Sector sector;
    private Brand brand;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Exhibitor getExhibitor() {
        return exhibitor;
    }

    public void setExhibitor(Exhibitor exhibitor) {
        this.exhibitor = exhibitor;
    }

    public Sector getSector() {
        return sector;
    }

    public void setSector(Sector sector) {
        this.sector = sector;
    }

    public Brand getBrand() {
        return brand;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }
}
