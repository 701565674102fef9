/*
 * Carries a user's profile as parsed from JSON, with a getter and setter for each field. Unknown
 * JSON fields are ignored and absent ones stay null or 0. After login, LoginActivityN copies id
 * and session from it into Personal.
 */
package com.evdera.xddgzy.ui.account.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The plain user's profile; also the user block (headico, nickname) of items and comments.
 * Serializable because it travels as an Intent extra.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataProfile implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it makes objects serialized under the old
     * value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Text, not a number; LoginActivityN passes it unchanged to Personal.setUserid.
     */
    private String id;
    private String phone;
    /**
     * Token returned by the login reply; LoginActivityN stores it in Personal, and
     * EditShowActivity sends it with each post.
     */
    private String session;
    private String nickname;
    private String headico;
    /**
     * The int fields default to 0 when the JSON leaves them out.
     */
    private int level;
    private int integral;
    private int integraltoday;
    private int ifcheck;
    private int sex;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadico() {
        return headico;
    }

    public void setHeadico(String headico) {
        this.headico = headico;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getIntegraltoday() {
        return integraltoday;
    }

    public void setIntegraltoday(int integraltoday) {
        this.integraltoday = integraltoday;
    }

    public int getIfcheck() {
        return ifcheck;
    }

    public void setIfcheck(int ifcheck) {
        this.ifcheck = ifcheck;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
