/*
 * Connects OrbitFragment's view fields to the views in its inflated layout and clears them again.
 * The constructor looks up each of the 17 ids in source with findRequiredViewAsType and assigns
 * the result to the matching field. A missing view or a view of another type raises an exception
 * that names the field. unbind sets the same 17 fields back to null and can run only once per
 * binding.
 */
package com.valrira.dheducation.fragment;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.cjktloading.CjktRefreshView;
import com.valrira.dheducation.R;

public class OrbitFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment; set to null by unbind, which marks the binding as cleared.
   */
  private OrbitFragment target;

  public OrbitFragment_ViewBinding(OrbitFragment target, View source) {
    this.target = target;

    // Every lookup is required, so the layout must contain all of these ids with views of the
    // stated types, or construction fails at that field.
    target.rvMyCourse = Utils.findRequiredViewAsType(source, R.id.study_center_myclass_rv, "field 'rvMyCourse'", RecyclerView.class);
    target.btnEveryDayPractice = Utils.findRequiredViewAsType(source, R.id.study_center_practice_btn, "field 'btnEveryDayPractice'", Button.class);
    target.rlStudyRoute = Utils.findRequiredViewAsType(source, R.id.study_center_route_rl, "field 'rlStudyRoute'", RelativeLayout.class);
    target.tvMyCourseAll = Utils.findRequiredViewAsType(source, R.id.study_center_myclass_all_tv, "field 'tvMyCourseAll'", TextView.class);
    target.ivCustomService = Utils.findRequiredViewAsType(source, R.id.iv_custom_service, "field 'ivCustomService'", ImageView.class);
    target.crlRefresh = Utils.findRequiredViewAsType(source, R.id.crl_refresh, "field 'crlRefresh'", CanRefreshLayout.class);
    target.canRefreshHeader = Utils.findRequiredViewAsType(source, R.id.can_refresh_header, "field 'canRefreshHeader'", CjktRefreshView.class);
    target.tvUserNick = Utils.findRequiredViewAsType(source, R.id.study_center_user_name_tv, "field 'tvUserNick'", TextView.class);
    target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
    target.llTopbar = Utils.findRequiredViewAsType(source, R.id.ll_topbar, "field 'llTopbar'", RelativeLayout.class);
    target.studyCenterStudyrouteTv = Utils.findRequiredViewAsType(source, R.id.study_center_studyroute_tv, "field 'studyCenterStudyrouteTv'", TextView.class);
    target.studyCenterMyclassIv = Utils.findRequiredViewAsType(source, R.id.study_center_myclass_iv, "field 'studyCenterMyclassIv'", ImageView.class);
    target.studyCenterMyclassTv = Utils.findRequiredViewAsType(source, R.id.study_center_myclass_tv, "field 'studyCenterMyclassTv'", TextView.class);
    target.studyCenterMypracticeIv = Utils.findRequiredViewAsType(source, R.id.study_center_mypractice_iv, "field 'studyCenterMypracticeIv'", ImageView.class);
    target.studyCenterMypracticeTv = Utils.findRequiredViewAsType(source, R.id.study_center_mypractice_tv, "field 'studyCenterMypracticeTv'", TextView.class);
    target.ivToFindMore = Utils.findRequiredViewAsType(source, R.id.iv_to_find_more, "field 'ivToFindMore'", ImageView.class);
    target.canContentView = Utils.findRequiredViewAsType(source, R.id.can_content_view, "field 'canContentView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    OrbitFragment target = this.target;
    // A second call to unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field leaves the fragment with no references to the old view tree after
    // unbind.
    target.rvMyCourse = null;
    target.btnEveryDayPractice = null;
    target.rlStudyRoute = null;
    target.tvMyCourseAll = null;
    target.ivCustomService = null;
    target.crlRefresh = null;
    target.canRefreshHeader = null;
    target.tvUserNick = null;
    target.tvTopbarTitle = null;
    target.llTopbar = null;
    target.studyCenterStudyrouteTv = null;
    target.studyCenterMyclassIv = null;
    target.studyCenterMyclassTv = null;
    target.studyCenterMypracticeIv = null;
    target.studyCenterMypracticeTv = null;
    target.ivToFindMore = null;
    target.canContentView = null;
  }
}
