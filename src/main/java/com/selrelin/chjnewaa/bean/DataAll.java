/*
 * Keeps two base URLs, a token and two channel codes in mutable static fields, so every reader in
 * the process sees the latest value a setter stored.
 */
package com.selrelin.chjnewaa.bean;

public class DataAll {


    /**
     * Both base URLs are stored ending in a slash, so a relative path can be appended directly.
     */
    public static String doa = "https://8.primary-host.example/";//域名
    public static String token = "YOUR_TOKEN_HERE";

    public static String tpa = "https://9.secondary-host.example/";//第二域名
    public static String uua = "DDVV";//渠道号
    public static String uub = "CCF";//渠道号

    public static String getDoa() {
        return doa;
    }


    public static String getToken() {
        return token;
    }


    public static String getTpa() {
        return tpa;
    }


    public static String getUua() {
        return uua;
    }

    public static String getUub() {
        return uub;
    }


    /**
     * Stores the argument as given, null included, and later getDoa calls return it.
     */
    public static void setDoa(String doa) {
        DataAll.doa = doa;
    }

    public static void setToken(String token) {
        DataAll.token = token;
    }

    public static void setTpa(String tpa) {
        DataAll.tpa = tpa;
    }

    public static void setUua(String uua) {
        DataAll.uua = uua;
    }

    public static void setUub(String uub) {
        DataAll.uub = uub;
    }
}
