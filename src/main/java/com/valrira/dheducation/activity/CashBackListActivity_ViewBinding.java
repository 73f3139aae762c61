/*
 * Fills the view fields of a CashBackListActivity from a layout and clears them again. The
 * constructor looks up each view by id and casts it to the field's type. unbind sets the same
 * fields back to null. It may run only once per binding object, because a second call throws.
 */
package com.valrira.dheducation.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.cjktloading.CjktRefreshView;
import com.canyinghao.canrefresh.classic.RotateRefreshView;
import com.valrira.dheducation.R;

/**
 * Binds CashBackListActivity's fields to the views of its layout; every view is required.
 */
public class CashBackListActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which also marks that the bindings were cleared.
     */
    private CashBackListActivity target;

    /**
     * source is the root that is searched. Utils.findRequiredViewAsType throws if an id is absent
     * or the view has another type, and names the field in its message.
     */
    public CashBackListActivity_ViewBinding(CashBackListActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.ivCustomService = Utils.findRequiredViewAsType(source, R.id.iv_custom_service, "field 'ivCustomService'", ImageView.class);
        target.rvCashBackList = Utils.findRequiredViewAsType(source, R.id.rv_cash_back_list, "field 'rvCashBackList'", RecyclerView.class);
        target.tvNoMore = Utils.findRequiredViewAsType(source, R.id.tv_no_more, "field 'tvNoMore'", TextView.class);
        target.canRefreshHeader = Utils.findRequiredViewAsType(source, R.id.can_refresh_header, "field 'canRefreshHeader'", CjktRefreshView.class);
        target.canRefreshFooter = Utils.findRequiredViewAsType(source, R.id.can_refresh_footer, "field 'canRefreshFooter'", RotateRefreshView.class);
        target.crlRefresh = Utils.findRequiredViewAsType(source, R.id.crl_refresh, "field 'crlRefresh'", CanRefreshLayout.class);
        target.ivBlank = Utils.findRequiredViewAsType(source, R.id.iv_blank, "field 'ivBlank'", ImageView.class);
        target.tvBlank = Utils.findRequiredViewAsType(source, R.id.tv_blank, "field 'tvBlank'", TextView.class);
    }

    @Override
    public void unbind() {
        CashBackListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeat call fails on the check above.
        this.target = null;

        // Nulling the fields drops the activity's references to the views of this layout.
        target.ivBack = null;
        target.ivCustomService = null;
        target.rvCashBackList = null;
        target.tvNoMore = null;
        target.canRefreshHeader = null;
        target.canRefreshFooter = null;
        target.crlRefresh = null;
        target.ivBlank = null;
        target.tvBlank = null;
    }
}
