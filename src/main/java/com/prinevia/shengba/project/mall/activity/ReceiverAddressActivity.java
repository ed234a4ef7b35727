/*
 * Lists the user's receiving addresses from the server and hands one back to the calling screen as
 * a result carrying the address, Mobile, Consignee and SAId extras. Each onResume reloads the
 * list, rebuilds the adapter and presets a result: the entry whose status is 1, or empty strings
 * when none has it. Tapping a row returns that row and finishes. The handler given to the adapter
 * receives delete (what 1) and toggle-default (what 2) messages, which call the delete or update
 * endpoints. The list content is shared by the row listener, the back button, the handler paths
 * and every network callback.
 */
package com.prinevia.shengba.project.mall.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.widget.dialog.DialogHelper;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.project.mall.adapter.ReceiverAddAdapter;
import com.prinevia.shengba.project.mall.bean.AddressListEntity;
import com.prinevia.shengba.project.mall.bean.SBCommonBean;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceiverAddressActivity extends BaseActivity {

    private TextView add_address;
    private ListView listView;
   private RelativeLayout back;

    private LinearLayout ll_nodata;
    /**
     * Null until the first successful load, then replaced by a new list on each reload; it becomes
     * an empty list rather than null when the server returns no entries.
     */
    private List<AddressListEntity.ResBean> content;
    /**
     * A new adapter is built on every load, so setDefaultAddress notifies whichever adapter the
     * latest load installed.
     */
    private ReceiverAddAdapter adapter;


    /**
     * The no-data panel starts hidden; a load outcome later decides whether it shows.
     */
    public void initView() {
        listView=(ListView) $(R.id.listView);
        back=(RelativeLayout) $(R.id.back);
        ll_nodata=(LinearLayout)$(R.id.ll_nodata);
        add_address=(TextView)$(R.id.add_address);

        //默认隐藏
        ll_nodata.setVisibility(View.GONE);
    }

    /**
     * Both clicks go to onClick, which dispatches on the view id.
     */
    public void initData() {
        back.setOnClickListener(this);
        add_address.setOnClickListener(this);


    }

    /**
     * A row tap returns that row as the result and closes the screen.
     */
    public void initListener(){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent();
                // If the list is not loaded yet or is shorter than position, the tap is ignored
                // and the screen stays open.
                if (content != null && content.size() > position) {
                    AddressListEntity.ResBean bean = content.get(position);
                    // The four parts are joined with no separator, so province "A", city "B",
                    // region "C" and detail "No.1" give "ABCNo.1".
                    intent.putExtra("address", bean.getProvince() + bean.getCity() + bean.getRegion() + bean.getAddress_detail());
                    intent.putExtra("Mobile", bean.getPhone());
                    intent.putExtra("Consignee", bean.getName());
                    intent.putExtra("SAId", bean.getId());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Fetches the address list with a GET; the loading dialog shows on start and is dismissed on
     * both success and error.
     */
    private void getAdderss() {
        final Dialog loadingDialog = DialogHelper.createLoadingDialog(this, "");
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.addressList;
        httpUtils.get(url, this, new HttpUtils.HttpCallback() {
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
                // On malformed JSON only the stack trace is printed, and the list, adapter and
                // no-data panel keep their previous state.
                try {
                    Gson gson = new Gson();
                    AddressListEntity entity = gson.fromJson(data, AddressListEntity.class);
                    // A nonzero errcode shows the no-data panel but leaves the previous content
                    // and adapter in place.
                    if (entity.getErrcode() == 0) {
                        content = entity.getRes();
                        // Null is normalized to an empty list so the adapter and the loops below
                        // always get a list.
                        if (content == null) {
                            content = new ArrayList<>();
                        }

                        //显示隐藏
                        if (content == null || content.size() == 0) {
                            ll_nodata.setVisibility(View.VISIBLE);
                        } else {
                            ll_nodata.setVisibility(View.GONE);
                        }

                        // The adapter receives the handler so that row actions reach
                        // handleMessage.
                        adapter = new ReceiverAddAdapter(content, context, handler);
                        listView.setAdapter(adapter);
                        // A result is preset here so leaving by the system back key still returns
                        // the default. Because of the break, the first entry with status 1 wins.
                        boolean hasDefault = false;
                        for (AddressListEntity.ResBean bean : content) {
                            if (bean.getStatus() == 1) {
                                hasDefault = true;
                                Intent intent = new Intent();
                                intent.putExtra("address", bean.getProvince() + bean.getCity() + bean.getRegion() + bean.getAddress_detail());
                                intent.putExtra("Mobile", bean.getPhone());
                                intent.putExtra("Consignee", bean.getName());
                                intent.putExtra("SAId", bean.getId());
                                setResult(Activity.RESULT_OK, intent);
                                break;
                            }
                        }

                        // With no default, the result carries empty strings, which replaces any
                        // address a previous load had preset.
                        if (!hasDefault) {
                            Intent intent = new Intent();
                            intent.putExtra("address", "");
                            intent.putExtra("Mobile", "");
                            intent.putExtra("Consignee", "");
                            intent.putExtra("SAId", "");
                            setResult(Activity.RESULT_OK, intent);
                        }
                    }else {
                        // 显示没有数据
                        ll_nodata.setVisibility(View.VISIBLE);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            // A failed request shows the no-data panel without clearing the list.
            @Override
            public void onError(String error) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // 显示没有数据
                ll_nodata.setVisibility(View.VISIBLE);
            }
        });
    }



    /**
     * The list reloads on every resume, including the return from EditOrAddAddressActivity, so
     * newly added addresses appear.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getAdderss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // This loop has no break, so the last entry with status 1 wins. If none has it,
            // setResult is not called and the result preset by the last load stays in effect.
            case R.id.back:
                Intent intent = new Intent();
                if (content != null) {
                    for (AddressListEntity.ResBean bean : content) {
                        if (bean.getStatus() == 1) {
                            intent.putExtra("address", bean.getProvince() + bean.getCity() + bean.getRegion() + bean.getAddress_detail());
                            intent.putExtra("Mobile", bean.getPhone());
                            intent.putExtra("Consignee", bean.getName());
                            intent.putExtra("SAId", bean.getId());
                            setResult(Activity.RESULT_OK, intent);
                        }
                    }
                }
                finish();
                break;
            // The edit screen opens without a result; the refresh happens through onResume.
            case R.id.add_address:
                startActivity(new Intent(context, EditOrAddAddressActivity.class));
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_receiver_address;


    }

    /**
     * 删除
     * 设定默认点击事件监听
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message carries the SAId and position ints in its data bundle; a missing key
            // reads as 0.
            Bundle bundle = msg.getData();
            final int saId = bundle.getInt("SAId");
            final int position = bundle.getInt("position");
            switch (msg.what) {
                // Deletion runs only from the right-hand confirm button; the left-hand button's
                // callback does nothing.
                case 1://删除
                    DialogHelper.showConfirmDialog(ReceiverAddressActivity.this,
                            "确认删除该收货地址吗",
                            "取消",
                            "确认",
                            new DialogHelper.LeftButtonClicked() {
                                @Override
                                public void onLeftButtonClicked(View v) {

                                }
                            },
                            new DialogHelper.RightButtonClicked() {
                                @Override
                                public void onRightButtonClicked(View v) {
                                    deleteaAddress(saId);
                                }
                            });
                    break;
                // Toggling the default runs at once, with no confirmation.
                case 2://设置默认
                    setDefaultAddress(saId, position);
                    break;
            }
        }
    };

    /**
     * Deletes via GET with the id as a query parameter, so saId 42 appends "?id=42" to the delete
     * path. On errcode 0 the whole list reloads, which refreshes content, the adapter and the
     * preset result.
     */
    private void deleteaAddress(int saId) {
        final Dialog loadingDialog = DialogHelper.createLoadingDialog(this, "");

        String param = "?id=" + saId;
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.delAddress+param;
        httpUtils.get(url, this, new HttpUtils.HttpCallback() {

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
                MyLog.e("token", "deleteaAddress="+data);
                Gson gson = new Gson();
                SBCommonBean result = gson.fromJson(data, SBCommonBean.class);
                if (result.getErrcode() == 0) {
                    getAdderss();
                    showToast("删除成功");
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                // A network failure here only dismisses the dialog; no message is shown.
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }

    /**
     * Toggles the default flag of the entry at position. position must be a valid index into
     * content, because get is called without a bounds check.
     */
    private void setDefaultAddress(int saId, final int position) {
        AddressListEntity.ResBean bean = content.get(position);
        final int isDefaultResult;
        // Status 0 becomes 1, making the entry the default; any other status becomes 0, clearing
        // it.
        if (bean.getStatus() == 0) {
            isDefaultResult = 1;
        } else {
            isDefaultResult = 0;
        }

        final Dialog loadingDialog = DialogHelper.createLoadingDialog(this, "");

        // Every field of the record is sent unchanged except status, which carries the toggled
        // value.
        Map<String, Object> params = new HashMap<>();
        params.put("id", saId);
        params.put("name", bean.getName());
        params.put("phone", bean.getPhone());
        params.put("province", bean.getProvince());
        params.put("city", bean.getCity());
        params.put("region", bean.getRegion());
        params.put("address_detail", bean.getAddress_detail());
        params.put("status", isDefaultResult);

        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.updateAddress;
        httpUtils.post(this, url, params, new HttpUtils.HttpCallback() {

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
                Gson gson = new Gson();
                SBCommonBean result = gson.fromJson(data, SBCommonBean.class);
                if (result.getErrcode() == 0) {//设置默认地址成功
                    // On success all statuses are cleared locally and then the chosen one is set,
                    // so the list holds at most one default without a reload. Toggling an entry
                    // that had status 1 leaves every entry at 0. The preset result is not updated
                    // here, but the back button recomputes it from content.
                    for (AddressListEntity.ResBean aContent : content) {
                        aContent.setStatus(0);
                    }
                    content.get(position).setStatus(isDefaultResult);
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                // Unlike the delete path, a network failure here shows a toast.
                showToast(R.string.network_error);
            }
        });
    }
}
