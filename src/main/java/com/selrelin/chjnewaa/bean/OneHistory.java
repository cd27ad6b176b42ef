/*
 * Holds an int code and an InfoBean with two strings, pos and timed. Both are stored exactly as
 * given, with no parsing or check. Info stays null until it is set, so reads should go through a
 * null check.
 */
package com.selrelin.chjnewaa.bean;

public class OneHistory {

    public int code;
    public InfoBean info;

    public int getCode() {
        return code;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {

        public String pos;
        public String timed;

        public String getPos() {
            return pos;
        }

        public String getTimed() {
            return timed;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }

        public void setTimed(String timed) {
            this.timed = timed;
        }
    }
}
