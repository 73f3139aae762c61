/*
 * Screen for the invite cash-back program. It first fetches the user's profile and caches it in
 * shared preferences under "USER_DATA". When the profile's rebate flag is 0, it fetches the
 * cash-back summary, which fills the totals and swaps the not-qualified panel for the qualified
 * one. Otherwise the user can request an SMS code for a phone number and submit both to claim
 * qualification, and success loads the summary the same way. A static handler drives the resend
 * countdown through a weak reference. The phone, balance and aliAccount kept from the last summary
 * are handed to RequestCashBackActivity, whose return reloads the summary.
 */
package com.valrira.dheducation.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import prefs.SharedPrefs;

import com.valrira.dheducation.R;
import com.valrira.dheducation.baseclass.BaseActivity;
import com.valrira.dheducation.baseclass.BaseResponse;
import com.valrira.dheducation.bean.CashBackInfoBean;
import com.valrira.dheducation.bean.PersonalBean;
import com.valrira.dheducation.callback.HttpCallback;
import com.valrira.dheducation.utils.AppInstallUtil;
import com.valrira.dheducation.utils.InputChecker;
import com.valrira.dheducation.utils.ToastUtil;
import com.valrira.dheducation.utils.dialog.MyDailogBuilder;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

import retrofit2.Call;

public class CashBackActivity extends BaseActivity {

    /**
     * Milliseconds between countdown ticks, and also the wait before the first tick after a code
     * is sent.
     */
    private static final int DELAY = 1000;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_check_invite)
    LinearLayout llCheckInvite;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_verification_code)
    EditText etVerificationCode;
    @BindView(R.id.tv_send_captcha)
    TextView tvSendCaptcha;
    @BindView(R.id.tv_get_qualification)
    TextView tvGetQualification;
    @BindView(R.id.ll_info_container)
    LinearLayout llInfoContainer;
    @BindView(R.id.fl_dot)
    FrameLayout flDot;
    @BindView(R.id.iv_custom_service)
    ImageView ivCustomService;
    @BindView(R.id.ll_not_get_qualification)
    LinearLayout llNotGetQualification;
    @BindView(R.id.tv_total_cash)
    TextView tvTotalCash;
    @BindView(R.id.tv_invite_num)
    TextView tvInviteNum;
    @BindView(R.id.tv_go_get_cash)
    TextView tvGoGetCash;
    @BindView(R.id.tv_invite_again)
    TextView tvInviteAgain;
    @BindView(R.id.fl_get_qualification)
    FrameLayout flGetQualification;
    @BindView(R.id.tv_check_cash_detail)
    TextView tvCheckCashDetail;
    @BindView(R.id.tv_cash_balance)
    TextView tvCashBalance;
    private AlertDialog serviceDialog;
    private AlertDialog noticeDialog;
    /**
     * Ticks left on the resend countdown. Each tick decrements first, so starting from 61 the
     * label reads 60s down to 1s, and the tick that reaches 0 resets the button and sets this back
     * to 61.
     */
    private int countdown = 61;
    /**
     * phone, cashBalance and aliAccount are filled only by a successful loadCashBackInfo and
     * passed as extras to RequestCashBackActivity. Until then they are null.
     */
    private String phone;
    private String cashBalance;
    private String aliAccount;
    /**
     * Held weakly so the handler never keeps the activity alive; a delayed tick that arrives after
     * the activity is collected does nothing.
     */
    private WeakReference<CashBackActivity> activityRef;
    /**
     * Null until initData runs; the send-code success callback posts to it.
     */
    private CountdownHandler countdownHandler;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cash_back;
    }

    @Override
    public void initData() {
        activityRef=new WeakReference<>(this);
        countdownHandler=new CountdownHandler(activityRef);
    }

    @Override
    public void loadData() {
        // Both callbacks of the profile request hide this window again.
        showLoadWindow("加载中...");
        mAPIService.getPersonal().enqueue(new HttpCallback<BaseResponse<PersonalBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PersonalBean>> call, BaseResponse<PersonalBean> response) {
                PersonalBean personalBean = response.getData();
                //将信息存入sp
                SharedPrefs.putObject(mContext, "USER_DATA", personalBean);
                // Only a flag of exactly 0 starts the summary request; any other value leaves both
                // panels as they are.
                if (personalBean.getIs_rebate() == 0) {  //是否已经获取资格
                    loadCashBackInfo();
                }
                // This runs right after loadCashBackInfo has started. Because the window is still
                // showing when that method checks it, loadCashBackInfo does not show it a second
                // time.
                hideLoadWindow();
            }

            @Override
            public void onError(int errorCode, String message) {
                // On failure only the window is hidden; no panel or text changes.
                hideLoadWindow();
            }
        });
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ivCustomService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showServiceDialog();
            }
        });
        // Opened with plain startActivity, so unlike tvInviteAgain, coming back from this page
        // does not reload the summary.
        llCheckInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebDisActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("jump_url", "http://activity.example/inviteReceive/#/");
                bundle.putString("jump_type", "invite");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        tvSendCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When checkPhone rejects the number nothing is sent and the button stays
                // clickable.
                if (InputChecker.getInstance().checkPhone(etPhone.getText().toString(), mContext)) {
                    // The button is disabled while the request is in flight, so repeated taps
                    // cannot send a second code.
                    tvSendCaptcha.setText("发送中…");
                    tvSendCaptcha.setClickable(false);
                    mAPIService.sendMessageCaptcha(etPhone.getText().toString()).enqueue(new HttpCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                            // The countdown starts only once the server accepts. The first tick
                            // lands one DELAY later, so the sending label stays for about a
                            // second.
                            countdownHandler.sendEmptyMessageDelayed(1, DELAY);
                            Toast.makeText(mContext, "发送成功！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            // A failed send restores the label and clickability at once, without
                            // any countdown.
                            tvSendCaptcha.setText("发送验证码");
                            tvSendCaptcha.setClickable(true);
                        }
                    });
                }
            }
        });
        tvGetQualification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This window stays up across both requests. onSuccess does not hide it, and
                // loadCashBackInfo finds it already showing, so only that request's callbacks
                // close it.
                showLoadWindow("提交中...");
                // Phone and code are read from the fields at tap time, not taken from the number
                // the code was sent to, and neither is checked locally before submitting.
                mAPIService.getCashBackQualification(etPhone.getText().toString(), etVerificationCode.getText().toString()).enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                        loadCashBackInfo();
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        // Error code 41000 also opens the notice dialog; every error, including
                        // that one, toasts the server's message.
                        if (errorCode == 41000) {
                            showNoticeDialog();
                        }
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        hideLoadWindow();
                    }
                });
            }
        });
        tvCheckCashDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, CashBackListActivity.class));
            }
        });
        tvGoGetCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, RequestCashBackActivity.class);
                Bundle bundle = new Bundle();
                // These three keys are the extras RequestCashBackActivity receives.
                bundle.putString("aliAccount", aliAccount);
                bundle.putString("cashBalance", cashBalance);
                bundle.putString("phonenum", phone);
                intent.putExtras(bundle);
                // Request code 5017 is shared with tvInviteAgain, and onActivityResult reloads the
                // summary for either.
                startActivityForResult(intent, 5017);
            }
        });
        tvInviteAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebDisActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("jump_url", "http://activity.example/inviteReceive/#/");
                bundle.putString("jump_type", "invite");
                intent.putExtras(bundle);
                startActivityForResult(intent, 5017);
            }
        });
    }

    private void loadCashBackInfo() {
        // The window is shown only if it was created before, is not already up, and the activity
        // is not finishing. When called from loadData or the submit path it is already showing, so
        // this step is skipped.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing() && !isFinishing()) {
            showLoadWindow("加载中...");
        }
        mAPIService.getCashBackInfo().enqueue(new HttpCallback<BaseResponse<CashBackInfoBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<CashBackInfoBean>> call, BaseResponse<CashBackInfoBean> response) {
                CashBackInfoBean infoBean = response.getData();
                // The three fields are overwritten on each success, so they always reflect the
                // latest summary.
                phone = infoBean.getPhone();
                cashBalance = infoBean.getBalance();
                // Server values are shown as given with a unit suffix appended; for example, a
                // total of "12.5" becomes "12.5元".
                tvTotalCash.setText(infoBean.getTotal_money() + "元");
                tvInviteNum.setText(infoBean.getInvite_num() + "人");
                tvCashBalance.setText(cashBalance + "元");
                aliAccount = infoBean.getAlipay_account();
                // Shows the qualified panel and hides the not-qualified one; nothing in this class
                // switches them back.
                flGetQualification.setVisibility(View.VISIBLE);
                llNotGetQualification.setVisibility(View.GONE);
                hideLoadWindow();
            }

            @Override
            public void onError(int errorCode, String message) {
                // On failure the previous values and panel visibility stay as they were.
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                hideLoadWindow();
            }
        });
    }

    /**
     * Built once and cached, later calls only re-show it. The WeChat id goes to the clipboard on
     * every open.
     */
    private void showServiceDialog() {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText("Label", "wx_service_example"));
        if (serviceDialog == null) {
            View dialogView = LayoutInflater.from(mContext).inflate(R.layout.service_dialog_layout, null, false);
            ImageView ivClose = dialogView.findViewById(R.id.iv_close);
            TextView tvWechatId = dialogView.findViewById(R.id.tv_wechat_id);
            tvWechatId.setText("微信号：wx_service_example 已复制");
            LinearLayout llJumpQQ = dialogView.findViewById(R.id.ll_jump_qq);
            LinearLayout llJumpWeChat = dialogView.findViewById(R.id.ll_jump_wechat);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listeners read the serviceDialog field only on click, and by then the
                    // builder below has already assigned it.
                    serviceDialog.dismiss();
                }
            });
            llJumpWeChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The API object is created on each tap just to check that WeChat is
                    // installed.
                    IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
                    if (api.isWXAppInstalled()) {
                        Intent intent = new Intent();
                        // Starts WeChat's launcher activity through an explicit component in a new
                        // task. The dialog closes only when that launch is attempted; otherwise a
                        // toast shows and the dialog stays open.
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        startActivity(intent);
                        serviceDialog.dismiss();
                    } else {
                        ToastUtil.show(mContext, "请先安装微信应用", Toast.LENGTH_SHORT);
                    }
                }
            });
            llJumpQQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Either of the two packages counts as installed.
                    boolean hasQQInstalled = AppInstallUtil.isInstalled(mContext, "com.tencent.mobileqq")
                            || AppInstallUtil.isInstalled(mContext, "com.tencent.tim");
                    if (hasQQInstalled) {
                        // The chat is opened by sending the URI through ACTION_VIEW, and the
                        // dialog closes afterwards.
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=100000001")));
                        serviceDialog.dismiss();
                    } else {
                        Toast.makeText(mContext, "未检测到QQ，请先安装QQ~", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            // Cached in the field, so every later call takes the re-show branch and reuses these
            // listeners.
            serviceDialog = new MyDailogBuilder(mContext).setView(dialogView, true).
                    setWidthRatio(0.86F).setCancelable(false).setCenterGravity().show();
        } else {
            serviceDialog.show();
        }
    }

    /**
     * Opened only from the qualification submit's 41000 error. It is built on the first call and
     * re-shown afterwards, and its invite button opens the same invite page as llCheckInvite
     * before closing the dialog.
     */
    private void showNoticeDialog() {
        if (noticeDialog == null) {
            View dialogView = LayoutInflater.from(mContext).inflate(R.layout.notice_dialog_layout, null, false);
            ImageView ivClose = dialogView.findViewById(R.id.iv_close);
            TextView tvToInvite = dialogView.findViewById(R.id.tv_to_invite);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noticeDialog.dismiss();
                }
            });
            tvToInvite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WebDisActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("jump_url", "http://activity.example/inviteReceive/#/");
                    bundle.putString("jump_type", "invite");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    noticeDialog.dismiss();
                }
            });
            noticeDialog = new MyDailogBuilder(mContext).setView(dialogView, true).
                    setWidthRatio(0.8F).setCancelable(false).setCenterGravity().show();
        } else {
            noticeDialog.show();
        }
    }

    /**
     * resultCode is ignored, so any return from either 5017 launch, including a cancel, reloads
     * the summary.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5017) {
            loadCashBackInfo();
        }
    }

    /**
     * A static nested class has no implicit reference to the activity, so it reaches the countdown
     * and button only through the weak reference. It runs on the looper of the thread that created
     * it.
     */
    private static class CountdownHandler extends Handler {
        private final WeakReference<CashBackActivity> activityRef;

        CountdownHandler(WeakReference<CashBackActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void handleMessage(Message msg) {
            CashBackActivity activity = activityRef.get();
            if (activity != null) {
                // Only what 1 is handled; any other message is ignored.
                switch (msg.what) {
                    case 1:
                        activity.countdown--;
                        activity.tvSendCaptcha.setText(activity.countdown + "s后重发");
                        // Each tick reschedules the next while countdown is above 0. A chain
                        // started at 61 therefore runs 61 ticks, about 61 seconds, before the
                        // button is usable again.
                        if (activity.countdown > 0) {
                            sendEmptyMessageDelayed(1, DELAY);
                        } else {
                            activity.tvSendCaptcha.setText("发送验证码");
                            activity.tvSendCaptcha.setClickable(true);
                            activity.countdown = 61;
                        }
                        break;
                }
            }
        }
    }
}
