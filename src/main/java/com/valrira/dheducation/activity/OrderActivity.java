/*
 * Shows one OrderFragment. Whenever one of the four order actions reports back through
 * OrderActionListener, it asks that fragment to reload.
 */
package com.valrira.dheducation.activity;

import com.valrira.dheducation.R;
import com.valrira.dheducation.baseclass.BaseActivity;
import com.valrira.dheducation.fragment.OrderFragment;

/**
 * The orders of the type given as the "type" extra; the list reloads after each order action.
 */
public class OrderActivity extends BaseActivity implements OrderFragment.OrderActionListener {
    private OrderFragment orderFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    public void initView() {
        // After a recreation the fragment manager has already restored the fragment, so a new one
        // is made only when the container is empty.
        orderFragment = (OrderFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (orderFragment == null) {
            String type = getIntent().getStringExtra("type");
            // The extra arrives as a string. A missing extra means type 0, and text that is not an
            // integer makes parseInt throw.
            orderFragment = OrderFragment.newInstance(type == null ? 0 : Integer.parseInt(type));
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, orderFragment).commit();
        }
    }

    @Override
    public void onOrderCancelled() {
        orderFragment.refreshIfStarted();
    }

    @Override
    public void onOrderDeleted() {
        orderFragment.refreshIfStarted();
    }

    @Override
    public void onOrderRepurchased() {
        orderFragment.refreshIfStarted();
    }

    @Override
    public void onRefundCancelled() {
        orderFragment.refreshIfStarted();
    }
}
