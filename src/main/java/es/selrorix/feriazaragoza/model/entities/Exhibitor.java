/*
 * Realm-persisted exhibitor with contact and address fields, a favorite flag and a list of
 * categories, plus helpers that prepare data for display. Categories become one SpannableString
 * whose colored spans line up with the space-joined names; the address helper assembles the
 * non-empty parts with a caller-given separator; flipFavorite writes the flag through the default
 * Realm.
 */
package es.selrorix.feriazaragoza.model.entities;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.annimon.stream.Stream;
import com.google.gson.annotations.SerializedName;

import es.selrorix.feriazaragoza.common.Utils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class Exhibitor extends RealmObject {

    @PrimaryKey
    private int id;

    private String reference;
    private String name;
    @SerializedName("business_name")
    private String businessName;
    private String address;
    @SerializedName("postal_code")
    private String postalCode;
    private String country;
    private String county;
    private String contact;
    private String phone;
    private String fax;
    private String email;
    private String image;
    private String homepage;

    /**
     * Persisted like the other fields, so the favorite mark survives locally; flipFavorite toggles
     * it inside a write transaction.
     */
    private boolean favorite;

    private RealmList<ExhibitorCategory> categories;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getHomepage() {
        return homepage;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public List<ExhibitorCategory> getCategories() {
        return categories;
    }

    public SpannableString getSpannableCategories(int defaultColor) {
        // Returns null, not an empty string, when Utils.isEmpty reports no categories, so callers
        // must handle null.
        if (Utils.isEmpty(getCategories()))
            return null;

        // Joins the names with single spaces; reduce starts from "", so the text begins with a
        // space that trim removes, e.g. "Food" and "Wine" give " Food Wine", then "Food Wine".
        String categories = Stream.of(getCategories()).map(ExhibitorCategory::getName).reduce("", (joined, name) -> joined + " " + name).trim();
        SpannableString spannable = new SpannableString(categories);

        // An AtomicInteger is used because a lambda cannot reassign a local int; it holds where
        // the current name starts in the joined text.
        AtomicInteger offset = new AtomicInteger();
        Stream.of(getCategories()).forEach(category -> {
            int length = category.getName().length();
            // A non-empty color string goes through Color.parseColor, which throws
            // IllegalArgumentException for an unrecognized format; an empty or missing color falls
            // back to the caller's default.
            int color = !Utils.isEmpty(category.getColor()) ? Color.parseColor(category.getColor()) : defaultColor;
            spannable.setSpan(new ForegroundColorSpan(color), offset.get(), offset.get() + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Skips the name plus its separating space, so with "Food" and "Wine" the spans cover
            // [0,4) and [5,9).
            offset.set(offset.get() + length + 1);
        });

        return spannable;
    }

    public void flipFavorite() {
        // Realm allows changes to managed objects only inside a write transaction, so the toggle
        // is wrapped in begin and commit on the default instance, which is then closed.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        setFavorite(!isFavorite());
        realm.commitTransaction();
        realm.close();
    }

    /**
     * With separator ", ", address "Main St", postal code "50001", county "County" and country
     * "Spain", the result is "Main St, 50001 County (Spain)"; with every part empty it returns "".
     */
    public String getAddressFormatted(String separator) {
        String address = "";

        if (!Utils.isEmpty(getAddress()))
            address = getAddress();

        if (!Utils.isEmpty(getPostalCode()) || !Utils.isEmpty(getCounty())) {
            if (!Utils.isEmpty(address))
                address += separator;

            if (!Utils.isEmpty(getPostalCode()) && !Utils.isEmpty(getCounty()))
                address += getPostalCode() + " " + getCounty();
            else if (!Utils.isEmpty(getPostalCode()))
                address += getPostalCode();
            else if (!Utils.isEmpty(getCounty()))
                address += getCounty();

            // The country is added only inside this block, so it appears only when a postal code
            // or county is present, in parentheses after them; with neither present it is left out
            // even if set.
            if (!Utils.isEmpty(getCountry())) {
                if (!Utils.isEmpty(getPostalCode()) | !Utils.isEmpty(getCounty()))
                    address += " (" + getCountry() + ")";
                else
                    address += separator + getCountry();
            }
        }

        return address;
    }
}
