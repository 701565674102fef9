/*
 * Image state whose crop path is kept in this class's own field, apart from the parent's private
 * one.
 */
package com.evdera.xddgzy.ui.picshow.bean;

public class CoverStateInfo extends ImgStateInfo{

    private String cropPath;

    @Override
    public String getCropPath() {
        return cropPath;
    }

    @Override
    public void setCropPath(String cropPath) {
        this.cropPath = cropPath;
    }
}
