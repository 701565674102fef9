/*
 * Jackson bean for one department choice. Two JSON keys can fill its display text, and getId
 * exposes dep_id through the SelectBase contract.
 */
package com.evdera.xddgzy.gzy.entity;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Selectable department; the JSON key dep_id supplies the id, MZ (or dep_name) the display text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchDepItem extends SelectBase
{
    @JsonProperty("dep_id")
    private String dep_id;

    @JsonProperty("MZ")
    private String MZ;

    public String getDep_id()
    {
        return dep_id;
    }

    public void setDep_id(String dep_id)
    {
        this.dep_id = dep_id;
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
    @JsonProperty("dep_name")
    public void setDep_name(String name)
    {
        MZ = name;
    }

    /**
     * Returns the display text, so a widget that renders items by toString shows the department
     * name.
     */
    @Override
    public String toString()
    {
        return MZ;
    }

    /**
     * Ignored by Jackson so that writing the object adds no id key beside dep_id.
     */
    @JsonIgnore
    @Override
    public String getId()
    {
        return dep_id;
    }
}
