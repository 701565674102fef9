/*
 * Jackson bean for one banner entry. Keys the class does not declare are ignored, so a reply may
 * carry extra fields without failing the parse.
 */
package com.evdera.xddgzy.gzy.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A home banner: its title, the page it opens and its picture.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ADItem {
    private String title;
    private String url;
    /**
     * photo keeps the picture reference as the reply gives it; nothing here loads it.
     */
    private String photo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
