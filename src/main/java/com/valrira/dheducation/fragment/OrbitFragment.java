/*
 * Shows the study-centre screen. It has a horizontal list of the user's courses, a greeting built
 * from the cached user data, and entry points to daily practice, the learning path, the full
 * course list, a discovery page and a customer-service dialog. initView sets up the list, the
 * refresh listener and the greeting. loadData, onRefresh and onUserVisibleChanged(true) all go
 * through loadCourses, which fetches the courses and then ends both the loading indicator and the
 * pull-to-refresh state. The service dialog is built on the first tap and kept in serviceDialog
 * for later taps. The status bar is tinted with the theme colour when the view is created and
 * again each time the fragment is shown.
 */
package com.valrira.dheducation.fragment;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.cjktloading.CjktRefreshView;
import com.valrira.dheducation.R;
import com.valrira.dheducation.activity.ExerciseOnceDayActivity;
import com.valrira.dheducation.activity.FindMoreActivity;
import com.valrira.dheducation.activity.LearningPathActivity;
import com.valrira.dheducation.activity.MyCourseActivity;
import com.valrira.dheducation.adapter.RvTabStudyCenterMyCourseAdapter;
import com.valrira.dheducation.baseclass.BaseFragment;
import com.valrira.dheducation.baseclass.BaseResponse;
import com.valrira.dheducation.bean.MyChapterBean;
import com.valrira.dheducation.bean.PersonalBean;
import com.valrira.dheducation.callback.HttpCallback;
import com.valrira.dheducation.utils.AppInstallUtil;
import com.valrira.dheducation.utils.ToastUtil;
import com.valrira.dheducation.utils.dialog.MyDailogBuilder;
import com.valrira.dheducation.utils.statusbarutil.StatusBarHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import lifecycle.FragmentLifecycle;
import retrofit2.Call;
import prefs.SharedPrefs;

public class OrbitFragment extends BaseFragment implements FragmentLifecycle, CanRefreshLayout.OnRefreshListener {
    @BindView(R.id.study_center_myclass_rv)
    RecyclerView rvMyCourse;
    @BindView(R.id.study_center_route_rl)
    RelativeLayout rlStudyRoute;
    @BindView(R.id.study_center_practice_btn)
    Button btnEveryDayPractice;
    @BindView(R.id.study_center_myclass_all_tv)
    TextView tvMyCourseAll;
    @BindView(R.id.iv_custom_service)
    ImageView ivCustomService;
    @BindView(R.id.can_refresh_header)
    CjktRefreshView canRefreshHeader;
    @BindView(R.id.study_center_user_name_tv)
    TextView tvUserNick;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.ll_topbar)
    RelativeLayout llTopbar;
    @BindView(R.id.can_content_view)
    NestedScrollView canContentView;
    @BindView(R.id.study_center_studyroute_tv)
    TextView studyCenterStudyrouteTv;
    @BindView(R.id.study_center_myclass_iv)
    ImageView studyCenterMyclassIv;
    @BindView(R.id.study_center_myclass_tv)
    TextView studyCenterMyclassTv;
    @BindView(R.id.study_center_mypractice_iv)
    ImageView studyCenterMypracticeIv;
    @BindView(R.id.study_center_mypractice_tv)
    TextView studyCenterMypracticeTv;
    @BindView(R.id.iv_to_find_more)
    ImageView ivToFindMore;
    @BindView(R.id.crl_refresh)
    CanRefreshLayout crlRefresh;

    /**
     * Created once in initView and kept for the life of the view; later loads hand it new data
     * through setData instead of replacing it.
     */
    private RvTabStudyCenterMyCourseAdapter courseAdapter;
    /**
     * Holds the most recent course list from the server. It is still null when initView builds the
     * adapter, unless a load has already finished. Each successful response overwrites it, even
     * when the new list is empty.
     */
    private List<MyChapterBean.CourseBean> courseList;
    /**
     * Null until the service icon is first tapped; after that the same dialog is shown again
     * instead of being rebuilt.
     */
    private AlertDialog serviceDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Sets the status bar to the theme colour each time the view is created.
        StatusBarHelper.setColor(getActivity(), ContextCompat.getColor(context, R.color.theme_color));
        return inflater.inflate(R.layout.fragment_study_center, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment switched with hide/show gets no new onCreateView, so the colour is set again
        // here whenever it becomes visible.
        if (!hidden)
            StatusBarHelper.setColor(getActivity(), ContextCompat.getColor(context, R.color.theme_color));
    }

    @Override
    public void initView(View view) {

        courseAdapter = new RvTabStudyCenterMyCourseAdapter(context, courseList);
        // Nested scrolling is switched off so that this horizontal list does not take part in the
        // vertical scrolling around it.
        rvMyCourse.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvMyCourse.setLayoutManager(linearLayoutManager);
        rvMyCourse.setAdapter(courseAdapter);
        crlRefresh.setOnRefreshListener(this);
        canRefreshHeader.setBackgroundColor(ContextCompat.getColor(context, R.color.theme_color));
        // The greeting comes from the user object cached under "USER_DATA". If nothing is cached,
        // the text view keeps its layout default.
        PersonalBean userdata = (PersonalBean) SharedPrefs.getObject(context, "USER_DATA");
        if(userdata!=null){
            // A nick counts as missing when it is null or is the literal text "null". In that case
            // the greeting falls back to a fixed label plus the uid, so uid 42 gives "Hello
            // 超级学员42".
            if(userdata.getNick()!=null&&!userdata.getNick().equals("null")){
                tvUserNick.setText("Hello "+userdata.getNick());
            }else{
                tvUserNick.setText("Hello 超级学员"+userdata.getUid());
            }
        }

    }


    @Override
    public void loadData() {
        loadCourses();
    }

    @Override
    public void onRefresh() {
        loadCourses();
    }

    /**
     * Shared by loadData and onRefresh, so a first load and a pull-to-refresh run the same request
     * and the same clean-up.
     */
    private void loadCourses() {
        showLoading("正在加载中....");
        apiService.getAllMyChapter(-1, -1, "android").enqueue(new HttpCallback<BaseResponse<MyChapterBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<MyChapterBean>> call, BaseResponse<MyChapterBean> response) {
                MyChapterBean myChapterBean = response.getData();
                // The adapter is updated only when the list has items. An empty or null result
                // shows a "no purchased courses" toast and leaves the previously shown courses in
                // place.
                courseList = myChapterBean.getCourse();
                if (courseList != null && courseList.size() != 0) {
                    courseAdapter.setData(courseList);
                } else {
                    Toast.makeText(context, "您没有购买课程", Toast.LENGTH_SHORT).show();
                }
                // Both the loading dialog and the refresh header are ended on success and on
                // error, so neither stays visible whichever way the load was started.
                hideLoading();
                crlRefresh.refreshComplete();
            }

            @Override
            public void onError(int code, String message) {
                hideLoading();
                crlRefresh.refreshComplete();
                // The server or transport message from HttpCallback is shown as it is.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void bindListeners() {
        // Each of the first three listeners only starts another activity with no extras.
        btnEveryDayPractice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ExerciseOnceDayActivity.class);
                startActivity(intent);
            }
        });
        rlStudyRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LearningPathActivity.class);
                startActivity(intent);
            }
        });
        tvMyCourseAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyCourseActivity.class);
                startActivity(intent);
            }
        });
        ivCustomService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built once and reused. The listeners below read serviceDialog when
                // clicked. That is only possible after the assignment at the end of this branch
                // has run. The ID is copied on every open.
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("Label", "12345678900"));
                if (serviceDialog == null) {
                    View view = LayoutInflater.from(context).inflate(R.layout.service_dialog_layout, null, false);
                    ImageView ivClose = view.findViewById(R.id.iv_close);
                    TextView tvWechatId = view.findViewById(R.id.tv_wechat_id);
                    tvWechatId.setText("微信号：12345678900 已复制");
                    LinearLayout llJumpQq = view.findViewById(R.id.ll_jump_qq);
                    LinearLayout llJumpWechat = view.findViewById(R.id.ll_jump_wechat);
                    ivClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            serviceDialog.dismiss();
                        }
                    });
                    llJumpWechat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The API object is used here only to check whether WeChat is
                            // installed before launching it.
                            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
                            if (api.isWXAppInstalled()) {
                                Intent intent = new Intent();
                                // Starts WeChat's launcher activity by explicit component name, as
                                // a main/launcher intent in a new task. The dialog is closed only
                                // when the launch is attempted; otherwise it stays open and a
                                // toast asks the user to install the app.
                                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                intent.setAction(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(cmp);
                                startActivity(intent);
                                serviceDialog.dismiss();
                            } else {
                                ToastUtil.show(context, "请先安装微信应用", Toast.LENGTH_SHORT);
                            }
                        }
                    });
                    llJumpQq.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //判断QQ和TIM是否安装
                            if (AppInstallUtil.isInstalled(context, "com.tencent.mobileqq")
                                    || AppInstallUtil.isInstalled(context, "com.tencent.tim")) {
                                // Opens a QQ chat through the mqqwpa URI with ACTION_VIEW on the
                                // context, and closes the dialog only on this path.
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789")));
                                serviceDialog.dismiss();
                            } else {
                                Toast.makeText(context, "未检测到QQ，请先安装QQ~", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // The builder is given cancelable false, so the dialog is closed by the close
                    // icon or by a successful jump to either chat app. The shown instance is
                    // stored so that the listeners above and later taps can reach it.
                    serviceDialog = new MyDailogBuilder(context)
                            .setView(view, true)
                            .setWidthRatio(0.86f)
                            .setCancelable(false)
                            .create()
                            .show();
                } else {
                    serviceDialog.show();
                }
            }
        });
        ivToFindMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the "find_app" event with the Umeng analytics agent before opening the
                // discovery screen.
                MobclickAgent.onEvent(context, "find_app");
                Intent findMoreIntent = new Intent(context, FindMoreActivity.class);
                startActivity(findMoreIntent);
            }
        });
    }

    /**
     * Each time the fragment becomes visible to the user, the course list is fetched again, not
     * only on the first show.
     */
    @Override
    public void onUserVisibleChanged(boolean isVisible) {
        if (isVisible) {
           loadData();
        }
    }
}
