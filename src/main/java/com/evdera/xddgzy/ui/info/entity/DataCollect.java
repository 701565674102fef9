/*
 * Holds the single collection count read from JSON, ignoring unknown properties in the payload.
 */
package com.evdera.xddgzy.ui.info.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DataCollect {
    private int collection;
    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }
}
