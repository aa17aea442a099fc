/*
 * Realm model of a competition participant with its product data and two links: one to a category
 * and, optionally, one to an exhibitor. The product fields have only getters and keep whatever the
 * parsed data wrote. isExhibitor reports only whether the exhibitor link is set, so it becomes
 * false as soon as that link is cleared or the exhibitor is deleted from Realm.
 */
package es.selrorix.feriazaragoza.model.entities;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm entity keyed by id. Category and exhibitor are Realm links; a participant linked
 * to an exhibitor shows that exhibitor's data instead of its own origin.
 */
public class Participant extends RealmObject {

    @PrimaryKey
    private int id;
    /**
     * Primitive, so a participant whose data lacks an order gets 0.
     */
    private int order;
    private String name;
    private String image;
    private String origin;
    private String positionImage;
    private String productImage;
    private String productName;
    private String productDescription;
    private String productUrl;
    private Category category;
    private Exhibitor exhibitor;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getOrigin() {
        return origin;
    }

    public String getPositionImage() {
        return positionImage;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public Exhibitor getExhibitor() {
        return exhibitor;
    }

    public void setExhibitor(Exhibitor exhibitor) {
        this.exhibitor = exhibitor;
    }

    /**
     * Check this before using getExhibitor, which returns null for participants without a link.
     */
    public boolean isExhibitor() {
        return exhibitor != null;
    }
}
