/*
 * Holds one information item as read from JSON, with getters and setters only; unknown fields are
 * ignored and absent ones stay null or 0. It nests the author as a DataProfile and the pictures as
 * ImgBaseInfo objects, both Serializable, so the whole item can be passed in an Intent as
 * InfoListFragment does. DataMyComment embeds it as the item a comment belongs to.
 */
package com.evdera.xddgzy.ui.info.entity;

import com.evdera.xddgzy.ui.account.entity.DataProfile;
import com.evdera.xddgzy.ui.picshow.bean.ImgBaseInfo;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One information item (news, notice, post, photo...); date is in seconds, photo a JSON array
 * text of pictures, imgs the pictures as the server lists them. Serializable because it travels
 * as an Intent extra.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataInforItem implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it breaks reading items serialized under
     * the old value.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String description;
    private String cover;
    /**
     * The same column key that ColumnItem and InfoListFragment use.
     */
    private String casekey;
    private String phone;
    /**
     * Unlike imgs, this stays plain text and is not parsed here.
     */
    private String photo;
    private int comment;
    private int collection;
    private int iscollection;
    private long date;
    /**
     * Every field is a primitive, a String or a Serializable type, which Java serialization of the
     * whole item needs; a field of another type would make passing the item in an Intent fail.
     */
    private ArrayList<ImgBaseInfo> imgs;
    /**
     * Author of the item; only the parts the JSON sends are filled, the rest stay null or 0.
     */
    private DataProfile user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCasekey() {
        return casekey;
    }

    public void setCasekey(String casekey) {
        this.casekey = casekey;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public int getIscollection() {
        return iscollection;
    }

    public void setIscollection(int iscollection) {
        this.iscollection = iscollection;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public ArrayList<ImgBaseInfo> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<ImgBaseInfo> imgs) {
        this.imgs = imgs;
    }

    public DataProfile getUser() {
        return user;
    }

    public void setUser(DataProfile user) {
        this.user = user;
    }
}
