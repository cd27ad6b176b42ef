/*
 * Holds four strings keyed p720, p540, p360 and p240, all passed to the only constructor. Nothing
 * here checks them or picks among them, so choosing one and handling nulls falls to callers.
 */
package com.selrelin.chjnewaa.bean;

public class ViMpdModel {
    public String p720;
    public String p540;
    public String p360;
    public String p240;

    /**
     * Arguments run from p720 down to p240. Two swapped arguments at a call site still compile,
     * since all four are strings.
     */
    public ViMpdModel(String p720, String p540, String p360, String p240) {
        this.p720 = p720;
        this.p540 = p540;
        this.p360 = p360;
        this.p240 = p240;
    }

    public String getP240() {
        return p240;
    }

    public String getP360() {
        return p360;
    }

    public String getP540() {
        return p540;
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

    public void setP540(String p540) {
        this.p540 = p540;
    }

    public void setP720(String p720) {
        this.p720 = p720;
    }
}
