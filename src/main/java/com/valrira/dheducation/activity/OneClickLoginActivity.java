/*
 * Runs a phone-number one-click login. A SIM-based token from PhoneNumberAuthHelper and a location
 * fix from LocationService arrive on separate callbacks, and whichever comes second calls
 * oneClickLogin. That method posts the phone, the token, the analytics channel and the province,
 * city and district to the server. The two callbacks are joined by shared state: locationReady,
 * pendingLogin and pendingToken. A successful reply stores the account, user id and login token,
 * reports analytics and opens MainActivity; an error opens the registration or password login
 * screen. The screen also prefills the phone from saved preferences or the SIM, rechecks the SIM
 * when mobile data connects, fetches a CSRF token on start and, in debug mode, lets the tester
 * switch the API base URL.
 */
package com.valrira.dheducation.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.valrira.dheducation.R;
import com.valrira.dheducation.application.MyApplication;
import com.valrira.dheducation.baseclass.BaseActivity;
import com.valrira.dheducation.baseclass.BaseResponse;
import com.valrira.dheducation.bean.CsrfTokenBean;
import com.valrira.dheducation.bean.LoginResponseData;
import com.valrira.dheducation.callback.HttpCallback;
import com.valrira.dheducation.net.RefreshTokenData;
import com.valrira.dheducation.net.TokenStore;
import com.valrira.dheducation.service.LocationService;
import com.valrira.dheducation.utils.NetworkUtil;
import com.valrira.dheducation.utils.PhoneValidator;
import com.valrira.dheducation.utils.ServerConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.InitResult;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;

import retrofit2.Call;

import config.ApiConfig;
import prefs.SharedPrefs;

public class OneClickLoginActivity extends BaseActivity {
    @BindView(R.id.et_url_change)
    EditText etUrlChange;
    @BindView(R.id.tv_url_change)
    TextView tvUrlChange;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.layout_login)
    LinearLayout layoutLogin;
    @BindView(R.id.tv_privacy_policies)
    TextView tvPrivacyPolicies;

    /**
     * Created in initAuthHelper and released in onDestroy; its token callbacks are what start the
     * login request.
     */
    private PhoneNumberAuthHelper authHelper;
    private NetworkChangeReceiver networkReceiver;
    /**
     * Latest SIM environment check from checkSimPhone, replaced on each mobile connectivity
     * change. It can stay null, and the analytics in oneClickLogin then report obtain status
     * "failed".
     */
    private InitResult authEnvResult;
    private LocationService locationService;
    // 双击回退退出程序
    private long lastBackPressTime = 0;
    /**
     * Set by the first location callback and never cleared, so after the first fix any later token
     * starts the login at once.
     */
    private boolean locationReady;
    /**
     * Never null once locationReady is true: a null or server-error result is replaced by an empty
     * BDLocation, so oneClickLogin can read province, city and district without a null check.
     */
    private BDLocation location;
    /**
     * True while a token result waits to be sent. Either token callback sets it, and oneClickLogin
     * clears it first, so repeated location callbacks send only one request per token.
     */
    private boolean pendingLogin;

    /**
     * Token kept for the case where location arrives after it; it is the empty string after a
     * token failure.
     */
    private String pendingToken;
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            locationReady = true;
            if (bdLocation == null || bdLocation.getLocType() == BDLocation.TypeServerError) {
                location = new BDLocation();
            } else {
                location = bdLocation;
            }
            // Location arriving second: the token callback already stored pendingToken and set
            // pendingLogin, so the request is sent from here. Example: the token comes at 1 s and
            // the first fix at 3 s, so the request goes out at 3 s from this line.
            if (pendingLogin) {
                oneClickLogin(pendingToken);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_oneclicklogin;
    }

    @Override
    public void initView() {
        setImmersive(true);
        // The server switch controls are shown only in debug mode, and the label reflects the
        // server that ServerConfig currently points at.
        if (ServerConfig.isDebugMode()) {
            if (ServerConfig.isTestServer()) {
                tvUrlChange.setText("测试服");
            } else {
                tvUrlChange.setText("正式服");
            }
            tvUrlChange.setVisibility(View.VISIBLE);
            etUrlChange.setVisibility(View.VISIBLE);
        } else {
            tvUrlChange.setVisibility(View.GONE);
            etUrlChange.setVisibility(View.GONE);
        }
        // A saved account is used only if it passes PhoneValidator, and the login button is
        // enabled only when the field holds a valid number.
        String phone = SharedPrefs.getString(mContext, "account");
        if (phone != null && PhoneValidator.getInstance().isPhoneNumber(phone)) {
            etPhone.setText(phone);
            tvLogin.setEnabled(true);
        } else {
            tvLogin.setEnabled(false);
        }
        // Runs after the saved account is filled in, so the SIM number from checkSimPhone fills
        // only an empty field and never replaces it.
        initAuthHelper();
    }


    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy; the receiver reruns the SIM check when
        // mobile data connects.
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
        // The result is stored as the CSRF value in TokenStore on success; errors are ignored.
        fetchCsrfToken();
    }

    @Override
    public void initListener() {
        tvUrlChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between the two server labels. In both directions the base URL comes
                // from the edit field if it has text and otherwise from the same fixed address;
                // only the ServerConfig test flag differs.
                if (tvUrlChange.getText().toString().equals("测试服")) {
                    tvUrlChange.setText("正式服");
                    if (!TextUtils.isEmpty(etUrlChange.getText())) {
                        ApiConfig.baseUrl = etUrlChange.getText().toString();
                    } else {
                        ApiConfig.baseUrl = "http://api.eduapp.example/";
                    }
                    ServerConfig.setTestServer(false);
                } else if (tvUrlChange.getText().toString().equals("正式服")) {
                    tvUrlChange.setText("测试服");
                    if (!TextUtils.isEmpty(etUrlChange.getText())) {
                        ApiConfig.baseUrl = etUrlChange.getText().toString();
                    } else {
                        ApiConfig.baseUrl = "http://api.eduapp.example/";
                    }
                    ServerConfig.setTestServer(true);
                }
            }
        });
        etUrlChange.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every keystroke rewrites the global base URL directly, so the field takes effect
                // even without tapping the label. Clearing the field sets it to the empty string.
                ApiConfig.baseUrl = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Revalidates the whole field after each edit, so pasting or deleting keeps the
                // login button in step with PhoneValidator.
                if (PhoneValidator.getInstance().isPhoneNumber(etPhone.getText().toString())) {
                    tvLogin.setEnabled(true);
                } else {
                    tvLogin.setEnabled(false);
                }
            }
        });
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading window stays up until onTokenFailed or the callback in oneClickLogin
                // hides it. The token arrives asynchronously in the TokenResultListener set in
                // initAuthHelper.
                showLoadWindow("验证中...");
                //立即登录
                authHelper.getAuthToken(5000);

            }
        });

        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UseAgreementActivity.class);
                OneClickLoginActivity.this.startActivity(intent);
            }
        });
        tvPrivacyPolicies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline, the policy is loaded from the app's bundled asset page; online, the
                // hosted page opens in WebDisActivity with the URL in a Bundle.
                int netType = NetworkUtil.getNetworkType(mContext);
                //代表在无网络情况下进行跳转
                if (netType == -1) {
                    Intent toPolicy = new Intent(mContext, LoadAssetHtmlActivity.class);
                    toPolicy.putExtra("jump_url", "file:///android_asset/dhjy_policy.html");
                    toPolicy.putExtra("title", "隐私保护政策");
                    startActivity(toPolicy);
                } else {
                    Intent toPolicy = new Intent(mContext, WebDisActivity.class);
                    Bundle bun = new Bundle();
                    bun.putString("jump_url", "http://www.eduapp.example/policy/policy.html");
                    toPolicy.putExtras(bun);
                    startActivity(toPolicy);
                }

            }
        });
    }

    private void oneClickLogin(String resultToken) {
        //单次使用
        pendingLogin = false;
        String channel = AnalyticsConfig.getChannel(OneClickLoginActivity.this);
        // The phone is read from the field at send time. Province, city and district come from the
        // last stored fix, which is an empty BDLocation when positioning failed.
        mAPIService.postOneClickVerify(etPhone.getText().toString(), resultToken, "1", channel, null, 4, location.getProvince(), location.getCity(), location.getDistrict())
                .enqueue(new HttpCallback<BaseResponse<LoginResponseData>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<LoginResponseData>> call, BaseResponse<LoginResponseData> response) {
                        hideLoadWindow();
                        MobclickAgent.onEvent(mContext, "login_success");
                        SharedPrefs.putString(mContext, "account", etPhone.getText().toString());
                        LoginResponseData data = response.getData();
                        // A positive credit count goes into the toast; for example, 5 gives
                        // "登录成功,+5积分". Zero or a negative count shows the plain message.
                        int credits = data.getCridits();
                        if (credits > 0) {
                            Toast.makeText(mContext, "登录成功,+" + credits + "积分", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
                        }
                        String token = data.getToken();
                        String userId = data.getUser_id();
                        // Binds the push alias to the server user id; the result is only logged,
                        // so a failed alias does not stop the login flow.
                        PushAgent.getInstance(mContext).addAlias(userId, "cjkt_id", new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean status, String message) {
                                Log.i("TAG", "addAlias是否成功" + status);
                            }
                        });
                        SharedPrefs.putString(mContext, "USER_ID", userId);
                        // Read-modify-write on the shared token holder replaces the login token
                        // and keeps the CSRF value stored by fetchCsrfToken.
                        RefreshTokenData refreshTokenData = TokenStore.getTokenStore().getRefreshTokenData();
                        refreshTokenData.setToken(token);
                        TokenStore.getTokenStore().setRefreshTokenData(refreshTokenData);
                        // 数据上报
                        HashMap<String, String> map = new HashMap<>();
                        // obtainSuatus is "success" only when the environment check exists, allows
                        // SIM auth and produced a non-empty SIM number; every other case reports
                        // "failed". onError repeats the same check.
                        if (authEnvResult != null) {
                            if (authEnvResult.isCan4GAuth()) {
                                if (!TextUtils.isEmpty(authEnvResult.getSimPhoneNumber())) {
                                    map.put("obtainSuatus", "success");
                                } else {
                                    map.put("obtainSuatus", "failed");
                                }
                            } else {
                                map.put("obtainSuatus", "failed");
                            }
                        } else {
                            map.put("obtainSuatus", "failed");
                        }
                        map.put("confirmStatus", "success");
                        MobclickAgent.onEvent(mContext, "fast_loginAndRegist", map);
                        // 跳转
                        Intent intent = new Intent(mContext, MainActivity.class);
                        OneClickLoginActivity.this.startActivity(intent);
                        // Finishing removes this screen, so pressing back in MainActivity does not
                        // return to it.
                        finish();
                    }

                    @Override
                    public void onError(int code, String message) {
                        // The error path reports the same obtain status, paired with confirmStatus
                        // "failed".
                        HashMap<String, String> map = new HashMap<>();
                        if (authEnvResult != null) {
                            if (authEnvResult.isCan4GAuth()) {
                                if (!TextUtils.isEmpty(authEnvResult.getSimPhoneNumber())) {
                                    map.put("obtainSuatus", "success");
                                } else {
                                    map.put("obtainSuatus", "failed");
                                }
                            } else {
                                map.put("obtainSuatus", "failed");
                            }
                        } else {
                            map.put("obtainSuatus", "failed");
                        }
                        map.put("confirmStatus", "failed");
                        MobclickAgent.onEvent(mContext, "fast_loginAndRegist", map);
                        hideLoadWindow();
                        // Only 50003 leads to registration with the typed phone; 50002 and every
                        // other code open the password login screen with the same phone. This
                        // screen is not finished, so back returns here.
                        if (code == 50002) {
                            //跳转到登录界面
                            goToLogin();
                        } else if (code == 50003) {
                            //表示该用户没有账号，跳转到注册界面
                            Intent intent = new Intent(mContext, RegisterActivity.class);
                            Bundle bun = new Bundle();
                            bun.putString("account", etPhone.getText().toString());
                            intent.putExtras(bun);
                            startActivity(intent);
                        } else {
                            goToLogin();
                        }
                    }
                });
    }

    private void initAuthHelper() {
        //获取一个实例
        authHelper = PhoneNumberAuthHelper.getInstance(OneClickLoginActivity.this, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The token is always stored. The request is sent now only if a location
                        // fix has already come; otherwise the location listener sends it.
                        pendingToken = result;
                        pendingLogin = true;
                        if (locationReady) {
                            oneClickLogin(result);
                        }
                    }
                });
            }

            @Override
            public void onTokenFailed(String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed token still sends a request, with an empty token, and the
                        // server reply then takes the usual success or error path.
                        hideLoadWindow();
                        pendingLogin = true;
                        pendingToken = "";
                        if (locationReady) {
                            oneClickLogin("");
                        }
                    }
                });
            }
        });

        if (ServerConfig.isDebugMode()) {
            authHelper.setDebugMode(true);
        }
        //初始化检测环境
        checkSimPhone();
    }

    private void checkSimPhone() {
        if (authHelper != null) {
            // Each run replaces authEnvResult, which the analytics in oneClickLogin read later.
            authEnvResult = authHelper.checkAuthEnvEnable();
            if (authEnvResult != null) {
                if (authEnvResult.isCan4GAuth() && !TextUtils.isEmpty(authEnvResult.getSimPhoneNumber())) {
                    // Only an empty field is filled, so neither the saved account nor a number the
                    // user typed is overwritten; the cursor is placed after the last digit.
                    if (TextUtils.isEmpty(etPhone.getText().toString())) {
                        etPhone.setText(authEnvResult.getSimPhoneNumber());
                        etPhone.setSelection(authEnvResult.getSimPhoneNumber().length());
                        tvLogin.setEnabled(true);
                    }
                }
            }
        }
    }

    private void goToLogin() {
        // Hands the typed phone to LoginActivity under "account"; this screen stays on the back
        // stack.
        Intent intent = new Intent(mContext, LoginActivity.class);
        Bundle bun = new Bundle();
        bun.putString("account", etPhone.getText().toString());
        intent.putExtras(bun);
        startActivity(intent);
    }

    private void fetchCsrfToken() {
        mAPIService.getCsrfToken()
                .enqueue(new HttpCallback<BaseResponse<CsrfTokenBean>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<CsrfTokenBean>> call, BaseResponse<CsrfTokenBean> response) {
                        // Read-modify-write keeps the login token already in the holder and
                        // updates only the CSRF value.
                        RefreshTokenData refreshTokenData = TokenStore.getTokenStore().getRefreshTokenData();
                        refreshTokenData.setCsrf_code_value(response.getCsrf_token());
                        TokenStore.getTokenStore().setRefreshTokenData(refreshTokenData);
                    }

                    @Override
                    public void onError(int code, String message) {

                    }
                });
    }

    /**
     * Reacts to connectivity broadcasts by rerunning the SIM check whenever mobile data is
     * connected.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                // Lollipop and later check the active network; older versions query the mobile
                // network directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
                    if (activeNetworkInfo != null) {
                        if (activeNetworkInfo.isConnected() && activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            //网络连接且为蜂窝移动数据
                            checkSimPhone();
                        }
                    } else {
                        //如果无网络进入该部分，则判断一下网络情况
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Runs once, 1000 ms after a broadcast that showed no active
                                // network; if mobile data is connected by then, the SIM check
                                // runs.
                                ConnectivityManager connMgr2 = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                                NetworkInfo activeNetworkInfo2 = connMgr2.getActiveNetworkInfo();
                                if (activeNetworkInfo2 != null) {
                                    if (activeNetworkInfo2.isConnected() && activeNetworkInfo2.getType() == ConnectivityManager.TYPE_MOBILE) {
                                        //网络连接且为蜂窝移动数据
                                        checkSimPhone();
                                    }
                                }
                            }
                        }, 1000);
                    }
                } else {
                    // Pre-Lollipop: connected mobile data triggers the check even when it is not
                    // the active network.
                    NetworkInfo mobNetInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (mobNetInfo != null) {
                        if (mobNetInfo.isConnected()) {
                            //网络连接且为蜂窝移动数据
                            checkSimPhone();
                        }
                    }
                }

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to UMShareAPI before the base class handles it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // Paired with onPageEnd in onPause, so analytics time the period this screen is in front.
        MobclickAgent.onPageStart("OneClickLoginScreen");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("OneClickLoginScreen");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in initData, then releases the auth helper.
        unregisterReceiver(networkReceiver);
        authHelper.onDestroy();
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        //双击或者连续按返回退出程序
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(mContext, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            MyApplication.getInstance().exitApp();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //-----------location config ------------
        locationService = ((MyApplication) getApplication()).locationService;
        //注册监听
        locationService.registerListener(locationListener);
        // The listener is registered before start, so location callbacks run only while the screen
        // is started.
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
    }

    @Override
    protected void onStop() {
        // Stops positioning while the screen is hidden. locationReady and the stored fix remain,
        // so a token that arrives later still logs in with the old fix.
        locationService.unregisterListener(locationListener); //注销掉监听
        locationService.stop(); //停止定位服务
        super.onStop();
    }
}
