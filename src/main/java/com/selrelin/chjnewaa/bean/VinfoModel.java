/*
 * Models a response with an int code and an InfoBean, which Gson fills, as the SerializedName on
 * ifX shows. InfoBean splits into one IfBean of single-valued fields, a list of PdBean groups and
 * a list of MrBean items. Each PdBean is named by oname and holds LinkBean entries of num and
 * rlink. To reach an rlink, a caller passes through info, pd, one PdBean and its link list, and
 * any of these is null when its key was absent.
 */
package com.selrelin.chjnewaa.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable together with every bean it holds, so a whole instance can be passed on or saved.
 */
public class VinfoModel implements Serializable {

    /**
     * Primitive int: an absent code reads as 0, not null.
     */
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

    /**
     * Every nested bean implements Serializable too. A field of a non-serializable type would make
     * writing the whole model fail with NotSerializableException, and the list fields must hold
     * serializable List implementations such as ArrayList.
     */
    public static class InfoBean implements Serializable {

        // "if" is a Java keyword, so the JSON key is mapped onto ifX
        @SerializedName("if")
        public IfBean ifX;
        /**
         * pd and mr stay null when their keys are absent and may also be empty lists, so callers
         * need to handle both cases before indexing.
         */
        public List<PdBean> pd;
        public List<MrBean> mr;

        /**
         * ifX is the Java-side name for the JSON key if, so any accessor or reflective lookup must
         * use ifX.
         */
        public IfBean getIfX() {
            return ifX;
        }

        public List<PdBean> getPd() {
            return pd;
        }

        public List<MrBean> getMr() {
            return mr;
        }

        public void setIfX(IfBean ifX) {
            this.ifX = ifX;
        }

        public void setPd(List<PdBean> pd) {
            this.pd = pd;
        }

        public void setMr(List<MrBean> mr) {
            this.mr = mr;
        }

        /**
         * Mixes primitive and boxed types. The int and double fields read 0 when their key is
         * absent, whereas v_addtime is a Long and reads null. Unboxing it into a long without a
         * check throws NullPointerException.
         */
        public static class IfBean implements Serializable {
            public int v_publishyear;
            public String v_publisharea;
            public String v_actor;
            public String v_director;
            public String v_note;
            /**
             * Boxed Long, unlike the other numeric fields; getV_addtime passes a null straight
             * through.
             */
            public Long v_addtime;
            public String v_pic;
            public int v_state;
            /**
             * An absent id reads 0, which cannot be told apart from a real id of 0.
             */
            public int v_id;
            public String v_des;
            public String v_reek;
            public String v_lang;
            public String v_company;
            /**
             * A double keeps its fraction, so 7.5 stays 7.5. An absent value reads 0.0, which
             * cannot be told apart from a real 0.0.
             */
            public double v_douban;
            public String v_longtxt;
            public String v_nickname;
            public String v_spic;
            /**
             * Kept as a String, not a number, so the value stays exactly as sent.
             */
            public String v_total;
            public String v_name;

            public int getV_publishyear() {
                return v_publishyear;
            }

            public String getV_publisharea() {
                return v_publisharea;
            }

            public String getV_actor() {
                return v_actor;
            }

            public String getV_director() {
                return v_director;
            }

            public String getV_note() {
                return v_note;
            }

            public Long getV_addtime() {
                return v_addtime;
            }

            public String getV_pic() {
                return v_pic;
            }

            public int getV_state() {
                return v_state;
            }

            public int getV_id() {
                return v_id;
            }

            public String getV_des() {
                return v_des;
            }

            public String getV_reek() {
                return v_reek;
            }

            public String getV_lang() {
                return v_lang;
            }

            public String getV_company() {
                return v_company;
            }

            public double getV_douban() {
                return v_douban;
            }

            public String getV_longtxt() {
                return v_longtxt;
            }

            public String getV_nickname() {
                return v_nickname;
            }

            public String getV_spic() {
                return v_spic;
            }

            public String getV_total() {
                return v_total;
            }

            public String getV_name() {
                return v_name;
            }

            public void setV_publishyear(int v_publishyear) {
                this.v_publishyear = v_publishyear;
            }

            public void setV_publisharea(String v_publisharea) {
                this.v_publisharea = v_publisharea;
            }

            public void setV_actor(String v_actor) {
                this.v_actor = v_actor;
            }

            public void setV_director(String v_director) {
                this.v_director = v_director;
            }

            public void setV_note(String v_note) {
                this.v_note = v_note;
            }

            public void setV_addtime(Long v_addtime) {
                this.v_addtime = v_addtime;
            }

            public void setV_pic(String v_pic) {
                this.v_pic = v_pic;
            }

            public void setV_state(int v_state) {
                this.v_state = v_state;
            }

            public void setV_id(int v_id) {
                this.v_id = v_id;
            }

            public void setV_des(String v_des) {
                this.v_des = v_des;
            }

            public void setV_reek(String v_reek) {
                this.v_reek = v_reek;
            }

            public void setV_lang(String v_lang) {
                this.v_lang = v_lang;
            }

            public void setV_company(String v_company) {
                this.v_company = v_company;
            }

            public void setV_douban(double v_douban) {
                this.v_douban = v_douban;
            }

            public void setV_longtxt(String v_longtxt) {
                this.v_longtxt = v_longtxt;
            }

            public void setV_nickname(String v_nickname) {
                this.v_nickname = v_nickname;
            }

            public void setV_spic(String v_spic) {
                this.v_spic = v_spic;
            }

            public void setV_total(String v_total) {
                this.v_total = v_total;
            }

            public void setV_name(String v_name) {
                this.v_name = v_name;
            }
        }

        /**
         * oname labels the group, and link holds its entries in the order the JSON array listed
         * them.
         */
        public static class PdBean implements Serializable {

            public String oname;
            public List<LinkBean> link;

            public String getOname() {
                return oname;
            }

            public List<LinkBean> getLink() {
                return link;
            }

            public void setOname(String oname) {
                this.oname = oname;
            }

            public void setLink(List<LinkBean> link) {
                this.link = link;
            }

            /**
             * Serializable so a single link can be passed on alone, as well as with its PdBean.
             */
            public static class LinkBean implements Serializable {

                /**
                 * num is a String, so entries compare as text: "10" sorts before "9" unless it is
                 * parsed first.
                 */
                public String num;
                public String rlink;

                public String getNum() {
                    return num;
                }

                public String getRlink() {
                    return rlink;
                }

                public void setNum(String num) {
                    this.num = num;
                }

                public void setRlink(String rlink) {
                    this.rlink = rlink;
                }
            }
        }

        /**
         * Has the same id, name, des, pic and tag as HomeModel's HjVideoBean but no state. It is a
         * separate type, so moving values between the two means copying them field by field.
         */
        public static class MrBean implements Serializable {

            public int id;
            public String name;
            public String des;
            public String pic;
            public String tag;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getDes() {
                return des;
            }

            public String getPic() {
                return pic;
            }

            public String getTag() {
                return tag;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setDes(String des) {
                this.des = des;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }
        }
    }
}
