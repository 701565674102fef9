/*
 * Holds a title, an image resource id and an Intent to launch. The fields are public, so the
 * getters and setters are only one way to reach them.
 */
package com.evdera.xddgzy.ui.home.entity;

import android.content.Intent;

public class Mould {
	public String title;
	public int picresid;
	public Intent intent;
	public Mould(String title,int picres,Intent intent)
	{
		this.title = title;
		this.picresid = picres;
		this.intent = intent;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getPicresid() {
		return picresid;
	}
	public void setPicresid(int picresid) {
		this.picresid = picresid;
	}
	public Intent getIntent() {
		return intent;
	}
	public void setIntent(Intent intent) {
		this.intent = intent;
	}
	
}
