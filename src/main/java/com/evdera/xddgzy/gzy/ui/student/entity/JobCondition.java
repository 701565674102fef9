/*
 * Jackson-bound container that maps each JSON key of the same name onto a list of
 * JobConditionItem, one list per field. Keys starting with base_ and accept_ each get their own
 * list, and every list is reached only through its getter and setter. The getters and setters
 * store and return the list reference itself, so whoever fills or reads a list shares it with this
 * object. No field is initialised here, so any key missing from the payload leaves its list null.
 */
package com.evdera.xddgzy.gzy.ui.student.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Unknown keys are skipped instead of failing the whole read, so new server fields do not break
 * parsing; only the annotated keys below are filled.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JobCondition implements  Serializable {
    /**
     * Fixed UID, so a serialized instance stays readable after a rebuild as long as the fields
     * stay compatible; JobConditionItem, JobStateInfo and SubmitResumeItem use the same value.
     */
    private static final long serialVersionUID = -977553875270173512L;

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object too.
     */
    public ArrayList<JobConditionItem> getBase_BYQXDM() {
        return base_BYQXDM;
    }

    /**
     * Stores the given reference with no copy and no null check; passing null clears the list.
     */
    public void setBase_BYQXDM(ArrayList<JobConditionItem> base_BYQXDM) {
        this.base_BYQXDM = base_BYQXDM;
    }

    /**
     * Filled from key base_BYQXDM; the list stays null, not empty, if the key is absent, so
     * callers must null-check before iterating.
     */
    @JsonProperty("base_BYQXDM")
    private ArrayList<JobConditionItem> base_BYQXDM;

    public ArrayList<JobConditionItem> getBase_JYZKDM() {
        return base_JYZKDM;
    }

    public void setBase_JYZKDM(ArrayList<JobConditionItem> base_JYZKDM) {
        this.base_JYZKDM = base_JYZKDM;
    }

    @JsonProperty("base_JYZKDM")
    private ArrayList<JobConditionItem> base_JYZKDM;

    /**
     * The accept_ lists below follow the same pattern: each JSON key maps to one list, and its
     * getter and setter share the reference.
     */
    public ArrayList<JobConditionItem> getAccept_BDZQFLBDM() {
        return accept_BDZQFLBDM;
    }

    public void setAccept_BDZQFLBDM(ArrayList<JobConditionItem> accept_BDZQFLBDM) {
        this.accept_BDZQFLBDM = accept_BDZQFLBDM;
    }

    @JsonProperty("accept_BDZQFLBDM")
    private ArrayList<JobConditionItem> accept_BDZQFLBDM;

    public ArrayList<JobConditionItem> getAccept_GZZWLBDM() {
        return accept_GZZWLBDM;
    }

    public void setAccept_GZZWLBDM(ArrayList<JobConditionItem> accept_GZZWLBDM) {
        this.accept_GZZWLBDM = accept_GZZWLBDM;
    }

    @JsonProperty("accept_GZZWLBDM")
    private ArrayList<JobConditionItem> accept_GZZWLBDM;



    public ArrayList<JobConditionItem> getAccept_JYDWHYDM() {
        return accept_JYDWHYDM;
    }

    public void setAccept_JYDWHYDM(ArrayList<JobConditionItem> accept_JYDWHYDM) {
        this.accept_JYDWHYDM = accept_JYDWHYDM;
    }

    @JsonProperty("accept_JYDWHYDM")
    private ArrayList<JobConditionItem> accept_JYDWHYDM;


    /**
     * Takes whatever list Jackson or a caller supplies, including null.
     */
    public ArrayList<JobConditionItem> getAccept_DWLSBMDM() {
        return accept_DWLSBMDM;
    }

    public void setAccept_DWLSBMDM(ArrayList<JobConditionItem> accept_DWLSBMDM) {
        this.accept_DWLSBMDM = accept_DWLSBMDM;
    }


    @JsonProperty("accept_DWLSBMDM")
    private ArrayList<JobConditionItem> accept_DWLSBMDM;


    public ArrayList<JobConditionItem> getAccept_DWXZDM() {
        return accept_DWXZDM;
    }

    public void setAccept_DWXZDM(ArrayList<JobConditionItem> accept_DWXZDM) {
        this.accept_DWXZDM = accept_DWXZDM;
    }

    @JsonProperty("accept_DWXZDM")
    private ArrayList<JobConditionItem> accept_DWXZDM;


    public ArrayList<JobConditionItem> getAccept_DWJJLXDM() {
        return accept_DWJJLXDM;
    }

    public void setAccept_DWJJLXDM(ArrayList<JobConditionItem> accept_DWJJLXDM) {
        this.accept_DWJJLXDM = accept_DWJJLXDM;
    }

    @JsonProperty("accept_DWJJLXDM")
    private ArrayList<JobConditionItem> accept_DWJJLXDM;


    public ArrayList<JobConditionItem> getAccept_JCDWXZDM() {
        return accept_JCDWXZDM;
    }

    public void setAccept_JCDWXZDM(ArrayList<JobConditionItem> accept_JCDWXZDM) {
        this.accept_JCDWXZDM = accept_JCDWXZDM;
    }

    @JsonProperty("accept_JCDWXZDM")
    private ArrayList<JobConditionItem> accept_JCDWXZDM;


    public ArrayList<JobConditionItem> getAccept_GZGLLBDM() {
        return accept_GZGLLBDM;
    }

    public void setAccept_GZGLLBDM(ArrayList<JobConditionItem> accept_GZGLLBDM) {
        this.accept_GZGLLBDM = accept_GZGLLBDM;
    }

    @JsonProperty("accept_GZGLLBDM")
    private ArrayList<JobConditionItem> accept_GZGLLBDM;


    public ArrayList<JobConditionItem> getAccept_JYBZLXDM() {
        return accept_JYBZLXDM;
    }

    public void setAccept_JYBZLXDM(ArrayList<JobConditionItem> accept_JYBZLXDM) {
        this.accept_JYBZLXDM = accept_JYBZLXDM;
    }

    /**
     * Last bound list; like the others it is null until set or parsed.
     */
    @JsonProperty("accept_JYBZLXDM")
    private ArrayList<JobConditionItem> accept_JYBZLXDM;








}
