/*
 * Describes one sub-column by casekey, subtitle and type; it is Serializable so a list of them can
 * travel as an Intent extra, and InfoActivity also writes such a list to JSON for drafts.
 */
package com.evdera.xddgzy.ui.info.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A sub-column of an information column; type 0 stands for "all".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ColumnItem implements Serializable {
    /**
     * Fixed version id for Java serialization of the extra.
     */
    private static final long serialVersionUID = 1L;

    private String casekey;
    private String subTitle;
    private int type;

    /**
     * Lets Jackson create the object empty and then fill it through the setters.
     */
    public ColumnItem() {
    }

    public ColumnItem(String casekey, String subTitle, int type) {
        this.casekey = casekey;
        this.subTitle = subTitle;
        this.type = type;
    }

    public String getCasekey() {
        return casekey;
    }

    public void setCasekey(String casekey) {
        this.casekey = casekey;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
