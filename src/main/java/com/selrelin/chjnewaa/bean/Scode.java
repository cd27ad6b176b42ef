package com.selrelin.chjnewaa.bean;

/**
 * Bare reply of the write calls: only the result code.
 */
public class Scode {

    /**
     * 200 means the write took; PlayReportObserver logs any other code.
     */
    public int code;
}
