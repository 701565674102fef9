/*
 * Binds an enterprise evaluation row from JSON with Jackson, reusing most keys of EntpDetail. Here
 * com_regdate is an int, and an unannotated id binds under the name id. The infourl field carries
 * @JsonIgnore, so Jackson leaves that field out. Unknown keys are skipped, and every accessor
 * copies its value without checks.
 */
package com.evdera.xddgzy.gzy.ui.admin.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 企业信息类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EntpJudgeInfo implements Serializable {

	private static final long serialVersionUID = -977553875270173512L;

	/**
	 * Has no annotation, so Jackson binds it through its accessors as id. It stays 0 when the JSON
	 * has no such key.
	 */
	private int id;

	@JsonIgnore
	private String infourl;

	@JsonProperty("com_regname")
	private String com_regname;

	/**
	 * An int here, so a JSON value for this key that Jackson cannot read as an int makes
	 * deserialization fail. EntpDetail keeps the same key as a String.
	 */
	@JsonProperty("com_regdate")
	private int com_regdate;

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

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getCom_regname() {
		return com_regname;
	}

	public void setCom_regname(String com_regname) {
		this.com_regname = com_regname;
	}

	public int getCom_regdate() {
		return com_regdate;
	}

	public void setCom_regdate(int com_regdate) {
		this.com_regdate = com_regdate;
	}

	public String getInfourl() {
		return infourl;
	}

	public void setInfourl(String infourl) {
		this.infourl = infourl;
	}

}
