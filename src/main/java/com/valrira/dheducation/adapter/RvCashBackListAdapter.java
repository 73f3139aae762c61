/*
 * Shows cash-back records in item_cash_back rows. The adapter works on the list handed to its
 * constructor, not on a copy. setData empties that list and refills it, addData appends to it, and
 * both redraw every row.
 */
package com.valrira.dheducation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrira.dheducation.R;
import com.valrira.dheducation.bean.CashBackListBean;

import java.util.List;

/**
 * Cash-back records: the invited phone, the money and when.
 */
public class RvCashBackListAdapter extends RecyclerView.Adapter<RvCashBackListAdapter.Holder> {
    private final Context context;
    /**
     * This is the caller's list itself, so setData and addData also change the list the caller
     * holds, and it must not be null.
     */
    private final List<CashBackListBean.ListBean> data;

    public RvCashBackListAdapter(Context context, List<CashBackListBean.ListBean> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Clears the list first, then reuses addData, which does the redraw.
     */
    public void setData(List<CashBackListBean.ListBean> records) {
        data.clear();
        addData(records);
    }

    public void addData(List<CashBackListBean.ListBean> records) {
        data.addAll(records);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_cash_back, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CashBackListBean.ListBean record = data.get(position);
        holder.tvPhone.setText(record.getPhone());
        // The money value is joined as it is, with no rounding or formatting; a record with money
        // 12.5 shows as "+12.5元".
        holder.tvMoney.setText("+" + record.getMoney() + "元");
        holder.tvTime.setText(record.getCreate_time());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds the three text views once per inflated row.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvPhone;
        final TextView tvMoney;
        final TextView tvTime;

        Holder(View itemView) {
            super(itemView);
            tvPhone = itemView.findViewById(R.id.tv_phone);
            tvMoney = itemView.findViewById(R.id.tv_money);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
