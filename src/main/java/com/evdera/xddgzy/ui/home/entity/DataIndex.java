/*
 * Bean holding a case key, a case name and a list of DataInforItem entries, which Jackson fills
 * through the setters.
 */
package com.evdera.xddgzy.ui.home.entity;

import com.evdera.xddgzy.ui.info.entity.DataInforItem;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Jackson skips JSON properties that have no matching setter instead of failing the whole
 * deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataIndex {
	private String casekey;
	private String casename;
	private ArrayList<DataInforItem> list;
	public String getCasekey() {
		return casekey;
	}
	public void setCasekey(String casekey) {
		this.casekey = casekey;
	}
	public String getCasename() {
		return casename;
	}
	public void setCasename(String casename) {
		this.casename = casename;
	}
	public ArrayList<DataInforItem> getList() {
		return list;
	}
	public void setList(ArrayList<DataInforItem> list) {
		this.list = list;
	}
}
