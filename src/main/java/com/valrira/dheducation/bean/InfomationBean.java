/*
 * The outer class holds only nested types. getInfoListData parses its data into DataBeanX, whose
 * list carries news items with title, link, description and image URL.
 */
package com.valrira.dheducation.bean;

import java.util.List;

/**
 * A page of news items.
 */
public class InfomationBean {

    /**
     * This is the type getInfoListData returns inside BaseResponse. Its data list is null if the
     * field is absent.
     */
    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String title;
            private String link;
            private String description;
            private String image;

            public String getTitle() {
                return title;
            }

            public String getLink() {
                return link;
            }

            public String getDescription() {
                return description;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
