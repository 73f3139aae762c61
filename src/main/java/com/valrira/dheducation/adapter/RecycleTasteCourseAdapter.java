/*
 * Shows the home data's FreesBean list in HostCourseAdapter's course rows and adds nothing of its
 * own.
 */
package com.valrira.dheducation.adapter;

import android.content.Context;

import com.valrira.dheducation.bean.HostDataBean;

import java.util.List;

public class RecycleTasteCourseAdapter extends HostCourseAdapter<HostDataBean.FreesBean> {
    public RecycleTasteCourseAdapter(Context context, List<HostDataBean.FreesBean> items) {
        super(context, items);
    }
}
