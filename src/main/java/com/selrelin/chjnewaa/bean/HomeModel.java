/*
 * Carries an int code and an InfoBean that groups one banner list and six lists of HjVideoBean
 * items under separate keys. Callers reach the items through getInfo and then one list getter.
 * Info and every list stay null until set, so each step needs a null check. BannerBean and
 * HjVideoBean share id, name, des and state, but banner items keep their image in spic while video
 * items use pic and add tag, so the two are not interchangeable.
 */
package com.selrelin.chjnewaa.bean;

import java.util.List;

public class HomeModel {

    /**
     * Primitive int, so a code that was never set reads as 0 rather than null.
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
     * Static nested, so it can be created without an enclosing HomeModel. Its seven lists are kept
     * apart, and nothing here checks that an item appears in only one of them.
     */
    public static class InfoBean {
        public List<BannerBean> banner;
        public List<HjVideoBean> newup;
        public List<HjVideoBean> hhz;
        public List<HjVideoBean> hhy;
        public List<HjVideoBean> hhj;
        public List<HjVideoBean> hother;
        /**
         * Holds the same HjVideoBean type as newup, hhz, hhy, hhj and hother; its getter and
         * setter are declared after the others.
         */
        public List<HjVideoBean> top;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<HjVideoBean> getNewup() {
            return newup;
        }

        public List<HjVideoBean> getHhz() {
            return hhz;
        }

        public List<HjVideoBean> getHhy() {
            return hhy;
        }

        public List<HjVideoBean> getHhj() {
            return hhj;
        }

        public List<HjVideoBean> getHother() {
            return hother;
        }

        public void setBanner(List<BannerBean> banner) {
            this.banner = banner;
        }

        public void setNewup(List<HjVideoBean> newup) {
            this.newup = newup;
        }

        public void setHhz(List<HjVideoBean> hhz) {
            this.hhz = hhz;
        }

        public void setHhy(List<HjVideoBean> hhy) {
            this.hhy = hhy;
        }

        public void setHhj(List<HjVideoBean> hhj) {
            this.hhj = hhj;
        }

        public void setHother(List<HjVideoBean> hother) {
            this.hother = hother;
        }

        public List<HjVideoBean> getTop() {
            return top;
        }

        public void setTop(List<HjVideoBean> top) {
            this.top = top;
        }

        /**
         * Stores its image under spic, not pic as in HjVideoBean; id and state are ints that read
         * 0 when unset.
         */
        public static class BannerBean {

            public int id;
            public String name;
            public String des;
            public String spic;
            public int state;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getDes() {
                return des;
            }

            public String getSpic() {
                return spic;
            }

            public int getState() {
                return state;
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

            public void setSpic(String spic) {
                this.spic = spic;
            }

            public void setState(int state) {
                this.state = state;
            }
        }

        /**
         * Same shape as BannerBean apart from pic in place of spic and the extra tag string, which
         * stays null unless it is set.
         */
        public static class HjVideoBean {

            public int id;
            public String name;
            public String des;
            public String pic;
            public int state;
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

            public int getState() {
                return state;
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

            public void setState(int state) {
                this.state = state;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }
        }
    }
}
