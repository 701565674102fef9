/*
 * Reads the JSON keys user_id, com_regid and user_truename through Jackson, keeping both ids as
 * int and ignoring any other keys.
 */
package com.evdera.xddgzy.gzy.ui.enterprise.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EntpAccount {
	private static final long serialVersionUID = -977553875270173512L;
	
	@JsonProperty("user_id")
	private int user_id;
	@JsonProperty("com_regid")
	private int com_regid;
	
	@JsonProperty("user_truename")
	private String user_truename;
	

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public int getCom_regid() {
		return com_regid;
	}

	public void setCom_regid(int com_regid) {
		this.com_regid = com_regid;
	}

	public String getUser_truename() {
		return user_truename;
	}

	public void setUser_truename(String user_truename) {
		this.user_truename = user_truename;
	}


}
