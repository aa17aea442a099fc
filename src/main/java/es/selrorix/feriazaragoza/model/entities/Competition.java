/*
 * Realm-persisted competition that doubles as a Gson model: snake_case JSON keys map onto
 * camelCase fields through SerializedName, and the gallery list is filled by Gson but kept out of
 * Realm. Getters and setters are plain field access with no conversion.
 */
package es.selrorix.feriazaragoza.model.entities;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.List;

public class Competition extends RealmObject {

    @PrimaryKey
    private int id;
    private String name;
    private String description;
    private String image;

    /**
     * Realm ignores this field, so the galleries Gson reads from the JSON key "images" are not
     * persisted with the competition; stored galleries are tied to it instead through
     * CompetitionGallery's own competition link.
     */
    @Ignore
    @SerializedName("images")
    private List<CompetitionGallery> galleries;

    /**
     * Minutes and rules each arrive as a description text plus a separate pdf string, read from
     * the JSON keys named in these annotations.
     */
    @SerializedName("minutes_description")
    private String minutesDescription;
    @SerializedName("minutes_pdf")
    private String minutesPdf;
    @SerializedName("rules_description")
    private String rulesDescription;
    @SerializedName("rules_pdf")
    private String rulesPdf;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<CompetitionGallery> getGalleries() {
        return galleries;
    }

    public void setGalleries(List<CompetitionGallery> galleries) {
        this.galleries = galleries;
    }

    public String getMinutesDescription() {
        return minutesDescription;
    }

    public void setMinutesDescription(String minutesDescription) {
        this.minutesDescription = minutesDescription;
    }

    public String getMinutesPdf() {
        return minutesPdf;
    }

    public void setMinutesPdf(String minutesPdf) {
        this.minutesPdf = minutesPdf;
    }

    public String getRulesDescription() {
        return rulesDescription;
    }

    public void setRulesDescription(String rulesDescription) {
        this.rulesDescription = rulesDescription;
    }

    public String getRulesPdf() {
        return rulesPdf;
    }

    public void setRulesPdf(String rulesPdf) {
        this.rulesPdf = rulesPdf;
    }
}
