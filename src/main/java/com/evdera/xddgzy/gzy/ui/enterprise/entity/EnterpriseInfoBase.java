/*
 * Carries an enterprise account and company profile as a Jackson-mapped, Java-serializable bean,
 * with a getter and setter for each field. Unknown JSON keys are ignored when reading, so extra
 * keys do not make parsing fail. fuse merges another instance into this one field by field,
 * copying only values that are set. Several partial objects can therefore be layered onto one
 * profile, and the order of fuse calls decides which set value wins.
 */
package com.evdera.xddgzy.gzy.ui.enterprise.entity;

import android.text.TextUtils;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EnterpriseInfoBase implements Serializable {
	/**
	 * Fixed so serialized instances keep one class version across builds while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -977553875270173512L;

	private String username;

	private String comtelphone;

	/**
	 * Mapped explicitly to the JSON key com_mobile; the other fields rely on Jackson matching keys
	 * to their getters and setters.
	 */
	@JsonProperty("com_mobile")
	private String com_mobile;

	private String companyname;

	private String companyfax;

	private String companycode;

	private String email;

	private String companyoper;

	private String faceemail;

	private String contentname;

	private String companyzip;

	private String companyadd;

	private String website;

	private String comintroduce;

	/**
	 * 主要产品及服务
	 */
	private String productsinfo;
	
	private String companyfiled;
	
	private String userfile;

	private String userfile2;

	/**
	 * fuse treats 0 as unset here, so a zero date is never copied in.
	 */
	private long companyregdate;

	/**
	 * Defaults to -1 rather than 0, so an unset scale differs from a zero value; fuse skips -1,
	 * so an unset scale from another object does not overwrite.
	 */
	private int selectscale = -1;

	/**
	 * Like companyacc, province, selecttrade and selectsubtrade, a 0 here counts as unset in fuse,
	 * so a real 0 from another object is never copied.
	 */
	private int selectpro;

	private int companyacc;

	private int province;

	/**
	 * Unlike the other selections this is a String, and fuse tests it for emptiness rather than
	 * for 0.
	 */
	private String selectcity;

	private int selecttrade;

	private int selectsubtrade;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getComtelphone() {
		return comtelphone;
	}

	public void setComtelphone(String comtelphone) {
		this.comtelphone = comtelphone;
	}

	public String getCom_mobile() {
		return com_mobile;
	}

	public void setCom_mobile(String com_mobile) {
		this.com_mobile = com_mobile;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getCompanyfax() {
		return companyfax;
	}

	public void setCompanyfax(String companyfax) {
		this.companyfax = companyfax;
	}

	public String getCompanycode() {
		return companycode;
	}

	public void setCompanycode(String companycode) {
		this.companycode = companycode;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCompanyoper() {
		return companyoper;
	}

	public void setCompanyoper(String companyoper) {
		this.companyoper = companyoper;
	}

	public String getFaceemail() {
		return faceemail;
	}

	public void setFaceemail(String faceemail) {
		this.faceemail = faceemail;
	}

	public String getContentname() {
		return contentname;
	}

	public void setContentname(String contentname) {
		this.contentname = contentname;
	}

	public String getCompanyzip() {
		return companyzip;
	}

	public void setCompanyzip(String companyzip) {
		this.companyzip = companyzip;
	}

	public String getCompanyadd() {
		return companyadd;
	}

	public void setCompanyadd(String companyadd) {
		this.companyadd = companyadd;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getComintroduce() {
		return comintroduce;
	}

	public void setComintroduce(String comintroduce) {
		this.comintroduce = comintroduce;
	}

	public String getProductsinfo() {
		return productsinfo;
	}

	public void setProductsinfo(String productsinfo) {
		this.productsinfo = productsinfo;
	}

	public String getCompanyfiled() {
		return companyfiled;
	}

	public void setCompanyfiled(String companyfiled) {
		this.companyfiled = companyfiled;
	}

	public String getUserfile() {
		return userfile;
	}

	public void setUserfile(String userfile) {
		this.userfile = userfile;
	}

	public String getUserfile2() {
		return userfile2;
	}

	public void setUserfile2(String userfile2) {
		this.userfile2 = userfile2;
	}

	public long getCompanyregdate() {
		return companyregdate;
	}

	public void setCompanyregdate(long companyregdate) {
		this.companyregdate = companyregdate;
	}

	/**
	 * Returns -1 until a scale is set or read from JSON.
	 */
	public int getSelectscale() {
		return selectscale;
	}

	public void setSelectscale(int selectscale) {
		this.selectscale = selectscale;
	}

	public int getSelectpro() {
		return selectpro;
	}

	public void setSelectpro(int selectpro) {
		this.selectpro = selectpro;
	}

	public int getCompanyacc() {
		return companyacc;
	}

	public void setCompanyacc(int companyacc) {
		this.companyacc = companyacc;
	}

	public int getProvince() {
		return province;
	}

	public void setProvince(int province) {
		this.province = province;
	}

	public String getSelectcity() {
		return selectcity;
	}

	public void setSelectcity(String selectcity) {
		this.selectcity = selectcity;
	}

	public int getSelecttrade() {
		return selecttrade;
	}

	public void setSelecttrade(int selecttrade) {
		this.selecttrade = selecttrade;
	}

	public int getSelectsubtrade() {
		return selectsubtrade;
	}

	public void setSelectsubtrade(int selectsubtrade) {
		this.selectsubtrade = selectsubtrade;
	}

	/**
	 * Copies from other only fields that carry a value: non-empty strings, non-zero numbers and a
	 * scale other than -1. Empty or unset fields in other leave this object's values, so fuse can
	 * never clear a field back to empty or unset.
	 */
	public void fuse(EnterpriseInfoBase other) {

		// TextUtils.isEmpty is true for both null and the empty string, so either leaves this
		// object's value. other must not be null, or this first getter throws
		// NullPointerException.
		if (!TextUtils.isEmpty(other.getUsername())) {
			setUsername(other.getUsername());
		}

		if (!TextUtils.isEmpty(other.getComtelphone())) {
			setComtelphone(other.getComtelphone());
		}

		if (!TextUtils.isEmpty(other.getCom_mobile())) {
			setCom_mobile(other.getCom_mobile());
		}

		// Example: this holds companyname X and email a, and other holds an empty companyname and
		// email b; after fuse, companyname stays X and email becomes b.
		if (!TextUtils.isEmpty(other.getCompanyname())) {
			setCompanyname(other.getCompanyname());
		}

		if (!TextUtils.isEmpty(other.getCompanyfax())) {
			setCompanyfax(other.getCompanyfax());
		}

		if (!TextUtils.isEmpty(other.getCompanycode())) {
			setCompanycode(other.getCompanycode());
		}

		if (!TextUtils.isEmpty(other.getEmail())) {
			setEmail(other.getEmail());
		}

		if (!TextUtils.isEmpty(other.getCompanyoper())) {
			setCompanyoper(other.getCompanyoper());
		}

		if (!TextUtils.isEmpty(other.getFaceemail())) {
			setFaceemail(other.getFaceemail());
		}

		if (!TextUtils.isEmpty(other.getContentname())) {
			setContentname(other.getContentname());
		}

		if (!TextUtils.isEmpty(other.getCompanyzip())) {
			setCompanyzip(other.getCompanyzip());
		}

		if (!TextUtils.isEmpty(other.getCompanyadd())) {
			setCompanyadd(other.getCompanyadd());
		}

		if (!TextUtils.isEmpty(other.getWebsite())) {
			setWebsite(other.getWebsite());
		}

		if (!TextUtils.isEmpty(other.getComintroduce())) {
			setComintroduce(other.getComintroduce());
		}

		if (!TextUtils.isEmpty(other.getProductsinfo())) {
			setProductsinfo(other.getProductsinfo());
		}

		if (!TextUtils.isEmpty(other.getCompanyfiled())) {
			setCompanyfiled(other.getCompanyfiled());
		}

		if (!TextUtils.isEmpty(other.getUserfile())) {
			setUserfile(other.getUserfile());
		}

		if (!TextUtils.isEmpty(other.getUserfile2())) {
			setUserfile2(other.getUserfile2());
		}

		// Only exactly 0 is skipped; a negative date is copied.
		if (0 != other.getCompanyregdate()) {
			setCompanyregdate(other.getCompanyregdate());
		}

		// -1 counts as absent here, so another object's unset scale leaves this one.
		if (other.getSelectscale() != -1) {
			setSelectscale(other.getSelectscale());
		}

		// Example: other has selectscale 0 and selectpro 0; fuse sets this scale to 0 but keeps
		// this selectpro, since only the scale check uses -1.
		if (other.getSelectpro() != 0) {
			setSelectpro(other.getSelectpro());
		}

		if (other.getCompanyacc() != 0) {
			setCompanyacc(other.getCompanyacc());
		}

		if (other.getProvince() != 0) {
			setProvince(other.getProvince());
		}

		if (!TextUtils.isEmpty(other.getSelectcity())) {
			setSelectcity(other.getSelectcity());
		}

		if (other.getSelecttrade() != 0) {
			setSelecttrade(other.getSelecttrade());
		}

		// Each field is copied independently, so a partly set other mixes its values with this
		// object's. This method never touches subclass fields such as a password.
		if (other.getSelectsubtrade() != 0) {
			setSelectsubtrade(other.getSelectsubtrade());
		}
	}

}
