/*
 * Holds the single is_username string that Jackson fills from the JSON key of the same name.
 */
package com.evdera.xddgzy.gzy.ui.enterprise.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class EnterpriseCheckName {

    @JsonProperty("is_username")
    private String is_username;

    public String getIs_username() {
        return is_username;
    }

    public void setIs_username(String is_username) {
        this.is_username = is_username;
    }
}
