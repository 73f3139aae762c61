package com.valrira.dheducation.adapter;

import android.content.Context;

import com.valrira.dheducation.bean.HostDataBean;

import java.util.List;

/**
 * The home page's course lists: each row the course's image and title.
 */
public class HostCourseAdapter<T extends HostDataBean.CourseBean> extends ImageTitleAdapter<T> {
    public HostCourseAdapter(Context context, List<T> items) {
        super(context, items);
    }

    @Override
    protected String getTitle(T item) {
        return item.getTitle();
    }

    @Override
    protected String getImg(T item) {
        return item.getImg();
    }
}
