/*
 * Jackson bean for one class choice. Two JSON keys can fill its display text, and getId exposes
 * class_id through the SelectBase contract.
 */
package com.evdera.xddgzy.gzy.entity;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Selectable class; the JSON key class_id supplies the id, MZ (or class_name) the display text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchClassItem extends SelectBase
{
    @JsonProperty("class_id")
    private String class_id;

    @JsonProperty("MZ")
    private String MZ;

    public String getClass_id()
    {
        return class_id;
    }

    public void setClass_id(String class_id)
    {
        this.class_id = class_id;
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
     * This setter and setMZ both write the MZ field; if a reply holds both keys, the one Jackson
     * reads last wins.
     */
    @JsonProperty("class_name")
    public void setClass_name(String name)
    {
        MZ = name;
    }

    /**
     * Returns the display text, so a widget that renders items by toString shows the class name.
     */
    @Override
    public String toString()
    {
        return MZ;
    }

    /**
     * Ignored by Jackson so that writing the object adds no id key beside class_id.
     */
    @JsonIgnore
    @Override
    public String getId()
    {
        return class_id;
    }
}
