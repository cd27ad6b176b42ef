package com.selrelin.chjnewaa.bean;

import java.util.List;

/**
 * One page of videos, as search, the library, history and favourites answer it.
 */
public class TypeVideoListModel {

    public int code;
    public InfoBean info;

    public static class InfoBean {
        public List<TyBean> ty;

        /**
         * One video. isSelected and isShowCheck are view state of the manage mode, not source
         * data, so they are not read from the reply.
         */
        public static class TyBean {

            /**
             * This id is what the details screen is opened with, as the "vvvid" extra.
             */
            public int id;
            public String name;
            public String pic;
            public String tag;
            /**
             * Both start false, so a fresh page shows no check boxes and no ticks.
             */
            public transient boolean isSelected = false;
            public transient boolean isShowCheck = false;
        }
    }
}
