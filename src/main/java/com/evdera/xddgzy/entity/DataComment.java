/*
 * Jackson bean for one comment. Keys the class does not declare are skipped, and the spanny field
 * takes no part in reading or writing JSON.
 */
package com.evdera.xddgzy.entity;

import com.evdera.xddgzy.ui.account.entity.DataProfile;
import com.evdera.xddgzy.utils.Spanny;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One comment of an item; date is in seconds. The spanny is only a render cache.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataComment {
    /**
     * user arrives as a nested object in the reply and is parsed into a DataProfile.
     */
    private DataProfile user;
    private long date;
    private String description;
    /**
     * JsonIgnore on the field and on both accessors keeps Jackson from ever trying to map the
     * Spanny type.
     */
    @JsonIgnore
    private Spanny spanny;

    public DataProfile getUser() {
        return user;
    }

    public void setUser(DataProfile user) {
        this.user = user;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @JsonIgnore
    public Spanny getSpanny() {
        return spanny;
    }

    @JsonIgnore
    public void setSpanny(Spanny spanny) {
        this.spanny = spanny;
    }
}
