package com.evdera.xddgzy.ui.home.entity;

/**
 * A news line of the home sample data: title, picture and the page it opens.
 */
public class DataNews {
	private String title;
	private String picurl;
	private String weburl;
	/**
	 * Built in code with all three values. There is no no-arg constructor for JSON mapping.
	 */
	public DataNews(String title,String picurl,String weburl)
	{
		this.title = title;
		this.picurl = picurl;
		this.weburl = weburl;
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
	public String getWeburl() {
		return weburl;
	}
	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}
}
