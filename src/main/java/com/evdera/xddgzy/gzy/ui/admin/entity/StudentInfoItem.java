/*
 * Describes one student as Jackson binds it from JSON: identity, the names of major, class and
 * department with their ids, gender and a state value. Beyond the JSON fields it holds a selected
 * flag. WantedItem.combin reads the id, the class, department and major ids and the gender from it
 * to build a job-student pairing. Unknown JSON keys are ignored, and all accessors copy values
 * without checks.
 */
package com.evdera.xddgzy.gzy.ui.admin.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 学生类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StudentInfoItem implements Serializable {

	private static final long serialVersionUID = -977553875270173512L;

	@JsonProperty("base_id")
	private String base_id;

	/**
	 * Has no annotation, so Jackson binds it through getState/setState under the name state. It is
	 * 0 when the key is absent.
	 */
	private int state;

	@JsonProperty("base_account")
	private String base_account;

	@JsonProperty("base_name")
	private String base_name;

	@JsonProperty("base_major")
	private String base_major;

	@JsonProperty("base_class")
	private String base_class;

	@JsonProperty("base_dep")
	private String base_dep;

	@JsonProperty("base_classid")
	private String base_classid;

	@JsonProperty("base_depid")
	private String base_depid;

	@JsonProperty("base_majorid")
	private String base_majorid;

	/**
	 * A raw int gender code that combin passes unchanged into WantedItem. This class does not turn
	 * it into text the way JobInfoItem.getGender does.
	 */
	@JsonProperty("base_gender")
	private int base_gender;

	/**
	 * Has no JSON annotation, but isSelected still makes it a Jackson property named selected, so
	 * it is written out and read back with the other fields. It defaults to false.
	 */
	private boolean selected;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getBase_id() {
		return base_id;
	}

	public void setBase_id(String base_id) {
		this.base_id = base_id;
	}

	public String getBase_account() {
		return base_account;
	}

	public void setBase_account(String base_account) {
		this.base_account = base_account;
	}

	public String getBase_name() {
		return base_name;
	}

	public void setBase_name(String base_name) {
		this.base_name = base_name;
	}

	public String getBase_class() {
		return base_class;
	}

	public void setBase_class(String base_class) {
		this.base_class = base_class;
	}

	public String getBase_dep() {
		return base_dep;
	}

	public void setBase_dep(String base_dep) {
		this.base_dep = base_dep;
	}

	public String getBase_major() {
		return base_major;
	}

	public void setBase_major(String base_major) {
		this.base_major = base_major;
	}

	public int getBase_gender() {
		return base_gender;
	}

	public void setBase_gender(int base_gender) {
		this.base_gender = base_gender;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getBase_classid() {
		return base_classid;
	}

	public void setBase_classid(String base_classid) {
		this.base_classid = base_classid;
	}

	public String getBase_depid() {
		return base_depid;
	}

	public void setBase_depid(String base_depid) {
		this.base_depid = base_depid;
	}

	public String getBase_majorid() {
		return base_majorid;
	}

	public void setBase_majorid(String base_majorid) {
		this.base_majorid = base_majorid;
	}
}
