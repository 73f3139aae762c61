/*
 * Shows a fixed grid of recharge amounts and keeps one of them marked. A tap first reports the
 * position to OnMoneySelectListener, then marks it through setSelectedPosition, which redraws
 * every cell. Other code can clear the mark by passing -1.
 */
package com.valrira.dheducation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrira.dheducation.R;

/**
 * The nine preset recharge amounts; a tapped cell is marked and handed to the listener.
 */
public class RvRechargeMoneyAdapter extends RecyclerView.Adapter<RvRechargeMoneyAdapter.Holder> {
    /**
     * The row count comes from this array, so position n shows AMOUNTS[n].
     */
    private static final int[] AMOUNTS = {100, 300, 500, 1000, 2000, 3000, 4000, 5000, 6000};

    private final Context context;
    /**
     * Must be set before any tap, because the click handler calls it without a null check.
     */
    private OnMoneySelectListener onMoneySelectListener;
    private int selectedPosition = -1;

    public interface OnMoneySelectListener {
        /**
         * The adapter passes the same index as both arguments.
         */
        void onMoneySelected(int position, int presetIndex);
    }

    public RvRechargeMoneyAdapter(Context context) {
        this.context = context;
    }

    public void setOnMoneySelectListener(OnMoneySelectListener onMoneySelectListener) {
        this.onMoneySelectListener = onMoneySelectListener;
    }

    /**
     * -1 marks none.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_recharge_money, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // Position 3, for example, reads "1000元", and the marked cell is drawn as selected.
        holder.tvMoney.setText(AMOUNTS[position] + "元");
        holder.tvMoney.setSelected(position == selectedPosition);
        holder.tvMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when the cell is tapped, not captured at bind time, so the index is still
                // right if the cell has moved since then.
                int tapped = holder.getAdapterPosition();
                // the listener empties the amount field, whose watcher clears the mark: mark after it
                onMoneySelectListener.onMoneySelected(tapped, tapped);
                setSelectedPosition(tapped);
            }
        });
    }

    @Override
    public int getItemCount() {
        return AMOUNTS.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvMoney;

        Holder(View itemView) {
            super(itemView);
            tvMoney = itemView.findViewById(R.id.tv_money);
        }
    }
}
