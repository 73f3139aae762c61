/*
 * Shows each subject of IndexSubjectStudyData in the shared image-and-title rows. The subject's
 * name becomes the row title and its img becomes the picture.
 */
package com.valrira.dheducation.adapter;

import android.content.Context;

import com.valrira.dheducation.bean.IndexSubjectStudyData;

import java.util.List;

public class RvIndexSubjectAdapter extends ImageTitleAdapter<IndexSubjectStudyData.SubjectBean> {
    public RvIndexSubjectAdapter(Context context, List<IndexSubjectStudyData.SubjectBean> items) {
        super(context, items);
    }

    @Override
    protected String getTitle(IndexSubjectStudyData.SubjectBean item) {
        return item.getName();
    }

    @Override
    protected String getImg(IndexSubjectStudyData.SubjectBean item) {
        return item.getImg();
    }
}
