/*
 * Jackson bean for one major choice. Two JSON keys can fill its display text, and getId exposes
 * major_id through the SelectBase contract.
 */
package com.evdera.xddgzy.gzy.entity;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Selectable major; the JSON key major_id supplies the id, MZ (or major_name) the display text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchMajorItem extends SelectBase
{
    @JsonProperty("major_id")
    private String major_id;

    @JsonProperty("MZ")
    private String MZ;

    public String getMajor_id()
    {
        return major_id;
    }

    public void setMajor_id(String major_id)
    {
        this.major_id = major_id;
    }

    public String getMZ()
    {
        return MZ;
    }

    public void setMZ(String mZ)
    {
        MZ = mZ;
    }

    /**
     * This setter and setMZ both write MZ; if a reply holds both keys, the one Jackson reads last
     * wins.
     */
    @JsonProperty("major_name")
    public void setMajor_name(String name)
    {
        MZ = name;
    }

    /**
     * Returns the display text, so a widget that renders items by toString shows the major name.
     */
    @Override
    public String toString()
    {
        return MZ;
    }

    /**
     * Ignored by Jackson so that writing the object adds no id key beside major_id.
     */
    @JsonIgnore
    @Override
    public String getId()
    {
        return major_id;
    }
}
