package com.evdera.xddgzy.ui.account.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Reply to an avatar upload: the URL of the new avatar.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataAvatar {
    /**
     * Only this field is read; other reply fields are ignored.
     */
    private String headico;

    public String getHeadico() {
        return headico;
    }

    public void setHeadico(String headico) {
        this.headico = headico;
    }
}
