/*
 * Represents one job posting that Jackson binds from JSON, and also serves as a selectable item
 * through its SelectBase parent, where getId answers with job_id and toString with job_name.
 * Setters take raw ints for gender and the three counters, but the matching getters return display
 * strings. Serializing an instance therefore writes labels such as 已被推荐：3 instead of the numbers
 * that were read in.
 */
package com.evdera.xddgzy.gzy.ui.admin.entity;

import com.evdera.xddgzy.gzy.entity.SelectBase;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 工作岗位类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JobInfoItem extends SelectBase implements Serializable {

	private static final long serialVersionUID = -977553875270173512L;

	@JsonProperty("job_id")
	private String job_id;

	@JsonProperty("job_name")
	private String job_name;

	private String date;

	@JsonProperty("com_regname")
	private String com_regname;

	@JsonProperty("com_city")
	private String com_city;

	private int gender;// 0男 1女 其他不限

	private int state;

	@JsonProperty("subtrade_id")
	private String subtrade_id;

	@JsonProperty("com_regid")
	private int com_regid;

	/**
	 * These counters are stored as ints but exposed only as labelled strings, and there are no int
	 * getters, so callers cannot read the plain number back from this object.
	 */
	private int interview;
	private int recommend;
	private int selfrec;
	@JsonProperty("subclass_id")
	private String subclass_id;

	public String getJob_id() {
		return job_id;
	}

	public void setJob_id(String job_id) {
		this.job_id = job_id;
	}

	public String getJob_name() {
		return job_name;
	}

	public void setJob_name(String job_name) {
		this.job_name = job_name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getCom_regname() {
		return com_regname;
	}

	public void setCom_regname(String com_regname) {
		this.com_regname = com_regname;
	}

	public String getCom_city() {
		return com_city;
	}

	public void setCom_city(String com_city) {
		this.com_city = com_city;
	}

	public String getGender() {
		// Maps the code to text: 0 gives 男, 1 gives 女, and any other value such as 2 or -1 gives
		// 不限. A new instance with no setGender call reads 男, because the int starts at 0.
		return gender == 0 ? "男" : gender == 1 ? "女" : "不限";
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getSubtrade_id() {
		return subtrade_id;
	}

	public void setSubtrade_id(String subtrade_id) {
		this.subtrade_id = subtrade_id;
	}

	public int getCom_regid() {
		return com_regid;
	}

	public void setCom_regid(int com_regid) {
		this.com_regid = com_regid;
	}

	public String getInterview() {
		// Prefixes the count with a label, so interview 5 gives 已通知人数：5. getSelfrec and
		// getRecommend follow the same pattern.
		return "已通知人数：" + interview;
	}

	public void setInterview(int interview) {
		this.interview = interview;
	}

	public String getSelfrec() {
		return "投档次数：" + selfrec;
	}

	public void setSelfrec(int selfrec) {
		this.selfrec = selfrec;
	}

	public String getRecommend() {
		return "已被推荐：" + recommend;
	}

	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}

	public String getSubclass_id() {
		return subclass_id;
	}

	public void setSubclass_id(String subclass_id) {
		this.subclass_id = subclass_id;
	}

	@Override
	@JsonIgnore
	public String getId() {
		// The identity for SelectBase is the job_id string. @JsonIgnore keeps it from also
		// appearing as an id key in JSON.
		return job_id;
	}

	@Override
	@JsonIgnore
	public String toString() {
		return job_name;
	}

}
