/*
 * Builds the "mine" profile screen: it finds its views, sends every click through one onClick
 * switch, and reloads the user's profile from the server whenever a token is stored. The token
 * kept in shared preferences gates most actions. With a token, a click opens the matching screen;
 * without one, a confirm dialog leads to WXLoginActivity, started with request code 666. When a
 * result for code 666 comes back with data, updateData rereads the token and fetches again. The
 * profile callback fills public static fields and preferences that other classes can read.
 * Shop-state and partner checks are fetched only on click, and their response decides which screen
 * opens.
 */
package com.prinevia.shengba.project.mine.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.utils.ConstantUtils;
import com.prinevia.mighty.utils.LayoutUtils;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.utils.SharePreUtils;
import com.prinevia.mighty.widget.dialog.DialogHelper;
import com.prinevia.mighty.widget.overscroll.OverScrollDecoratorHelper;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.fragment.BaseFragment;
import com.prinevia.shengba.base.widget.scrollview.NotifyingScrollView;
import com.prinevia.shengba.project.home.activity.InviteSelectResultActivity;
import com.prinevia.shengba.project.home.activity.PayCodeActivity;
import com.prinevia.shengba.project.home.entity.GetShareUrlEntity;
import com.prinevia.shengba.project.login.activity.WXLoginActivity;
import com.prinevia.shengba.project.mine.activity.DZSetActivity;
import com.prinevia.shengba.project.mine.activity.FansActivity;
import com.prinevia.shengba.project.mine.activity.LocateStoreActivity;
import com.prinevia.shengba.project.mine.activity.MineFocusListActivity;
import com.prinevia.shengba.project.mine.activity.MineInfoActivity;
import com.prinevia.shengba.project.mine.activity.MineNoticeListActivity;
import com.prinevia.shengba.project.mine.activity.MineRedpackListActivity;
import com.prinevia.shengba.project.mine.activity.SBEmployeeZoneActivity;
import com.prinevia.shengba.project.mine.activity.SBLocateStoreActivity;
import com.prinevia.shengba.project.mine.activity.SBMineCollectNewActivity;
import com.prinevia.shengba.project.mine.activity.SBMinePartnerActivity;
import com.prinevia.shengba.project.mine.activity.SBStoreManagerActivity;
import com.prinevia.shengba.project.mine.activity.ZZMallOrderCenterActivity;
import com.prinevia.shengba.project.mine.activity.ZZMyMoneyBoxActivity;
import com.prinevia.shengba.project.mine.entity.IsPartnerEntity;
import com.prinevia.shengba.project.mine.entity.PersonInfoEntity;
import com.prinevia.shengba.project.mine.entity.ShopStateEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;
import com.prinevia.shengba.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment for the profile page; it is its own OnClickListener, so each view registered in
 * initView is handled by a case in onClick.
 */
public class DZMineFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout ll_user;
    private LinearLayout llCustomer,ll_collect,ll_store_focus,ll_my_money,ll_redpack;
    private LinearLayout ll_wait_send,ll_wait_receive,ll_order_all,ll_store_manager;
    private LinearLayout ll_employee_zone,ll_partner,ll_set,ll_fans_zone,ll_order_all_top,ll_order_finished;
    private ImageView iv_share,iv_notice;
    private SimpleDraweeView headimg;
    private NotifyingScrollView scrollview;
    private RelativeLayout rl_notice,ll_mine_qcode;
    private TextView tv_nick_name_login,tv_phone_login,tv_no_login;
    private TextView tv_collect_count,tv_store_focus_count,tv_notice,tv_money,tv_money_decimal,tv_my_redpack_count;
    private PersonInfoEntity personInfoEntity;
    /**
     * These static fields are written by the profile and shop-state callbacks and can be read from
     * anywhere without a reference to this fragment; they keep the last fetched values, and
     * setNoLogin does not reset them.
     */
    public static String nick;
    public static String uid;
    public static String shopId;
    public static String headImg;
    public static String shopState;
    public static String shopMag;
    private LinearLayout my_money_box;
    /**
     * The res part of the last successful profile response; it stays null until getUserInfo
     * succeeds, and the employee-zone click and getShareUrl read it.
     */
    private PersonInfoEntity.ResBean productBeen;
    private ShopStateEntity.ShopStateResponse shopStateResponse;
    private ShopStateEntity shopStateEntity;
    private IsPartnerEntity isPartnerEntity;
    private IsPartnerEntity.IsPartnerResponse isPartnerResponse;
    private LayoutUtils layoutUtils;
    /**
     * Cached login token. initView, updateData and every onClick reread it from preferences, while
     * onResume uses whatever was cached at the last read.
     */
    private String token = "";

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_dz_mine;
    }

    /**
     * Empty; all setup happens in initView.
     */
    @Override
    public void initData() {

    }
    @Override
    public void initListener() {

    }
    /**
     * Looks up every view, registers this fragment as the click listener, adds the overscroll
     * effect and fetches the profile if a token is already stored.
     */
    @Override
    public void initView(View rootView) {
        layoutUtils = new LayoutUtils();
        // LayoutUtils.$ is the lookup used for every view here; each result is cast to the widget
        // type that its id has in fragment_dz_mine.
        scrollview = (NotifyingScrollView) layoutUtils.$(rootView,R.id.scrollview);

        ll_user = (LinearLayout) layoutUtils.$(rootView, R.id.ll_user);
        headimg = (SimpleDraweeView) layoutUtils.$(rootView, R.id.iv_user_img);
        tv_nick_name_login = (TextView) layoutUtils.$(rootView, R.id.tv_nick_name_login);
        tv_phone_login = (TextView) layoutUtils.$(rootView, R.id.tv_phone_login);
        tv_no_login = (TextView) layoutUtils.$(rootView, R.id.tv_no_login);

        ll_fans_zone=(LinearLayout) layoutUtils.$(rootView,R.id.ll_fans_zone);//粉丝专区
        ll_mine_qcode=(RelativeLayout)layoutUtils.$(rootView,R.id.ll_mine_qcode);//收款码
        llCustomer = (LinearLayout) layoutUtils.$(rootView, R.id.llCustomer);//客服
        ll_collect=(LinearLayout) layoutUtils.$(rootView,R.id.ll_collect);//商品收藏
        ll_store_focus=(LinearLayout) layoutUtils.$(rootView,R.id.ll_store_focus);//店铺关注
        tv_collect_count=(TextView) layoutUtils.$(rootView, R.id.tv_collect_count);//商品收藏数量
        tv_store_focus_count=(TextView) layoutUtils.$(rootView, R.id.tv_store_focus_count);//店铺关注数量

        rl_notice = (RelativeLayout) layoutUtils.$(rootView, R.id.rl_notice);//消息中心
        tv_notice = (TextView) layoutUtils.$(rootView, R.id.tv_notice);//消息数量
        iv_notice = (ImageView) layoutUtils.$(rootView, R.id.iv_notice);//是否有消息

        my_money_box=(LinearLayout) layoutUtils.$(rootView,R.id.my_money_box);//我的钱包
        ll_my_money=(LinearLayout) layoutUtils.$(rootView,R.id.ll_my_money);//充值
        tv_money=(TextView) layoutUtils.$(rootView, R.id.tv_money);//钱包的余额
        tv_money_decimal=(TextView) layoutUtils.$(rootView, R.id.tv_money_decimal);//钱包的余额
        ll_redpack=(LinearLayout) layoutUtils.$(rootView,R.id.ll_redpack);//红包
        tv_my_redpack_count=(TextView) layoutUtils.$(rootView, R.id.tv_my_redpack_count);//红包数量
        ll_order_finished=(LinearLayout) layoutUtils.$(rootView,R.id.ll_order_finished);//已完成状态的订单
        ll_wait_send=(LinearLayout) layoutUtils.$(rootView,R.id.ll_wait_send);//查看待发货
        ll_wait_receive=(LinearLayout) layoutUtils.$(rootView,R.id.ll_wait_receive);//查看待收货
        ll_order_all=(LinearLayout) layoutUtils.$(rootView,R.id.ll_order_all);//查看全部订单
        ll_order_all_top=(LinearLayout) layoutUtils.$(rootView,R.id.ll_order_all_top);//查看全部订单
        iv_share=(ImageView) layoutUtils.$(rootView,R.id.iv_share);//分享

        ll_store_manager=(LinearLayout) layoutUtils.$(rootView,R.id.ll_store_manager);//店长
        ll_partner=(LinearLayout) layoutUtils.$(rootView,R.id.ll_partner);//合伙人
        ll_employee_zone=(LinearLayout) layoutUtils.$(rootView,R.id.ll_employee_zone);
        ll_set=(LinearLayout) layoutUtils.$(rootView,R.id.ll_set);//设置

        // Every view registered from here on is dispatched by its id in onClick, so a new
        // clickable view needs both a line here and a case there.
        ll_user.setOnClickListener(this);
        headimg.setOnClickListener(this);
        ll_fans_zone.setOnClickListener(this);

        ll_collect.setOnClickListener(this);
        ll_store_focus.setOnClickListener(this);

        rl_notice.setOnClickListener(this);
        ll_redpack.setOnClickListener(this);
        my_money_box.setOnClickListener(this);
        ll_order_finished.setOnClickListener(this);
        ll_wait_send.setOnClickListener(this);
        ll_wait_receive.setOnClickListener(this);

        ll_order_all.setOnClickListener(this);
        ll_order_all_top.setOnClickListener(this);
        llCustomer.setOnClickListener(this);

        ll_store_manager.setOnClickListener(this);
        ll_partner.setOnClickListener(this);
        ll_employee_zone.setOnClickListener(this);
        ll_set.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        ll_mine_qcode.setOnClickListener(this);
        // 给scrollView设置overScrollView效果
        OverScrollDecoratorHelper.setUpOverScroll(scrollview);

        // Read once at creation; with no token, no request is made and the header stays as the
        // layout defines it until updateData or a later click rereads the token.
        token = SharePreUtils.getConfig(ConstantUtils.CONSTS.TOKEN,getActivity());
        if (!TextUtils.isEmpty(token)) {
            getUserInfo();
        }
    }
    /**
     * Refetches on each resume so counts, balance and name reflect changes made in other screens;
     * it relies on the cached token rather than rereading preferences.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(token)) {
            getUserInfo();
        }
    }
    /**
     * Rereads the token before fetching, so a token saved by the login screen is picked up;
     * onActivityResult calls this after any request-666 screen returns.
     */
    public void updateData(){
        token = SharePreUtils.getConfig(ConstantUtils.CONSTS.TOKEN,getActivity());
        if (!TextUtils.isEmpty(token)) {
            getUserInfo();
        }
    }
    /**
     * The cancel button does nothing in this code; confirm starts login with request code 666 so
     * the result comes back through onActivityResult and refreshes the profile.
     */
    private void setLoginDialog() {
        DialogHelper.showConfirmDialog(getActivity(), "您还未登录，立即登录?", "取消", "确认",
                new DialogHelper.LeftButtonClicked() {
                    @Override
                    public void onLeftButtonClicked(View view) { }
                }, view -> startActivityForResult(new Intent(context, WXLoginActivity.class), 666));
    }

    //获取个人信息
    public void getUserInfo() {
        // GET request for the profile; only onSuccess is overridden, so network errors are left to
        // the default HttpCallback behaviour and the screen keeps its current state.
        String tempUrl = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.getUserInfo;
        MyLog.e("php", "url=" + tempUrl);
        httpUtils.get(tempUrl, getActivity(), new HttpUtils.HttpCallback() {

            @Override
            public void onSuccess(String data) {
                MyLog.e("zz", "getUserInfo  data=" + data);
                try {
                    // Parses the whole response; errcode 0 means a valid profile, and any other
                    // errcode switches the header to the logged-out look and saves an empty token,
                    // so later clicks treat the user as logged out.
                    personInfoEntity = new Gson().fromJson(data, PersonInfoEntity.class);
                    if (personInfoEntity.getErrcode() == 0) {
                        productBeen=personInfoEntity.getRes();
                        // A success response whose res is null changes nothing on screen.
                        if(productBeen!=null){
                            nick=productBeen.getNick_name();
                            uid= String.valueOf(productBeen.getId());
                            // The user id is stored with saveConfig, the same store that holds the
                            // token, while the profile fields below go through saveUserInfo.
                            SharePreUtils.saveConfig(uid, ConstantUtils.CONSTS.userId, getActivity());
                            shopId=String.valueOf(productBeen.getShop_id());
                            headImg=productBeen.getHead_img();
                            SharePreUtils.saveUserInfo(ConstantUtils.CONSTS.userRealName,productBeen.getReal_name(),getActivity());
                            SharePreUtils.saveUserInfo(ConstantUtils.CONSTS.userPhone,productBeen.getMobile(),getActivity());
                            SharePreUtils.saveUserInfo(ConstantUtils.CONSTS.userAvator,productBeen.getHead_img(),getActivity());
                            SharePreUtils.saveUserInfo(ConstantUtils.CONSTS.userShopId,String.valueOf(productBeen.getShop_id()),getActivity());
                            // Glide crops the avatar to a circle and shows no_head both while
                            // loading and when the URL fails to load.
                            Glide.with(getActivity()).load(productBeen.getHead_img())
                                    .apply(new RequestOptions().circleCrop().placeholder(R.mipmap.no_head).error(R.mipmap.no_head))
                                    .into(headimg);
                            tv_nick_name_login.setText(productBeen.getNick_name());
                            tv_phone_login.setText(productBeen.getMobile());
                            tv_no_login.setVisibility(View.GONE);
                            tv_nick_name_login.setVisibility(View.VISIBLE);
                            tv_phone_login.setVisibility(View.VISIBLE);
                            // Counts are ints turned into text by concatenating an empty string; a
                            // count of 0 shows as "0".
                            tv_collect_count.setText(productBeen.getCollect_num()+"");
                            tv_store_focus_count.setText(productBeen.getAttent_num()+"");
                            // The unread dot is only made visible here, when the message count is
                            // non-zero.
                            if(personInfoEntity.getRes().getMessage_num()!=0){
                                iv_notice.setVisibility(View.VISIBLE);
                            }
                            tv_notice.setText(productBeen.getMessage_num()+"");
                            // The balance arrives as a string and is formatted to two decimals,
                            // e.g. "12.5" becomes "￥12.50"; a null or non-numeric value throws,
                            // which lands in the catch below after the fields above are already
                            // filled.
                            tv_money.setText("￥"+String.format("%.2f", Double.parseDouble(productBeen.getMoney())));
                            tv_my_redpack_count.setText(""+productBeen.getRed_num());

                        }
                    } else {
                        setNoLogin();
                        SharePreUtils.saveConfig("", ConstantUtils.CONSTS.TOKEN, getActivity());
                    }
                } catch (Exception e) {
                    setNoLogin();
                    e.printStackTrace();
                }
            }
        });
    }


    /** 获取店铺状态*/
    public void getShopState(String type) {
        // Called with "1" from the payment-code tile and "2" from the store-manager tile, and
        // neither click checks the token first, so the server response decides the outcome. State
        // and message are kept in the static fields before the state is acted on.
        String tempUrl = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.getShopState;
        MyLog.e("php", "url=" + tempUrl);
        httpUtils.get(tempUrl, getActivity(), new HttpUtils.HttpCallback() {

            @Override
            public void onSuccess(String data) {
                MyLog.e("zz", "getShopState  data=" + data);
                try {
                    shopStateEntity = new Gson().fromJson(data, ShopStateEntity.class);
                    if (shopStateEntity.getErrcode() == 0) {
                        shopStateResponse=shopStateEntity.getRes();
                        if(shopStateResponse!=null){
                            shopState =	shopStateResponse.state;
                            shopMag =	shopStateEntity.getMsg();
                            // Only state "0" opens a screen directly; which one depends on the
                            // type passed by the click.
                            if("0".equalsIgnoreCase(shopStateResponse.state)){
                                // Type "1" opens PayCodeActivity; any other value, including "2",
                                // opens SBStoreManagerActivity.
                                if(type=="1"){
                                    startActivity(new Intent(getActivity(), PayCodeActivity.class));
                                }else {
                                    startActivity(new Intent(getActivity(), SBStoreManagerActivity.class));
                                }
                            }
                            else if("6".equalsIgnoreCase(shopStateResponse.state)){
                                ToastUtil.showShortToast(shopStateEntity.getMsg());
                                showNormalDialog(getActivity(),shopStateEntity.getMsg(),"重新申请");
                            }
                            else if("7".equalsIgnoreCase(shopStateResponse.state)){
                                ToastUtil.showShortToast(shopStateEntity.getMsg());
                                showNormalDialog(getActivity(),shopStateEntity.getMsg(),"去申请");
                            }
                            else {
                                ToastUtil.showShortToast(shopStateEntity.getMsg());
                            }

                        }
                    } else {
                        ToastUtil.showShortToast(shopStateEntity.getMsg());
                    }
                } catch (Exception e) {
                    // A parse failure here also resets the header to the logged-out look, although
                    // only the shop state was requested.
                    setNoLogin();
                    e.printStackTrace();
                }
            }
        });
    }


    /** 获取是否为合伙人*/
    public void getIsPartner() {
        // GET request checking partner status. Errcode 0 opens SBMinePartnerActivity, other
        // errcodes show the server message, and network errors show the error text.
        String tempUrl = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.isPartner;
        MyLog.e("php", "url=" + tempUrl);
        httpUtils.get(tempUrl, getActivity(), new HttpUtils.HttpCallback() {

            @Override
            public void onSuccess(String data) {
                MyLog.e("zz", "getShopState  data=" + data);
                try {
                    isPartnerEntity = new Gson().fromJson(data, IsPartnerEntity.class);
                    if (isPartnerEntity.getErrcode() == 0) {
                        isPartnerResponse=isPartnerEntity.getRes();
                        // The extras come from the partner response, plus headImg from the last
                        // profile fetch, which is null if no profile has loaded. A null res throws
                        // here and falls into the catch.
                        startActivity(new Intent(getActivity(), SBMinePartnerActivity.class)
                                .putExtra("real_name", isPartnerResponse.getReal_name())
                                .putExtra("mobile", isPartnerResponse.create_time)
                                .putExtra("area", isPartnerResponse.area)
                                .putExtra("head_img", headImg));

                    } else {
                        ToastUtil.showShortToast(isPartnerEntity.getMsg());
                    }
                } catch (Exception e) {
                    setNoLogin();
                    e.printStackTrace();
                }

            }
            @Override
            public void onError(String error) {
                super.onError(error);
                ToastUtil.showShortToast(error);
            }
        });
    }



    /**
     * Shows the not-logged-in text and hides name and phone. It sets no_head as the avatar
     * background but does not clear the token, the static fields or the counts.
     */
    private void setNoLogin() {
        headimg.setBackgroundResource(R.mipmap.no_head);
        tv_no_login.setVisibility(View.VISIBLE);
        tv_nick_name_login.setVisibility(View.GONE);
        tv_phone_login.setVisibility(View.GONE);
    }

    /**
     * Refreshes only when the returned intent is non-null and the request code is 666; a screen
     * that finishes without a result intent leaves the data as is until the next onResume.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data!=null) {
            if (requestCode == 666)
                //重新获取个人信息
                updateData();
        }
    }
    /**
     * The token is reread on every click, so a login or logout done elsewhere takes effect
     * immediately.
     */
    @Override
    public void onClick(View v) {
        token = SharePreUtils.getConfig(ConstantUtils.CONSTS.TOKEN, getActivity());
        switch (v.getId()) {
            //登录
            case R.id.tv_no_login:
                // With a token this opens MineInfoActivity without profile extras; without one it
                // opens login; both use code 666 so the profile reloads on return.
                if ((!TextUtils.isEmpty(token))) {
                    startActivityForResult(new Intent(context, MineInfoActivity.class), 666);
                } else {
                    startActivityForResult(new Intent(context, WXLoginActivity.class), 666);
                }
                break;

            //分享
            case R.id.iv_share:
                if ((!TextUtils.isEmpty(token))) {
                    AppUtils.makeToast(getActivity(), "该功能暂未开放");
                } else {
                    setLoginDialog();
                }
                break;

            //登录用户头像
            case R.id.iv_user_img:
                token = SharePreUtils.getConfig(ConstantUtils.CONSTS.TOKEN, getActivity());
                // Needs both a token and a loaded profile; if the token exists but the profile
                // fetch has not succeeded, this falls back to the login screen.
                if (!TextUtils.isEmpty(token) && personInfoEntity != null && personInfoEntity.getRes() != null) {
                    startActivityForResult(new Intent(context, MineInfoActivity.class)
                            .putExtra("head_img", personInfoEntity.getRes().getHead_img())
                            .putExtra("nick_name", personInfoEntity.getRes().getNick_name())
                            .putExtra("mobile", personInfoEntity.getRes().getMobile())
                            .putExtra("sex_name", personInfoEntity.getRes().getSex_name())
                            .putExtra("region", personInfoEntity.getRes().getRegion())
                            .putExtra("province_id", personInfoEntity.getRes().getProvince_id())
                            .putExtra("city_id", personInfoEntity.getRes().getCity_id())
                            .putExtra("region_id", personInfoEntity.getRes().getRegion_id()),666
                            ) ;
                } else {
                    startActivityForResult(new Intent(context, WXLoginActivity.class), 666);
                }
                break;

            //用户信息栏
            case R.id.ll_user:
                token = SharePreUtils.getConfig(ConstantUtils.CONSTS.TOKEN, getActivity());
                // Same check and extras as the avatar click, so tapping anywhere on the user bar
                // behaves like tapping the avatar.
                if (!TextUtils.isEmpty(token) && personInfoEntity != null && personInfoEntity.getRes() != null) {
                    startActivityForResult(new Intent(context, MineInfoActivity.class)
                            .putExtra("head_img", personInfoEntity.getRes().getHead_img())
                            .putExtra("nick_name", personInfoEntity.getRes().getNick_name())
                            .putExtra("mobile", personInfoEntity.getRes().getMobile())
                            .putExtra("sex_name", personInfoEntity.getRes().getSex_name())
                            .putExtra("region", personInfoEntity.getRes().getRegion())
                            .putExtra("province_id", personInfoEntity.getRes().getProvince_id())
                            .putExtra("city_id", personInfoEntity.getRes().getCity_id())
                            .putExtra("region_id", personInfoEntity.getRes().getRegion_id()),666);

                } else {
                    startActivityForResult(new Intent(context, WXLoginActivity.class), 666);
                }
                break;
            //商品收藏
            case R.id.ll_collect:
                // Each plain token check below opens its screen with startActivity, so returning
                // from it does not go through onActivityResult; onResume does the refresh instead.
                if ((!TextUtils.isEmpty(token))) {
                    startActivity(new Intent(context,SBMineCollectNewActivity.class));
                } else {
                    setLoginDialog();
                }
                break;
            //店铺关注
            case R.id.ll_store_focus:
                if ((!TextUtils.isEmpty(token))) {
                    startActivity(new Intent(context,MineFocusListActivity.class));
                } else {
                    setLoginDialog();
                }
                break;
            //消息中心
            case R.id.rl_notice:
                if ((!TextUtils.isEmpty(token))) {
                    startActivity(new Intent(context, MineNoticeListActivity.class));
                } else {
                    setLoginDialog();
                }
                break;

            //我的钱包
            case R.id.my_money_box:
                if ((!TextUtils.isEmpty(token))) {
                    startActivity(new Intent(context, ZZMyMoneyBoxActivity.class));
                } else {
                    setLoginDialog();
                }
                break;
            //客服
            case R.id.llCustomer:
                // No token is needed. Cancel does nothing, and confirm hands the number to
                // callPhone.
                DialogHelper.showCallPhoneDialog(getActivity(), new DialogHelper.LeftButtonClicked() {
                    @Override
                    public void onLeftButtonClicked(View view) {
                    }
                }, new DialogHelper.RightButtonClicked() {
                    @Override
                    public void onRightButtonClicked(View view) {
                        callPhone("4000000000");
                    }
                });

                break;

            // 店长
            case R.id.ll_store_manager:
                // No token check; getShopState decides what opens, based on the server's shop
                // state.
                getShopState("2");
                break;


            //收款码
            case R.id.ll_mine_qcode:
                getShopState("1");
                break;

            // 红包
            case R.id.ll_redpack:
                if ((!TextUtils.isEmpty(token))) {
                    startActivity(new Intent(getActivity(), MineRedpackListActivity.class));
                } else {
                    setLoginDialog();
                }
                break;

            // 合伙人
            case R.id.ll_partner:
                if ((!TextUtils.isEmpty(token))) {
                    // With a token, the partner screen opens only after getIsPartner's request
                    // comes back with errcode 0.
                    getIsPartner();
                } else {
                    setLoginDialog();
                }
                break;


            // 员工专区
            case R.id.ll_employee_zone:
                // Needs a loaded profile as well as a token; a staff_id above 0 opens the employee
                // zone, and zero or negative shows a "not an employee" toast.
                if (!TextUtils.isEmpty(token) && productBeen != null) {
                    if(productBeen.getStaff_id()>0)
                        startActivity(new Intent(getActivity(), SBEmployeeZoneActivity.class)
                                .putExtra("mobile", productBeen.getMobile())
                                .putExtra("head_img", productBeen.getHead_img())
                        );
                    else
                        AppUtils.makeToast(getActivity(), "您不是员工");
                } else {
                    setLoginDialog();
                }
                break;

            //设置
            case R.id.ll_set:
                if ((!TextUtils.isEmpty(token))) {
                    Intent intent = new Intent(getActivity(), DZSetActivity.class);

                    // These values are read from the saveUserInfo store, not from productBeen; the
                    // settings screen uses code 666, so its return triggers a profile refresh.
                    String NickName = SharePreUtils.getuserInfo(ConstantUtils.CONSTS.userNickName, getActivity());
                    String ImagePath = SharePreUtils.getuserInfo(ConstantUtils.CONSTS.userAvator, getActivity());
                    String Mobile = SharePreUtils.getuserInfo(ConstantUtils.CONSTS.userPhone, getActivity());
                    intent.putExtra("NickName",NickName);
                    intent.putExtra("ImagePath",ImagePath);
                    intent.putExtra("Mobile",Mobile);
                    startActivityForResult(intent, 666);
                } else {
                    setLoginDialog();
                }
                break;

            // 粉丝专区
            case R.id.ll_fans_zone:
                // The only tile here that opens its screen with no token check.
                startActivity(new Intent(getActivity(), FansActivity.class));
                break;

            //点击全部订单按钮
            case R.id.ll_order_all:
                // pageIndex picks the starting tab in the order center: 0 for all orders, 2 for
                // awaiting shipment, 3 for awaiting receipt and 4 for finished, following the
                // clicks below.
                if ((!TextUtils.isEmpty(token))) {
                    Intent intent=new Intent(context, ZZMallOrderCenterActivity.class);
                    intent.putExtra("pageIndex", 0);
                    startActivity(intent);
                } else {
                    setLoginDialog();
                }
                break;
            //点击顶部全部订单按钮
            case R.id.ll_order_all_top:
                if ((!TextUtils.isEmpty(token))) {
                    Intent intent=new Intent(context, ZZMallOrderCenterActivity.class);
                    intent.putExtra("pageIndex", 0);
                    startActivity(intent);
                } else {
                    setLoginDialog();
                }
                break;
            //点击已完成标签按钮
            case R.id.ll_order_finished:
                if ((!TextUtils.isEmpty(token))) {
                    Intent intent=new Intent(context, ZZMallOrderCenterActivity.class);
                    intent.putExtra("pageIndex", 4);
                    startActivity(intent);
                } else {
                    setLoginDialog();
                }
                break;
            //点击待发货按钮
            case R.id.ll_wait_send:
                if ((!TextUtils.isEmpty(token))) {
                    Intent intent=new Intent(context, ZZMallOrderCenterActivity.class);
                    intent.putExtra("pageIndex", 2);
                    startActivity(intent);
                } else {
                    setLoginDialog();
                }
                break;
            //点击待收货按钮
            case R.id.ll_wait_receive:
                if ((!TextUtils.isEmpty(token))) {
                    Intent intent=new Intent(context, ZZMallOrderCenterActivity.class);
                    intent.putExtra("pageIndex", 3);
                    startActivity(intent);
                } else {
                    setLoginDialog();
                }
                break;
        }
    }



    //调结果页
    private void jumpToResult(String url){
        // Opens the invite result screen with currentChoose 3 and the share URL to show.
        Intent intent = new Intent(getActivity(), InviteSelectResultActivity.class);
        intent.putExtra("currentChoose",3);
        intent.putExtra("url",url);
        startActivity(intent);
    }
    //获取分享url
    public void getShareUrl(int type) {
        // POSTs the share type and the current user's id as recommend_uid. A loading dialog is
        // shown when the request starts and dismissed on success or error.
        final Dialog dialog = DialogHelper.createCanCancleLoadingDialog(getActivity(), "");
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        // productBeen must already be set by a successful getUserInfo; it is dereferenced before
        // any request is sent.
        map.put("recommend_uid", productBeen.getId());
        String tempUrl = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.getShareUrl;
        MyLog.e("php", "url=" + tempUrl);
        MyLog.e("php", "map=" + map.toString());
        httpUtils.post(getActivity(), tempUrl, map, new HttpUtils.HttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
                if (dialog != null) {
                    dialog.show();
                }
            }

            @Override
            public void onSuccess(String response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                MyLog.e("zz", "getShareUrl  data=" + response);
                try {
                    GetShareUrlEntity entity = new Gson().fromJson(response, GetShareUrlEntity.class);
                    // A non-zero errcode closes the dialog and does nothing else; a parse failure
                    // shows an invalid-data toast.
                    if (entity.getErrcode() == 0) {
                        jumpToResult(entity.getRes().getUrl());
                    }
                } catch (Exception e) {
                    AppUtils.makeToast(getActivity(), "非法数据");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                AppUtils.makeToast(getActivity(), "网络错误,请稍后再试");
            }
        });
    }
    /*** 拨打电话*@param phoneNumber	*/
    private void callPhone(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is involved.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        startActivity(intent);
    }

    /*** 弹出公告*/
    public static void  showNormalDialog(final Activity activity,
                                         String message,String btnText1) {
        // Static so it can be used without this fragment. The loading dialog created here is only
        // referenced by the cancel button, and prefixing "" turns a null message into the text
        // "null".
        final Dialog dialog = DialogHelper.createCanCancleLoadingDialog(activity, "");
        String msg = "" + message;
        // Cancel dismisses the loading dialog; the other button opens SBLocateStoreActivity from
        // the given activity.
        DialogHelper.showConfirmDialog(activity, msg, "取消", btnText1,
                view -> dialog.dismiss(),
                view -> {
                    activity.startActivity(new Intent(activity, SBLocateStoreActivity.class));
                });
    }

    /*** 弹出合伙人公告*/
    public static void  showIsPartnerDialog(final Activity activity,
                                         String message,String btnText1) {
        // Same shape as showNormalDialog, but confirm opens LocateStoreActivity instead.
        final Dialog dialog = DialogHelper.createCanCancleLoadingDialog(activity, "");
        String msg = "" + message;
        DialogHelper.showConfirmDialog(activity, msg, "取消", btnText1,
                view -> dialog.dismiss(),
                view -> {
                    activity.startActivity(new Intent(activity, LocateStoreActivity.class));
                });
    }
}
