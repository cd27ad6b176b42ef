package com.selrelin.chjnewaa.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps an int code and an InfoBean whose only content is a list of NewsBean entries. Of the three
 * types only NewsBean is Serializable, so a single entry can be handed on through Java
 * serialization while NewsModel and its InfoBean cannot.
 */
public class NewsModel {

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
        public List<NewsBean> news;

        public List<NewsBean> getNews() {
            return news;
        }

        public void setNews(List<NewsBean> news) {
            this.news = news;
        }

        /**
         * Serializable on its own; its fields are one long and four strings, all of which
         * serialize by default, so no custom handling is needed.
         */
        public static class NewsBean implements Serializable {

            public String infoc;
            public String opic;
            public String pic;
            /**
             * Stored as a long and returned unchanged by getTime; no unit or conversion is applied
             * here.
             */
            public long time;
            public String title;

            public String getInfoc() {
                return infoc;
            }

            public String getOpic() {
                return opic;
            }

            public String getPic() {
                return pic;
            }

            public long getTime() {
                return time;
            }

            public String getTitle() {
                return title;
            }

            public void setInfoc(String infoc) {
                this.infoc = infoc;
            }

            public void setOpic(String opic) {
                this.opic = opic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setTime(int time) {
                this.time = time;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
