/*
 * Shows the red packets the server returns for one shop, lets the user tick any number of them,
 * and hands the choice back to the calling screen. initView reads the shop id and builds the list,
 * initData starts the first load, and every load goes through getData to getAvailMoneyData, which
 * replaces or empties the adapter's rows. Each row's selection lives in its own ifSelect flag. The
 * finish button collects the selected rows into result code 1 with extras "ids" and
 * "redPackageAmount"; the back button sends the same result code with empty values.
 */
package com.prinevia.shengba.project.home.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter;
import com.prinevia.mighty.widget.pullrefresh.PullRefreshLayout;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.project.home.adapter.PayPlatformChooseRepackAdapter;
import com.prinevia.shengba.project.home.entity.UseRedpackListEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayPlatformChooseRedpackActivity extends BaseActivity {
    /**
     * Raw list given to the adapter as its first backing data; later loads replace the rows
     * through setNewData or clear them.
     */
    private List productList;
    private PayPlatformChooseRepackAdapter adapter;
    private PullRefreshLayout ptrHeader;
    private RecyclerView rv_list;
    private View notDataView;
    /**
     * Reset to 1 on refresh and increased on load-more, but the request built in getAvailMoneyData
     * carries only shop_id.
     */
    private int currentPage = 1;
    private String shopId = "";
    public static final int chooseRedpack = 120;
    private ImageButton ivBack;
    private TextView tv_title;
    private RelativeLayout right;
    private TextView tv_right;

    @Override
    public void initView() {
        // Sent as the shop_id request parameter; it is null when the caller passed no "shopId"
        // extra.
        shopId = getIntent().getStringExtra("shopId");
        ivBack = $(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back uses the same result code 1 as the finish button, so the caller can tell
                // the two apart only by the empty ids and the zero amount.
                Intent intent = new Intent();
                intent.putExtra("ids", "");//返回即未选红包
                intent.putExtra("redPackageAmount", 0.0);
                setResult(1, intent);
                finish();
            }
        });
        tv_title =  $(R.id.tv_title);
        tv_title.setText("我的红包");
        right = $(com.prinevia.shengba.R.id.right);
        tv_right = $(R.id.tv_right);
        tv_right.setText("完成");
        ptrHeader = $(R.id.ptr_header);
        rv_list = $(R.id.rv_list);
        // Inflated once and passed again to setEmptyView on each failed or empty load.
        notDataView = LayoutInflater.from(this).inflate(R.layout.empty_view, null, false);
        initRecycleview();
    }

    @Override
    public void initData() {
        // Needs initView to have run first, because getData fills the adapter that initRecycleview
        // creates; the spinner is shown, then hidden 10 ms later as the first load starts.
        ptrHeader.setRefreshing(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrHeader.setRefreshing(false);
                getData(true);
            }
        }, 10);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_pay_platform_choose_redpack;
    }

    @Override
    public void initListener() {
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no rows the tap does nothing and the screen stays open, so back is then the
                // only way out.
                if (adapter.getData() != null && adapter.getData().size()!=0){
                    String ids = "";
                    double redPackageAmount = 0;
                    // Ids are joined with a trailing comma and amounts summed, e.g. selected rows
                    // (5, "1.5") and (9, "2") give "5," then "5,9," and 3.5; with nothing selected
                    // it gives "" and 0.
                    for (UseRedpackListEntity.ResBean c : adapter.getData()){
                        if (c.isIfSelect() ) {
                            ids += c.getId() + ",";
                            // An amount string that is not a number throws NumberFormatException
                            // here and the result is not sent.
                            redPackageAmount += Double.parseDouble(c.getAmount()) ;
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("ids", ids);//选中的ids
                    intent.putExtra("redPackageAmount", redPackageAmount);
                    setResult(1, intent);
                    finish();
                }
            }
        });
    }

    private void initRecycleview() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_list.setLayoutManager(layoutManager);
        productList = new ArrayList();
        adapter = new PayPlatformChooseRepackAdapter(this, R.layout.item_pay_platform_choose_redpack_list, productList, new PayPlatformChooseRepackAdapter.OnItemChildClickListener() {
            @Override
            public void setOnItemClickListener(int itemPosition, final int clickPosition, View itemView) {
                // Flips the tapped row's own flag, so any number of rows can be selected at once.
                if (adapter.getData().get(clickPosition).isIfSelect()){
                    adapter.getData().get(clickPosition).setIfSelect(false);
                }else {
                    adapter.getData().get(clickPosition).setIfSelect(true);
                }
                // Redraws every row so the tapped row shows its new selected state.
                adapter.notifyDataSetChanged();
            }
        });
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rv_list.setAdapter(adapter);
        ptrHeader.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 请求数据
                ptrHeader.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrHeader.setRefreshing(false);
                        currentPage = 1;
                        getData(true);
                    }
                }, 1000);
            }
        });
        ptrHeader.setOnLoadListener(new PullRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // 请求数据
                ptrHeader.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrHeader.setLoading(false);
                        currentPage++;
                        getData(false);
                    }
                }, 1000);
            }
        });
    }


    /**
     * Refresh forces the page counter back to 1; a load-more call keeps the value the caller set.
     */
    private void getData(boolean isRefresh) {
        if (isRefresh) {
            currentPage = 1;
        }
        getAvailMoneyData();
    }
    private void getAvailMoneyData() {
        Map<String, Object> param = new HashMap<>();
        param.put("shop_id",shopId);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.useRedpackList;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.post(this, url, param, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String s) {
                try {
                    MyLog.e("sb","useRedpackList-"+s);
                    UseRedpackListEntity useRedpackList = new Gson().fromJson(s, UseRedpackListEntity.class);
                    // Only errcode 0 with a non-empty res list shows rows; any other errcode, a
                    // null or empty list, or malformed JSON clears the list and shows the empty
                    // view.
                    if (useRedpackList.getErrcode() == 0) {

                        List<UseRedpackListEntity.ResBean> nearbys = useRedpackList.getRes();
                        if (nearbys == null || nearbys.size() == 0) {
                            adapter.clearData();
                            adapter.setEmptyView(notDataView);
                            return;
                        }
                        adapter.setNewData(nearbys);
                    } else {
                        adapter.clearData();
                        adapter.setEmptyView(notDataView);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    adapter.clearData();
                    adapter.setEmptyView(notDataView);
                }
            }

            @Override
            public void onError(String msg) {
                // A network error shows a toast and also leaves the list empty.
                super.onError(msg);
                AppUtils.makeToast(PayPlatformChooseRedpackActivity.this, "网络错误,请稍后再试");
                adapter.clearData();
                adapter.setEmptyView(notDataView);
            }
        });
    }
}
