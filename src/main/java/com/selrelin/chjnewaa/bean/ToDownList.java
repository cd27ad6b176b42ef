/*
 * Holds filename, url and other strings. The only constructor takes all three, so every instance
 * starts with each value given, although any of them may be null.
 */
package com.selrelin.chjnewaa.bean;

public class ToDownList {
    public String filename;
    public String url;
    public String other;

    public ToDownList(String filename, String url, String other) {
        this.filename = filename;
        this.url = url;
        this.other = other;
    }

    public String getFilename() {
        return filename;
    }

    public String getOther() {
        return other;
    }

    public String getUrl() {
        return url;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
