/*
 * Holds one comment of the user as read from JSON, together with the item it was written on and
 * its time; unknown JSON fields are skipped and absent ones stay null or 0.
 */
package com.evdera.xddgzy.ui.account.entity;

import com.evdera.xddgzy.ui.info.entity.DataInforItem;
import com.evdera.xddgzy.utils.Spanny;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One of my comments with the item it was written on; date is in seconds. The spanny is only a
 * render cache.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataMyComment {
    /**
     * Parsed as a full nested DataInforItem, so the item's title, cover and user come with each
     * comment.
     */
    private DataInforItem infodiffusion;
    private String description;
    private long date;
    /**
     * Skipped by Jackson in both directions, so it stays null after parsing until code sets it.
     */
    @JsonIgnore
    private Spanny spanny;

    public DataInforItem getInfodiffusion() {
        return infodiffusion;
    }

    public void setInfodiffusion(DataInforItem infodiffusion) {
        this.infodiffusion = infodiffusion;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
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
