/*
 * Holds a version-style record of four values, v, title, des and links, with a getter and setter
 * for each; v alone is a boxed Integer, so it can be null.
 */
package com.selrelin.chjnewaa.bean;

public class BanbenBean {

    /**
     * Starts null; setV takes an int, so after construction a null can only come from a direct
     * write to this public field.
     */
    public Integer v;
    public String title;
    public String des;
    public String links;

    public String getDes() {
        return des;
    }

    public String getLinks() {
        return links;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Unboxes the Integer field; a v that the source left out reads as 0.
     */
    public int getV() {
        return v == null ? 0 : v;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setLinks(String links) {
        this.links = links;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setV(int v) {
        this.v = v;
    }
}
