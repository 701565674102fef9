/*
 * A plain bean for one saved post draft, holding what the post form needs to be refilled: title,
 * description, type, case fields, the column and photo JSON and the time it was saved. It has an
 * empty constructor plus one taking every field.
 */
package com.evdera.xddgzy.dbmodel;

/**
 * A post draft: column and photo hold JSON arrays of ColumnItem and ImgStateInfo; date is in ms.
 */
public class DraftsEntity {

    /**
     * A boxed Long, so a draft not yet stored can have no id.
     */
    private Long id;
    private String title;
    private String description;
    private int type;
    private String casekey;
    private String caseName;
    /**
     * Stored as a JSON string and read back by the code that fills the form.
     */
    private String column;
    private String photo;
    private long date;

    /**
     * For building a draft field by field through the setters.
     */
    public DraftsEntity() {
    }

    /**
     * Takes the fields in the order they are declared.
     */
    public DraftsEntity(Long id, String title, String description, int type, String casekey,
            String caseName, String column, String photo, long date) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.type = type;
        this.casekey = casekey;
        this.caseName = caseName;
        this.column = column;
        this.photo = photo;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCasekey() {
        return casekey;
    }

    public void setCasekey(String casekey) {
        this.casekey = casekey;
    }

    public String getCaseName() {
        return caseName;
    }

    public void setCaseName(String caseName) {
        this.caseName = caseName;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
