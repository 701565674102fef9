/*
 * Jackson bean that parses a province with its nested City list; undeclared keys are skipped.
 */
package com.evdera.xddgzy.gzy.entity.test;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A province and its cities.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Province {
    /**
     * pid is an int, so a missing key leaves it at 0.
     */
    private int pid;
    private String pname;
    /**
     * The field name matches the JSON key citys exactly, which is how Jackson binds it; renaming
     * it would leave the list null.
     */
    private List<City> citys;

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public List<City> getCitys() {
        return citys;
    }

    public void setCitys(List<City> citys) {
        this.citys = citys;
    }
}
