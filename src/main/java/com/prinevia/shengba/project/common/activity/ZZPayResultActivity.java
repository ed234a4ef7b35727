/*
 * Shows the result screen after a payment, set up from intent extras, and lets the user share a
 * shop link. The share icon opens the share popup, and so does the bottom button while its label
 * reads "分享" (share). The channel picked there goes to share, which sends the link through
 * WXShare, registers toasts for the share outcome, sets isShare and, when an order id was passed,
 * calls getReceiveRebate to request a red packet from the server. A successful reply shows a red
 * packet dialog whose button changes the bottom label to "完成" (done) and opens the red packet
 * list. onResume makes the same label change once a share has been started, after which the bottom
 * button closes the screen.
 */
package com.prinevia.shengba.project.common.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.widget.dialog.DialogHelper;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.project.common.entity.RedEntity;
import com.prinevia.shengba.project.mine.activity.MineRedpackListActivity;
import com.prinevia.shengba.project.mine.fragment.DZMineFragment;
import com.prinevia.shengba.project.share.SharePopupWindow;
import com.prinevia.shengba.project.share.WXShare;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;
import com.prinevia.shengba.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ZZPayResultActivity extends BaseActivity {

    private ImageView iv_pay_result;
    private TextView tv_title;
    private RelativeLayout back;
    private LinearLayout ll_money_parent;
    private TextView tv_money;
    private TextView tv_behavor;
    private ImageView iv_share;
    private TextView tv_finish;
    /**
     * The default "0" is replaced in initView by the "type" extra, which is null when the intent
     * does not carry it.
     */
    private String type = "0";
    private String name;
    private String money;
    private String redMoney;
    private String shopId;
    private String order_id;
    /**
     * Set to true as soon as a share is sent, not when it succeeds. onResume reads it to change
     * the bottom label.
     */
    private Boolean isShare = false;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_zz_pay_result;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        // All five values come straight from string extras, and any of them may be null. shopId
        // and order_id are used later to build the share link and the red packet request.
        type = getIntent().getStringExtra("type");
        name = getIntent().getStringExtra("name");
        money = getIntent().getStringExtra("money");
        shopId = getIntent().getStringExtra("shopId");
        order_id = getIntent().getStringExtra("order_id");

        back = $(R.id.back);
        iv_pay_result = $(R.id.iv_pay_result);
        tv_title = $(R.id.title);
        ll_money_parent = $(R.id.ll_money_parent);
        tv_money = $(R.id.tv_money);
        tv_behavor = $(R.id.tv_behavor);
        tv_finish = $(R.id.tv_finish);
        iv_share = $(R.id.iv_share);

        setViewByType();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String finish = tv_finish.getText().toString();
                // The action depends on the button's current label, compared while ignoring case.
                // "分享" opens the share popup and "完成" finishes the screen, while any other text
                // does nothing.
                if (finish.equalsIgnoreCase("分享")) {
                    SharePopupWindow sp = new SharePopupWindow(ZZPayResultActivity.this, new SharePopupWindow.ItemClickListner() {
                        @Override
                        public void cilckBtn(int tag) {

                            // The link is SHARE_URL + "share/" + shopId + "?upuid=" +
                            // DZMineFragment.uid. For example, shopId "12" and uid "5" give
                            // SHARE_URL followed by "share/12?upuid=5".
                            share(iv_share, tag, AppInterfaceUtils.SHARE_URL + "share/" + shopId + "?upuid=" + DZMineFragment.uid);
                        }
                    });
                    sp.init();
                    sp.showHalfMoreWindow(iv_share, 100);
                } else if (finish.equalsIgnoreCase("完成")) {
                    finish();
                }
            }
        });

    }

    private void setViewByType() {
        // Types "0", "1" and "2" all set the same "payment successful" title and hide the money
        // row and tv_behavor. An empty, null or other type keeps the layout as it was inflated.
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("0")) {
                tv_title.setText("支付成功");
                ll_money_parent.setVisibility(View.GONE);
                tv_behavor.setVisibility(View.GONE);
            } else if (type.equals("1")) {
                tv_title.setText("支付成功");
                ll_money_parent.setVisibility(View.GONE);
                tv_behavor.setVisibility(View.GONE);
            } else if (type.equals("2")) {
                tv_title.setText("支付成功");
                ll_money_parent.setVisibility(View.GONE);
                tv_behavor.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once a share has been started and the user returns to this screen, the bottom button
        // turns into "完成", so the next tap closes the screen.
        if (isShare) {
            tv_finish.setText("完成");
        }

    }

    @Override
    public void initListener() {
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharePopupWindow sp = new SharePopupWindow(ZZPayResultActivity.this, new SharePopupWindow.ItemClickListner() {
                    @Override
                    public void cilckBtn(int tag) {
                        MyLog.e("php", "shopId============" + shopId);
                        share(iv_share, tag, AppInterfaceUtils.SHARE_URL + "share/" + shopId + "?upuid=" + DZMineFragment.uid);
                    }
                });
                sp.init();
                sp.showHalfMoreWindow(iv_share, 100);
            }

        });

    }

    private void share(View view, int shareType, String url) {
        // The share text is fixed, and the last argument is passed as an empty string.
        new WXShare(this).shareUrl(shareType, this, url,
                "我在示例商城消费得到了一个任性用的红包，你也赶快下载试试吧！", "");

        // The red packet request is sent only when an order id was passed in. It runs on each
        // share call, right after the share is issued.
        if (!TextUtils.isEmpty(order_id)) {
            getReceiveRebate();
        }

        isShare = true;
        WXShare.setShareResultCallBack(new WXShare.ShareResultCallBack() {
            @Override
            public void onSuccess() {
                ToastUtil.showShortToast("分享成功");
            }

            @Override
            public void onCancel() {
                ToastUtil.showShortToast("分享取消");
            }

            @Override
            public void onFail(String error) {
                ToastUtil.showShortToast(error);
            }
        });
    }

    /**
     * 获取红包
     */
    public void getReceiveRebate() {
        MyLog.e("php", "order_id=" + order_id);
        Map<String, Object> map = new HashMap<>();
        // The server receives the order id under the key "id".
        map.put("id", order_id);

        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.receiveRebate;
        MyLog.e("php", "url=" + url);
        httpUtils.post(this, url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                MyLog.e("zz", "getReceiveRebate  data=" + data);
                Gson gson = new Gson();
                RedEntity redEntity = gson.fromJson(data, RedEntity.class);
                // Only errcode 0 opens the red packet dialog. Any other code is silently ignored,
                // while a transport error shows the error text as a toast.
                if (redEntity.getErrcode() == 0) {
                    redMoney = redEntity.getRes().getMoney();
                    DialogHelper.showRedDialog(ZZPayResultActivity.this, redMoney,
                            new DialogHelper.LeftButtonClicked() {
                                @Override
                                public void onLeftButtonClicked(View view) {
                                    // Tapping the dialog button switches the bottom button to "完成"
                                    // and then opens the red packet list on top of this screen.
                                    tv_finish.setText("完成");
                                    startActivity(new Intent(ZZPayResultActivity.this, MineRedpackListActivity.class));
                                }
                            });
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil.showShortToast(error);
            }
        });
    }

}
