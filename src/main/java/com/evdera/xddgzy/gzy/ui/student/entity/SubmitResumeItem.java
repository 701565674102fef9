/*
 * Jackson-mapped record that links one job id and one student base id, along with com_rgeid and
 * the student's gender. Each private field binds to the JSON key of the same name through a getter
 * and setter. Unknown keys are ignored, and absent int keys read as 0.
 */
package com.evdera.xddgzy.gzy.ui.student.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubmitResumeItem implements  Serializable {
    private static final long serialVersionUID = -977553875270173512L;
    public int getCom_rgeid() {
        return com_rgeid;
    }

    public void setCom_rgeid(int com_rgeid) {
        this.com_rgeid = com_rgeid;
    }

    /**
     * An int, so an absent key gives 0.
     */
    @JsonProperty("com_rgeid")
    private int com_rgeid;


    public String getJob_id() {
        return job_id;
    }

    public void setJob_id(String job_id) {
        this.job_id = job_id;
    }

    /**
     * The job id is held as a String and is null when absent.
     */
    @JsonProperty("job_id")
    private String job_id;


    public String getBase_id() {
        return base_id;
    }

    public void setBase_id(String base_id) {
        this.base_id = base_id;
    }

    /**
     * A String here, though StudentAccount holds base_id as an int, so copying between the two
     * needs a conversion.
     */
    @JsonProperty("base_id")
    private String base_id;


    public int getBase_gender() {
        return base_gender;
    }

    public void setBase_gender(int base_gender) {
        this.base_gender = base_gender;
    }

    /**
     * Matches StudentAccount.base_gender as an int; an absent key gives 0.
     */
    @JsonProperty("base_gender")
    private int base_gender;











}
