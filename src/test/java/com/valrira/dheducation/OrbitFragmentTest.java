/*
 * Checks the study tab, the second fragment of MainActivity, against the server's users. start
 * signs in and, for an index of zero or more, caches that user before building the activity; with
 * -1 nothing is cached and the greeting is just "Hello". Removing or adding entries in a user's
 * courses array in the server JSON changes what the next load returns, which shows when the tab
 * click and the pull-to-refresh gesture reload the list.
 */
package com.valrira.dheducation;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.valrira.dheducation.activity.MainActivity;
import com.valrira.dheducation.bean.PersonalBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import prefs.SharedPrefs;

import static org.junit.Assert.*;

public class OrbitFragmentTest extends AppTestBase {
    MainActivity a;
    View root;

    void start(String phone, int i) {
        signIn(phone);
        if (i >= 0) SharedPrefs.putObject(context, "USER_DATA", new Gson().fromJson(users().get(i), PersonalBean.class));
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fragment index 1 is the study fragment, whose view is read once setup has run.
        root = a.getSupportFragmentManager().getFragments().get(1).getView();
    }

    JsonArray users() {
        return server.data().getAsJsonArray("users");
    }

    String greeting() {
        return ((TextView) root.findViewById(R.id.study_center_user_name_tv)).getText().toString();
    }

    int courses() {
        return ((RecyclerView) root.findViewById(R.id.study_center_myclass_rv)).getAdapter().getItemCount();
    }

    /**
     * Builds a touch event at x 50 and the given y, with both event times 0.
     */
    void touch(View v, int action, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50, y, 0));
    }

    @Test
    public void greetingCoursesReloadLinksAndServiceDialog() throws Exception {
        start("13800138000", -1);
        assertEquals("Hello", greeting());
        start("13800138000", 0);
        assertEquals("Hello 超级学员1001", greeting());
        waitUntil(() -> courses() == 2);
        JsonArray list = users().get(0).getAsJsonObject().getAsJsonArray("courses");
        list.remove(0);
        // Clicking the study tab reloads the list, so after the removal one course remains.
        a.findViewById(R.id.tv_tab_study).performClick();
        waitUntil(() -> courses() == 1);
        list.add(list.get(0));
        // A drag from y 50 to 1000 on the refresh layout is a pull-down that reloads, bringing
        // back two courses after the duplicate was added.
        View crl = root.findViewById(R.id.crl_refresh);
        touch(crl, MotionEvent.ACTION_DOWN, 50);
        touch(crl, MotionEvent.ACTION_MOVE, 1000);
        touch(crl, MotionEvent.ACTION_UP, 1000);
        waitUntil(() -> courses() == 2);
        // ids and names are paired by index.
        int[] ids = {R.id.study_center_practice_btn, R.id.study_center_route_rl, R.id.study_center_myclass_all_tv, R.id.iv_to_find_more};
        String[] names = {"ExerciseOnceDay", "LearningPath", "MyCourse", "FindMore"};
        for (int i = 0; i < ids.length; i++) {
            root.findViewById(ids[i]).performClick();
            assertEquals(".activity." + names[i] + "Activity", nextStarted(a).getComponent().getShortClassName());
        }
        root.findViewById(R.id.iv_custom_service).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.iv_close).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void userWithoutCoursesIsTold() throws Exception {
        // User 1 has no courses, so besides the greeting the screen shows a toast.
        start("13900139000", 1);
        assertEquals("Hello 小明", greeting());
        waitUntil(() -> "您没有购买课程".equals(ShadowToast.getTextOfLatestToast()));
    }
}
