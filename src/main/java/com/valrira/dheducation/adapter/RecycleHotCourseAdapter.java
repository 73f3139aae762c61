/*
 * Shows the home data's HotsBean list in HostCourseAdapter's course rows and adds nothing of its
 * own.
 */
package com.valrira.dheducation.adapter;

import android.content.Context;

import com.valrira.dheducation.bean.HostDataBean;

import java.util.List;

public class RecycleHotCourseAdapter extends HostCourseAdapter<HostDataBean.HotsBean> {
    public RecycleHotCourseAdapter(Context context, List<HostDataBean.HotsBean> items) {
        super(context, items);
    }
}
