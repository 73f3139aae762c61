/*
 * Shows the signed-in user's profile page. A profile cached in shared preferences fills the header
 * first, and a network fetch refreshes it each time the page becomes visible, then stores the
 * fresh copy back under the same key. Click listeners open the related screens; some are started
 * for a result, which lets onActivityResult update the avatar, nick or counters. A
 * customer-service dialog copies a contact id to the clipboard and offers to open one of two
 * messaging apps. The wave animation runs only between onResume and onPause, so initView, which
 * creates the animator, must run first.
 */
package com.valrira.dheducation.fragment;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.dheducation.R;
import com.valrira.dheducation.activity.CashBackActivity;
import com.valrira.dheducation.activity.CreditsStoreActivity;
import com.valrira.dheducation.activity.DownloadListActivity;
import com.valrira.dheducation.activity.FeedbackActivity;
import com.valrira.dheducation.activity.MainActivity;
import com.valrira.dheducation.activity.MedalActivity;
import com.valrira.dheducation.activity.MyCourseActivity;
import com.valrira.dheducation.activity.MyTaskActivity;
import com.valrira.dheducation.activity.OrderActivity;
import com.valrira.dheducation.activity.QuestionStoreActivity;
import com.valrira.dheducation.activity.RankActivity;
import com.valrira.dheducation.activity.SettingActivity;
import com.valrira.dheducation.activity.ShoppingCartActivity;
import com.valrira.dheducation.activity.UserSettingActivity;
import com.valrira.dheducation.activity.VideoHistoryActivity;
import com.valrira.dheducation.activity.WalletActivity;
import com.valrira.dheducation.activity.WebDisActivity;
import com.valrira.dheducation.baseclass.BaseFragment;
import com.valrira.dheducation.baseclass.BaseResponse;
import com.valrira.dheducation.bean.PersonalBean;
import com.valrira.dheducation.callback.HttpCallback;
import com.valrira.dheducation.utils.AppInstallUtil;
import com.valrira.dheducation.utils.ToastUtil;
import com.valrira.dheducation.utils.WaveAnimator;
import com.valrira.dheducation.utils.dialog.MyDailogBuilder;
import com.valrira.dheducation.utils.statusbarutil.StatusBarHelper;
import com.valrira.dheducation.view.WaveView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import lifecycle.FragmentLifecycle;
import prefs.SharedPrefs;
import retrofit2.Call;

/**
 * requestPersonalInfo casts context to MainActivity to toggle the unread badge, so the host must
 * be MainActivity. The bound view fields must be set before initView, bindListeners or any
 * callback reads them.
 */
public class MineFragmen extends BaseFragment implements FragmentLifecycle {
    @BindView(R.id.iv_custom_service_top)
    ImageView ivCustomServiceTop;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_user_nick)
    TextView tvUserNick;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.ll_to_user_setting)
    LinearLayout llToUserSetting;
    @BindView(R.id.tv_credits)
    TextView tvCredits;
    @BindView(R.id.ll_credits)
    LinearLayout llCredits;
    @BindView(R.id.tv_rank)
    TextView tvRank;
    @BindView(R.id.ll_rank)
    LinearLayout llRank;
    @BindView(R.id.tv_super_coin)
    TextView tvSuperCoin;
    @BindView(R.id.ll_super_coin)
    LinearLayout llSuperCoin;
    @BindView(R.id.fl_invite)
    FrameLayout flInvite;
    @BindView(R.id.wave_view)
    WaveView waveView;
    @BindView(R.id.ll_promotion_cashback)
    LinearLayout llPromotionCashback;
    @BindView(R.id.ll_my_wallet)
    LinearLayout llMyWallet;
    @BindView(R.id.ll_my_order)
    LinearLayout llMyOrder;
    @BindView(R.id.ll_my_shopping_cart)
    LinearLayout llMyShoppingCart;
    @BindView(R.id.ll_my_course)
    LinearLayout llMyCourse;
    @BindView(R.id.ll_my_question_bank)
    LinearLayout llMyQuestionBank;
    @BindView(R.id.ll_my_download_list)
    LinearLayout llMyDownloadList;
    @BindView(R.id.ll_my_watch_history)
    LinearLayout llMyWatchHistory;
    @BindView(R.id.iv_task_centre)
    ImageView ivTaskCentre;
    @BindView(R.id.rl_task_centre)
    RelativeLayout rlTaskCentre;
    @BindView(R.id.iv_credit_store)
    ImageView ivCreditStore;
    @BindView(R.id.rl_credit_store)
    RelativeLayout rlCreditStore;
    @BindView(R.id.iv_rank)
    ImageView ivRank;
    @BindView(R.id.rl_rank)
    RelativeLayout rlRank;
    @BindView(R.id.iv_medal_management)
    ImageView ivMedalManagement;
    @BindView(R.id.rl_medal_management)
    RelativeLayout rlMedalManagement;
    @BindView(R.id.iv_custom_service)
    ImageView ivCustomService;
    @BindView(R.id.rl_custom_service)
    RelativeLayout rlCustomService;
    @BindView(R.id.iv_feedback)
    ImageView ivFeedback;
    @BindView(R.id.rl_feedback)
    RelativeLayout rlFeedback;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.rl_setting)
    RelativeLayout rlSetting;

    /**
     * Null until initView runs; onResume starts it and onPause cancels it, so neither may run
     * before initView.
     */
    private WaveAnimator waveAnimator;

    /**
     * Kept across calls, so the dialog and its listeners belong to one fragment instance; the
     * close and jump listeners dismiss this same instance.
     */
    private AlertDialog serviceDialog;

    /**
     * onCreateView sets the status bar color only when the view is built. When the fragment is
     * shown again through a hide/show switch, this re-applies the theme color; hiding changes
     * nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            StatusBarHelper.setColor(getActivity(), ContextCompat.getColor(context,R.color.theme_color));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        StatusBarHelper.setColor(getActivity(), ContextCompat.getColor(context,R.color.theme_color));
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void initView(View view) {

        // The color is ARGB with alpha 0x44, about 27% opaque, so the wave shows faintly over the
        // header.
        waveView.setWaveColor(0,Color.parseColor("#44FF6600"));
        waveView.setShapeType(WaveView.ShapeType.SQUARE);
        // Only created here; onResume starts it.
        waveAnimator=new WaveAnimator(waveView);

        // Reads the profile that requestPersonalInfo or the task/store refresh cached under
        // "USER_DATA". With no cache yet, the header keeps its layout defaults, except for the
        // account line.
        PersonalBean personalBean = (PersonalBean) SharedPrefs.getObject(context, "USER_DATA");
        if (personalBean != null) {
            // A nick that is null or the literal text "null" falls back to a fixed prefix plus the
            // uid; for example, uid 1024 shows the prefix followed by 1024.
            if (personalBean.getNick() == null || personalBean.getNick().equals("null")) {
                tvUserNick.setText("超级学员" + personalBean.getUid());
            } else {
                tvUserNick.setText(personalBean.getNick());
            }
            imageLoader.loadImage(personalBean.getAvatar(), ivAvatar, -1);
            tvCredits.setText(personalBean.getCredits());
            tvRank.setText(personalBean.getLevel().getId());
            tvSuperCoin.setText(personalBean.getCoins());
        }
        // Set even when no profile is cached. It comes from the stored "account" string, while
        // requestPersonalInfo later replaces it with the phone from the server.
        String account=SharedPrefs.getString(context,"account");
        tvAccount.setText("账号："+account);
    }

    /**
     * Empty; the profile is fetched in onUserVisibleChanged instead, so it refreshes every time
     * the page becomes visible.
     */
    @Override
    public void loadData() {

    }

    /**
     * Each entry opens its screen with a new Intent. Those started for a result (5011 user
     * settings, 5015 task centre, 5016 credits store, 4100 settings) report back through
     * onActivityResult, and several log an analytics event before navigating.
     */
    @Override
    public void bindListeners() {
        ivCustomServiceTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showServiceDialog();
            }
        });
        llToUserSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "personal_avatar");
                Intent intent = new Intent(context, UserSettingActivity.class);
                // The avatar and nick result codes (5024, 5025, 5026) returned from here update
                // the header in onActivityResult without a network call.
                startActivityForResult(intent, 5011);
            }
        });
        flInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebDisActivity.class);
                Bundle bundle = new Bundle();
                // The web screen receives the page address and the type "invite" in one Bundle.
                bundle.putString("jump_url", "http://activity.learning.example/inviteReceive/#/");
                bundle.putString("jump_type", "invite");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        llPromotionCashback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, CashBackActivity.class));
            }
        });
        llMyCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyCourseActivity.class);
                startActivity(intent);
            }
        });
        llMyQuestionBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "personal_testbank");
                Intent intent = new Intent(getActivity(), QuestionStoreActivity.class);
                startActivity(intent);
            }
        });
        llMyDownloadList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, DownloadListActivity.class));
            }
        });
        llMyWatchHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoHistoryActivity.class);
                startActivity(intent);
            }
        });
        rlTaskCentre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "personal_task");
                Intent intent = new Intent(getActivity(), MyTaskActivity.class);
                // With request code 5015, onActivityResult re-fetches credits, level and coins
                // when this screen returns extras and none of the avatar/nick result codes.
                startActivityForResult(intent, 5015);
            }
        });
        rlCreditStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getActivity(), "personal_store");
                Intent intent = new Intent(getActivity(), CreditsStoreActivity.class);
                // Request code 5016 triggers the same counter refresh as 5015 in onActivityResult.
                startActivityForResult(intent, 5016);
            }
        });
        rlRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getActivity(), "personal_rank");
                Intent intent = new Intent(getActivity(), RankActivity.class);
                startActivity(intent);
            }
        });
        rlMedalManagement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getActivity(), "personal_mymedal");
                Intent intent = new Intent(getActivity(), MedalActivity.class);
                startActivity(intent);
            }
        });
        rlFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FeedbackActivity.class);
                startActivity(intent);
            }
        });

        llMyWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WalletActivity.class);
                startActivity(intent);
            }
        });

        llMyOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "personal_waitpay");
                Intent intent = new Intent(context, OrderActivity.class);
                Bundle bundle = new Bundle();
                // Passed as a string extra, so it is read back with getString under "type".
                bundle.putString("type", "0");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        llMyShoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "personal_shoppingcart");
                Intent intent = new Intent(context, ShoppingCartActivity.class);
                startActivity(intent);
            }
        });
        // Opens the same dialog as the top icon; both go through the shared serviceDialog.
        rlCustomService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showServiceDialog();
            }
        });
        rlSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SettingActivity.class);
                // The cached profile is read at click time, so it reflects the latest fetch; it
                // may be null when nothing is cached, which initView also guards against.
                intent.putExtra("UserData",(PersonalBean) SharedPrefs.getObject(context,"USER_DATA"));
                // 4100 has no branch of its own in onActivityResult; only the result-code branches
                // there can react to this screen.
                startActivityForResult(intent, 4100);
            }
        });
    }

    /**
     * Because the dialog is not cancelable, it closes only through the close icon or a successful
     * jump to one of the apps.
     */
    private void showServiceDialog() {
        // The dialog is built once and kept in serviceDialog. Later calls only re-show it, so the
        // listener wiring below runs on the first call only. The WeChat id is copied on every call.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", "10000000000");
        cm.setPrimaryClip(mClipData);
        if(serviceDialog==null) {
            View view = LayoutInflater.from(context).inflate(R.layout.service_dialog_layout, null, false);
            ImageView ivClose = view.findViewById(R.id.iv_close);
            TextView tvWechatId = view.findViewById(R.id.tv_wechat_id);
            tvWechatId.setText("微信号：10000000000 已复制");
            LinearLayout llJumpQQ = view.findViewById(R.id.ll_jump_qq);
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
                    // Installation is checked before launching; if the app is missing, a toast
                    // appears and the dialog stays open.
                    boolean isWechatInstalled = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true).isWXAppInstalled();
                    if (isWechatInstalled) {
                        Intent intent = new Intent();
                        // Targets the app's launcher activity by explicit package and class;
                        // NEW_TASK starts it in its own task, and the dialog is dismissed only
                        // after startActivity returns.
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
            llJumpQQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes ahead if either package is installed; only when both are missing does
                    // the toast show and the dialog stay open.
                    if (!AppInstallUtil.isInstalled(context, "com.tencent.mobileqq") && !AppInstallUtil.isInstalled(context, "com.tencent.tim")) {
                        Toast.makeText(context, "未检测到QQ，请先安装QQ~", Toast.LENGTH_SHORT).show();
                    } else {
                        // ACTION_VIEW on the app's custom URI scheme, started through context,
                        // opens a chat that the installed app resolves.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=100000000")));
                        serviceDialog.dismiss();
                    }
                }
            });
            // Width ratio 0.86 and not cancelable, so back or outside taps do not close it. The
            // dialog returned by show() is the one kept for later calls.
            serviceDialog = new MyDailogBuilder(context).setView(view, true).setWidthRatio(0.86f).setCancelable(false).create().show();
        }else {
            serviceDialog.show();
        }
    }

    /**
     * Fetches the profile and caches it under "USER_DATA" for initView and the settings click,
     * then fills the header. onError is empty, so on failure the values already on screen stay.
     */
    private void requestPersonalInfo() {
        apiService.getPersonal().enqueue(new HttpCallback<BaseResponse<PersonalBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PersonalBean>> call, BaseResponse<PersonalBean> response) {
                PersonalBean data = response.getData();
                SharedPrefs.putObject(context, "USER_DATA", data);
                if (data.getNick() == null || data.getNick().equals("null")) {
                    tvUserNick.setText("超级学员" + data.getUid());
                } else {
                    tvUserNick.setText(data.getNick());
                }
                tvAccount.setText("账号：" + data.getPhone());
                imageLoader.loadImage(data.getAvatar(), ivAvatar, -1);
                tvCredits.setText(data.getCredits());
                tvRank.setText(data.getLevel().getId());
                tvSuperCoin.setText(data.getCoins());
                // Any non-zero unread count shows the badge on MainActivity and zero hides it, so
                // the badge follows each fetch.
                if(data.getUnread()!=0){
                    ((MainActivity)context).showUnreadBadge();
                }else {
                    ((MainActivity)context).hideUnreadBadge();
                }
            }
            @Override
            public void onError(int code, String message) {
            }
        });
    }

    /**
     * Ends the page timing begun in onResume and stops the wave, so the page is timed only while
     * the fragment is resumed.
     */
    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("我的");
        waveAnimator.cancel();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Opens the page timing that onPause closes, and restarts the wave that onPause cancelled.
        MobclickAgent.onPageStart("我的");
        waveAnimator.start();
        super.onResume();
    }

    /**
     * Each change to visible triggers a fresh fetch; becoming invisible does nothing.
     */
    @Override
    public void onUserVisibleChanged(boolean visible) {
        if (visible) {
            requestPersonalInfo();
        }
    }

    /**
     * Returns early when there is no result Intent or it has no extras, so the task/store refresh
     * also needs a non-null extras bundle. Result codes are checked before request codes. For
     * example, returning from the credits store (5016) with result -1 and some extras skips the
     * first three branches and re-fetches.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data==null){
            return;
        }
        Bundle bundle=data.getExtras();
        if(bundle==null){
            return;
        }
        if (resultCode == 5024) {//头像变化
            String avatar = bundle.getString("avatar");
            imageLoader.loadImage(avatar, ivAvatar, -1);
        } else if (resultCode == 5025) {//昵称变化
            tvUserNick.setText(bundle.getString("nick"));
        } else if (resultCode == 5026) {
            String avatar = bundle.getString("avatar");
            imageLoader.loadImage(avatar, ivAvatar, -1);
            tvUserNick.setText(bundle.getString("nick"));
        } else if (requestCode == 5015 || requestCode == 5016){
            apiService.getPersonal().enqueue(new HttpCallback<BaseResponse<PersonalBean>>() {
                @Override
                public void onSuccess(Call<BaseResponse<PersonalBean>> call, BaseResponse<PersonalBean> response) {
                    PersonalBean data = response.getData();
                    SharedPrefs.putObject(context, "USER_DATA", data);
                    tvCredits.setText(data.getCredits());
                    tvRank.setText(data.getLevel().getId());
                    tvSuperCoin.setText(data.getCoins());
                }
                @Override
                public void onError(int code, String message) {
                }
            });
        }
    }
}
