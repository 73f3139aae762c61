/*
 * View binder in ButterKnife's format for HostFragment. The constructor looks up fourteen views by
 * id under the layout root and assigns them to the fragment's fields, and unbind clears those same
 * fields. findRequiredViewAsType throws if an id is missing or the view has another class, and it
 * names the field in the message. The list in the constructor, the list in unbind and
 * HostFragment's bound fields must stay in step.
 */
package com.valrira.dheducation.fragment;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.cjktloading.CjktRefreshView;
import com.valrira.dheducation.view.AdsAutoScrollView;
import com.valrira.dheducation.R;

/**
 * Binds HostFragment's fields to the views of its inflated layout; every view is required.
 */
public class HostFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  private HostFragment target;

  /**
   * source is the root of the inflated layout, and every id is searched within its subtree.
   */
  public HostFragment_ViewBinding(HostFragment target, View source) {
    this.target = target;

    // The quoted text is used only to name the field in the exception if the lookup fails.
    target.llToSearch = Utils.findRequiredViewAsType(source, R.id.ll_to_search, "field 'llToSearch'", LinearLayout.class);
    target.ivCustomService = Utils.findRequiredViewAsType(source, R.id.iv_customService, "field 'ivCustomService'", ImageView.class);
    target.cbFragmentMyIndex = Utils.findRequiredViewAsType(source, R.id.cb_fragment_my_index, "field 'cbFragmentMyIndex'", ConvenientBanner.class);
    target.rvIndexSubject = Utils.findRequiredViewAsType(source, R.id.rv_index_subject, "field 'rvIndexSubject'", RecyclerView.class);
    target.llFreeCourseContainer = Utils.findRequiredViewAsType(source, R.id.ll_free_course_container, "field 'llFreeCourseContainer'", FrameLayout.class);
    target.rvTasteCourse = Utils.findRequiredViewAsType(source, R.id.rv_tasteCourse, "field 'rvTasteCourse'", RecyclerView.class);
    target.rvSpecialsCourse = Utils.findRequiredViewAsType(source, R.id.rv_specialsCourse, "field 'rvSpecialsCourse'", RecyclerView.class);
    target.rvHotCourse = Utils.findRequiredViewAsType(source, R.id.rv_hotCourse, "field 'rvHotCourse'", RecyclerView.class);
    // The refresh layout, its content view and its header are bound as separate fields, each with
    // its own required id.
    target.crlRefresh = Utils.findRequiredViewAsType(source, R.id.crl_refresh, "field 'crlRefresh'", CanRefreshLayout.class);
    target.canContentView = Utils.findRequiredViewAsType(source, R.id.can_content_view, "field 'canContentView'", NestedScrollView.class);
    target.canRefreshHeader = Utils.findRequiredViewAsType(source, R.id.can_refresh_header, "field 'canRefreshHeader'", CjktRefreshView.class);
    target.clSnackbar = Utils.findRequiredViewAsType(source, R.id.cl_snackbar, "field 'clSnackbar'", CoordinatorLayout.class);
    target.aasvNotiInfo = Utils.findRequiredViewAsType(source, R.id.aasv_noti_info, "field 'aasvNotiInfo'", AdsAutoScrollView.class);
    target.ivToInvite = Utils.findRequiredViewAsType(source, R.id.iv_to_invite, "field 'ivToInvite'", ImageView.class);
  }

  @Override
  public void unbind() {
    HostFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call fails the check above.
    this.target = null;

    // Nulling the fields drops the fragment's references to the views, so the views can be
    // garbage-collected even while the fragment object is still alive.
    target.llToSearch = null;
    target.ivCustomService = null;
    target.cbFragmentMyIndex = null;
    target.rvIndexSubject = null;
    target.llFreeCourseContainer = null;
    target.rvTasteCourse = null;
    target.rvSpecialsCourse = null;
    target.rvHotCourse = null;
    target.crlRefresh = null;
    target.canContentView = null;
    target.canRefreshHeader = null;
    target.clSnackbar = null;
    target.aasvNotiInfo = null;
    target.ivToInvite = null;
  }
}
