/*
 * Carries an enterprise's detail record as Jackson binds it from JSON. Each annotated field maps
 * to the JSON key of the same name, and the job list maps through its accessors under the name
 * job. Unknown keys are dropped instead of raising an error. Values pass in and out unchanged, and
 * no method checks or converts anything, so ints missing from the JSON stay 0 while strings and
 * the list stay null.
 */
package com.evdera.xddgzy.gzy.ui.admin.entity;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 企业信息类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EntpDetail implements Serializable {

	/**
	 * Same value as in the other classes of this package, but it only pins this class's own
	 * serialized form. Change it only if older serialized instances should be rejected.
	 */
	private static final long serialVersionUID = -977553875270173512L;

	@JsonProperty("com_regid")
	private int com_regid;

	@JsonProperty("com_regname")
	private String com_regname;

	@JsonProperty("user_truename")
	private String user_truename;

	@JsonProperty("com_mobile")
	private String com_mobile;

	/**
	 * Held as a String here, while EntpJudgeInfo binds the same key com_regdate to an int, so
	 * values move between the two classes only with conversion.
	 */
	@JsonProperty("com_regdate")
	private String com_regdate;

	@JsonProperty("com_regstate")
	private int com_regstate;

	@JsonProperty("com_pripost")
	private int com_pripost;

	@JsonProperty("com_selectmodel")
	private int com_selectmodel;

	@JsonProperty("com_score")
	private int com_score;

	@JsonProperty("com_postnumber")
	private String com_postnumber;

	@JsonProperty("com_recomnumber")
	private String com_recomnumber;

	@JsonProperty("self_action")
	private String self_action;

	private List<JobInfoItem> job;

	public int getCom_regid() {
		return com_regid;
	}

	public void setCom_regid(int com_regid) {
		this.com_regid = com_regid;
	}

	public String getCom_regname() {
		return com_regname;
	}

	public void setCom_regname(String com_regname) {
		this.com_regname = com_regname;
	}

	public String getUser_truename() {
		return user_truename;
	}

	public void setUser_truename(String user_truename) {
		this.user_truename = user_truename;
	}

	public String getCom_mobile() {
		return com_mobile;
	}

	public void setCom_mobile(String com_mobile) {
		this.com_mobile = com_mobile;
	}

	public String getCom_regdate() {
		return com_regdate;
	}

	public void setCom_regdate(String com_regdate) {
		this.com_regdate = com_regdate;
	}

	public int getCom_regstate() {
		return com_regstate;
	}

	public void setCom_regstate(int com_regstate) {
		this.com_regstate = com_regstate;
	}

	public int getCom_pripost() {
		return com_pripost;
	}

	public void setCom_pripost(int com_pripost) {
		this.com_pripost = com_pripost;
	}

	public int getCom_selectmodel() {
		return com_selectmodel;
	}

	public void setCom_selectmodel(int com_selectmodel) {
		this.com_selectmodel = com_selectmodel;
	}

	public int getCom_score() {
		return com_score;
	}

	public void setCom_score(int com_score) {
		this.com_score = com_score;
	}

	public String getCom_postnumber() {
		return com_postnumber;
	}

	public void setCom_postnumber(String com_postnumber) {
		this.com_postnumber = com_postnumber;
	}

	public String getCom_recomnumber() {
		return com_recomnumber;
	}

	public void setCom_recomnumber(String com_recomnumber) {
		this.com_recomnumber = com_recomnumber;
	}

	public String getSelf_action() {
		return self_action;
	}

	public void setSelf_action(String self_action) {
		this.self_action = self_action;
	}

	public List<JobInfoItem> getJob() {
		return job;
	}

	public void setJob(List<JobInfoItem> job) {
		this.job = job;
	}

}
