/*
 * Lets a merchant publish a red-pack ad by typing the ad text, total amount and number of packs.
 * On send, the fields are checked, a standard dialog must be accepted, and the values are posted
 * to the addAd endpoint. On success a local broadcast asks the home red-pack list to show and
 * refresh, then this screen closes.
 */
package com.prinevia.shengba.project.redpack.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.widget.dialog.DialogHelper;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.project.common.utils.SubmitCallback;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.BroadcastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 商家发红包广告
 */
public class SBSendRedpackActivity extends BaseActivity {

    private TextView tv_title;
    private EditText et_content, et_money, et_num;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sb_send_redpack;
    }

    @Override
    public void initView() {
        tv_title = $(R.id.tv_title);
        tv_title.setText("发红包");
        et_content = $(R.id.et_content);
        et_money = $(R.id.et_money);
        et_num = $(R.id.et_num);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // Registers the activity itself as the send button's listener; onInnerClick then branches
        // on the tv_send id.
        $(R.id.tv_send).setOnClickListener(this);
    }

    @Override
    public void onInnerClick(View v) {
        if (v.getId() == R.id.tv_send) {
            // Fields are checked in screen order and only the first empty one is reported; trim()
            // makes whitespace-only input count as empty.
            if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
                AppUtils.makeToast(this, "请输入红包广告内容");
            } else if (TextUtils.isEmpty(et_money.getText().toString().trim())) {
                AppUtils.makeToast(this, "请输入红包总金额");
            } else if (TextUtils.isEmpty(et_num.getText().toString().trim())) {
                AppUtils.makeToast(this, "请输入红包个数");
            } else {
                //同意红包内容规范后发布
                DialogHelper.showStandardDialog(this, view -> addAd());
            }
        }
    }

    /**
     * 发布红包广告
     */
    private void addAd() {
        // Values go as trimmed strings under description, money and num; nothing here converts
        // them to numbers.
        Map<String, Object> map = new HashMap<>();
        map.put("description", et_content.getText().toString().trim());
        map.put("money", et_money.getText().toString().trim());
        map.put("num", et_num.getText().toString().trim());
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.addAd;
        // Only onSubmitted is overridden; its broadcast action must match the name a receiver
        // registered through BroadcastManager.addAction, or no screen reacts before this one
        // finishes.
        httpUtils.post(this, url, map, new SubmitCallback(this) {
            @Override
            public void onSubmitted() {
                //回到首页红包列表并刷新
                BroadcastManager.getInstance(SBSendRedpackActivity.this).sendBroadcast("JumpToHomeRepackList");
                finish();
            }
        });
    }
}
