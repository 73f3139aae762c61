/*
 * Lets the user pick a recharge amount and hands it to PayActivity as the int extra "payMoney".
 * The grid adapter reports taps through onMoneySelected, and the text field reports edits through
 * its TextWatcher. Both paths write selectedMoney and the two summary labels, and the pay button
 * reads selectedMoney.
 */
package com.valrira.dheducation.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.dheducation.R;
import com.valrira.dheducation.adapter.RvRechargeMoneyAdapter;
import com.valrira.dheducation.baseclass.BaseActivity;
import com.valrira.dheducation.utils.StringUtils;
import com.valrira.dheducation.view.SpaceItemDecoration;
import com.valrira.dheducation.view.TopBar;

/**
 * 在线充值页面
 * Recharge screen. The amount comes from either a preset grid choice or the typed field, and
 * the latest one wins.
 */
public class OnlineRechargeActivity extends BaseActivity implements RvRechargeMoneyAdapter.OnMoneySelectListener {
    @BindView(R.id.topbar)
    TopBar topbar;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.rv_recharge_money)
    RecyclerView rvRechargeMoney;
    @BindView(R.id.et_recharge)
    EditText etRecharge;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.tv_totalmoney)
    TextView tvTotalmoney;
    @BindView(R.id.iv_online_recharge)
    ImageView ivOnlineRecharge;
    @BindView(R.id.tv_supermoney)
    TextView tvSupermoney;
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.paybar)
    RelativeLayout paybar;
    @BindView(R.id.line)
    View line;

    private RvRechargeMoneyAdapter rechargeAdapter;
    /**
     * Amount in the same unit as the presets and the typed text; 0 means nothing is chosen and
     * blocks payment.
     */
    private int selectedMoney = 0;
    /**
     * Nine presets in a three-column grid. The selection callback indexes this array with presetIndex,
     * which must be 0 to 8.
     */
    private static final int[] moneyOptions = {100, 300, 500, 1000, 2000, 3000, 4000, 5000, 6000};

    @Override
    public int getLayoutId() {
        return R.layout.activity_onlinerecharge;
    }

    @Override
    public void initView() {
        // Three columns lay the nine presets out as three rows.
        rvRechargeMoney.setLayoutManager(new GridLayoutManager(mContext, 3));
        rechargeAdapter = new RvRechargeMoneyAdapter(mContext);
        rechargeAdapter.setOnMoneySelectListener(this);
        rvRechargeMoney.setAdapter(rechargeAdapter);
        rvRechargeMoney.addItemDecoration(new SpaceItemDecoration(mContext));
        // -1 starts with no preset highlighted, which matches selectedMoney being 0.
        rechargeAdapter.setSelectedPosition(-1);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a positive amount opens PayActivity. 0 shows a prompt, and a negative typed
                // value matches neither branch, so nothing happens.
                if (selectedMoney > 0) {//如果输入或者选择的金额大于0
                    Intent intent = new Intent(OnlineRechargeActivity.this, PayActivity.class);
                    intent.putExtra("payMoney", selectedMoney);
                    startActivity(intent);
                } else if (selectedMoney == 0) {
                    Toast.makeText(mContext, "请选择或输入金额", Toast.LENGTH_SHORT).show();
                }
            }
        });
        etRecharge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //把recyclerview的选择去掉
                rechargeAdapter.setSelectedPosition(-1);
                // Any edit drops the grid highlight, so the typed value is the one in effect. The
                // text must parse as an int: "250" sets 250 and shows "250元" and "(250点化币)". Text
                // that is not a whole number within int range makes parseInt throw
                // NumberFormatException.
                if (!StringUtils.isEmpty(etRecharge.getText().toString())) {
                    //当输入框输入的不为空时
                    selectedMoney = Integer.parseInt(String.valueOf(etRecharge.getText()));
                    tvTotalmoney.setText(etRecharge.getText() + "元");
                    tvSupermoney.setText(String.format("(%s点化币)", etRecharge.getText()));
                } else {
                    // An empty field returns the screen to the nothing-chosen state.
                    selectedMoney = 0;
                    tvTotalmoney.setText("");
                    tvSupermoney.setText("");
                }
            }
        });
    }

    @Override
    public void onMoneySelected(int position, int presetIndex) {
        // Clearing the field runs afterTextChanged, which calls setSelectedPosition(-1), sets
        // selectedMoney to 0 and blanks both labels. The preset is assigned after that, so it
        // survives. A presetIndex outside 0 to 8 throws ArrayIndexOutOfBoundsException.
        etRecharge.setText(null);
        // For example, presetIndex 2 gives 500, shown as "500元" and "(500点化币)".
        selectedMoney = moneyOptions[presetIndex];
        tvTotalmoney.setText(selectedMoney + "元");
        tvSupermoney.setText(String.format("(%s点化币)", selectedMoney));
    }
}
