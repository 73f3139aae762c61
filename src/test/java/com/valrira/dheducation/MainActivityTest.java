/*
 * Exercises MainActivity's three tabs and the home tab against the test backend, signed in as a
 * seed user. Helpers start the activity and wait for the home tab's asynchronous loads, find
 * views, and click or tap them. Each click helper returns the next activity started, so a test can
 * assert where a click leads. The tests cover tab switching and recreation, home content and
 * pull-to-refresh, each home link, the network rule for free courses, and the customer-service
 * dialog.
 */
package com.valrira.dheducation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.valrira.dheducation.activity.*;
import com.valrira.dheducation.net.TokenStore;
import com.valrira.dheducation.utils.DateUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import prefs.SharedPrefs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** MainActivity's tabs and the home tab (HostFragment), signed in as user 1001. */
public class MainActivityTest extends AppTestBase {
    ActivityController<MainActivity> c;
    MainActivity a;

    /**
     * visible() attaches the window so isShown() checks work. The wait covers each asynchronous
     * home load: hot courses, news, exactly one task dialog, and the snackbar.
     */
    void start() throws Exception {
        signIn("13800138000");
        c = Robolectric.buildActivity(MainActivity.class).setup().visible();
        a = c.get();
        waitUntil(() -> rv(R.id.rv_hotCourse).getAdapter().getItemCount() == 3 && news().getChildCount() > 0
                && taskDialogs() == 1 && v(R.id.snackbar_action) != null);
    }

    <T extends View> T v(int id) { return a.findViewById(id); }

    RecyclerView rv(int id) { return v(id); }

    ViewGroup news() { return v(R.id.aasv_noti_info); }

    /**
     * The banner's first child is its ViewPager. Its second child is expected to be hidden once
     * only one page remains.
     */
    ViewPager pager() { return (ViewPager) ((ViewGroup) v(R.id.cb_fragment_my_index)).getChildAt(0); }

    void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Dispatches DOWN and UP at the row's centre straight to the RecyclerView, so the click
     * travels the touch-listener path rather than performClick. Returns null when nothing starts.
     */
    Intent tap(int id, int row) {
        View c = rv(id).getChildAt(row);
        float x = (c.getLeft() + c.getRight()) / 2f, y = (c.getTop() + c.getBottom()) / 2f;
        touch(rv(id), MotionEvent.ACTION_DOWN, x, y);
        touch(rv(id), MotionEvent.ACTION_UP, x, y);
        return nextStarted(a);
    }

    Intent click(View view) {
        view.performClick();
        // Runs any work the click posted to the main looper before the started intent is read.
        shadowOf(getMainLooper()).idle();
        return nextStarted(a);
    }

    void opens(Class<?> c, Intent i) { assertEquals(c.getName(), i.getComponent().getClassName()); }

    int taskDialogs() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Counts shown alert dialogs whose message holds a 3 followed later by 15, the task
            // dialog for 3 tasks and 15 credits.
            if (d instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) d).getMessage()).matches(".*3.*15.*")) n++;
        }
        return n;
    }

    @Test
    public void tabsSwitchByHideShowAndTellTheTab() throws Exception {
        start();
        assertTrue(v(R.id.v_unread_badge).isShown());
        TextView nick = v(R.id.tv_user_nick);
        // The nickname is empty until the Mine tab is first shown, then fills from the server.
        assertEquals("", nick.getText().toString());
        click(v(R.id.tv_tab_mine));
        waitUntil(() -> nick.getText().toString().equals("超级学员1001"));
        List<Fragment> f = a.getSupportFragmentManager().getFragments();
        // The fragments are host, study and mine, in that order; switching hides and shows them
        // rather than replacing them.
        assertTrue(f.get(0).isHidden() && f.get(1).isHidden() && f.get(2).isVisible());
        click(v(R.id.tv_tab_study));
        assertTrue(f.get(0).isHidden() && f.get(1).isVisible() && f.get(2).isHidden());
        // After recreation the restored fragments are not duplicated, and the study tab stays
        // shown and selected.
        a = c.recreate().get();
        f = a.getSupportFragmentManager().getFragments();
        assertEquals(3, f.size());
        assertTrue(f.get(0).isHidden() && f.get(1).isVisible() && f.get(2).isHidden() && v(R.id.tv_tab_study).isSelected());
        // Server changes made here should appear once the home tab is shown again: no unread
        // badge, and one fewer hot course.
        server.data().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("unread", 0);
        server.data().getAsJsonArray("hots").remove(0);
        click(v(R.id.tv_tab_host));
        waitUntil(() -> rv(R.id.rv_hotCourse).getAdapter().getItemCount() == 2 && !v(R.id.v_unread_badge).isShown());
        assertTrue(f.get(0).isVisible() && f.get(1).isHidden() && f.get(2).isHidden());
        // Returning to home does not show the task dialog a second time.
        assertEquals(1, taskDialogs());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeFillsFromServerAndPullReloads() throws Exception {
        start();
        for (int id : new int[]{R.id.rv_index_subject, R.id.rv_tasteCourse, R.id.rv_specialsCourse}) {
            assertEquals(3, rv(id).getAdapter().getItemCount());
        }
        assertEquals(10, news().getChildCount());
        assertEquals("物理实验题怎么拿满分", ((TextView) news().getChildAt(1)).getText().toString());
        assertEquals(3, pager().getAdapter().getCount());
        // The day the task dialog was last shown is stored as DateUtil.getToday()'s int.
        assertEquals(DateUtil.getToday(), SharedPrefs.getInt(context, "SHOW_TASKSUC_DIALOG_LASTDAY"));
        ViewGroup bar = v(R.id.cl_snackbar);
        for (int id : new int[]{R.id.snackbar_text, R.id.snackbar_action}) {
            TextView t = v(id);
            // Spans the text's laid-out lines, maps them into the bar's coordinates, and requires
            // them to end inside the bar, so nothing is cut off.
            Rect r = new Rect(0, 0, 1, t.getTotalPaddingTop() + t.getLayout().getHeight());
            bar.offsetDescendantRectToMyCoords(t, r);
            assertTrue(r.bottom <= bar.getHeight());
        }
        Intent i = click(v(R.id.snackbar_action));
        opens(VideoDetailActivity.class, i);
        assertEquals("201/2013", i.getStringExtra("cid") + "/" + i.getStringExtra("vid"));

        // Empty ads followed by a 950 px downward drag should refresh to a single placeholder page
        // that opens nothing.
        server.data().add("ads", new JsonArray());
        View crl = v(R.id.crl_refresh);
        touch(crl, MotionEvent.ACTION_DOWN, 50, 50);
        touch(crl, MotionEvent.ACTION_MOVE, 50, 1000);
        touch(crl, MotionEvent.ACTION_UP, 50, 1000);
        waitUntil(() -> pager().getAdapter().getCount() == 1);
        ImageView page = (ImageView) pager().getChildAt(0);
        assertEquals(R.drawable.img_holder_rect, shadowOf(page.getDrawable()).getCreatedFromResId());
        assertNull(click(page));
        assertFalse(((ViewGroup) v(R.id.cb_fragment_my_index)).getChildAt(1).isShown());
    }

    @Test
    public void homeClicksOpenTheirScreens() throws Exception {
        start();
        opens(SearchActivity.class, click(v(R.id.ll_to_search)));
        opens(APPShareActivity.class, click(v(R.id.iv_to_invite)));
        Intent i = tap(R.id.rv_index_subject, 1);
        opens(CourseCenterActivity.class, i);
        assertEquals("2", i.getStringExtra("subject"));
        assertEquals("302", tap(R.id.rv_specialsCourse, 1).getStringExtra("cid"));
        i = tap(R.id.rv_hotCourse, 2);
        opens(VideoDetailActivity.class, i);
        assertEquals("403", i.getStringExtra("cid"));
        i = click(news().getChildAt(2));
        opens(WebDisActivity.class, i);
        assertEquals("http://news.eduapp.example/3 化学方程式配平技巧", i.getStringExtra("jump_url") + " " + i.getStringExtra("title"));
        // Expected value for each banner page: the class name, the first extra's key, and that
        // extra's value joined together. The third page's URL carries the session token.
        String[] ads = {VideoDetailActivity.class.getName() + "cid201", PackageDetailActivity.class.getName() + "sid31", PackageWebActivity.class.getName() + "jump_url"
                + "http://activity.eduapp.example/summer/?from=app&user_device=4&token=" + TokenStore.getTokenStore().getToken()};
        for (int p = 0; p < 3; p++) {
            i = click((View) pager().getAdapter().instantiateItem(pager(), p));
            // Only the first extra key is checked for each page.
            String k = i.getExtras().keySet().iterator().next();
            assertEquals(ads[p], i.getComponent().getClassName() + k + i.getStringExtra(k));
        }
    }

    void net(int type) {
        // A negative type means no active network; otherwise the helper installs a connected
        // network of that type.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void freeCourseFollowsTheNetworkRule() throws Exception {
        start();
        net(ConnectivityManager.TYPE_WIFI);
        // On Wi-Fi, a free course opens full-screen playback directly, with its id, share id,
        // title and picture.
        Intent i = tap(R.id.rv_tasteCourse, 1);
        opens(VideoFullActivity.class, i);
        assertEquals("12|202|初二物理·声现象|http://img.eduapp.example/course/202.png", i.getStringExtra("pl_id") + "|" + i.getStringExtra("shareId")
                + "|" + i.getStringExtra("title") + "|" + i.getStringExtra("picUrl"));
        net(ConnectivityManager.TYPE_MOBILE);
        // On mobile data with the switch off, nothing starts and a dialog appears; its positive
        // button opens settings and closes the dialog.
        assertNull(tap(R.id.rv_tasteCourse, 0));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        opens(SettingActivity.class, click(d.getButton(AlertDialog.BUTTON_POSITIVE)));
        assertFalse(d.isShowing());
        // Writes the switch into the same file that SharedPrefs uses, which allows playback on
        // mobile data with a warning toast.
        context.getSharedPreferences("dheducation", 0).edit().putBoolean("CARD_NET_SWITCH", true).commit();
        assertEquals("11", tap(R.id.rv_tasteCourse, 0).getStringExtra("pl_id"));
        assertEquals("您正在使用流量观看", getTextOfLatestToast());
        net(-1);
        // With no network, nothing opens and a toast explains why.
        assertNull(tap(R.id.rv_tasteCourse, 0));
        assertEquals("无网络连接", getTextOfLatestToast());
    }

    @Test
    public void customServiceDialogCopiesIdAndJumps() throws Exception {
        start();
        v(R.id.iv_customService).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Opening the dialog copies the service id to the clipboard immediately.
        assertEquals("13800000000", context.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        d.findViewById(R.id.ll_jump_wechat).performClick();
        // With neither target app installed, each jump only shows a toast.
        assertEquals("请先安装微信应用", getTextOfLatestToast());
        d.findViewById(R.id.ll_jump_qq).performClick();
        assertEquals("未检测到QQ，请先安装QQ~", getTextOfLatestToast());
        // Once the first target's package is installed, its jump starts that package and closes
        // the dialog.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(context.getPackageManager()).installPackage(wx);
        d.findViewById(R.id.ll_jump_wechat).performClick();
        assertEquals("com.tencent.mm", nextStarted(a).getComponent().getPackageName());
        assertFalse(d.isShowing());
        // Opening again shows the same dialog object; the close icon dismisses it.
        v(R.id.iv_customService).performClick();
        assertTrue(d.isShowing());
        d.findViewById(R.id.iv_close).performClick();
        assertFalse(d.isShowing());
    }
}
