/*
 * Flat record of one JSON object with every value held as a public String field. Each annotated
 * field is filled from the key of the same name, and keys not listed are ignored. Several keys
 * share names with JobCondition's lists (base_BYQXDM, accept_DWXZDM and others), but here each
 * holds a single String rather than a list of items. The fields are written and read directly,
 * with no accessors and no checks.
 */
package com.evdera.xddgzy.gzy.ui.student.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 *
 * <p>JobStateInfo.java</p>
 * <p>详细信息</p>
 *
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class JobStateInfo implements  Serializable {
	/**
	 * Same fixed UID as the sibling entities, so serialized copies stay readable after a rebuild
	 * as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = -977553875270173512L;
	/**
	 * Every value is a String, even ones that could hold numbers; any number must be parsed by the
	 * caller.
	 */
	@JsonProperty("com_tradelist")
	  public String com_tradelist;
	@JsonProperty("accept_studentid")
	  public String accept_studentid;
	@JsonProperty("accept_xszxlxdh")
	  public String accept_xszxlxdh;
	@JsonProperty("accept_GZYSR")
	  public String accept_GZYSR;
	@JsonProperty("accept_KJJYZMSJ")
	  public String accept_KJJYZMSJ;
	@JsonProperty("accept_JYBFJS")
	  public String accept_JYBFJS;
	@JsonProperty("accept_DWYZBM")
	  public String accept_DWYZBM;
	@JsonProperty("base_BZ")
	  public String base_BZ;
	@JsonProperty("accept_ZDDWBZ")
	  public String accept_ZDDWBZ;
	@JsonProperty("accept_comaddress")
	  public String accept_comaddress;
	/**
	 * Filled from key accept_cityid as text; a missing key leaves null.
	 */
	@JsonProperty("accept_cityid")
	public String accept_cityid;
	@JsonProperty("base_BYQXDM")
	  public String base_BYQXDM;
	@JsonProperty("accept_comname")
	  public String accept_comname;
	@JsonProperty("accept_DWJJLXDM")
	  public String accept_DWJJLXDM;
	@JsonProperty("accept_BDZQFLBDM")
	  public String accept_BDZQFLBDM;
	@JsonProperty("accept_DWXZDM")
	  public String accept_DWXZDM;
	@JsonProperty("accept_DWDZXX")
	  public String accept_DWDZXX;

	@JsonProperty("accept_GZZWLBDM")
	  public String accept_GZZWLBDM;
	@JsonProperty("accept_jobname")
	  public String accept_jobname;
	@JsonProperty("accept_JCDWXZDM")
	  public String accept_JCDWXZDM;
	@JsonProperty("accept_GZGLLBDM")
	  public String accept_GZGLLBDM;
	@JsonProperty("base_JYZKDM")
	  public String base_JYZKDM;
	@JsonProperty("accept_JYBZLXDM")
	  public String accept_JYBZLXDM;
	@JsonProperty("accept_DWHYDM")
	  public String accept_DWHYDM;
	@JsonProperty("accept_DWLSBMDM")
	  public String accept_DWLSBMDM;
	@JsonProperty("accept_JYDWZZJGDM")
	  public String accept_JYDWZZJGDM;
	@JsonProperty("accept_comtelno")
	  public String accept_comtelno;
	/**
	 * The only annotated key here without a base_ or accept_ prefix except com_tradelist.
	 */
	@JsonProperty("province")
	  public String province;
	@JsonProperty("accept_JYDWHYDM")
	  public String accept_JYDWHYDM;
	@JsonProperty("accept_DWLXR")
	  public String accept_DWLXR;
	  /**
	   * Has no JsonProperty, but because it is a public field Jackson's default detection still
	   * binds it to key userfile.
	   */
	  public String userfile;

}
