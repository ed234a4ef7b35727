/*
 * Add-product form for a shop. The shop id comes from the launching Intent, and the commit button
 * posts the trimmed name, price and description straight to the server. The server's message is
 * toasted on every parsed reply, and the screen closes only when errcode is 0.
 */
package com.prinevia.shengba.project.mine.activity;

import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.project.mine.entity.BaseUploadEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;
import com.prinevia.shengba.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加商品：名称、价格、描述
 */
public class SBMineStoreManagerAddProductActivity extends BaseActivity {
    private String shopId;
    private EditText et_name;
    private EditText et_price;
    private EditText et_desc;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sb_mine_store_manager_add_product;
    }

    @Override
    public void initView() {
        // The caller must put shop_id on the Intent. If it is absent, shopId is null and is posted
        // as such.
        shopId = getIntent().getStringExtra("shop_id");
        et_name = $(R.id.et_name);
        et_price = $(R.id.et_price);
        et_desc = $(R.id.et_desc);
        // No local checks: empty fields are sent as empty strings and left for the server to
        // reject.
        $(R.id.tv_commit).setOnClickListener(v -> addGoods());
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    /**
     * 添加商品
     */
    private void addGoods() {
        Map<String, Object> map = new HashMap<>();
        map.put("shop_id", shopId);
        map.put("good_name", et_name.getText().toString().trim());
        // Price goes as the raw trimmed text, not a number; for example, " 12.50 " is sent as
        // "12.50".
        map.put("good_price", et_price.getText().toString().trim());
        map.put("good_desc", et_desc.getText().toString().trim());
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.addGoods;
        new HttpUtils().post(this, url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                MyLog.e("sb", "addGoods  data=" + data);
                try {
                    // The message is toasted before errcode is checked, so the user sees it on
                    // both success and refusal.
                    BaseUploadEntity entity = new Gson().fromJson(data, BaseUploadEntity.class);
                    ToastUtil.showShortToast(entity.getMsg());
                    if (entity.getErrcode() == 0) {
                        finish();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Transport errors surface as a toast and keep the form open with its input
                // intact.
                ToastUtil.showShortToast(errorMsg);
            }
        });
    }
}
