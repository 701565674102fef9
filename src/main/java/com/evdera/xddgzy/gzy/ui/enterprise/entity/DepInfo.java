/*
 * Plain bean with no Jackson annotations, filled either through the three-argument constructor or
 * field by field through the setters.
 */
package com.evdera.xddgzy.gzy.ui.enterprise.entity;

/**
 * A department of a company: its name, its parent department and a remark.
 */
public class DepInfo {
    private String depname;
    /**
     * The parent department is held as text, not as a link to another DepInfo.
     */
    private String depparent;
    private String depdesc;

    /**
     * The empty constructor allows the object to be created first and filled through setters
     * afterwards.
     */
    public DepInfo() {
    }

    public DepInfo(String depname, String depparent, String depdesc) {
        this.depname = depname;
        this.depparent = depparent;
        this.depdesc = depdesc;
    }

    public String getDepname() {
        return depname;
    }

    public void setDepname(String depname) {
        this.depname = depname;
    }

    public String getDepparent() {
        return depparent;
    }

    public void setDepparent(String depparent) {
        this.depparent = depparent;
    }

    public String getDepdesc() {
        return depdesc;
    }

    public void setDepdesc(String depdesc) {
        this.depdesc = depdesc;
    }
}
