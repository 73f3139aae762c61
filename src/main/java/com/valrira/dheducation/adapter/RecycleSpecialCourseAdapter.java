/*
 * Shows the home data's TemaisBean list in HostCourseAdapter's course rows and adds nothing of its
 * own.
 */
package com.valrira.dheducation.adapter;

import android.content.Context;

import com.valrira.dheducation.bean.HostDataBean;

import java.util.List;

public class RecycleSpecialCourseAdapter extends HostCourseAdapter<HostDataBean.TemaisBean> {
    public RecycleSpecialCourseAdapter(Context context, List<HostDataBean.TemaisBean> items) {
        super(context, items);
    }
}
