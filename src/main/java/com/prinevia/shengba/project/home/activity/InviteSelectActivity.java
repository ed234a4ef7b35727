/*
 * Offers three invite roles as rows. Each tap sets a role code, shows only that row's check icon
 * and opens InviteSelectResultActivity with the code. Unlike HomeInviteActivity, no server request
 * is made and no url extra is sent, so the result screen gets only currentChoose.
 */
package com.prinevia.shengba.project.home.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;

public class InviteSelectActivity extends BaseActivity {

    private TextView tv_title;
    private ImageButton ivBack;
    private LinearLayout ll_partner, ll_store, ll_user;
    private ImageView iv_partner, iv_store, iv_user;
    /**
     * Codes are 4 for partner, 2 for store and 3 for user; each tap sets the code before the jump,
     * so the 0 default is never sent from here.
     */
    private int currentChoose = 0;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_invite_select;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        tv_title = $(R.id.tv_title);
        tv_title.setText("邀请");
        ivBack = findViewById(R.id.iv_back);
        ll_partner = $(R.id.ll_partner);
        ll_store = $(R.id.ll_store);
        ll_user = $(R.id.ll_user);
        iv_partner = $(R.id.iv_partner);
        iv_store = $(R.id.iv_store);
        iv_user = $(R.id.iv_user);
    }

    @Override
    public void initListener() {
        ll_partner.setOnClickListener(v -> {
            currentChoose = 4;
            // Hides the other two icons so only the chosen row appears selected.
            iv_partner.setVisibility(View.VISIBLE);
            iv_store.setVisibility(View.INVISIBLE);
            iv_user.setVisibility(View.INVISIBLE);

            jumpToResult();
        });
        ivBack.setOnClickListener(v -> finish());
        ll_store.setOnClickListener(v -> {
            currentChoose = 2;
            iv_partner.setVisibility(View.INVISIBLE);
            iv_store.setVisibility(View.VISIBLE);
            iv_user.setVisibility(View.INVISIBLE);

            jumpToResult();
        });
        ll_user.setOnClickListener(v -> {
            currentChoose = 3;
            iv_partner.setVisibility(View.INVISIBLE);
            iv_store.setVisibility(View.INVISIBLE);
            iv_user.setVisibility(View.VISIBLE);

            jumpToResult();

        });
    }


    /**
     * Carries only the role code; a new result screen starts on every tap.
     */
    private void jumpToResult() {
        Intent intent = new Intent(this, InviteSelectResultActivity.class);
        intent.putExtra("currentChoose", currentChoose);
        startActivity(intent);
    }


}
