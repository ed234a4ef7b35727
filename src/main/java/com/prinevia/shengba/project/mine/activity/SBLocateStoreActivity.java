/*
 * Merchant onboarding form. The shop name, contact and phone come from text fields, and the
 * category comes from a single-choice list loaded from the server at start. The location comes
 * from a map picker returned through onActivityResult. Submitting checks the fields in a fixed
 * order and toasts the first one missing. Only when every field is present does it post them in
 * one map, and a submitted reply opens SBLocatePayResultActivity.
 */
package com.prinevia.shengba.project.mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.project.common.utils.SubmitCallback;
import com.prinevia.shengba.project.home.entity.CategoryListEntity;
import com.prinevia.shengba.project.mine.adapter.LocateStoreCateListAdapter;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商户入驻申请
 */
public class SBLocateStoreActivity extends BaseActivity {

    private EditText et_shop_name, et_contact, et_mobile;
    private TextView tv_title, tv_location;
    private RecyclerView rv_cate;
    private LocateStoreCateListAdapter cateListAdapter;
    /**
     * Backing list shared with the adapter. It is filled in place and the adapter notified, never
     * replaced, so the adapter keeps seeing the same list.
     */
    private final List<CategoryListEntity.ResBean> cateList = new ArrayList<>();
    /**
     * -1 means no category picked yet. Submit refuses while it stays -1, and a row tap replaces it
     * with that row's id.
     */
    private int cateId = -1;
    /**
     * Set only by the map picker result. address also serves as the sign that a location was
     * chosen.
     */
    private String latitude, longitude, city, address;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sb_locate_store;
    }

    @Override
    public void initView() {
        tv_title = $(R.id.tv_title);
        tv_title.setText("商户入驻");
        et_shop_name = $(R.id.et_shop_name);
        et_contact = $(R.id.et_contact);
        et_mobile = $(R.id.et_mobile);
        tv_location = $(R.id.tv_location);
        rv_cate = $(R.id.rv_cate);
        rv_cate.setLayoutManager(new LinearLayoutManager(this));
        cateListAdapter = new LocateStoreCateListAdapter(this, R.layout.item_locate_store_cate, cateList,
                new LocateStoreCateListAdapter.OnItemChildClickListener() {
                    @Override
                    public void setOnItemClickListener(int integer, int position, View view) {
                        //单选店铺分类
                        for (int i = 0; i < cateList.size(); i++) {
                            // Marks only the tapped row selected and clears every other. For
                            // example, tapping position 2 of 4 leaves the flags false, false,
                            // true, false.
                            cateList.get(i).setIfSelect(i == position);
                        }
                        cateId = cateList.get(position).getId();
                        // Full refresh, because the previously selected row, wherever it is, must
                        // redraw as unselected too.
                        cateListAdapter.notifyDataSetChanged();
                    }
                });
        rv_cate.setAdapter(cateListAdapter);
    }

    @Override
    public void initData() {
        getCategoryList();
    }

    @Override
    public void initListener() {
        tv_location.setOnClickListener(this);
        $(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onInnerClick(View v) {
        switch (v.getId()) {
            //选择店铺位置
            case R.id.tv_location:
                // Opens the map picker with request code 110 and the ifFromBusiness extra set to
                // true.
                startActivityForResult(new Intent(this, ChooseLoocationAmapActivity.class)
                        .putExtra("ifFromBusiness", true), 110);
                break;
            //提交申请
            case R.id.tv_submit:
                // Checks run in the order name, category, location, contact, phone and stop at the
                // first gap, so each tap shows one toast at most.
                if (TextUtils.isEmpty(et_shop_name.getText().toString().trim())) {
                    AppUtils.makeToast(this, "请输入店铺名称");
                } else if (cateId == -1) {
                    AppUtils.makeToast(this, "请选择店铺分类");
                } else if (TextUtils.isEmpty(address)) {
                    AppUtils.makeToast(this, "请选择店铺位置");
                } else if (TextUtils.isEmpty(et_contact.getText().toString().trim())) {
                    AppUtils.makeToast(this, "请输入联系人");
                } else if (TextUtils.isEmpty(et_mobile.getText().toString().trim())) {
                    AppUtils.makeToast(this, "请输入联系电话");
                } else {
                    applyShop();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //地图选点返回
        if (resultCode == 110 && data != null) {
            latitude = data.getStringExtra("chooselatitude");
            longitude = data.getStringExtra("chooselongitude");
            city = data.getStringExtra("chooseCity");
            address = data.getStringExtra("address");
            tv_location.setText(address);
        }
    }

    /**
     * 店铺分类
     */
    private void getCategoryList() {
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.categoryList;
        // GET through the inherited httpUtils. Rows are added only when errcode is 0 and res is
        // non-null.
        httpUtils.get(url, this, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                MyLog.e("sb", "categoryList data=" + data);
                try {
                    CategoryListEntity entity = new Gson().fromJson(data, CategoryListEntity.class);
                    if (entity.getErrcode() == 0 && entity.getRes() != null) {
                        // Appends to what is already there, so a second call would list every
                        // category twice.
                        cateList.addAll(entity.getRes());
                        cateListAdapter.notifyDataSetChanged();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 提交入驻申请
     */
    private void applyShop() {
        Map<String, Object> map = new HashMap<>();
        map.put("shop_name", et_shop_name.getText().toString().trim());
        // Sent as an int; the checks before applyShop guarantee it is not -1.
        map.put("cate_id", cateId);
        map.put("lat", latitude);
        map.put("lon", longitude);
        map.put("city", city);
        map.put("address", address);
        map.put("contact", et_contact.getText().toString().trim());
        map.put("mobile", et_mobile.getText().toString().trim());
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.applyShop;
        // SubmitCallback handles the reply, and onSubmitted is its hook for moving on to the
        // result screen.
        httpUtils.post(this, url, map, new SubmitCallback(this) {
            @Override
            public void onSubmitted() {
                startActivity(SBLocatePayResultActivity.class, true);
            }
        });
    }
}
