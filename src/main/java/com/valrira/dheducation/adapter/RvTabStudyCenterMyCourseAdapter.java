/*
 * Shows the user's MyChapterBean courses in the shared image-and-title rows. setData is another
 * name for refreshData, so the whole list is replaced and redrawn.
 */
package com.valrira.dheducation.adapter;

import android.content.Context;

import com.valrira.dheducation.bean.MyChapterBean;

import java.util.List;

public class RvTabStudyCenterMyCourseAdapter extends ImageTitleAdapter<MyChapterBean.CourseBean> {
    public RvTabStudyCenterMyCourseAdapter(Context context, List<MyChapterBean.CourseBean> items) {
        super(context, items);
    }

    /**
     * Passes the list straight on, so a null list is rejected here as it is in refreshData.
     */
    public void setData(List<MyChapterBean.CourseBean> data) {
        refreshData(data);
    }

    @Override
    protected String getTitle(MyChapterBean.CourseBean item) {
        return item.getTitle();
    }

    @Override
    protected String getImg(MyChapterBean.CourseBean item) {
        return item.getImg();
    }
}
