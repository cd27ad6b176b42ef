/*
 * Holds one pic string and a list of LinkBean entries, each with a download_url, a download_size
 * kept as text and an int height.
 */
package com.selrelin.chjnewaa.bean;

import java.util.List;

public class VizlModel {

    public String pic;
    public List<LinkBean> link;

    public String getPic() {
        return pic;
    }

    public List<LinkBean> getLink() {
        return link;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setLink(List<LinkBean> link) {
        this.link = link;
    }

    public static class LinkBean {

        public String download_size;
        public String download_url;
        /**
         * height is the only numeric field, so heights compare directly (720 > 480). download_size
         * is a String and needs parsing before any size comparison.
         */
        public int height;

        public String getDownload_size() {
            return download_size;
        }

        public String getDownload_url() {
            return download_url;
        }

        public int getHeight() {
            return height;
        }

        public void setDownload_size(String download_size) {
            this.download_size = download_size;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
