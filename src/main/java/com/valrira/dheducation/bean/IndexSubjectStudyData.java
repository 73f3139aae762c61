/*
 * Data of getIndexSubjectStudyData: the subject list, each entry with an id, a name and an image
 * URL. Gson fills it by matching JSON names.
 */
package com.valrira.dheducation.bean;

import java.util.List;

public class IndexSubjectStudyData {
    private List<SubjectBean> subject;

    public List<SubjectBean> getSubject() {
        return subject;
    }

    public static class SubjectBean {
        private String id;
        private String name;
        private String img;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }
    }
}
