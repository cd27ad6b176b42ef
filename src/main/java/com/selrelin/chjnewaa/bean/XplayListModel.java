/*
 * Pairs an int pos with an ArrayList of TvFileModel.TvFileInfo. Both TvFileInfo and ArrayList are
 * Serializable, so a whole instance can be passed through Java serialization. pos is not checked
 * against the list, so a pos of 3 with a two-entry list is stored as is.
 */
package com.selrelin.chjnewaa.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class XplayListModel implements Serializable {
    public int pos;
    public ArrayList<TvFileModel.TvFileInfo> tvFileInfos;

    public XplayListModel(int pos, ArrayList<TvFileModel.TvFileInfo> tvFileInfos) {
        this.pos = pos;
        this.tvFileInfos = tvFileInfos;
    }

    public int getPos() {
        return pos;
    }

    public ArrayList<TvFileModel.TvFileInfo> getTvFileInfos() {
        return tvFileInfos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setTvFileInfos(ArrayList<TvFileModel.TvFileInfo> tvFileInfos) {
        this.tvFileInfos = tvFileInfos;
    }
}
