/*
 * A selectable job subclass read from JSON; subclass_id serves as its SelectBase ID and its MZ
 * text is both its label and the text matched by name lookups.
 */
package com.evdera.xddgzy.gzy.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class SearchJobSubItem extends SelectBase
{
    @JsonProperty("subclass_id")
    private String subclass_id;
    @JsonProperty("MZ")
    private String MZ;

    public String getSubclass_id()
    {
        return subclass_id;
    }

    public void setSubclass_id(String subclass_id)
    {
        this.subclass_id = subclass_id;
    }

    public String getMZ()
    {
        return MZ;
    }

    public void setMZ(String mZ)
    {
        MZ = mZ;
    }

    @Override
    public String toString()
    {
        return MZ;
    }

    /**
     * SelectBase.getSelectItemIndexById compares the requested ID against this value.
     */
    @Override
    public String getId()
    {
        return subclass_id;
    }

}
