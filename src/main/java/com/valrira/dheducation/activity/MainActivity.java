/*
 * Keeps one fragment per tab in a single container and keeps three things in step: the visible
 * fragment, the selected tab view and currentTab. initView adds the fragments, or takes back those
 * the fragment manager restored, and hides all but one. The click listeners set in initListener
 * all go through switchTab. BaseActivity runs initView before initListener, so tabViews already
 * exists when the listeners are attached.
 */
package com.valrira.dheducation.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.valrira.dheducation.R;
import com.valrira.dheducation.baseclass.BaseActivity;
import com.valrira.dheducation.fragment.HostFragment;
import com.valrira.dheducation.fragment.MineFragmen;
import com.valrira.dheducation.fragment.OrbitFragment;

import lifecycle.FragmentLifecycle;

/**
 * The three tabs (home, study centre, mine), switched by hide and show; each switch tells the
 * hidden and the shown tab. The mine tab carries the unread badge.
 */
public class MainActivity extends BaseActivity {
    /**
     * Index i here matches tabViews[i] and the fragment tag "tab" + i.
     */
    private final Fragment[] tabs = {new HostFragment(), new OrbitFragment(), new MineFragmen()};
    private TextView[] tabViews;
    private View unreadBadge;
    private int currentTab;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        tabViews = new TextView[]{findViewById(R.id.tv_tab_host), findViewById(R.id.tv_tab_study), findViewById(R.id.tv_tab_mine)};
        unreadBadge = findViewById(R.id.v_unread_badge);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            // After a recreation the fragment manager has restored the tabs, the shown one included.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (restored != null) {
                tabs[i] = restored;
                // The restored fragment that is not hidden becomes current. For example, if tabs 0
                // and 1 come back hidden and tab 2 comes back shown, currentTab ends as 2.
                currentTab = restored.isHidden() ? currentTab : i;
            } else {
                transaction.add(R.id.fl_container, tabs[i], "tab" + i);
                // On a first launch currentTab is 0, so only the first tab stays visible.
                if (i != currentTab) {
                    transaction.hide(tabs[i]);
                }
            }
        }
        transaction.commit();
        tabViews[currentTab].setSelected(true);
    }

    @Override
    public void initListener() {
        for (int i = 0; i < tabViews.length; i++) {
            final int tab = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchTab(tab);
                }
            });
        }
    }

    private void switchTab(int tab) {
        // Tapping the tab that is already current does nothing, so no transaction or visibility
        // call is made.
        if (tab == currentTab) {
            return;
        }
        getSupportFragmentManager().beginTransaction().hide(tabs[currentTab]).show(tabs[tab]).commit();
        tabViews[currentTab].setSelected(false);
        tabViews[tab].setSelected(true);
        ((FragmentLifecycle) tabs[currentTab]).onUserVisibleChanged(false);
        ((FragmentLifecycle) tabs[tab]).onUserVisibleChanged(true);
        // Updated last, because the steps above still read the old index. Each tab fragment must
        // implement FragmentLifecycle for the two casts just before this line.
        currentTab = tab;
    }

    public void showUnreadBadge() {
        unreadBadge.setVisibility(View.VISIBLE);
    }

    public void hideUnreadBadge() {
        unreadBadge.setVisibility(View.GONE);
    }
}
