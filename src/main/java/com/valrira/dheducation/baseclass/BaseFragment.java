/*
 * Base class for fragments. onAttach stores the host context and sets up networking and image
 * loading before any view exists, so subclasses can use apiService and imageLoader from initView
 * onward. showLoading and hideLoading share one progress dialog per fragment. That dialog is
 * created on first use and then kept.
 */
package com.valrira.dheducation.baseclass;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrira.dheducation.net.APIService;
import com.valrira.dheducation.net.ApiClient;
import com.valrira.dheducation.utils.ImageLoader;

import butterknife.ButterKnife;

/**
 * A tab's view comes from onCreateView(inflater, container), is bound, then initView, loadData and
 * bindListeners run.
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;
    protected APIService apiService;
    protected ImageLoader imageLoader;
    private ProgressDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // ApiClient.getService caches its service in a static field, so every fragment gets the
        // same instance.
        apiService = ApiClient.getService();
        // Each attach makes a new loader, but its thread pool and main-thread handler are static
        // and shared.
        imageLoader = new ImageLoader();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = onCreateView(inflater, container);
        // Binding runs before the hooks, so fields bound with ButterKnife are already set in
        // initView, loadData and bindListeners.
        ButterKnife.bind(this, view);
        initView(view);
        loadData();
        bindListeners();
        return view;
    }

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    public void initView(View view) {
    }

    public void loadData() {
    }

    public void bindListeners() {
    }

    /**
     * The dialog is created on the first call with the context stored in onAttach. It cannot be
     * cancelled by the user. Later calls reuse it and only change the message.
     */
    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void hideLoading() {
        // Does nothing if showLoading was never called or the dialog is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
