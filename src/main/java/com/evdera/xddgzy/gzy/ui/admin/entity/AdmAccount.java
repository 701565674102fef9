/*
 * Jackson bean for the staff account, holding an id, a real name and an email; undeclared keys in
 * the reply are skipped.
 */
package com.evdera.xddgzy.gzy.ui.admin.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The staff account returned by the staff login and kept in GZPersistent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdmAccount {
    /**
     * user_id is an int, so it is 0 when the reply omits it.
     */
    private int user_id;
    private String user_truename;
    private String user_email;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_truename() {
        return user_truename;
    }

    public void setUser_truename(String user_truename) {
        this.user_truename = user_truename;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }
}
