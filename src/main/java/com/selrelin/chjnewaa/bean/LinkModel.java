package com.selrelin.chjnewaa.bean;

/**
 * Reply of the link conversions: the result code and the converted link.
 */
public class LinkModel {

    /**
     * The result code; the other replies here treat 200 as success.
     */
    public int code;
    public String link;
}
