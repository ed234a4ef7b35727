/*
 * Screen for viewing and binding the Alipay account used for withdrawals. Opening it fetches any
 * stored account through getAliAccount. With no account, the fields can be edited and submit posts
 * straight to bindAliAccount. With an account, the fields stay locked and submit stays hidden
 * until the title bar's right button sets isUpdata. After that, submit goes through
 * isBindPayPassword, then BindPayPasswordCallback, then payDialog, then checkPayPassword, and only
 * then bindAliAccount. A successful bind closes the screen.
 */
package com.prinevia.shengba.project.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.home.entity.IndexProfitEntity;
import com.prinevia.shengba.project.mine.entity.AliAccountEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;
import com.prinevia.shengba.utils.ToastUtil;
import com.prinevia.shengba.view.PayPassDialog;
import com.prinevia.shengba.view.PayPassView;

import java.util.HashMap;
import java.util.Map;

public class WithdrawalsActivity extends AppCompatActivity {
    private EditText etNumber;
    private Button btnSubmit;
    private TextView tv_title,tv_right;
    private EditText etName;
    private ImageButton ivBack;
    /**
     * Static, so every instance shares it; it is reassigned in initView, and only bindAliAccount
     * uses it, while the other requests create their own local HttpUtils.
     */
    public static HttpUtils httpUtils;
    /**
     * False means submit binds directly; true means an existing account is being changed, so the
     * pay password is checked first.
     */
    private Boolean isUpdata=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals);
        initView();
    }

    private void initView() {
        httpUtils = new HttpUtils();
        // The request starts before the views below are looked up, and its callback writes to
        // btnSubmit, tv_right, etNumber and etName, so those lookups must be done by the time the
        // response is handled.
        getAliAccount();
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_title.setText("绑定提现账号");
        tv_right.setText("编辑");
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode unlocks both fields and shows submit; the flag routes the next submit
                // through the pay-password check.
                isUpdata=true;
                etNumber.setFocusable(true);
                etNumber.setFocusableInTouchMode(true);

                etName.setFocusable(true);
                etName.setFocusableInTouchMode(true);
                btnSubmit.setVisibility(View.VISIBLE);
            }
        });
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        ivBack = (ImageButton)findViewById(R.id.ivBack);
        etName = (EditText)findViewById(R.id.etName);
        etNumber = (EditText)findViewById(R.id.etNumber);

        ivBack.setOnClickListener((view) -> {
                finish();
        });

        btnSubmit.setOnClickListener((view) -> {
                // Compares against "" case-insensitively, which amounts to an empty check; text
                // made only of spaces passes.
                if (etNumber.getText().toString().equalsIgnoreCase("")){
                 ToastUtil.showShortToast( "请输入支付宝账号");
                 return;
                }
                else if (etName.getText().toString().equalsIgnoreCase("")){
                 ToastUtil.showShortToast( "请输入姓名");
                 return;
                }
                if(isUpdata){
                    isBindPayPassword();
                }else{
                    bindAliAccount();
                }
        });
    }

    /**
     * Fetches the stored account and sets the screen to either first-time binding or read-only
     * display; a non-zero errcode leaves the layout's defaults in place.
     */
    private void getAliAccount(){
        String path = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.getAliAccount;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.get(path, this, new HttpUtils.HttpCallback() {
            @Override
            public void onError(String t) {
                ToastUtil.showShortToast(t);
            }

            @Override
            public void onSuccess(String data) {
                MyLog.e("TYBpcc", "getAliAccount data=" + data);
                Gson gson = new Gson();
                AliAccountEntity aliAccountEntity = gson.fromJson(data, AliAccountEntity.class);
                if (aliAccountEntity.getErrcode() == 0) {
                    // An empty account means nothing is bound yet, so the fields can be edited,
                    // submit is shown, the edit button is hidden and submit binds without a
                    // password.
                    if(aliAccountEntity.getRes().alipay_account.isEmpty()){
                        btnSubmit.setVisibility(View.VISIBLE);

                        isUpdata=false;
                        tv_right.setVisibility(View.GONE);
                        etNumber.setText(aliAccountEntity.getRes().alipay_account);
                        etNumber.setFocusable(true);
                        etNumber.setFocusableInTouchMode(true);

                        etName.setText(aliAccountEntity.getRes().alipay_name);
                        etName.setFocusable(true);
                        etName.setFocusableInTouchMode(true);
                    }else{
                        // An account already exists, so it is shown read-only and submit is hidden
                        // until the edit button is tapped.
                        etNumber.setText(aliAccountEntity.getRes().alipay_account);
                        etNumber.setFocusable(false);
                        etNumber.setFocusableInTouchMode(false);

                        etName.setText(aliAccountEntity.getRes().alipay_name);
                        etName.setFocusable(false);
                        etName.setFocusableInTouchMode(false);

                        btnSubmit.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Asks the server whether a pay password is set; BindPayPasswordCallback then calls payDialog
     * or offers to set one up.
     */
    private void isBindPayPassword() {
        String path = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.isBindPayPassword;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.get(path, this, new BindPayPasswordCallback(this));
    }

    /**
     * Public because BindPayPasswordCallback calls it; closing the dialog and the forget action
     * both just dismiss it, and only a finished entry goes on to checkPayPassword.
     */
    public void payDialog() {
        PayPassDialog dialog = new PayPassDialog(this);
        PayPassView payPassView = dialog.getPayViewPass();
        payPassView.setPayClickListener(new PayPassView.OnPayClickListener() {
            @Override
            public void onPassFinish(String passContent) {
                dialog.dismiss();
                // The dialog is dismissed before the check starts, so a wrong password shows a
                // toast and the user has to submit again.
                checkPayPassword(passContent);
            }

            @Override
            public void onPayClose() {
                dialog.dismiss();
            }

            @Override
            public void onPayForget() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts the entered pay password; IndexProfitEntity is used here only for its errcode and msg,
     * and errcode 0 continues to bindAliAccount.
     */
    private void checkPayPassword(String pay_password) {
        Map<String, Object> params = new HashMap<>();
        params.put("pay_password", pay_password);
        String path = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.checkPayPassword;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.post(this, path, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    MyLog.e("sb", "isBindPayPassword-" + data);
                    Gson gson = new Gson();
                    IndexProfitEntity indexProfitEntity = gson.fromJson(data, IndexProfitEntity.class);
                    if (indexProfitEntity.getErrcode() == 0) {
                        bindAliAccount();
                    } else {
                        ToastUtil.showLongToast(indexProfitEntity.getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String t) {
                ToastUtil.showShortToast(t);
            }
        });
    }

    private void bindAliAccount(){
        Map<String, Object> params = new HashMap<>();
        // The field text is read when this runs, after the password step, so it is whatever the
        // fields hold at that moment.
        params.put("account", etNumber.getText().toString());
        params.put("name", etName.getText().toString());
        String path = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.bindAliAccount;
        httpUtils.post( this,path, params, new HttpUtils.HttpCallback(){
            @Override
            public void onError(String t) {
                ToastUtil.showShortToast(t);
            }

            @Override
            public void onSuccess(String data) {
                MyLog.e("TYBpcc", "city data=" + data);
                IndexProfitEntity entity = new Gson().fromJson(data, IndexProfitEntity.class);
                // On a non-zero errcode the server message is shown and the screen stays open so
                // the user can retry.
                if (entity.getErrcode() != 0) {
                    ToastUtil.showShortToast(entity.getMsg());
                    return;
                }
                ToastUtil.showShortToast("绑定成功") ;
                finish();
            }
        });

    }
}
