/*
 * Paged list of cash-back records with pull-to-refresh and load-more. loadData and onRefresh fetch
 * page 1 and replace the rows, while onLoadMore fetches the next page and appends it. All three go
 * through loadList, whose boolean chooses the append path or the replace path. pageNum is the only
 * paging state they share. An empty or failed first page hides the refresh layout and shows a
 * blank image and text, while an empty later page only shows the no-more label. The service dialog
 * copies a WeChat id and offers jumps to two chat apps, as on the cash-back screen.
 */
package com.valrira.dheducation.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.cjktloading.CjktRefreshView;
import com.canyinghao.canrefresh.classic.RotateRefreshView;
import com.valrira.dheducation.R;
import com.valrira.dheducation.adapter.RvCashBackListAdapter;
import com.valrira.dheducation.baseclass.BaseActivity;
import com.valrira.dheducation.baseclass.BaseResponse;
import com.valrira.dheducation.bean.CashBackListBean;
import com.valrira.dheducation.callback.HttpCallback;
import com.valrira.dheducation.utils.AppInstallUtil;
import com.valrira.dheducation.utils.DensityUtil;
import com.valrira.dheducation.utils.DividerItemDecoration;
import com.valrira.dheducation.utils.ToastUtil;
import com.valrira.dheducation.utils.dialog.MyDailogBuilder;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CashBackListActivity extends BaseActivity implements CanRefreshLayout.OnLoadMoreListener, CanRefreshLayout.OnRefreshListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_custom_service)
    ImageView ivCustomService;
    @BindView(R.id.rv_cash_back_list)
    RecyclerView rvCashBackList;
    @BindView(R.id.tv_no_more)
    TextView tvNoMore;
    @BindView(R.id.can_refresh_header)
    CjktRefreshView canRefreshHeader;
    @BindView(R.id.can_refresh_footer)
    RotateRefreshView canRefreshFooter;
    @BindView(R.id.crl_refresh)
    CanRefreshLayout crlRefresh;
    @BindView(R.id.iv_blank)
    ImageView ivBlank;
    @BindView(R.id.tv_blank)
    TextView tvBlank;
    /**
     * Handed to the adapter at construction; after that, rows change through adapter.setData and
     * adapter.addData in loadList.
     */
    private List<CashBackListBean.ListBean> dataList;
    private RvCashBackListAdapter adapter;
    /**
     * Page numbers start at 1. onRefresh resets to 1 and onLoadMore advances by one before each request.
     */
    private int pageNum = 1;
    private AlertDialog serviceDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cash_back_list;
    }

    @Override
    public void initData() {
        // The activity itself is both listener, so onLoadMore and onRefresh below are the callbacks of crlRefresh.
        crlRefresh.setOnRefreshListener(this);
        crlRefresh.setOnLoadMoreListener(this);
        dataList = new ArrayList<>();
        adapter = new RvCashBackListAdapter(mContext, dataList);
        rvCashBackList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The divider height is 1dp converted to pixels for the device's density.
        rvCashBackList.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL, DensityUtil.dp2px(mContext, 1.0F), Color.parseColor("#F2F2F2")));
        rvCashBackList.setAdapter(adapter);

    }

    @Override
    public void loadData() {
        // The first load takes the replace path with pageNum still 1, so an empty result shows the
        // blank state rather than the no-more label.
        loadList(false);
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ivCustomService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showServiceDialog();
            }
        });
    }

    /**
     * Built once and cached; the WeChat id is copied to the clipboard on every open.
     */
    private void showServiceDialog() {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText("Label", "wx_service_example"));
        if (serviceDialog == null) {
            View dialogView = LayoutInflater.from(mContext).inflate(R.layout.service_dialog_layout, null, false);
            ImageView ivClose = dialogView.findViewById(R.id.iv_close);
            TextView tvWechatId = dialogView.findViewById(R.id.tv_wechat_id);
            tvWechatId.setText("微信号：wx_service_example 已复制");
            LinearLayout llJumpQQ = dialogView.findViewById(R.id.ll_jump_qq);
            LinearLayout llJumpWeChat = dialogView.findViewById(R.id.ll_jump_wechat);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    serviceDialog.dismiss();
                }
            });
            llJumpWeChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked on each tap; the dialog closes only when the launch is attempted.
                    IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
                    if (api.isWXAppInstalled()) {
                        Intent intent = new Intent();
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        startActivity(intent);
                        serviceDialog.dismiss();
                    } else {
                        ToastUtil.show(mContext, "请先安装微信应用", Toast.LENGTH_SHORT);
                    }
                }
            });
            llJumpQQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Either of the two packages counts as installed.
                    boolean hasQQInstalled = AppInstallUtil.isInstalled(mContext, "com.tencent.mobileqq")
                            || AppInstallUtil.isInstalled(mContext, "com.tencent.tim");
                    if (hasQQInstalled) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=100000001")));
                        serviceDialog.dismiss();
                    } else {
                        Toast.makeText(mContext, "未检测到QQ，请先安装QQ~", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            // Assigned only after the listeners are wired; they read the field on click, by which
            // time it is set.
            serviceDialog = new MyDailogBuilder(mContext).setView(dialogView, true).
                    setWidthRatio(0.86F).setCancelable(false).setCenterGravity().show();
        } else {
            serviceDialog.show();
        }
    }

    /**
     * Advances the page and appends the results. pageNum is already incremented when the request
     * goes out, and stepped back if it fails.
     */
    @Override
    public void onLoadMore() {
        pageNum++;
        loadList(true);
    }

    @Override
    public void onRefresh() {
        // For example, after pages 1 to 3 are loaded pageNum is 3. A pull sets it to 1, page 1
        // replaces all rows, and the next load more asks for 2.
        pageNum = 1;
        loadList(false);
    }

    private void loadList(final boolean more) {
        // pageNum is read when the request is built, so onLoadMore's increment has to happen
        // before this call.
        mAPIService.getCashBackListInfo(pageNum).enqueue(new HttpCallback<BaseResponse<CashBackListBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<CashBackListBean>> call, BaseResponse<CashBackListBean> response) {
                CashBackListBean body = response.getData();
                // A null list is treated the same as an empty one on both paths.
                List<CashBackListBean.ListBean> pageList = body.getList();
                if (more) {
                    // An empty later page keeps the current rows and shows the no-more label.
                    // pageNum stays at the empty page's number.
                    if (pageList == null || pageList.size() == 0) {
                        tvNoMore.setVisibility(View.VISIBLE);
                    } else {
                        adapter.addData(body.getList());
                        // A non-empty page hides the label again, for example after an earlier
                        // empty page.
                        tvNoMore.setVisibility(View.INVISIBLE);
                    }
                    crlRefresh.loadMoreComplete();
                } else {
                    // The replace path always hides the no-more label before choosing between the
                    // list and the blank state.
                    tvNoMore.setVisibility(View.INVISIBLE);
                    if (pageList == null || pageList.size() == 0) {
                        // The whole refresh layout is hidden, not just the list, and the blank
                        // image and text take its place.
                        crlRefresh.setVisibility(View.GONE);
                        ivBlank.setVisibility(View.VISIBLE);
                        tvBlank.setVisibility(View.VISIBLE);
                    } else {
                        // A non-empty first page brings the layout back if an earlier empty or
                        // failed load had hidden it.
                        crlRefresh.setVisibility(View.VISIBLE);
                        ivBlank.setVisibility(View.GONE);
                        tvBlank.setVisibility(View.GONE);
                        adapter.setData(body.getList());
                    }
                    // The append path ends with crlRefresh.loadMoreComplete() and the first-page path with refreshComplete().
                    // Keep each call with its branch.
                    crlRefresh.refreshComplete();
                    // The load window is hidden only on the replace path.
                    hideLoadWindow();
                }
            }

            // A failed later page keeps the rows shown and steps pageNum back, so the next load
            // more asks for it again. A failed first page shows the blank state.
            @Override
            public void onError(int errorCode, String message) {
                if (more) {
                    pageNum--;
                    crlRefresh.loadMoreComplete();
                    return;
                }
                // Mirrors the empty first page: the no-more label and refresh layout are hidden
                // and the blank views shown.
                tvNoMore.setVisibility(View.INVISIBLE);
                crlRefresh.setVisibility(View.GONE);
                ivBlank.setVisibility(View.VISIBLE);
                tvBlank.setVisibility(View.VISIBLE);
                // This error path has no separate refresh and load-more branches, so it ends both
                // indicators.
                crlRefresh.loadMoreComplete();
                crlRefresh.refreshComplete();
                hideLoadWindow();
            }
        });
    }
}
