package com.selrelin.chjnewaa.bean;

/**
 * Reply of the link conversions: the result code and the converted link.
 */
public class LinkModel {

    public int code;
    public String link;

    public int getCode() {
        return code;
    }

    public String getLink() {
        return link;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
