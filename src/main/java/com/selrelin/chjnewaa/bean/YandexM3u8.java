/*
 * Same layout as ViMpdModel except that the second slot is p480 rather than p540, so code written
 * for one model cannot use the other's getters unchanged. All four strings come through the only
 * constructor, in the order p720, p480, p360, p240.
 */
package com.selrelin.chjnewaa.bean;

public class YandexM3u8 {
    public String p720;
    public String p480;
    public String p360;
    public String p240;

    public YandexM3u8(String p720, String p480, String p360, String p240) {
        this.p720 = p720;
        this.p480 = p480;
        this.p360 = p360;
        this.p240 = p240;
    }

    public String getP240() {
        return p240;
    }

    public String getP360() {
        return p360;
    }

    public String getP480() {
        return p480;
    }

    public String getP720() {
        return p720;
    }

    public void setP240(String p240) {
        this.p240 = p240;
    }

    public void setP360(String p360) {
        this.p360 = p360;
    }

    public void setP480(String p480) {
        this.p480 = p480;
    }

    public void setP720(String p720) {
        this.p720 = p720;
    }
}
