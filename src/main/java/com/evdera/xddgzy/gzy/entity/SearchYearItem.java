/*
 * A graduation-year choice whose gradyear text is its label and the text that SelectBase name
 * lookups compare.
 */
package com.evdera.xddgzy.gzy.entity;

public class SearchYearItem extends SelectBase
{
    private String gradyear;

    public String getGradyear()
    {
        return gradyear;
    }

    public void setGradyear(String gradyear)
    {
        this.gradyear = gradyear;
    }

    @Override
    public String toString()
    {
        return gradyear;
    }

    /**
     * Year items carry no separate ID, so this returns null.
     */
    @Override
    public String getId()
    {
        return null;
    }

}
