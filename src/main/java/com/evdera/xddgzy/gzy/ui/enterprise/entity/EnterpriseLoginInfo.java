/*
 * Holds user_id, com_regid and user_truename, which Jackson reads as strings, plus a session
 * value; any other JSON keys are ignored.
 */
package com.evdera.xddgzy.gzy.ui.enterprise.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EnterpriseLoginInfo implements Serializable {
	private static final long serialVersionUID = -977553875270173512L;
	
	/**
	 * The ids are strings here, whereas EntpAccount reads the same keys as int.
	 */
	@JsonProperty("user_id")
	private String user_id;
	@JsonProperty("com_regid")
	private String com_regid;
	
	@JsonProperty("user_truename")
	private String user_truename;
	
	/**
	 * Has no JsonProperty, so Jackson matches it to the key session through getSession and
	 * setSession.
	 */
	private String session;

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setCom_regid(String com_regid) {
		this.com_regid = com_regid;
	}
	

	public void setUser_truename(String user_truename) {
		this.user_truename = user_truename;
	}


	public String getUser_id() {
		return user_id;
	}

	public String getCom_regid() {
		return com_regid;
	}
	
	public String getUser_truename() {
		return user_truename;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

}
