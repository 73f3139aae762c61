/*
 * Connects each view field of MineFragmen to its view in the inflated layout, and later clears
 * them again. The constructor looks up every id in the given root view and assigns it straight
 * into the fragment's package-visible fields. unbind drops the fragment reference and nulls every
 * field, and a second call throws. One instance pairs with one inflated view: construct it once
 * after inflation and unbind it once when that view is gone.
 */
package com.valrira.dheducation.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.dheducation.R;
import com.valrira.dheducation.view.WaveView;

/**
 * Holds the fragment from construction until unbind; null afterwards, which is how a repeated
 * unbind is detected.
 */
public class MineFragmen_ViewBinding implements Unbinder {
  private MineFragmen target;

  /**
   * Every lookup is required. If an id is absent under source, or its view is not the declared
   * type, the lookup throws with the field description in its message, so the layout must contain
   * all of these ids.
   */
  public MineFragmen_ViewBinding(MineFragmen target, View source) {
    this.target = target;

    // Each assignment stands alone, so adding or removing a bound field only means editing its own
    // line here and in unbind.
    target.ivCustomServiceTop = Utils.findRequiredViewAsType(source, R.id.iv_custom_service_top, "field 'ivCustomServiceTop'", ImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvUserNick = Utils.findRequiredViewAsType(source, R.id.tv_user_nick, "field 'tvUserNick'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.llToUserSetting = Utils.findRequiredViewAsType(source, R.id.ll_to_user_setting, "field 'llToUserSetting'", LinearLayout.class);
    target.tvCredits = Utils.findRequiredViewAsType(source, R.id.tv_credits, "field 'tvCredits'", TextView.class);
    target.llCredits = Utils.findRequiredViewAsType(source, R.id.ll_credits, "field 'llCredits'", LinearLayout.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    target.llRank = Utils.findRequiredViewAsType(source, R.id.ll_rank, "field 'llRank'", LinearLayout.class);
    target.tvSuperCoin = Utils.findRequiredViewAsType(source, R.id.tv_super_coin, "field 'tvSuperCoin'", TextView.class);
    target.llSuperCoin = Utils.findRequiredViewAsType(source, R.id.ll_super_coin, "field 'llSuperCoin'", LinearLayout.class);
    target.flInvite = Utils.findRequiredViewAsType(source, R.id.fl_invite, "field 'flInvite'", FrameLayout.class);
    // The layout's wave_view must be a WaveView or a subclass of it for the type check to pass.
    target.waveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'waveView'", WaveView.class);
    target.llPromotionCashback = Utils.findRequiredViewAsType(source, R.id.ll_promotion_cashback, "field 'llPromotionCashback'", LinearLayout.class);
    target.llMyWallet = Utils.findRequiredViewAsType(source, R.id.ll_my_wallet, "field 'llMyWallet'", LinearLayout.class);
    target.llMyOrder = Utils.findRequiredViewAsType(source, R.id.ll_my_order, "field 'llMyOrder'", LinearLayout.class);
    target.llMyShoppingCart = Utils.findRequiredViewAsType(source, R.id.ll_my_shopping_cart, "field 'llMyShoppingCart'", LinearLayout.class);
    target.llMyCourse = Utils.findRequiredViewAsType(source, R.id.ll_my_course, "field 'llMyCourse'", LinearLayout.class);
    target.llMyQuestionBank = Utils.findRequiredViewAsType(source, R.id.ll_my_question_bank, "field 'llMyQuestionBank'", LinearLayout.class);
    target.llMyDownloadList = Utils.findRequiredViewAsType(source, R.id.ll_my_download_list, "field 'llMyDownloadList'", LinearLayout.class);
    target.llMyWatchHistory = Utils.findRequiredViewAsType(source, R.id.ll_my_watch_history, "field 'llMyWatchHistory'", LinearLayout.class);
    target.ivTaskCentre = Utils.findRequiredViewAsType(source, R.id.iv_task_centre, "field 'ivTaskCentre'", ImageView.class);
    target.rlTaskCentre = Utils.findRequiredViewAsType(source, R.id.rl_task_centre, "field 'rlTaskCentre'", RelativeLayout.class);
    target.ivCreditStore = Utils.findRequiredViewAsType(source, R.id.iv_credit_store, "field 'ivCreditStore'", ImageView.class);
    target.rlCreditStore = Utils.findRequiredViewAsType(source, R.id.rl_credit_store, "field 'rlCreditStore'", RelativeLayout.class);
    target.ivRank = Utils.findRequiredViewAsType(source, R.id.iv_rank, "field 'ivRank'", ImageView.class);
    target.rlRank = Utils.findRequiredViewAsType(source, R.id.rl_rank, "field 'rlRank'", RelativeLayout.class);
    target.ivMedalManagement = Utils.findRequiredViewAsType(source, R.id.iv_medal_management, "field 'ivMedalManagement'", ImageView.class);
    target.rlMedalManagement = Utils.findRequiredViewAsType(source, R.id.rl_medal_management, "field 'rlMedalManagement'", RelativeLayout.class);
    target.ivCustomService = Utils.findRequiredViewAsType(source, R.id.iv_custom_service, "field 'ivCustomService'", ImageView.class);
    target.rlCustomService = Utils.findRequiredViewAsType(source, R.id.rl_custom_service, "field 'rlCustomService'", RelativeLayout.class);
    target.ivFeedback = Utils.findRequiredViewAsType(source, R.id.iv_feedback, "field 'ivFeedback'", ImageView.class);
    target.rlFeedback = Utils.findRequiredViewAsType(source, R.id.rl_feedback, "field 'rlFeedback'", RelativeLayout.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    target.rlSetting = Utils.findRequiredViewAsType(source, R.id.rl_setting, "field 'rlSetting'", RelativeLayout.class);
  }

  /**
   * Nulls every field assigned in the constructor, so the fragment holds no views once its view is
   * released.
   */
  @Override
  public void unbind() {
    MineFragmen target = this.target;
    // A second call fails fast instead of running again, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Copied to a local first and then cleared, so the nulling below still reaches the fragment
    // while this binding no longer references it.
    this.target = null;

    // From here on the fragment's view fields are null; any code that reads them must run only
    // while the binding is in place.
    target.ivCustomServiceTop = null;
    target.ivAvatar = null;
    target.tvUserNick = null;
    target.tvAccount = null;
    target.llToUserSetting = null;
    target.tvCredits = null;
    target.llCredits = null;
    target.tvRank = null;
    target.llRank = null;
    target.tvSuperCoin = null;
    target.llSuperCoin = null;
    target.flInvite = null;
    target.waveView = null;
    target.llPromotionCashback = null;
    target.llMyWallet = null;
    target.llMyOrder = null;
    target.llMyShoppingCart = null;
    target.llMyCourse = null;
    target.llMyQuestionBank = null;
    target.llMyDownloadList = null;
    target.llMyWatchHistory = null;
    target.ivTaskCentre = null;
    target.rlTaskCentre = null;
    target.ivCreditStore = null;
    target.rlCreditStore = null;
    target.ivRank = null;
    target.rlRank = null;
    target.ivMedalManagement = null;
    target.rlMedalManagement = null;
    target.ivCustomService = null;
    target.rlCustomService = null;
    target.ivFeedback = null;
    target.rlFeedback = null;
    target.ivSetting = null;
    target.rlSetting = null;
  }
}
