/*
 * Static payment-result screen. initView binds the title, image and message views. initData then
 * fills them with a fixed success title, a success image and a message that the request awaits
 * review, so nothing depends on intent data.
 */
package com.prinevia.shengba.project.mine.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;

public class SBLocatePayResultActivity extends BaseActivity{


    private TextView tv_title;
    private ImageView iv_pay_result;
    private TextView tv_pay_result;

    @Override
    public void initView() {
        tv_title = $(R.id.tvTitle);
        iv_pay_result = (ImageView) $(R.id.iv_pay_result);
        tv_pay_result = (TextView) $(R.id.tv_pay_result);
    }

    @Override
    public void initData() {
        tv_title.setText("支付成功");
        iv_pay_result.setImageResource(R.mipmap.sb_pay_success);
        tv_pay_result.setText("入驻请求成功，等待系统审核！");
    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sb_locate_pay_result;
    }


}
