/*
 * Flat holder for an int code and two strings, ucode and uname; each value is read directly, and
 * an unset code reads as 0.
 */
package com.selrelin.chjnewaa.bean;

public class TUModel {

    public int code;
    public String ucode;
    public String uname;

    public int getCode() {
        return code;
    }

    public String getUcode() {
        return ucode;
    }

    public String getUname() {
        return uname;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setUcode(String ucode) {
        this.ucode = ucode;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}
