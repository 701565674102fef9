/*
 * Extends the enterprise profile with a password. Its fuse overload copies the password and every
 * base field under the same rules: non-empty strings, non-zero numbers, and any scale other than
 * -1.
 */
package com.evdera.xddgzy.gzy.ui.enterprise.entity;

import android.text.TextUtils;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EnterpriseInfoReg extends EnterpriseInfoBase implements Serializable {
	private static final long serialVersionUID = -977553875270173512L;


	private String password;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * This overloads rather than overrides the base fuse, since the parameter type differs. Java
	 * picks the method from the argument's declared type, so an argument typed as
	 * EnterpriseInfoBase runs the base version and skips the password.
	 */
	public void fuse(EnterpriseInfoReg other) {

		if (!TextUtils.isEmpty(other.getUsername())) {
			setUsername(other.getUsername());
		}

		// A null or empty password in other leaves this one in place, so fuse cannot clear a
		// stored password.
		if (!TextUtils.isEmpty(other.getPassword())) {
			setPassword(other.getPassword());
		}

		if (!TextUtils.isEmpty(other.getComtelphone())) {
			setComtelphone(other.getComtelphone());
		}

		if (!TextUtils.isEmpty(other.getCom_mobile())) {
			setCom_mobile(other.getCom_mobile());
		}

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

		if (0 != other.getCompanyregdate()) {
			setCompanyregdate(other.getCompanyregdate());
		}

		// Same -1 rule as the base: a scale of 0 is copied, an unset -1 is not.
		if (other.getSelectscale() != -1) {
			setSelectscale(other.getSelectscale());
		}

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

		if (other.getSelectsubtrade() != 0) {
			// The base checks are repeated here field by field instead of calling super.fuse, so a
			// new base field is copied by this overload only if it gets its own check here too.
			setSelectsubtrade(other.getSelectsubtrade());
		}
	}

}
