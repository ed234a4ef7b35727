/*
 * Lets the user pick whom to invite, asks the server for an invite link for that role, and opens
 * InviteSelectResultActivity with the link and a role code. The user and partner tiles request a
 * link directly, while the store tile first opens a bottom popup to choose between a merchant link
 * and a staff link. currentChoose is set before each request and read only when the success
 * callback calls jumpToResult, so the value in effect is the one set by the latest tap. A non-zero
 * errcode shows a confirm dialog whose right button routes by the exact message text.
 */
package com.prinevia.shengba.project.home.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.utils.LayoutUtils;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.widget.dialog.DialogHelper;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.project.home.entity.GetShareUrlEntity;
import com.prinevia.shengba.project.mine.activity.LocateStoreActivity;
import com.prinevia.shengba.project.mine.activity.SBLocateStoreActivity;
import com.prinevia.shengba.project.mine.fragment.DZMineFragment;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class HomeInviteActivity extends BaseActivity {

    private SimpleDraweeView invite_user, invite_store;
    private RelativeLayout invite_partner;
    private TextView tv_title;
    private ImageButton ivBack;
    /**
     * Copied once from DZMineFragment.uid in initView and sent as recommend_uid, so a later change
     * to that static field is not seen here.
     */
    private String uid;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_home_invite;
    }

    @Override
    public void initData() {

    }

    /**
     * Reassigned on every showSelectWindow call; row clicks dismiss whichever popup is current.
     */
    PopupWindow popupWindowSelect;
    private LayoutUtils layoutUtils;
    private ImageView iv_store, iv_user, iv_partner;
    private LinearLayout ll_store, ll_user, ll_partner;

    /**
     * Role code passed to the result screen: 3 for user, 0 while the store popup is open, 4 for
     * partner, and 2 from either popup row.
     */
    private int currentChoose = 0;

    @Override
    public void initView() {
        uid = DZMineFragment.uid;
        layoutUtils = new LayoutUtils();
        tv_title = $(R.id.tv_title);
        ivBack = $(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText("邀请");
        invite_user = $(R.id.invite_user);
        invite_store = $(R.id.invite_store);
        invite_partner = $(R.id.invite_partner);
    }

    @Override
    public void initListener() {
        // The result screen gets code 3, while the server is asked for a type 5 (personal) link.
        invite_user.setOnClickListener(v -> {
            this.currentChoose = 3;
            getShareUrl(5);
        });
        // The store tile sends no request itself; the popup rows do.
        invite_store.setOnClickListener(v -> {
            this.currentChoose = 0;
            showSelectWindow(invite_store);
        });
        invite_partner.setOnClickListener(v -> {
            this.currentChoose = 4;
            getShareUrl(4);
        });
    }

    /**
     * Called only from the success callback, so it uses currentChoose as it stands when the reply
     * arrives.
     */
    final void jumpToResult(String share_url) {
        Intent intent = new Intent(HomeInviteActivity.this, InviteSelectResultActivity.class);
        intent.putExtra("currentChoose", currentChoose);
        intent.putExtra("url", share_url);
        startActivity(intent);
    }


    /**邀请链接 4=>合伙人   2=>商户  6=>员工   5=>个人*/
    public void getShareUrl(final int type) {
        // Shown in onStart and dismissed on success or on error, so it covers exactly the
        // request's lifetime.
        final Dialog dialog = DialogHelper.createCanCancleLoadingDialog(this, "");

        Map<String, Object> map = new HashMap<>();
        // type selects the link kind (4 partner, 2 merchant, 6 staff, 5 personal); recommend_uid
        // ties the link to the current user.
        map.put("type", type);
        map.put("recommend_uid", uid);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.getShareUrl;
        MyLog.e("php", "url=" + url);
        MyLog.e("php", "map=" + map.toString());
        httpUtils.post(this, url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
                if (dialog != null) {
                    dialog.show();
                }
            }

            @Override
            public void onSuccess(String data) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                MyLog.e("zz", "getShareUrl  data=" + data);
                try {
                    GetShareUrlEntity getShareUrlEntity = new Gson().fromJson(data, GetShareUrlEntity.class);
                    // errcode 0 means success, and the link is taken from res.url.
                    if (getShareUrlEntity.getErrcode() == 0) {
                        jumpToResult(getShareUrlEntity.getRes().getUrl());
                    } else {
                        // The left button only dismisses the loading dialog, which onSuccess has
                        // already dismissed.
                        DialogHelper.showConfirmDialog(HomeInviteActivity.this, "" + getShareUrlEntity.getMsg(), "取消", "确定", new DialogHelper.LeftButtonClicked() {
                            @Override
                            public void onLeftButtonClicked(View v) {
                                dialog.dismiss();
                            }
                        }, v -> {
                            // Matched case-insensitively against fixed texts: the not-a-partner
                            // message opens LocateStoreActivity, not-a-merchant opens
                            // SBLocateStoreActivity, and not-staff only dismisses; any other
                            // message takes no action here.
                            if (getShareUrlEntity.getMsg().equalsIgnoreCase("抱歉，您不是合伙人")) {
                                startActivity(new Intent(HomeInviteActivity.this, LocateStoreActivity.class));
                            } else if (getShareUrlEntity.getMsg().equalsIgnoreCase("抱歉，您不是商户")) {
                                startActivity(new Intent(HomeInviteActivity.this, SBLocateStoreActivity.class));
                            } else if (getShareUrlEntity.getMsg().equalsIgnoreCase("抱歉，您不是员工")) {
                                dialog.dismiss();
                            }
                        });
                    }
                } catch (Exception e) {
                    AppUtils.makeToast(HomeInviteActivity.this, "非法数据");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Network failures also close the loading dialog first, then show a toast.
                AppUtils.makeToast(HomeInviteActivity.this, "网络错误,请稍后再试");
            }
        });
    }


    private void showSelectWindow(View view) {

        // Inflated anew on each call, so the row and icon fields always point at the views of the
        // newest popup.
        View rootView = LayoutInflater.from(HomeInviteActivity.this)
                .inflate(R.layout.invite_roles_select_dialog, null);
        ll_store = (LinearLayout) layoutUtils.$(rootView, R.id.ll_store);
        ll_user = (LinearLayout) layoutUtils.$(rootView, R.id.ll_user);
        iv_store = (ImageView) layoutUtils.$(rootView, R.id.iv_store);
        iv_user = (ImageView) layoutUtils.$(rootView, R.id.iv_user);

        ll_store.setOnClickListener(v -> {
            // Marks the merchant row, closes the popup, then requests a type 2 link.
            currentChoose = 2;
            iv_store.setVisibility(View.VISIBLE);
            iv_user.setVisibility(View.INVISIBLE);
            if (popupWindowSelect != null) {
                popupWindowSelect.dismiss();
            }

            getShareUrl(2);
        });
        ll_user.setOnClickListener(v -> {
            // The staff row also sets code 2 but requests a type 6 link.
            currentChoose = 2;
            iv_store.setVisibility(View.INVISIBLE);
            iv_user.setVisibility(View.VISIBLE);
            if (popupWindowSelect != null) {
                popupWindowSelect.dismiss();
            }
            getShareUrl(6);
        });


        // Full screen width, with height wrapping the content.
        popupWindowSelect = new PopupWindow(rootView, AppUtils.getScreenWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowSelect.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindowSelect.setFocusable(true);
        popupWindowSelect.setAnimationStyle(R.style.PopupAnimation_bottombar);
        popupWindowSelect.setBackgroundDrawable(getResources().getDrawable(R.drawable.popupwindow_bg));
        // The second call replaces the first, so the translate drawable is the background in
        // effect.
        popupWindowSelect.setBackgroundDrawable(getResources().getDrawable(R.drawable.translate));
        popupWindowSelect.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Shown relative to the window holding the store tile, with vertical fill gravity and no
        // offset.
        popupWindowSelect.showAtLocation(view, Gravity.FILL_VERTICAL, 0, 0);
    }
}
