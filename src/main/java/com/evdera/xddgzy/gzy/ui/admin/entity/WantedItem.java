/*
 * Builds the JSON record that pairs one job with one student. combin copies the job's enterprise
 * id, job id and city, plus the student's ids and gender, into the fields, and Jackson writes them
 * under the keys named in the annotations. Unlike the other classes here, it does not implement
 * Serializable.
 */
package com.evdera.xddgzy.gzy.ui.admin.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 岗位与学生的组合信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WantedItem {

	/**
	 * Both the key and the field are spelled com_rgeid, not com_regid as in JobInfoItem, so the
	 * JSON this class writes uses that spelling.
	 */
	@JsonProperty("com_rgeid")
	private int com_rgeid;

	@JsonProperty("job_id")
	private String job_id;

	@JsonProperty("city_id")
	private String city_id;

	@JsonProperty("base_id")
	private String base_id;

	@JsonProperty("base_classid")
	private String base_classid;

	@JsonProperty("base_depid")
	private String base_depid;

	@JsonProperty("base_majorid")
	private String base_majorid;

	@JsonProperty("base_gender")
	private int base_gender;

	/**
	 * Both arguments must be non-null, or the first getter call on a null one throws
	 * NullPointerException. Each call overwrites all eight fields, and city_id receives the job's
	 * com_city value as it is.
	 */
	public void combin(JobInfoItem jobInfoItem, StudentInfoItem studentInfoItem) {
		setCom_rgeid(jobInfoItem.getCom_regid());
		setJob_id(jobInfoItem.getJob_id());
		setCity_id(jobInfoItem.getCom_city());
		setBase_id(studentInfoItem.getBase_id());
		setBase_classid(studentInfoItem.getBase_classid());
		setBase_depid(studentInfoItem.getBase_depid());
		setBase_majorid(studentInfoItem.getBase_majorid());
		setBase_gender(studentInfoItem.getBase_gender());
	}

	public int getCom_rgeid() {
		return com_rgeid;
	}

	public void setCom_rgeid(int com_rgeid) {
		this.com_rgeid = com_rgeid;
	}

	public String getJob_id() {
		return job_id;
	}

	public void setJob_id(String job_id) {
		this.job_id = job_id;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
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

	public String getBase_classid() {
		return base_classid;
	}

	public void setBase_classid(String base_classid) {
		this.base_classid = base_classid;
	}

	public String getBase_id() {
		return base_id;
	}

	public void setBase_id(String base_id) {
		this.base_id = base_id;
	}

	public int getBase_gender() {
		return base_gender;
	}

	public void setBase_gender(int base_gender) {
		this.base_gender = base_gender;
	}

}
