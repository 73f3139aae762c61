/*
 * Connects the layout's views to the annotated fields of OneClickLoginActivity. The constructor
 * looks up each id in the given root view and assigns the view to its field, and unbind clears
 * them again.
 */
package com.valrira.dheducation.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.dheducation.R;

import butterknife.internal.Utils;

public class OneClickLoginActivity_ViewBinding implements Unbinder {
    private OneClickLoginActivity target;

    public OneClickLoginActivity_ViewBinding(OneClickLoginActivity target, View source) {
        this.target = target;

        // Each lookup names its field in the message, so a missing or mistyped view can be traced;
        // the layout has to contain all seven ids.
        target.etUrlChange = Utils.findRequiredViewAsType(source, R.id.et_url_change, "field 'etUrlChange'", EditText.class);
        target.tvUrlChange = Utils.findRequiredViewAsType(source, R.id.tv_url_change, "field 'tvUrlChange'", TextView.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
        target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
        target.layoutLogin = Utils.findRequiredViewAsType(source, R.id.layout_login, "field 'layoutLogin'", LinearLayout.class);
        target.tvPrivacyPolicies = Utils.findRequiredViewAsType(source, R.id.tv_privacy_policies, "field 'tvPrivacyPolicies'", TextView.class);
    }

    @Override
    public void unbind() {
        OneClickLoginActivity target = this.target;
        // A second unbind throws because the target reference is cleared first. The fields are
        // then set to null, so the activity holds no views after unbinding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etUrlChange = null;
        target.tvUrlChange = null;
        target.etPhone = null;
        target.tvLogin = null;
        target.tvAgreement = null;
        target.layoutLogin = null;
        target.tvPrivacyPolicies = null;
    }
}
