/*
 * Describes a named path with its list of TvFileInfo entries plus two flags, show and select. Each
 * TvFileInfo keeps its own name, path, isChecked and isShow, separate from the outer flags, so
 * changing one level does not change the other. Only TvFileInfo is Serializable, which lets
 * XplayListModel carry a list of entries without the outer model.
 */
package com.selrelin.chjnewaa.bean;

import java.io.Serializable;
import java.util.List;

public class TvFileModel {
    public List<TvFileInfo> fdirs;
    public String name;
    public String path;
    /**
     * These false initializers are always overwritten by the only constructor, so the values seen
     * are whatever the caller passed.
     */
    public boolean show=false;
    public boolean select=false;

    public TvFileModel(List<TvFileInfo> fdirs, String name, String path, boolean show, boolean select) {
        this.fdirs = fdirs;
        this.name = name;
        this.path = path;
        this.show = show;
        this.select = select;
    }

    public List<TvFileInfo> getFdirs() {
        return fdirs;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelect() {
        return select;
    }

    public boolean isShow() {
        return show;
    }

    public void setFdirs(List<TvFileInfo> fdirs) {
        this.fdirs = fdirs;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public static class TvFileInfo implements Serializable {
        public String FileName;
        public String FilePath;
        /**
         * Unlike the outer flags, these two keep their false defaults, because the constructor
         * sets only the name and path.
         */
        public boolean isChecked =false;
        public boolean isShow=false;

        public TvFileInfo(String fileName, String filePath) {
            FileName = fileName;
            FilePath = filePath;
        }

        public String getFileName() {
            return FileName;
        }

        public String getFilePath() {
            return FilePath;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public boolean isShow() {
            return isShow;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public void setFileName(String fileName) {
            FileName = fileName;
        }

        public void setFilePath(String filePath) {
            FilePath = filePath;
        }

        public void setShow(boolean show) {
            isShow = show;
        }
    }
}
