/*
 * Holds one picture's url, description and pixel size; it is read from JSON with unknown fields
 * ignored and is Serializable so items carrying it can travel in an Intent. Width and height stay
 * 0 when built with the two-argument constructor or when the JSON lacks them.
 */
package com.evdera.xddgzy.ui.picshow.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A picture as the server and the drafts store it: url, description and size.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ImgBaseInfo implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it breaks reading pictures serialized
     * under the old value.
     */
    private static final long serialVersionUID = 1L;

    private String url;
    private String dec;
    private int width;
    private int height;

    /**
     * Lets Jackson create the object empty and then fill it through the setters.
     */
    public ImgBaseInfo() {
    }

    public ImgBaseInfo(String url, String dec) {
        this.url = url;
        this.dec = dec;
    }

    public ImgBaseInfo(String url, String dec, int width, int height) {
        // Delegates url and description to the two-argument constructor, then adds the size.
        this(url, dec);
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDec() {
        return dec;
    }

    public void setDec(String dec) {
        this.dec = dec;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
