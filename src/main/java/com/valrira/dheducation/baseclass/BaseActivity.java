/*
 * Gives each screen the same start-up steps. It keeps a context, the API service and a
 * non-cancelable loading dialog in fields. Subclasses supply the layout id and fill in whichever
 * of the four hooks they need.
 */
package com.valrira.dheducation.baseclass;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valrira.dheducation.net.APIService;
import com.valrira.dheducation.net.ApiClient;

import butterknife.ButterKnife;

/**
 * Sets the screen's layout, binds its views, then runs initView, initData, loadData and
 * initListener in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected APIService mAPIService;
    protected ProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mAPIService = ApiClient.getService();
        mLoadingDialog = new ProgressDialog(this);
        mLoadingDialog.setCancelable(false);
        setContentView(getLayoutId());
        // Must come after setContentView, because ButterKnife looks up the views in the layout
        // just set; the hooks below can then use the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
        loadData();
        initListener();
    }

    public abstract int getLayoutId();

    public void initView() {
    }

    public void initData() {
    }

    public void loadData() {
    }

    public void initListener() {
    }

    public void showLoadWindow(String message) {
        mLoadingDialog.setMessage(message);
        // The message is updated in every case, but a finishing activity never shows the dialog.
        if (!isFinishing()) {
            mLoadingDialog.show();
        }
    }

    public void hideLoadWindow() {
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
