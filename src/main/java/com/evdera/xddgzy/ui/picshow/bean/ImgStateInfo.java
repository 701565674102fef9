/*
 * JSON-mapped record of one image's original local path, edited path and upload flag, on top of
 * the inherited URL and description fields. Unknown JSON properties are skipped when reading.
 */
package com.evdera.xddgzy.ui.picshow.bean;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 记录图片的状态和其他属性消息
 * 包括：原始路径，裁剪后路径，线上便面，标识，图片高，宽，已上传状态
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ImgStateInfo extends ImgBaseInfo{
    private String absPath;//原始绝对路径的图片
    private String cropPath;//现在编辑后的图片位置
    private int uploaded;// 上传状态，0:未上传

    public ImgStateInfo() {
    }

    public ImgStateInfo(String absPath, String cropPath, String url,String dec) {
        super(url,dec);
        this.absPath = absPath;
        this.cropPath = cropPath;
        this.uploaded = 0;
    }

    public String getAbsPath() {
        return absPath;
    }

    public void setAbsPath(String absPath) {
        this.absPath = absPath;
    }

    public String getCropPath() {
        return cropPath;
    }

    public void setCropPath(String cropPath) {
        this.cropPath = cropPath;
    }

    public int getUploaded() {
        return uploaded;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }


    /**
     * 不参与JSON序列化
     */
    @JsonIgnore
    public ImgBaseInfo getBase(){
        // Builds a new base object from the inherited fields and drops the local paths and the
        // upload flag; JsonIgnore keeps it out of serialized JSON.
        return new ImgBaseInfo(getUrl(),getDec(),getWidth(),getHeight());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ImgStateInfo)) return false;

        ImgStateInfo that = (ImgStateInfo) o;

        // Identity rests on absPath alone: two records with the same absPath, or both with null,
        // are equal whatever their crop path or upload state.
        return !(absPath != null ? !absPath.equals(that.absPath) : that.absPath != null);

    }
}
