package com.evdera.xddgzy.ui.account.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Reply to a registration: the session issued to the new user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataSession {
    /**
     * The session is read from the registration reply; other fields are ignored.
     */
    private String session;

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
