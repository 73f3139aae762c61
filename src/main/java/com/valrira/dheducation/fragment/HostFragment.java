/*
 * Drives the home tab: it inflates a layout holding an ad banner, a subject grid, three course
 * lists and a scrolling notice strip, then fills them from several asynchronous API calls.
 * initView wires each view to an adapter built over a field list. loadData, later visibility
 * changes and pull-to-refresh re-run the requests, and each success callback swaps the field list
 * for the server's list and hands it to the adapter. Click listeners index back into those same
 * fields, so they read whatever list the last response stored. Taps lead to detail, player, web,
 * search, share or settings screens, and some are gated by network state or by which apps are
 * installed.
 */
package com.valrira.dheducation.fragment;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bannerholder.BannerHolder;
import bannerholder.BannerViewHolderCreator;
import bannerlistener.BannerClickListener;
import butterknife.BindView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.cjktloading.CjktRefreshView;
import com.valrira.dheducation.R;
import com.valrira.dheducation.activity.APPShareActivity;
import com.valrira.dheducation.activity.CourseCenterActivity;
import com.valrira.dheducation.activity.MainActivity;
import com.valrira.dheducation.activity.PackageDetailActivity;
import com.valrira.dheducation.activity.PackageWebActivity;
import com.valrira.dheducation.activity.SearchActivity;
import com.valrira.dheducation.activity.SettingActivity;
import com.valrira.dheducation.activity.VideoDetailActivity;
import com.valrira.dheducation.activity.VideoFullActivity;
import com.valrira.dheducation.activity.WebDisActivity;
import com.valrira.dheducation.adapter.RecycleHotCourseAdapter;
import com.valrira.dheducation.adapter.RecycleSpecialCourseAdapter;
import com.valrira.dheducation.adapter.RecycleTasteCourseAdapter;
import com.valrira.dheducation.adapter.RvIndexSubjectAdapter;
import com.valrira.dheducation.baseclass.BaseFragment;
import com.valrira.dheducation.baseclass.BaseResponse;
import com.valrira.dheducation.bean.HostDataBean;
import com.valrira.dheducation.bean.IndexSubjectStudyData;
import com.valrira.dheducation.bean.InfomationBean;
import com.valrira.dheducation.bean.LastVideoSeeData;
import com.valrira.dheducation.bean.PersonalBean;
import com.valrira.dheducation.callback.HttpCallback;
import com.valrira.dheducation.net.TokenStore;
import com.valrira.dheducation.utils.AppInstallUtil;
import com.valrira.dheducation.utils.DateUtil;
import com.valrira.dheducation.utils.DensityUtil;
import com.valrira.dheducation.utils.DividerItemDecoration;
import com.valrira.dheducation.utils.NetworkUtil;
import com.valrira.dheducation.utils.ScreenUtil;
import com.valrira.dheducation.utils.ToastUtil;
import com.valrira.dheducation.utils.dialog.DialogHelper;
import com.valrira.dheducation.utils.dialog.MyDailogBuilder;
import com.valrira.dheducation.utils.statusbarutil.StatusBarHelper;
import com.valrira.dheducation.view.AdsAutoScrollView;
import com.valrira.dheducation.view.RoundImageView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import itemclick.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

import lifecycle.FragmentLifecycle;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.SharedPrefs;

import retrofit2.Call;

/**
 * Uses context, apiService, imageLoader, showLoading and hideLoading, none of which it declares,
 * and needs the bound views to be set before initView and bindListeners run; onRefresh is the
 * pull-to-refresh hook registered in initView.
 */
public class HostFragment extends BaseFragment implements FragmentLifecycle,CanRefreshLayout.OnRefreshListener {

    @BindView(R.id.ll_to_search)
    LinearLayout llToSearch;
    @BindView(R.id.iv_customService)
    ImageView ivCustomService;
    @BindView(R.id.cb_fragment_my_index)
    ConvenientBanner cbFragmentMyIndex;
    @BindView(R.id.rv_index_subject)
    RecyclerView rvIndexSubject;
    @BindView(R.id.ll_free_course_container)
    FrameLayout llFreeCourseContainer;
    @BindView(R.id.rv_tasteCourse)
    RecyclerView rvTasteCourse;
    @BindView(R.id.rv_specialsCourse)
    RecyclerView rvSpecialsCourse;
    @BindView(R.id.rv_hotCourse)
    RecyclerView rvHotCourse;
    @BindView(R.id.crl_refresh)
    CanRefreshLayout crlRefresh;
    @BindView(R.id.can_content_view)
    NestedScrollView canContentView;
    @BindView(R.id.can_refresh_header)
    CjktRefreshView canRefreshHeader;
    @BindView(R.id.cl_snackbar)
    CoordinatorLayout clSnackbar;
    /**
     * Notice strip that flips through notiInfoList; onHiddenChanged pauses and resumes it together
     * with the banner.
     */
    @BindView(R.id.aasv_noti_info)
    AdsAutoScrollView aasvNotiInfo;
    @BindView(R.id.iv_to_invite)
    ImageView ivToInvite;

    /**
     * Each adapter is created once in initView and afterwards only receives refreshData calls from
     * the response callbacks.
     */
    private RvIndexSubjectAdapter indexSubjectAdapter;
    private RecycleTasteCourseAdapter tasteCourseAdapter;
    private RecycleHotCourseAdapter hotCourseAdapter;
    private RecycleSpecialCourseAdapter specialCourseAdapter;
    /**
     * Kept as a field so loadHostData can pass the same creator to setPages again when new ads
     * arrive.
     */
    private BannerViewHolderCreator bannerViewHolderCreator;
    /**
     * These lists start empty so the adapters and banner have something to bind before any
     * response; the callbacks later replace them with the server's lists, and the click listeners
     * read them by adapter position.
     */
    private List<IndexSubjectStudyData.SubjectBean> subjectList = new ArrayList<>();
    private List<HostDataBean.FreesBean> freeCourseList = new ArrayList<>();
    private List<HostDataBean.TemaisBean> specialCourseList = new ArrayList<>();
    private List<HostDataBean.HotsBean> hotCourseList = new ArrayList<>();
    /**
     * The banner click listener reads this field at tap time, so it always indexes the list most
     * recently passed to setPages.
     */
    private List<HostDataBean.AdsBean> adList=new ArrayList<>();
    private List<InfomationBean.DataBeanX.DataBean> notiInfoList = new ArrayList<>();
    /**
     * Built on the first tap of the service icon and reused on later taps, so its views and
     * listeners are set up only once.
     */
    private AlertDialog serviceDialog;

    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        // While the tab is hidden both auto-scrollers stop; the isFlipping and isTurning checks
        // avoid stopping or starting one that is already in that state.
        if (hidden){
            if (aasvNotiInfo.isFlipping()){
                aasvNotiInfo.stopFlipping();
            }
            if (cbFragmentMyIndex.isTurning()){
                cbFragmentMyIndex.stopTurning();
            }
        }else{
            // Reapplies the white status bar each time the tab is shown again, matching what
            // onCreateView sets on first creation.
            StatusBarHelper.setColor(getActivity(), ContextCompat.getColor(context, R.color.white));
            if (!aasvNotiInfo.isFlipping()){
                aasvNotiInfo.startFlipping();
            }
            if (!cbFragmentMyIndex.isTurning()){
                // Restarts banner paging with the same 3000 ms interval used in initView.
                cbFragmentMyIndex.startTurning(3000);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        StatusBarHelper.setColor(getActivity(), ContextCompat.getColor(context, R.color.white));
        return inflater.inflate(R.layout.fragment_host, container, false);
    }

    @Override
    public void initView(View view) {
        // Pull-to-refresh calls onRefresh, which reloads only the host data and not the personal
        // info or last-watched prompt.
        crlRefresh.setOnRefreshListener(this);//数据刷新监听
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cbFragmentMyIndex.getLayoutParams();
        // Keeps the banner at a 750:386 aspect over the screen width minus 32dp of margins; on a
        // 1080px screen where 32dp is 96px this gives (1080 - 96) * 386 / 750 = 506.4, cast down
        // to 506px.
        params.height = (int) ((ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 32)) * 386.0 / 750);
        // Turning starts here at 3000 ms, with a two-drawable dot indicator centred below the
        // pages.
        cbFragmentMyIndex
                .setPointViewVisible(true)
                .startTurning(3000)
                .setPageIndicator(new int[]{R.drawable.dot_white, R.drawable.dot_blue})                    //设置指示器
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        bannerViewHolderCreator= new BannerViewHolderCreator() {
            @Override
            public BannerViewHolder createHolder() {
                return new BannerViewHolder();
            }
        };
        // Binds the banner to the still-empty adList; loadHostData later rebinds it once ads
        // arrive.
        cbFragmentMyIndex.setPages(bannerViewHolderCreator,adList);

        indexSubjectAdapter = new RvIndexSubjectAdapter(context, subjectList);
        // Subjects show as a vertical grid of three columns.
        rvIndexSubject.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
        rvIndexSubject.setAdapter(indexSubjectAdapter);

        specialCourseAdapter = new RecycleSpecialCourseAdapter(context, specialCourseList);
        rvSpecialsCourse.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Adds a 12dp white gap between the horizontally scrolled special course cards; the taste
        // course list below uses the same spacing.
        rvSpecialsCourse.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.HORIZONTAL, DensityUtil.dp2px(context, 12), Color.WHITE));
        rvSpecialsCourse.setAdapter(specialCourseAdapter);


        tasteCourseAdapter = new RecycleTasteCourseAdapter(context, freeCourseList);
        rvTasteCourse.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvTasteCourse.addItemDecoration(new DividerItemDecoration(context,LinearLayoutManager.HORIZONTAL, DensityUtil.dp2px(context, 12), Color.WHITE));
        rvTasteCourse.setAdapter(tasteCourseAdapter);

        hotCourseAdapter = new RecycleHotCourseAdapter(context, hotCourseList);
        // Hot courses stack vertically, with no divider added.
        rvHotCourse.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvHotCourse.setAdapter(hotCourseAdapter);
    }

    @Override
    public void loadData() {
        // The three requests are queued one after another, but their callbacks can arrive in any
        // order, and each only touches its own views.
        loadPersonalInfo();
        loadHostData();
        loadLastVideoSee();
    }

    @Override
    public void bindListeners() {
        llToSearch.setOnClickListener(new View.OnClickListener() {//跳转搜索界面
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SearchActivity.class));
            }
        });
        ivCustomService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the fixed contact id to the clipboard on every tap, even when the
                // existing dialog is just shown again; the dialog text tells the user it was
                // copied.
                ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", "13800000000");
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                // First tap only: inflates the dialog layout and hooks up its close, chat-app and
                // QQ-style rows before building the dialog.
                if (serviceDialog==null){
                    View dialogView=LayoutInflater.from(context).inflate(R.layout.service_dialog_layout,null,false);
                    ImageView iv=dialogView.findViewById(R.id.iv_close);
                    TextView tv=dialogView.findViewById(R.id.tv_wechat_id);
                    tv.setText("微信号：13800000000 已复制");
                    LinearLayout llQQ=dialogView.findViewById(R.id.ll_jump_qq);
                    LinearLayout llWechat=dialogView.findViewById(R.id.ll_jump_wechat);

                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // These listeners read serviceDialog when clicked, by which point it
                            // holds the dialog assigned below.
                            serviceDialog.dismiss();
                        }
                    });
                    llWechat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Checks through IWXAPI whether the chat app is installed; if it is,
                            // its launcher activity is started by explicit component name and the
                            // dialog closes, otherwise a toast asks the user to install it.
                            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
                            if (api.isWXAppInstalled()){
                                Intent intent = new Intent();
                                ComponentName cmp=new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
                                intent.setAction(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                // FLAG_ACTIVITY_NEW_TASK makes the other app's launcher screen
                                // open in its own task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(cmp);
                                startActivity(intent);
                                serviceDialog.dismiss();
                            }else{
                                ToastUtil.show(context,"请先安装微信应用",Toast.LENGTH_SHORT);
                            }
                        }
                    });
                    llQQ.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Either of the two checked package names is enough; the chat URI is
                            // then opened with ACTION_VIEW and the dialog closes, otherwise a
                            // toast explains nothing was found.
                            if (AppInstallUtil.isInstalled(context, "com.tencent.mobileqq") || AppInstallUtil.isInstalled(context, "com.tencent.tim")) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789")));
                                serviceDialog.dismiss();
                            } else {
                                Toast.makeText(context, "未检测到QQ，请先安装QQ~", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // setCancelable(false) keeps back presses and outside taps from closing the
                    // dialog, so it closes only through the close icon or a successful jump.
                    serviceDialog=new MyDailogBuilder(context)
                            .setView(dialogView,true)
                            .setWidthRatio(0.86F)
                            .setCancelable(false)
                            .create()
                            .show();
                }else{
                    serviceDialog.show();
                }
            }
        });
        cbFragmentMyIndex.setOnItemClickListener(new BannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Routes by the ad's type string; "chapter" opens the video detail with its id as
                // "cid", "package" opens the package detail with it as "sid", and any other type
                // does nothing.
                switch (adList.get(position).getType()) {
                    case "chapter":
                        intent.setClass(getActivity(), VideoDetailActivity.class);
                        bundle.putString("cid", adList.get(position).getId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case "package":
                        intent.setClass(getActivity(), PackageDetailActivity.class);
                        bundle.putString("sid", adList.get(position).getId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case "webpage":
                        // A "webpage" ad's url field is tried three ways in turn: as a web URL, as
                        // a JSON object naming an activity class, or as a "command/id" pair.
                        if (URLUtil.isValidUrl(adList.get(position).getUrl())||(adList.get(position).getUrl()!=null&&Patterns.WEB_URL.matcher(adList.get(position).getUrl()).matches())){
                            intent.setClass(context, PackageWebActivity.class);
                            bundle.putString("jump_url", adList.get(position).getUrl() + "&user_device=4" + "&token=" + TokenStore.getTokenStore().getToken());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }else {
                            try {
                                // Expects JSON like {"Android":{"className":"..."}} and starts
                                // that activity by its fully qualified class name; a name that
                                // does not resolve leaves the tap without effect.
                                JSONObject tempObj = new JSONObject(adList.get(position).getUrl());
                                JSONObject jsonObject = tempObj.getJSONObject("Android");
                                intent.setClass(context, Class.forName(jsonObject.getString("className")));
                                startActivity(intent);
                            } catch (JSONException e) {
                                // For example "packagedetail/42" splits into ["packagedetail",
                                // "42"] and opens the package detail with sid "42", while
                                // "coursedetail/7" opens the video detail with cid "7".
                                String[] strs = adList.get(position).getUrl().split("/");
                                if (strs.length == 2) {
                                    String cmd = strs[0];
                                    if (cmd.equals("packagedetail")) {
                                        intent.setClass(context, PackageDetailActivity.class);
                                        bundle.putString("sid", strs[1]);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else if (cmd.equals("coursedetail")) {
                                        intent.setClass(context, VideoDetailActivity.class);
                                        bundle.putString("cid", strs[1]);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                }
                            } catch (ClassNotFoundException e) {

                            }
                        }
                        break;
                }
            }
        });

        // Each list tap maps the adapter position back into the matching field list, which
        // refreshData was last given, so item and data stay aligned.
        rvIndexSubject.addOnItemTouchListener(new ItemClickListener(rvIndexSubject) {//学科分类点击监听
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();
                IndexSubjectStudyData.SubjectBean subject = subjectList.get(position);
                Intent intent = new Intent(context, CourseCenterActivity.class);
                // Passes the subject id as the "subject" extra for the course center screen.
                intent.putExtra("subject", subject.getId());
                startActivity(intent);
            }
        });
        rvSpecialsCourse.addOnItemTouchListener(new ItemClickListener(rvSpecialsCourse) {//特色精品课点击监听
            @Override
            public void onItemClick(RecyclerView.ViewHolder v) {
                int position = v.getAdapterPosition();
                Bundle bundle = new Bundle();
                HostDataBean.TemaisBean courseBean = specialCourseList.get(position);
                Intent intent = new Intent(context, VideoDetailActivity.class);
                bundle.putString("cid", courseBean.getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        rvHotCourse.addOnItemTouchListener(new ItemClickListener(rvHotCourse) {//热门好课推荐点击监听
            @Override
            public void onItemClick(RecyclerView.ViewHolder v) {
                int position = v.getAdapterPosition();
                Bundle bundle = new Bundle();
                HostDataBean.HotsBean hotCourseBean = hotCourseList.get(position);
                Intent intent = new Intent(context, VideoDetailActivity.class);
                bundle.putString("cid", hotCourseBean.getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        rvTasteCourse.addOnItemTouchListener(new ItemClickListener(rvTasteCourse) {//体验好课点击监听
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Taste courses open straight into the full-screen player rather than a detail
                // page, carrying the player id, share id, title and picture URL.
                int position = vh.getAdapterPosition();
                Intent intent = new Intent(context, VideoFullActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pl_id", freeCourseList.get(position).getPl_id());
                bundle.putString("shareId", freeCourseList.get(position).getId());
                bundle.putString("title", freeCourseList.get(position).getTitle());
                bundle.putString("picUrl", freeCourseList.get(position).getImg());
                intent.putExtras(bundle);
                // A type of -1 is handled as no connection at all; Wi-Fi plays at once, and any
                // other connection plays only if the CARD_NET_SWITCH preference allows mobile
                // data.
                int connectedType = NetworkUtil.getNetworkType(context);
                boolean isShowUseTraffic = SharedPrefs.getBoolean(context, "CARD_NET_SWITCH");
                if (connectedType != -1) {
                    if (connectedType != ConnectivityManager.TYPE_WIFI) {//非wifi
                        if (isShowUseTraffic) {//允许流量播放
                            startActivity(intent);
                            // The toast reminds the user that playback is using mobile data.
                            Toast.makeText(context, "您正在使用流量观看", Toast.LENGTH_SHORT).show();
                        } else {
                            // When mobile playback is not allowed, the dialog's single button
                            // leads to the settings screen instead of playing, so the user must
                            // enable the switch and tap again.
                            new MyDailogBuilder(context).setTitle("提示").setMessage("当前无wifi，是否允许用流量播放").setSingleButton()
                                    .setPositiveButton("前往设置", new MyDailogBuilder.OnButtonClickListener() {
                                        @Override
                                        public void onClick(AlertDialog mDialog) {
                                            Intent intent = new Intent(context, SettingActivity.class);
                                            startActivity(intent);
                                            mDialog.dismiss();
                                        }
                                    }).create().show();
                        }
                    } else {
                        startActivity(intent);
                    }

                } else {
                    Toast.makeText(context, "无网络连接", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ivToInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,APPShareActivity.class) ;
                startActivity(intent);
            }
        });
        aasvNotiInfo.setOnItemClickListener(new AdsAutoScrollView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, InfomationBean.DataBeanX.DataBean dataBean) {
                // Notices with no link are ignored; otherwise the web screen receives the link,
                // title, description, image and an "info_type" marker.
                if(dataBean != null&&dataBean.getLink()!=null){
                    Intent intent = new Intent(context, WebDisActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("jump_url", dataBean.getLink());
                    bundle.putString("title", dataBean.getTitle());
                    bundle.putString("jump_type", "info_type");
                    bundle.putString("description", dataBean.getDescription());
                    bundle.putString("image_url", dataBean.getImage());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 加载主页课程数据
     */
    private void loadHostData() {
        // Only this first request shows the loading indicator and completes the pull-to-refresh;
        // the notice and subject requests below run silently.
        showLoading("正在加载中...");
        apiService.getHostDataInfo(4).enqueue(new HttpCallback<BaseResponse<HostDataBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<HostDataBean>> call, BaseResponse<HostDataBean> response) {
                HostDataBean data = response.getData();
                if (data != null) {
                    // Replaces adList with the server's list, which both the banner and its click
                    // listener then use.
                    adList = data.getAds();
                    if (adList!=null){
                        // An empty list gets a single placeholder item with a local drawable, with
                        // looping and dots turned off so one static image shows.
                        if (adList.size()==0){
                            HostDataBean.AdsBean bean=new HostDataBean.AdsBean();
                            bean.setResId(R.drawable.img_holder_rect);
                            adList.add(bean);
                            cbFragmentMyIndex.setCanLoop(false);
                            cbFragmentMyIndex.setPointViewVisible(false);
                        }else if (adList.size()==1){
                            cbFragmentMyIndex.setCanLoop(false);
                            cbFragmentMyIndex.setPointViewVisible(false);
                        }else{
                            cbFragmentMyIndex.setCanLoop(true);
                            cbFragmentMyIndex.setPointViewVisible(true);
                        }
                        // Rebinds the banner so the new list and loop setting take effect.
                        cbFragmentMyIndex.setPages(bannerViewHolderCreator,adList);
                    }

                    // Each course list is taken from the response; a null list skips the adapter
                    // refresh, so the adapter keeps its earlier data.
                    freeCourseList = data.getFrees();
                    if (freeCourseList != null) {
                        tasteCourseAdapter.refreshData(freeCourseList);
                    }
                    specialCourseList = data.getTemais();
                    if (specialCourseList != null) {
                        specialCourseAdapter.refreshData(specialCourseList);
                    }
                    hotCourseList = data.getHots();
                    if (hotCourseList != null) {
                        hotCourseAdapter.refreshData(hotCourseList);
                    }
                }
                // Both success and error paths hide the loader and end the refresh animation, so
                // the spinner never stays stuck after a reply.
                hideLoading();
                crlRefresh.refreshComplete();
            }

            @Override
            public void onError(int code, String message) {
                crlRefresh.refreshComplete();
                hideLoading();
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
        // Fills the notice strip; errors are ignored, leaving the strip with whatever data it
        // already had.
        apiService.getInfoListData(10,1).enqueue(new HttpCallback<BaseResponse<InfomationBean.DataBeanX>>() {
            @Override
            public void onSuccess(Call<BaseResponse<InfomationBean.DataBeanX>> call, BaseResponse<InfomationBean.DataBeanX> response) {
                notiInfoList = response.getData().getData();
                aasvNotiInfo.setData(notiInfoList);
            }

            @Override
            public void onError(int code, String message) {

            }
        });

        apiService.getIndexSubjectStudyData().enqueue(new HttpCallback<BaseResponse<IndexSubjectStudyData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<IndexSubjectStudyData>> call, BaseResponse<IndexSubjectStudyData> response) {
                IndexSubjectStudyData data = response.getData();
                // The subject grid is refreshed only when the response holds a non-null list.
                subjectList = data.getSubject();
                if (subjectList != null) {
                    indexSubjectAdapter.refreshData(subjectList);
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    @Override
    public void onUserVisibleChanged(boolean isUserVisible) {
        // Becoming visible reloads personal info and host data, but not the last-watched prompt,
        // which loadData shows only on first load.
        if (isUserVisible) {
            loadPersonalInfo();
            loadHostData();
        }

    }

    private void loadPersonalInfo() {
        // Caches the user profile under "USER_DATA", may show the daily task dialog and updates
        // the unread badge on the host activity.
        apiService.getPersonal().enqueue(new HttpCallback<BaseResponse<PersonalBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PersonalBean>> call, BaseResponse<PersonalBean> response) {
                PersonalBean personal = response.getData();
                SharedPrefs.putObject(context, "USER_DATA", personal);
                PersonalBean.TaskBean task = personal.getTask();
                // The task dialog appears only when the count is above 1 and today's value differs
                // from the one stored last time; for example count "3" on a new day shows it and
                // stores today, so later responses that day skip it.
                if (task != null && Integer.parseInt(task.getCount()) > 1 && DateUtil.getToday() != SharedPrefs.getInt(context, "SHOW_TASKSUC_DIALOG_LASTDAY")) {
                    new DialogHelper(context).showTaskDialog(Integer.parseInt(task.getCount()), Integer.parseInt(task.getCredits()));
                    SharedPrefs.putInt(context, "SHOW_TASKSUC_DIALOG_LASTDAY", DateUtil.getToday());
                }
                // Casts the host to MainActivity, so this fragment must be hosted by that activity
                // for the badge update.
                if(personal.getUnread()!=0){
                    ((MainActivity)getActivity()).showUnreadBadge();
                }else{
                    ((MainActivity)getActivity()).hideUnreadBadge();
                }

            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    private void loadLastVideoSee() {
        apiService.getLastVideoSee().enqueue(new HttpCallback<BaseResponse<LastVideoSeeData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<LastVideoSeeData>> call, BaseResponse<LastVideoSeeData> response) {
                final LastVideoSeeData data = response.getData();
                // A resume prompt appears only when the server reports a last-watched video and a
                // non-zero position in it.
                if (data.getHave() != 0) {
                    if(data.getPosition()!=0)
                    {
                        // The long Snackbar quotes the video title and offers a "继续" action that
                        // reopens the video detail.
                        final Snackbar snackbar = Snackbar.make(clSnackbar, "您上次退出时正在观看《" + data.getVideo_title() + "》，继续观看?", Snackbar.LENGTH_LONG)
                                .setAction("继续", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, VideoDetailActivity.class);
                                        Bundle bundle = new Bundle();
                                        // Chapter and video ids arrive as numbers and are passed
                                        // as strings under "cid" and "vid", the keys the video
                                        // detail screen receives elsewhere in this class.
                                        bundle.putString("cid", String.valueOf(data.getChapter_id()));
                                        bundle.putString("vid", String.valueOf(data.getVideo_id()));
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });
                        // Replaces the Snackbar's default background with the snk_bg color.
                        snackbar.getView().setBackgroundResource(R.color.snk_bg);
                        snackbar.show();
                    }

                } else {
                    final LastVideoSeeData.AdBean adBean = data.getAd();
                    if (adBean != null && adBean.getImg() != null && adBean.getLinkurl() != null) {
                    }
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });

    }

    @Override
    public void onRefresh() {
        loadHostData();
    }

    /**
     * Builds and fills each banner page; the creator in initView makes one holder per page, and
     * each holder keeps its own image view.
     */
    private class BannerViewHolder implements BannerHolder<HostDataBean.AdsBean> {
        private RoundImageView bannerImage;
        @Override
        public View createView(Context context) {
            // Pixel conversion uses the fragment's context, while the view itself is built with
            // the context the banner passes in.
            int dp=DensityUtil.dp2px(HostFragment.this.context,10);
            // All eight radius entries are the same 10dp value, giving every corner the same
            // rounding.
            bannerImage = new RoundImageView(context,new float[]{dp,dp,dp,dp,dp,dp,dp,dp});
            bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bannerImage.setAdjustViewBounds(true);
            return bannerImage;
        }

        @Override
        public void updateView(Context context, int position, HostDataBean.AdsBean adsBean) {
            // A resId of -1 loads the ad's image URL; any other value, such as the placeholder
            // drawable added in loadHostData, is loaded as a local resource.
            if (adsBean.getResId()==-1){
                imageLoader.loadImage(adsBean.getImg(),bannerImage);
            }else{
                imageLoader.loadImageResource(adsBean.getResId(),bannerImage);
            }
        }
    }
}
