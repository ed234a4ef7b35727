/*
 * Screen for creating a new shipping address or editing an existing one, chosen by whether an
 * "address" extra arrives with the intent. Tapping the region field opens a full-screen popup
 * where province, city and county are picked one level at a time. Each pick stores a name (and,
 * for province and city, a region id) in the temp fields, rebuilds the row of level tabs and
 * requests the next level's list. The list then replaces the adapter's data. Commit checks the
 * inputs in order and posts the form to either the add or the update endpoint, closing the screen
 * when the server reports errcode 0.
 */
package com.prinevia.shengba.project.mall.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseMultiQuickAdapter;
import com.prinevia.mighty.widget.dialog.DialogHelper;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.project.mall.adapter.ZZPCCAdapter;
import com.prinevia.shengba.project.mall.bean.AddressListEntity;
import com.prinevia.shengba.project.mall.bean.SBCommonBean;
import com.prinevia.shengba.project.mall.bean.ZZProviceCityCountryEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener; onClick dispatches on view id for the region field, the default
 * checkbox, back and commit.
 */
public class EditOrAddAddressActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView rv_pcc;
    /**
     * Recreated on every popup open; setDatasToView swaps its data and its item-click listener for
     * each level that loads.
     */
    private ZZPCCAdapter adapter;

    private PopupWindow popupWindow;
    private LinearLayout parent;
    /**
     * Row of level tabs inside the popup, cleared and rebuilt by initChooseDatas on every pick.
     */
    private LinearLayout ll_choose_result_parent;

    private List<ZZProviceCityCountryEntity.ResBean> pccDatas;

    /**
     * Length cap applied through an InputFilter to every level tab, so a province name of four
     * characters shows only its first three on its tab.
     */
    private int defaultTextCount = 3;
    /**
     * Separately inflated copy of this screen's layout, set in showPopuwindow; it anchors the
     * popup and receives the fade-in and slide-out animations.
     */
    private View parentAnim;

    /*地区*/
    private TextView tvDiqu;
    private EditText etName;
    private EditText etPhone;
    private TextView tv_title;
    private RelativeLayout back;
    private CheckBox cbMoRenAdd;
    private TextView commit;

    /*详细地址*/
    private EditText etAdd;

    /*是否是新建地址*/
    private boolean isAddAddress;
    /**
     * Only meaningful in edit mode, where updateAddress sends it as "id".
     */
    private int addressId;

    /**
     * Sent as "status" by both addAddress and updateAddress.
     */
    private int IsDefault = 0;//0 非默认 1 是默认
    /*选择省市县时，最近一次的*/
    private String tempProvince = "";
    /**
     * Stays 0 in edit mode until a province is picked in the popup, because initData fills only
     * the names.
     */
    private int tempProvinceId = 0;//最近的省Id 用于获得城市信息
    private String tempCity = "";
    private int tempCityId = 0;//最近的市ID 用于获得县的信息
    /**
     * Must be non-empty for commit to pass; cleared whenever a province or city is picked again.
     */
    private String tempCountry = "";


    @Override
    public void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        tvDiqu = (TextView) findViewById(R.id.tv_diqu);
        cbMoRenAdd = (CheckBox) findViewById(R.id.cb_mo_ren_add);
        commit = (TextView) findViewById(R.id.commit);
        etAdd = (EditText) findViewById(R.id.et_add);
        back = (RelativeLayout) findViewById(R.id.back);

        tv_title.setVisibility(View.VISIBLE);
        commit.setVisibility(View.VISIBLE);
        commit.setText("保存");//非编辑状态

        commit.setOnClickListener(this);
        tvDiqu.setOnClickListener(this);
        cbMoRenAdd.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // A present extra means edit mode; null means a new address.
        AddressListEntity.ResBean resBean = (AddressListEntity.ResBean) getIntent().getSerializableExtra("address");
        if (resBean != null) {//为编辑地址
            tv_title.setText("编辑收货地址");
            addressId = resBean.getId();
            // Copied unchanged from status, while the checkbox below treats any non-zero status as
            // checked.
            IsDefault = resBean.getStatus();
            etName.setText(resBean.getName());
            etPhone.setText(resBean.getPhone());
            tempProvince = resBean.getProvince();
            tempCity = resBean.getCity();
            // Only region names are restored here, so a later edit through the popup must start
            // again from the province list.
            tempCountry = resBean.getRegion();
            etAdd.setText(resBean.getAddress_detail());
            tvDiqu.setTextColor(Color.BLACK);
            tvDiqu.setText(resBean.getProvince() + " " + resBean.getCity() + " " + resBean.getRegion());
            if (resBean.getStatus() == 0) {
                cbMoRenAdd.setChecked(false);
            } else {
                cbMoRenAdd.setChecked(true);
            }
            isAddAddress = false;
        } else {//新增地址
            tv_title.setText("新建地址");
            isAddAddress = true;
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_bianji_add;
    }

    /**
     * Builds a fresh popup, adapter and empty view on each call, then starts at level 0: a single
     * placeholder tab plus a request for the province list.
     */
    public void showPopuwindow() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View popupWindow_view = layoutInflater.inflate(R.layout.bgselect_provice_city_country, null);
        parentAnim = layoutInflater.inflate(R.layout.activity_bianji_add, null);
        popupWindow = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation_bottombar);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popupwindow_bg));
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.showAtLocation(parentAnim, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.abc_fade_in);
        parentAnim.startAnimation(animation);

        parent = (LinearLayout) popupWindow_view.findViewById(R.id.parent);
        ll_choose_result_parent = (LinearLayout) popupWindow_view.findViewById(R.id.ll_choose_result_parent);
        rv_pcc = (RecyclerView) popupWindow_view.findViewById(R.id.rv_pcc);
        rv_pcc.setHasFixedSize(false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_pcc.setLayoutManager(manager);
        // Starts from pccDatas; the first setDatasToView call replaces it with the fetched list.
        adapter = new ZZPCCAdapter(this, R.layout.item_pcc, pccDatas);
        adapter.openLoadAnimation(2);
        View emptyView = this.getLayoutInflater().inflate(R.layout.item_empty, null);
        TextView tv_empty = (TextView) emptyView.findViewById(R.id.tv_empty);
        tv_empty.setText("暂无相关数据，点我选择~");
        tv_empty.setPadding(AppUtils.dip2px(this, 10f), AppUtils.dip2px(this, 10f), 0, 0);
        // Tapping the empty-list hint closes the popup and shows only province and city, clearing
        // the county.
        tv_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
                if (tvDiqu != null) {
                    tvDiqu.setTextColor(Color.BLACK);
                    tvDiqu.setText(tempProvince + " " + tempCity);
                    tempCountry = "";
                }
            }
        });
        adapter.setEmptyView(emptyView);
        rv_pcc.setAdapter(adapter);
        // The popup's root fills the screen, so a tap outside the list and tabs closes it.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
        initChooseDatas(0);
        getProviceCityCountry(1, 0);
    }

    /**
     * Guarded by the null check, and popupWindow is nulled afterwards, so repeated calls do
     * nothing; the keyboard is hidden 50 ms later.
     */
    private void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            hidenKeyboard(new Handler(), 50);
            popupWindow = null;
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top);
            parentAnim.startAnimation(animation);

        }
    }


    /*
     * 获得地区请求接口
     * */
    private void getProviceCityCountry(final int type, int id) {
        // Only the city (2) and county (3) requests carry a parent id; the province request sends
        // no parameters.
        Map<String, Object> param = new HashMap<>();
        switch (type) {
            case 2:
                param.put("id", id);
                break;
            case 3:
                param.put("id", id);
                break;
        }
        String url = null;
        // Type 1 fetches provinces with a GET; types 2 and 3 POST to the same child-region
        // endpoint, told apart only by the id sent. Any other type sends no request.
        switch (type) {
            case 1:
                url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.getProvince;
                httpUtils.get(url, EditOrAddAddressActivity.this, new HttpUtils.HttpCallback() {
                    @Override
                    public void onSuccess(String data) {
                        MyLog.e("TYBpcc", "data=" + data);
                        ZZProviceCityCountryEntity provinceCityEntity = new Gson().fromJson(data, ZZProviceCityCountryEntity.class);
                        if (provinceCityEntity != null) {
                            List<ZZProviceCityCountryEntity.ResBean> res = provinceCityEntity.getRes();
                            // A null res is passed through here and becomes an empty list, which
                            // shows the empty view.
                            setDatasToView(type, res);
                        }
                    }
                });
                break;
            case 2:
                url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.getChildRegion;
                httpUtils.post(EditOrAddAddressActivity.this, url, param, new HttpUtils.HttpCallback() {
                    @Override
                    public void onSuccess(String data) {
                        MyLog.e("TYBpcc", "city data=" + data);
                        ZZProviceCityCountryEntity provinceCityEntity = new Gson().fromJson(data, ZZProviceCityCountryEntity.class);
                        if (provinceCityEntity != null) {
                            List<ZZProviceCityCountryEntity.ResBean> res = provinceCityEntity.getRes();
                            setDatasToView(type, res);
                        }
                    }
                });
                break;
            case 3:
                url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.getChildRegion;
                httpUtils.post(EditOrAddAddressActivity.this, url, param, new HttpUtils.HttpCallback() {
                    @Override
                    public void onSuccess(String data) {
                        MyLog.e("TYBpcc", "data=" + data);
                        ZZProviceCityCountryEntity provinceCityEntity = new Gson().fromJson(data, ZZProviceCityCountryEntity.class);
                        if (provinceCityEntity != null) {
                            List<ZZProviceCityCountryEntity.ResBean> res = provinceCityEntity.getRes();
                            // Unlike the other two levels, a null county list is skipped, leaving
                            // the previous list on screen.
                            if (res != null) {
                                setDatasToView(type, res);
                            }
                        }
                    }
                });
                break;
        }
    }

    /**
     * Replaces the adapter's list, turning null into an empty list, and installs a click listener
     * bound to this level and this list.
     */
    private void setDatasToView(final int type, List<ZZProviceCityCountryEntity.ResBean> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        adapter.setNewData(list);
        final List<ZZProviceCityCountryEntity.ResBean> tempPccDatas = list;
        // Re-registered on each load so a click is read against the list and level it was shown
        // with, not a later one.
        adapter.setOnRecyclerViewItemClickListener(new BaseMultiQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores positions past the list, such as a click on the empty view row.
                if (tempPccDatas.size() > position) {//获得某个数据点击
                    switch (type) {
                        case 1:
                            // Example: picking a province stores its name and id, clears city and
                            // county, then initChooseDatas(1) builds two tabs and requests cities
                            // for that id.
                            tempProvince = tempPccDatas.get(position).getName();
                            tempProvinceId = tempPccDatas.get(position).getRegionid();
                            tempCity = "";
                            tempCountry = "";
                            initChooseDatas(type);
                            break;
                        case 2:
                            tempCity = tempPccDatas.get(position).getName();
                            tempCityId = tempPccDatas.get(position).getRegionid();
                            tempCountry = "";
                            initChooseDatas(type);
                            break;
                        case 3:
                            tempCountry = tempPccDatas.get(position).getName();
                            initChooseDatas(type);
                            break;
                    }

                }
            }
        });
    }

    /*
     * 初始化已选择的省市县
     */
    private void initChooseDatas(final int level) {
        if (ll_choose_result_parent.getChildCount() != 0) {
            ll_choose_result_parent.removeAllViews();
        }
        // One LayoutParams instance, 40 dp tall with margins, is shared by every tab in the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AppUtils.dip2px(context, 40f));
        layoutParams.setMargins(AppUtils.dip2px(context, 10f), AppUtils.dip2px(context, 5f), AppUtils.dip2px(context, 5f), AppUtils.dip2px(context, 5f));
        for (int i = 0; i < level + 1; i++) {
            // Tabs are numbered from 1, matching the request types 1 to 3, with 4 meaning confirm.
            final int position = i + 1;
            TextView textView = (TextView) getLayoutInflater().inflate(R.layout.item_pcc_choose, null);
            textView.setPadding(AppUtils.dip2px(context, 10f), 0, AppUtils.dip2px(context, 10f), 0);
            textView.setText("请选择");
            textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(defaultTextCount)});
            textView.getPaint().setAntiAlias(true);// 抗锯齿
            textView.setTextColor(getResources().getColor(R.color.zz_app_red_color));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an earlier tab reloads that level's list using the parent id chosen
                    // before it, without clearing the later picks.
                    switch (position) {
                        case 1:
                            getProviceCityCountry(position, 0);
                            break;
                        case 2:
                            getProviceCityCountry(position, tempProvinceId);
                            break;
                        case 3:
                            getProviceCityCountry(position, tempCityId);
                            break;
                        // Writes the three stored names into the region field and closes the
                        // popup.
                        case 4://确定回调
                            dismissPopupWindow();
                            if (tvDiqu != null) {
                                tvDiqu.setTextColor(Color.BLACK);
                                tvDiqu.setText(tempProvince + " " + tempCity + " " + tempCountry);
                            }
                            break;
                    }
                    // Runs for every tab, including confirm, so the tapped tab is highlighted.
                    initAndSetButton(ll_choose_result_parent, position);
                }
            });
            // Only reached when level is 3, turning the fourth tab into the confirm button.
            if (i == 3) {
                textView.setText("确定");
            }
            ll_choose_result_parent.addView(textView, layoutParams);
        }
        //设置具体内容
        switch (level) {
            case 1:
                ((TextView) ll_choose_result_parent.getChildAt(0)).setText(tempProvince);
                getProviceCityCountry(2, tempProvinceId);
                break;
            case 2:
                TextView provice = (TextView) ll_choose_result_parent.getChildAt(0);
                TextView city = (TextView) ll_choose_result_parent.getChildAt(1);
                provice.setText(tempProvince);
                city.setText(tempCity);
                getProviceCityCountry(3, tempCityId);
                break;
            case 3:
                provice = (TextView) ll_choose_result_parent.getChildAt(0);
                city = (TextView) ll_choose_result_parent.getChildAt(1);
                TextView country = (TextView) ll_choose_result_parent.getChildAt(2);
                provice.setText(tempProvince);
                city.setText(tempCity);
                country.setText(tempCountry);
                break;
        }
    }

    /*
     *  高亮当前点击的按钮
     */
    private void initAndSetButton(LinearLayout linearLayout, int position) {
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            TextView textView = (TextView) linearLayout.getChildAt(i);
            textView.setTextColor(getResources().getColor(R.color.common_text_color));
        }
        ((TextView) linearLayout.getChildAt(position - 1)).setTextColor(getResources().getColor(R.color.zz_app_red_color));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_diqu:
                // The keyboard is hidden after 20 ms while the popup opens at once.
                hidenKeyboard(new Handler(), 20);
                showPopuwindow();
                break;
            case R.id.cb_mo_ren_add:
                // Reads the state after the tap has toggled it.
                if (cbMoRenAdd.isChecked()) {
                    IsDefault = 1;
                } else {
                    IsDefault = 0;
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.commit:
                // Checks run in order and the first failure shows a toast and stops: name, phone,
                // phone length, region, then detailed address.
                if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                    AppUtils.makeToast(this, "请填写收货人姓名");
                    return;
                }
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    AppUtils.makeToast(this, "请填写联系方式");
                    return;
                }
                // Only outer spaces are trimmed, so "138 0000 0000" counts 13 characters and is
                // rejected.
                if (etPhone.getText().toString().trim().length() != 11) {
                    AppUtils.makeToast(this, "联系方式格式不正确");
                    return;
                }

                // All three region names are required, so a region with province and city but no
                // county blocks saving.
                if (TextUtils.isEmpty(tempProvince) || TextUtils.isEmpty(tempCity) || TextUtils.isEmpty(tempCountry)) {
                    AppUtils.makeToast(this, "请选择所在地区");
                    return;
                }
                if (TextUtils.isEmpty(etAdd.getText().toString().trim())) {
                    AppUtils.makeToast(this, "请填写详细地址");
                    return;
                }
                if (isAddAddress) {
                    addAddress();
                } else {
                    updateAddress();
                }

                break;
        }
    }

    /*
     * 字符转集合
     */
    private List<String> getNearByDatas(String[] nearByDatas) {
        List<String> datas = new ArrayList<>();
        if (nearByDatas.length > 0) {
            for (int i = 0; i < nearByDatas.length; i++) {
                datas.add(nearByDatas[i]);
            }
        }
        return datas;
    }

    /*
     * 修改地址
     */
    private void updateAddress() {
        final Dialog loadingDialog = DialogHelper.createLoadingDialog(this, "");
        Map<String, Object> param = new HashMap<>();
        param.put("id", addressId);
        param.put("name", etName.getText().toString().trim());
        param.put("phone", etPhone.getText().toString().trim());
        param.put("province", tempProvince);
        param.put("city", tempCity);
        param.put("region", tempCountry);
        param.put("address_detail", etAdd.getText().toString().trim());
        param.put("status", IsDefault);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.updateAddress;
        httpUtils.post(this, url, param, new HttpUtils.HttpCallback() {
            @Override
            public void onStart() {
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onSuccess(String data) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                MyLog.e("token", "data=" + data);
                SBCommonBean updateAddressEntity = new Gson().fromJson(data, SBCommonBean.class);
                // errcode 0 shows the server's message and closes the screen; any other code shows
                // the message and stays.
                if (updateAddressEntity.getErrcode() == 0) {
                    showToast(updateAddressEntity.getMsg());
                    finish();
                } else {
                    showToast(updateAddressEntity.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // A network error shows a fixed string instead of a server message.
                showToast(R.string.network_error);
            }
        });
    }

    /*
     * 新增地址
     */
    private void addAddress() {
        final Dialog loadingDialog = DialogHelper.createLoadingDialog(this, "");
        Map<String, Object> param = new HashMap<>();
        param.put("name", etName.getText().toString().trim());
        param.put("phone", etPhone.getText().toString().trim());
        param.put("province", tempProvince);
        param.put("city", tempCity);
        param.put("region", tempCountry);
        param.put("address_detail", etAdd.getText().toString().trim());
        param.put("status", IsDefault);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.addAddress;
        httpUtils.post(this, url, param, new HttpUtils.HttpCallback() {
            @Override
            public void onStart() {
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onSuccess(String data) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                MyLog.e("token", "addAddress=" + data);
                SBCommonBean addAddressEntity = new Gson().fromJson(data, SBCommonBean.class);
                if (addAddressEntity.getErrcode() == 0) {
                    showToast(addAddressEntity.getMsg());
                    finish();
                } else {
                    showToast(addAddressEntity.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /*
     * 隐藏键盘
     * */
    private void hidenKeyboard(Handler handler, int delayTime) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
            }
        }, delayTime);
    }

}
