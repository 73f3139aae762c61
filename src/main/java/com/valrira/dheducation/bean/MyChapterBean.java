/*
 * Data of getAllMyChapter: the user's courses for the queried subject, grade and platform, each
 * reduced to a title and an image URL.
 */
package com.valrira.dheducation.bean;

import java.util.List;

/**
 * The user's courses.
 */
public class MyChapterBean {
    private List<CourseBean> course;

    public List<CourseBean> getCourse() {
        return course;
    }

    public static class CourseBean {
        private String title;
        private String img;

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }
    }
}
