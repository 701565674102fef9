/*
 * Describes an app update as bound from JSON. Every value is a raw string, so callers must parse
 * force and version_code themselves.
 */
package com.evdera.xddgzy.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Vo_Version {

    public String filesize; //安装包大小
    public String force; //是否强制更新
    public String title;  //升级标题
    public String uptime;  //更新时间
    public String url;  //下载地址
    public String contents; //更新内容
    /**
     * The JSON keys happen to equal the field names, so the annotations change nothing today.
     */
    @JsonProperty("app_package")
    public String app_package; //安装包名
    @JsonProperty("version_code")
    public String version_code;  //版本号
    @JsonProperty("version_name")
    public String version_name;  //版本名称
}
