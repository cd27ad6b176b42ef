package com.selrelin.chjnewaa.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.List;

/**
 * The library's filters: the video types, shown as tabs, and the years as one comma-separated
 * string.
 */
public class TypeMode {

    public int code;
    public List<TypeBean> type;
    /**
     * Every year in a single string, with commas between them.
     */
    public String year;

    /**
     * A type tab entry whose title is the type's name.
     */
    public static class TypeBean implements CustomTabEntity {

        public int id;
        public String name;

        @Override
        public String getTabTitle() {
            return name;
        }

        /**
         * The tabs show text only; both icon getters return 0 for no icon.
         */
        @Override
        public int getTabSelectedIcon() {
            return 0;
        }

        @Override
        public int getTabUnselectedIcon() {
            return 0;
        }
    }
}
