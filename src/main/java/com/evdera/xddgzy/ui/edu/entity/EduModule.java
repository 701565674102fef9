package com.evdera.xddgzy.ui.edu.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One module of the education grid; url is relative to the site url.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EduModule {
    private String name;
    /**
     * Relative to the site url. Join the two before loading.
     */
    private String url;
    private String ico;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }
}
