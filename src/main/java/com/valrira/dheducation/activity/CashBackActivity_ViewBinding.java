/*
 * Connects CashBackActivity's view fields to the views of its inflated layout, and clears them
 * again. The constructor looks up each of the seventeen ids in the source view and assigns the
 * matching package-visible field. unbind drops the target and sets all seventeen fields back to
 * null. The constructor must run before the activity's listeners touch any of these fields.
 */
package com.valrira.dheducation.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.dheducation.R;

public class CashBackActivity_ViewBinding implements Unbinder {
    private CashBackActivity target;

    /**
     * Butter Knife's findRequiredViewAsType throws when an id is missing from the source or has
     * another type, and its message carries the description string. A layout lacking any of these
     * ids therefore fails here rather than later.
     */
    public CashBackActivity_ViewBinding(CashBackActivity target, View source) {
        // Kept so unbind clears the same activity that was bound.
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.llCheckInvite = Utils.findRequiredViewAsType(source, R.id.ll_check_invite, "field 'llCheckInvite'", LinearLayout.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'etVerificationCode'", EditText.class);
        target.tvSendCaptcha = Utils.findRequiredViewAsType(source, R.id.tv_send_captcha, "field 'tvSendCaptcha'", TextView.class);
        target.tvGetQualification = Utils.findRequiredViewAsType(source, R.id.tv_get_qualification, "field 'tvGetQualification'", TextView.class);
        target.llInfoContainer = Utils.findRequiredViewAsType(source, R.id.ll_info_container, "field 'llInfoContainer'", LinearLayout.class);
        target.flDot = Utils.findRequiredViewAsType(source, R.id.fl_dot, "field 'flDot'", FrameLayout.class);
        target.ivCustomService = Utils.findRequiredViewAsType(source, R.id.iv_custom_service, "field 'ivCustomService'", ImageView.class);
        target.llNotGetQualification = Utils.findRequiredViewAsType(source, R.id.ll_not_get_qualification, "field 'llNotGetQualification'", LinearLayout.class);
        target.tvTotalCash = Utils.findRequiredViewAsType(source, R.id.tv_total_cash, "field 'tvTotalCash'", TextView.class);
        target.tvInviteNum = Utils.findRequiredViewAsType(source, R.id.tv_invite_num, "field 'tvInviteNum'", TextView.class);
        target.tvGoGetCash = Utils.findRequiredViewAsType(source, R.id.tv_go_get_cash, "field 'tvGoGetCash'", TextView.class);
        target.tvInviteAgain = Utils.findRequiredViewAsType(source, R.id.tv_invite_again, "field 'tvInviteAgain'", TextView.class);
        target.flGetQualification = Utils.findRequiredViewAsType(source, R.id.fl_get_qualification, "field 'flGetQualification'", FrameLayout.class);
        target.tvCheckCashDetail = Utils.findRequiredViewAsType(source, R.id.tv_check_cash_detail, "field 'tvCheckCashDetail'", TextView.class);
        target.tvCashBalance = Utils.findRequiredViewAsType(source, R.id.tv_cash_balance, "field 'tvCashBalance'", TextView.class);
    }

    @Override
    public void unbind() {
        CashBackActivity target = this.target;
        // A second unbind throws, because the first has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binder no longer references the activity once
        // unbinding begins.
        this.target = null;

        target.ivBack = null;
        target.llCheckInvite = null;
        target.etPhone = null;
        target.etVerificationCode = null;
        target.tvSendCaptcha = null;
        target.tvGetQualification = null;
        target.llInfoContainer = null;
        target.flDot = null;
        target.ivCustomService = null;
        target.llNotGetQualification = null;
        target.tvTotalCash = null;
        target.tvInviteNum = null;
        target.tvGoGetCash = null;
        target.tvInviteAgain = null;
        target.flGetQualification = null;
        target.tvCheckCashDetail = null;
        target.tvCashBalance = null;
    }
}
