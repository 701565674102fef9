package com.evdera.xddgzy.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Reply to an image upload: img is the absolute URL of the stored image.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultImg {
    /**
     * Stays null when the reply has no img key.
     */
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
