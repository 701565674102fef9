/*
 * A selectable job main class read from JSON; jobclass_id serves as its SelectBase ID and its MZ
 * text is both its label and the text matched by name lookups.
 */
package com.evdera.xddgzy.gzy.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class SearchJobMainItem extends SelectBase
{
    @JsonProperty("jobclass_id")
    private String jobclass_id;

    public String getJobclass_id()
    {
        return jobclass_id;
    }

    public void setJobclass_id(String jobclass_id)
    {
        this.jobclass_id = jobclass_id;
    }

    @JsonProperty("MZ")
    private String MZ;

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
        return jobclass_id;
    }
}
