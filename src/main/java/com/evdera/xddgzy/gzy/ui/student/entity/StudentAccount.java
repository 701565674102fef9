/*
 * Jackson-mapped student profile holding ids, contact details, and the names of the student's
 * class, major and department. Each private field is bound to the JSON key of the same name and
 * reached through a plain getter and setter. Unlike the other entities here, it does not implement
 * Serializable, so it cannot be passed where java.io.Serializable is required.
 */
package com.evdera.xddgzy.gzy.ui.student.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Unknown keys are dropped, so the server may send more fields than this class declares.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StudentAccount {

    /**
     * Returns 0 if base_id was never set or was absent from the JSON, so 0 cannot be told apart
     * from a missing id.
     */
    public int getBase_id() {
        return base_id;
    }

    public void setBase_id(int base_id) {
        this.base_id = base_id;
    }

    /**
     * Held as int here, while SubmitResumeItem keeps its base_id as a String, so copying between
     * them needs a conversion.
     */
    @JsonProperty("base_id")
    private int base_id;

    public int getBase_gender() {
        return base_gender;
    }

    public void setBase_gender(int base_gender) {
        this.base_gender = base_gender;
    }

    /**
     * An int, so an absent key reads as 0; the meaning of each value is not defined in this class.
     */
    @JsonProperty("base_gender")
    private int base_gender;

    public String getBase_name() {
        return base_name;
    }

    public void setBase_name(String base_name) {
        this.base_name = base_name;
    }

    /**
     * The String fields below default to null when their keys are absent.
     */
    @JsonProperty("base_name")
    private String base_name;

    public String getBase_email() {
        return base_email;
    }

    public void setBase_email(String base_email) {
        this.base_email = base_email;
    }

    @JsonProperty("base_email")
    private String base_email;

    public String getBase_qqno() {
        return base_qqno;
    }

    public void setBase_qqno(String base_qqno) {
        this.base_qqno = base_qqno;
    }

    @JsonProperty("base_qqno")
    private String base_qqno;

    public String getBase_mobile() {
        return base_mobile;
    }

    public void setBase_mobile(String base_mobile) {
        this.base_mobile = base_mobile;
    }

    @JsonProperty("base_mobile")
    private String base_mobile;

    public String getBase_account() {
        return base_account;
    }

    public void setBase_account(String base_account) {
        this.base_account = base_account;
    }

    /**
     * Filled from key base_account; no format is checked.
     */
    @JsonProperty("base_account")
    private String base_account;

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    /**
     * Each id is held as a String with its matching name in a separate field, and the two are not
     * kept consistent by this class.
     */
    @JsonProperty("class_id")
    private String class_id;

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    @JsonProperty("class_name")
    private String class_name;


    public String getMajor_id() {
        return major_id;
    }

    public void setMajor_id(String major_id) {
        this.major_id = major_id;
    }

    /**
     * Paired with major_name below, in the same way as class_id and class_name.
     */
    @JsonProperty("major_id")
    private String major_id;

    public String getMajor_name() {
        return major_name;
    }

    public void setMajor_name(String major_name) {
        this.major_name = major_name;
    }

    @JsonProperty("major_name")
    private String major_name;


    public String getDep_id() {
        return dep_id;
    }

    public void setDep_id(String dep_id) {
        this.dep_id = dep_id;
    }

    /**
     * Paired with dep_name below.
     */
    @JsonProperty("dep_id")
    private String dep_id;

    public String getDep_name() {
        return dep_name;
    }

    public void setDep_name(String dep_name) {
        this.dep_name = dep_name;
    }

    @JsonProperty("dep_name")
    private String dep_name;



    public String getClass_gradyear() {
        return class_gradyear;
    }

    public void setClass_gradyear(String class_gradyear) {
        this.class_gradyear = class_gradyear;
    }

    /**
     * The graduation year is kept as text, so sorting or comparing it as a number requires parsing
     * by the caller.
     */
    @JsonProperty("class_gradyear")
    private String class_gradyear;








}
