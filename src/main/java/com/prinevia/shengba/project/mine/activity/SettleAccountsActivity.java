/*
 * Application form for the payment and refund service. The legal name, ID number and settlement
 * bank card are checked for emptiness in that order, and the first gap is toasted. Only a complete
 * form is posted, and the screen closes once SubmitCallback reports the submission done.
 */
package com.prinevia.shengba.project.mine.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.project.common.utils.SubmitCallback;
import com.prinevia.shengba.utils.AppInterfaceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请开通收款与退款服务
 */
public class SettleAccountsActivity extends BaseActivity {

    private TextView tv_title;
    private EditText et_real_name, et_id_card, et_bank_card;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_settle_accounts;
    }

    @Override
    public void initView() {
        tv_title = $(R.id.tv_title);
        tv_title.setText("收款与退款");
        et_real_name = $(R.id.et_real_name);
        et_id_card = $(R.id.et_id_card);
        et_bank_card = $(R.id.et_bank_card);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        $(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onInnerClick(View v) {
        // Only the submit button is routed here, registered in initListener.
        if (v.getId() == R.id.tv_submit) {
            // Emptiness after trimming is the only check. The format of the ID and card numbers is
            // left to the server.
            if (TextUtils.isEmpty(et_real_name.getText().toString().trim())) {
                AppUtils.makeToast(this, "请输入法人姓名");
            } else if (TextUtils.isEmpty(et_id_card.getText().toString().trim())) {
                AppUtils.makeToast(this, "请输入身份证号");
            } else if (TextUtils.isEmpty(et_bank_card.getText().toString().trim())) {
                AppUtils.makeToast(this, "请输入结算银行卡号");
            } else {
                applyTransfer();
            }
        }
    }

    /**
     * 提交开通申请
     */
    private void applyTransfer() {
        Map<String, Object> map = new HashMap<>();
        map.put("real_name", et_real_name.getText().toString().trim());
        map.put("id_card", et_id_card.getText().toString().trim());
        map.put("bank_card", et_bank_card.getText().toString().trim());
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.applyTransfer;
        // On a completed submission the form simply closes; any feedback beyond that comes from
        // SubmitCallback itself.
        httpUtils.post(this, url, map, new SubmitCallback(this) {
            @Override
            public void onSubmitted() {
                finish();
            }
        });
    }
}
