package com.selrelin.chjnewaa.bean;

import java.util.List;

/**
 * One page of videos, as search, the library, history and favourites answer it.
 */
public class TypeVideoListModel {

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

    public static class InfoBean {
        public List<TyBean> ty;

        public List<TyBean> getTy() {
            return ty;
        }

        public void setTy(List<TyBean> ty) {
            this.ty = ty;
        }

        /**
         * One video. isSelected and isShowCheck are view state of the manage mode, not source
         * data, so they are not read from the reply.
         */
        public static class TyBean {

            public int id;
            public String name;
            public String pic;
            public String tag;
            public transient boolean isSelected = false;
            public transient boolean isShowCheck = false;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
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

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }
        }
    }
}
