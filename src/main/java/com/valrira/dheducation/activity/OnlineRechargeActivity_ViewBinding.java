/*
 * Fills the view fields of an OnlineRechargeActivity from a layout and clears them again. The
 * constructor looks up each field's view by id and casts all but one to the field's declared type.
 * unbind nulls the same fields and throws if it is called a second time on the same binding.
 */
package com.valrira.dheducation.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.dheducation.view.TopBar;
import com.valrira.dheducation.R;

/**
 * Binds OnlineRechargeActivity's fields to the views of its layout; every view is required.
 */
public class OnlineRechargeActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null means the bindings are already cleared.
     */
    private OnlineRechargeActivity target;

    /**
     * Every lookup is required. A missing id, or a view of another type, makes Utils throw with
     * the field's name in the message, so the layout must hold all twelve ids.
     */
    public OnlineRechargeActivity_ViewBinding(OnlineRechargeActivity target, View source) {
        this.target = target;

        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.rvRechargeMoney = Utils.findRequiredViewAsType(source, R.id.rv_recharge_money, "field 'rvRechargeMoney'", RecyclerView.class);
        target.etRecharge = Utils.findRequiredViewAsType(source, R.id.et_recharge, "field 'etRecharge'", EditText.class);
        target.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tvIntroduction'", TextView.class);
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
        target.tvTotalmoney = Utils.findRequiredViewAsType(source, R.id.tv_totalmoney, "field 'tvTotalmoney'", TextView.class);
        target.ivOnlineRecharge = Utils.findRequiredViewAsType(source, R.id.iv_online_recharge, "field 'ivOnlineRecharge'", ImageView.class);
        target.tvSupermoney = Utils.findRequiredViewAsType(source, R.id.tv_supermoney, "field 'tvSupermoney'", TextView.class);
        target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", Button.class);
        target.paybar = Utils.findRequiredViewAsType(source, R.id.paybar, "field 'paybar'", RelativeLayout.class);
        // Looked up without a cast, so a view of any type with this id is accepted.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    }

    @Override
    public void unbind() {
        OnlineRechargeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a second unbind fails on the check above instead of nulling the fields
        // again.
        this.target = null;

        target.topbar = null;
        target.scrollView = null;
        target.rvRechargeMoney = null;
        target.etRecharge = null;
        target.tvIntroduction = null;
        target.tv = null;
        target.tvTotalmoney = null;
        target.ivOnlineRecharge = null;
        target.tvSupermoney = null;
        target.btnPay = null;
        target.paybar = null;
        target.line = null;
    }
}
