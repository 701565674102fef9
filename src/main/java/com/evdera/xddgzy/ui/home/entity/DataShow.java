/*
 * Plain bean of a title and a picture URL, set through the constructor or the setters.
 */
package com.evdera.xddgzy.ui.home.entity;

/**
 * A titled picture of the home sample data.
 */
public class DataShow {
	private String title;
	private String picurl;
	public DataShow(String title,String picurl)
	{
		this.title = title;
		this.picurl = picurl;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPicurl() {
		return picurl;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
}
