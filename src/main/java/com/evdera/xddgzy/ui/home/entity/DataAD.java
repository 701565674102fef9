/*
 * Pairs an image resource id with a web address; both are set in the constructor and can be
 * replaced through setters.
 */
package com.evdera.xddgzy.ui.home.entity;

public class DataAD {
	private int picresid;
	private String weburl;
	public DataAD(int picresid,String wurl)
	{
		this.picresid = picresid;
		this.weburl = wurl;
	}
	public int getPicresid() {
		return picresid;
	}
	public void setPicresid(int picresid) {
		this.picresid = picresid;
	}
	public String getWeburl() {
		return weburl;
	}
	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}
	
}
