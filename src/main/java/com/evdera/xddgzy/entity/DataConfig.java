/*
 * Holds payment and site settings bound from JSON keys that share the field names. Each field is a
 * plain string behind an unchecked getter and setter. Any key missing from the input leaves its
 * field null, and nothing here checks whether a value is present or well formed before callers
 * read it.
 */
package com.evdera.xddgzy.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Keys in the JSON with no matching field are skipped, so the server can add fields without
 * breaking binding.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataConfig {

    /**
     * Each JsonProperty name repeats its field name exactly, so renaming a field alone would not
     * change the JSON key that is read.
     */
    @JsonProperty("alipay_account")
    private String alipay_account;//支付宝账户

    @JsonProperty("alipay_partner")
    private String alipay_partner;//合作者

    /**
     * The key text is stored exactly as received; nothing here parses or checks its format.
     */
    @JsonProperty("rsa_private_key")
    private String rsa_private_key;

    /**
     * Like the field above, this is an unparsed string that callers must turn into whatever form
     * they need.
     */
    @JsonProperty("ali_public_key")
    private String ali_public_key;


    /**
     * The four wxpay fields are independent strings, and none depends on another being set.
     */
    @JsonProperty("wxpay_app_id")
    private String wxpay_app_id;

    @JsonProperty("wxpay_app_secret")
    private String wxpay_app_secret;    //微信公众号相关 AppSecret通过微信公众号管理后台获取 获取Access token时使用

    @JsonProperty("wxpay_partnerid")
    private String wxpay_partnerid;//商家向财付通申请的商家id

    @JsonProperty("wxpay_partnerkey")
    private String wxpay_partnerkey;//商家向财付通申请的财付通token


    /**
     * Stored as given, with no check that it is a URL or has a trailing slash.
     */
    @JsonProperty("site_url")
    private String site_url;


    public String getAlipay_account() {
        return alipay_account;
    }

    public void setAlipay_account(String alipay_account) {
        this.alipay_account = alipay_account;
    }

    public String getAlipay_partner() {
        return alipay_partner;
    }

    public void setAlipay_partner(String alipay_partner) {
        this.alipay_partner = alipay_partner;
    }

    public String getRsa_private_key() {
        return rsa_private_key;
    }

    public void setRsa_private_key(String rsa_private_key) {
        this.rsa_private_key = rsa_private_key;
    }

    public String getAli_public_key() {
        return ali_public_key;
    }

    public void setAli_public_key(String ali_public_key) {
        this.ali_public_key = ali_public_key;
    }

    public String getWxpay_app_id() {
        return wxpay_app_id;
    }

    public void setWxpay_app_id(String wxpay_app_id) {
        this.wxpay_app_id = wxpay_app_id;
    }

    public String getWxpay_app_secret() {
        return wxpay_app_secret;
    }

    public void setWxpay_app_secret(String wxpay_app_secret) {
        this.wxpay_app_secret = wxpay_app_secret;
    }

    public String getWxpay_partnerid() {
        return wxpay_partnerid;
    }

    public void setWxpay_partnerid(String wxpay_partnerid) {
        this.wxpay_partnerid = wxpay_partnerid;
    }

    public String getWxpay_partnerkey() {
        return wxpay_partnerkey;
    }

    public void setWxpay_partnerkey(String wxpay_partnerkey) {
        this.wxpay_partnerkey = wxpay_partnerkey;
    }

    public String getSite_url() {
        return site_url;
    }

    public void setSite_url(String site_url) {
        this.site_url = site_url;
    }
}
