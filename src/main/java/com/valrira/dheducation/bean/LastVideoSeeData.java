/*
 * Result of getLastVideoSee: the chapter and video ids, the video title and an optional ad with an
 * image and a link. Gson fills all of them by JSON name.
 */
package com.valrira.dheducation.bean;

/**
 * The last watched video: have is 0 when there is none, position is where watching stopped.
 */
public class LastVideoSeeData {
    private int have;
    private int position;
    private String video_title;
    private int chapter_id;
    private int video_id;
    /**
     * Null when the JSON has no ad object.
     */
    private AdBean ad;

    public int getHave() {
        return have;
    }

    public int getPosition() {
        return position;
    }

    public String getVideo_title() {
        return video_title;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public int getVideo_id() {
        return video_id;
    }

    public AdBean getAd() {
        return ad;
    }

    public static class AdBean {
        private String img;
        private String linkurl;

        public String getImg() {
            return img;
        }

        public String getLinkurl() {
            return linkurl;
        }
    }
}
