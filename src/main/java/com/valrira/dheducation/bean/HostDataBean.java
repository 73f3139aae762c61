package com.valrira.dheducation.bean;

import java.util.List;

/**
 * Home page data: banner ads, free, special ("temai") and hot courses.
 */
public class HostDataBean {
    private List<AdsBean> ads;
    private List<FreesBean> frees;
    private List<TemaisBean> temais;
    private List<HotsBean> hots;

    public List<AdsBean> getAds() {
        return ads;
    }

    public List<FreesBean> getFrees() {
        return frees;
    }

    public List<TemaisBean> getTemais() {
        return temais;
    }

    public List<HotsBean> getHots() {
        return hots;
    }

    /**
     * A banner page: type chapter, package or webpage (empty for the placeholder, which opens
     * nothing). resId, when set, is a local drawable shown in place of img.
     */
    public static class AdsBean {
        private String id;
        private String type = "";
        private String img;
        private String url;
        private int resId = -1;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        public int getResId() {
            return resId;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }
    }

    public static class CourseBean {
        private String id;
        private String title;
        private String img;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }
    }

    public static class FreesBean extends CourseBean {
        private String pl_id;

        public String getPl_id() {
            return pl_id;
        }
    }

    public static class TemaisBean extends CourseBean {
    }

    public static class HotsBean extends CourseBean {
    }
}
