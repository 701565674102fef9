/*
 * Holds one enterprise name with its list of jobs for JSON binding through Jackson. Unknown JSON
 * keys are skipped rather than raising an error, and both fields stay null until they are set.
 */
package com.evdera.xddgzy.gzy.ui.admin.entity;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 企业信息类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EnterpriseInfoItem implements Serializable {

	private static final long serialVersionUID = -977553875270173512L;
	private String entpname;

	private List<JobInfoItem> jobs;

	public String getEntpname() {
		return entpname;
	}

	public void setEntpname(String entpname) {
		this.entpname = entpname;
	}

	public List<JobInfoItem> getJobs() {
		return jobs;
	}

	public void setJobs(List<JobInfoItem> jobs) {
		this.jobs = jobs;
	}

}
