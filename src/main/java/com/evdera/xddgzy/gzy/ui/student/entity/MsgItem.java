/*
 * Jackson bean for one message, holding an id, title, body and post time; undeclared keys in the
 * reply are skipped.
 */
package com.evdera.xddgzy.gzy.ui.student.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A message to a student, such as an interview notice.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MsgItem {
    /**
     * The id is kept as text.
     */
    private String id;
    private String title;
    private String message;
    /**
     * posttime is kept as the reply's text and is never parsed into a date.
     */
    private String posttime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }
}
