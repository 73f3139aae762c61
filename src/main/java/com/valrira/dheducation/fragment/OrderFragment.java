/*
 * Shows one paged list of orders, filtered by a type passed in the fragment arguments, with
 * pull-to-refresh and load-more, and carries out the per-order actions that the adapter requests.
 * newInstance stores the type. initView reads it, wires up the refresh layout and the adapter, and
 * picks the empty-page text. loadData fetches the page held in pageIndex, replacing the list for
 * page 1 and appending otherwise. onRefresh resets pageIndex to 1 and onLoadMore advances it;
 * answers for a page that is no longer current are dropped, and a failed later page rolls the
 * counter back. Delete, cancel, repurchase and refund-cancel each post a request and, on success,
 * report to the host activity through OrderActionListener.
 */
package com.valrira.dheducation.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.valrira.dheducation.R;
import com.valrira.dheducation.activity.ConfirmOrderActivity;
import com.valrira.dheducation.adapter.RvOrderAdapter;
import com.valrira.dheducation.baseclass.BaseFragment;
import com.valrira.dheducation.baseclass.BaseResponse;
import com.valrira.dheducation.bean.OrderBean;
import com.valrira.dheducation.callback.HttpCallback;
import com.valrira.dheducation.utils.DensityUtil;
import com.valrira.dheducation.utils.DividerItemDecoration;

import java.util.List;

import order.OrderView;
import retrofit2.Call;

public class OrderFragment extends BaseFragment implements OrderView, CanRefreshLayout.OnLoadMoreListener, CanRefreshLayout.OnRefreshListener {
    @BindView(R.id.can_content_view)
    RecyclerView rvFragmentOrder;
    @BindView(R.id.crl_refresh)
    CanRefreshLayout crlRefresh;
    @BindView(R.id.layout_blank)
    FrameLayout layoutBlank;
    @BindView(R.id.tv_blank_des)
    TextView tvBlankDes;

    private RvOrderAdapter orderAdapter;
    /**
     * Taken from the host activity in onAttach and used only in the success callbacks of the order
     * actions.
     */
    private OrderActionListener listener;
    /**
     * Set in onStart; refreshIfStarted checks it to choose between reloading and just hiding the
     * loading dialog.
     */
    private boolean started = false;

    private int orderType;  //订单类型：3已取消，4已退款
    /**
     * The 1-based page that the next or current loadData call requests.
     */
    private int pageIndex = 1;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OrderActionListener; any other host makes this cast
        // throw ClassCastException on attach.
        listener = (OrderActionListener) getActivity();
    }

    //通过类型创建Fragment
    public static OrderFragment newInstance(int orderType) {
        OrderFragment orderFragment = new OrderFragment();
        Bundle bundle = new Bundle();
        // The type is stored under "type", the same key that initView reads back.
        bundle.putInt("type", orderType);
        orderFragment.setArguments(bundle);
        return orderFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_order, container, false);
    }

    @Override
    public void initView(View view) {


        //获得传来的参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without the "type" argument, orderType stays 0, which takes the default branch of
            // the empty-text switch below.
            orderType = bundle.getInt("type", 0);
        }

        crlRefresh.setOnRefreshListener(this);
        crlRefresh.setOnLoadMoreListener(this);

        orderAdapter = new RvOrderAdapter(context);

        rvFragmentOrder.setLayoutManager(new LinearLayoutManager(context));

        //添加分割线
        rvFragmentOrder.addItemDecoration(new DividerItemDecoration(context,
                LinearLayoutManager.VERTICAL, DensityUtil.dp2px(context, 7.5f),
                ContextCompat.getColor(context, R.color.divider_wide)));
        rvFragmentOrder.setAdapter(orderAdapter);

        // Hands this fragment to the adapter as its OrderView, so per-order actions arrive at the
        // methods below.
        orderAdapter.setOrderView(this);
        String blankDes;
        // Types 3 and 4 get their own empty text; any other value, including 0, gets the general
        // "empty, go place an order" text.
        switch (orderType) {    //空页面文字提示
            default:
                blankDes = "居然空空的，快去下单吧";
                break;
            case 3:
                blankDes = "您没有取消的订单哦";
                break;
            case 4:
                blankDes = "您没有退款的订单哦";
                break;
        }
        tvBlankDes.setText(blankDes);
        // This loading dialog is hidden by a loadData callback or, if the fragment is refreshed
        // before onStart, by refreshIfStarted.
        showLoading("正在加载中...");
    }

    //根据类型获得订单数据
    @Override
    public void loadData() {
        // The requested page is captured so that the callbacks can tell whether pageIndex has
        // moved on since this request was sent.
        final int page = pageIndex;
        apiService.getOrder(page, orderType).enqueue(new HttpCallback<BaseResponse<List<OrderBean>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<OrderBean>>> call, BaseResponse<List<OrderBean>> response) {
                // A later page that a refresh has overtaken is dropped; the refresh's own answer
                // sets the list.
                if (page != pageIndex) {
                    return;
                }
                List<OrderBean> dataBeanList = response.getData();
                // Here pageIndex equals page, so page 1 replaces the list and any later page is
                // appended and then announced to the adapter.
                if (pageIndex == 1) {       //第一次加载，设置Adapter数据
                    orderAdapter.setData(dataBeanList);
                } else {
                    orderAdapter.addData(dataBeanList);  //向Adapter中添加数据
                    orderAdapter.notifyDataChanged();
                }
                crlRefresh.refreshComplete();
                crlRefresh.loadMoreComplete();
                // The empty layout depends on the adapter's whole list, so an empty later page
                // does not hide rows that are already loaded.
                if (orderAdapter.getData().size() == 0) {
                    layoutBlank.setVisibility(View.VISIBLE);
                } else {
                    layoutBlank.setVisibility(View.GONE);
                }

                hideLoading();
            }

            @Override
            public void onError(int code, String msg) {
                hideLoading();
                crlRefresh.refreshComplete();
                crlRefresh.loadMoreComplete();
                // A failed later page is asked for again by the next load more.
                if (page > 1 && page == pageIndex) {
                    pageIndex--;
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // 在start之后才加载网络数据，
        // 如果刷新的时候还未start，就调用hideLoading来终止加载数据的控件
        started = true;
    }

    //刷新数据
    public void refreshIfStarted() {
        // Before onStart has run, no reload happens; only the dialog shown in initView is hidden.
        if (started) {
            onRefresh();
        } else {
            hideLoading();
        }
    }

    @Override
    public void bindListeners() {

    }

    /*************************
     * OrderView 方法
     *****************************/
    //删除订单
    @Override
    public void deleteOrder(final String id) {
        // On success the host is told through onOrderDeleted; on failure the dialog is hidden and
        // the message is shown.
        showLoading("正在加载中...");
        apiService.postDeleteOrder(id).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                listener.onOrderDeleted();
            }

            @Override
            public void onError(int code, String msg) {
                hideLoading();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //取消订单
    @Override
    public void cancelOrder(String id) {
        showLoading("正在加载中...");
        apiService.postCancelOrder(id).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
                listener.onOrderCancelled();
            }

            @Override
            public void onError(int code, String msg) {
                hideLoading();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //重新购买订单
    @Override
    public void repurchaseOrder(final String id) {
        showLoading("正在加载中...");
        // The id must be numeric, because Integer.parseInt throws NumberFormatException otherwise.
        // The same id is still passed on as a string to the confirm screen.
        apiService.postNewlyBuy(Integer.parseInt(id)).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Intent intent = new Intent(context, ConfirmOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                intent.putExtras(bundle);
                ((Activity) context).startActivityForResult(intent, 5006);
                listener.onOrderRepurchased();
            }

            @Override
            public void onError(int code, String msg) {
                hideLoading();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //取消退款
    @Override
    public void cancelRefund(final String id) {
        showLoading("正在加载中...");
        apiService.postCancelRefundOrder(id).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                // Unlike the other actions, the host is told before the toast is shown.
                listener.onRefundCancelled();
                Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int code, String msg) {
                hideLoading();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the request, so the response is appended. A failed
        // request steps it back.
        pageIndex++;
        loadData();
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1; a later-page response still in flight is then
        // dropped by the page check in loadData.
        pageIndex = 1;
        loadData();
    }

    /**
     * Implemented by the host activity; each method is called only after the matching request has
     * succeeded.
     */
    public interface OrderActionListener {
        void onOrderCancelled();

        void onOrderDeleted();

        void onOrderRepurchased();

        void onRefundCancelled();
    }
}
