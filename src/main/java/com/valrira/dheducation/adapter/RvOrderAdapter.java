/*
 * Shows orders in item_order rows and turns taps on a row's action links into calls on an
 * OrderView. Each bind sets the title, price and status text, and uses the order's status to
 * decide which of the four actions show. The adapter keeps its own list: setData replaces it and
 * redraws, while addData only appends, so a caller that adds pages must follow with
 * notifyDataChanged. setOrderView must be called before any action can be tapped.
 */
package com.valrira.dheducation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrira.dheducation.R;
import com.valrira.dheducation.bean.OrderBean;

import java.util.ArrayList;
import java.util.List;

import order.OrderView;

/**
 * Order rows, each with the actions its status allows: an unpaid order can be cancelled, a
 * cancelled or refunded one deleted or bought again, a refund under way cancelled.
 */
public class RvOrderAdapter extends RecyclerView.Adapter<RvOrderAdapter.Holder> {
    /**
     * Indexed by the status number: entry 0 is empty, and entries 1 to 5 hold the status words.
     */
    private static final String[] STATUS_TEXT = {"", "待支付", "已支付", "已取消", "已退款", "退款中"};

    private final Context context;
    private final List<OrderBean> data = new ArrayList<>();
    /**
     * Stays null until setOrderView is called; tapping an action before that throws.
     */
    private OrderView orderView;

    public RvOrderAdapter(Context context) {
        this.context = context;
    }

    public void setOrderView(OrderView orderView) {
        this.orderView = orderView;
    }

    public void setData(List<OrderBean> orders) {
        data.clear();
        addData(orders);
        notifyDataSetChanged();
    }

    /**
     * A null list adds nothing, and this method does not redraw.
     */
    public void addData(List<OrderBean> orders) {
        if (orders != null) {
            data.addAll(orders);
        }
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; changes made through it show after the next redraw.
     */
    public List<OrderBean> getData() {
        return data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final OrderBean order = data.get(position);
        int status = order.getStatus();
        holder.tvTitle.setText(order.getTitle());
        holder.tvPrice.setText("¥" + order.getPrice());
        // Statuses outside 1 to 5 show no text, so status 0, 6 or -1 gives an empty label, while
        // status 3 shows entry 3.
        holder.tvStatus.setText(status > 0 && status < STATUS_TEXT.length ? STATUS_TEXT[status] : "");
        // Orders in either of these statuses get the same delete and buy-again actions.
        boolean closed = status == OrderBean.CANCELLED || status == OrderBean.REFUNDED;
        holder.tvCancel.setVisibility(status == OrderBean.UNPAID ? View.VISIBLE : View.GONE);
        holder.tvDelete.setVisibility(closed ? View.VISIBLE : View.GONE);
        holder.tvRepurchase.setVisibility(closed ? View.VISIBLE : View.GONE);
        holder.tvCancelRefund.setVisibility(status == OrderBean.REFUNDING ? View.VISIBLE : View.GONE);
        // Listeners are set again on every bind because rows are reused. Each listener captures
        // this row's order, so a reused row never acts on the order it showed before.
        holder.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderView.cancelOrder(order.getId());
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderView.deleteOrder(order.getId());
            }
        });
        holder.tvRepurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderView.repurchaseOrder(order.getId());
            }
        });
        holder.tvCancelRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderView.cancelRefund(order.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds the seven text views once per inflated row.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvPrice;
        final TextView tvStatus;
        final TextView tvCancel;
        final TextView tvDelete;
        final TextView tvRepurchase;
        final TextView tvCancelRefund;

        Holder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvCancel = itemView.findViewById(R.id.tv_cancel);
            tvDelete = itemView.findViewById(R.id.tv_delete);
            tvRepurchase = itemView.findViewById(R.id.tv_repurchase);
            tvCancelRefund = itemView.findViewById(R.id.tv_cancel_refund);
        }
    }
}
