/*
 * Shows a four-row income summary from the profit endpoint and links to the per-type detail tabs
 * and to withdrawal. initView sets up the list with an empty adapter, and initData triggers a
 * single GET. Its success callback builds one IncomeMainEntity per income type, in type order 0 to
 * 3, and replaces the adapter's data. Tapping a row passes the row's type as the tab index to
 * IncomeDetailsListActivity, whose tabs use the same order.
 */
package com.prinevia.shengba.project.home.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.project.home.adapter.IncomeMainAdapter;
import com.prinevia.shengba.project.home.entity.IncomeMainEntity;
import com.prinevia.shengba.project.home.entity.IndexProfitEntity;
import com.prinevia.shengba.project.mine.activity.ZZMyMoneyBoxActivity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class IncomeMainActivity extends BaseActivity {

    private TextView tv_withdraw;
    private ImageButton ivBack;
    private TextView tv_title;
    /**
     * Raw list handed to the adapter at creation; setNewData later swaps in the parsed rows.
     */
    private List productList;
    private RecyclerView rv_list;
    private IncomeMainAdapter incomeMainAdapter;
    private View notDataView;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_income_main;
    }

    @Override
    public void initView() {

        ivBack = $(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = $(R.id.tv_title);
        tv_title.setText("收益");
        rv_list = $(R.id.rv_list);
        notDataView = LayoutInflater.from(IncomeMainActivity.this).inflate(R.layout.empty_view, null, false);
        initRecycleview();
        tv_withdraw = $(R.id.tv_withdraw);
    }

    @Override
    public void initData() {
        getData(true);
    }

    @Override
    public void initListener() {
        tv_withdraw.setOnClickListener(v -> {
            Intent intent = new Intent(IncomeMainActivity.this, ZZMyMoneyBoxActivity.class);
            // The withdraw screen always gets leftAmount "0" and withdrawType "1" from here; no
            // fetched amount is passed.
            intent.putExtra("leftAmount", "0");
            intent.putExtra("withdrawType", "1");
            startActivity(intent);
        });
    }


    private void initRecycleview() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_list.setLayoutManager(layoutManager);
        productList = new ArrayList();

        incomeMainAdapter = new IncomeMainAdapter(this, R.layout.item_income_main_list, productList, new IncomeMainAdapter.OnItemChildClickListener() {
            @Override
            public void setOnItemClickListener(int orderType, int position, View view) {
                // Position is checked against the adapter count before the row is read.
                if (incomeMainAdapter.getItemCount() >= position) {
                    IncomeMainEntity incomeMainEntity = incomeMainAdapter.getData().get(position);
                    Intent intent = new Intent(IncomeMainActivity.this, IncomeDetailsListActivity.class);
                    // The row's type (0 to 3) becomes the starting tab of the detail screen.
                    intent.putExtra("index", incomeMainEntity.type);
                    startActivity(intent);
                }
            }
        });

        // Rows fade in with an alpha animation as they appear.
        incomeMainAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rv_list.setAdapter(incomeMainAdapter);

    }

    private void getData(boolean isFirst) {
        getListDatas();
    }

    /**
     * 收益页 type=0=>推荐收益  1=>锁定收益   2=>流水收益   3=>入驻收益
     */
    private void getListDatas() {
        // Plain GET with no parameters; the server decides whose income is returned.
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.indexProfit;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.get(url, this, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {

                try {
                    MyLog.e("sb", "getListDatas-" + data);
                    IndexProfitEntity indexProfitEntity = new Gson().fromJson(data, IndexProfitEntity.class);
                    // Only errcode 0 updates the list; any other code leaves the previous rows and
                    // shows nothing.
                    if (indexProfitEntity.getErrcode() == 0) {
                        IndexProfitEntity.ResBean res = indexProfitEntity.getRes();
                        List<IncomeMainEntity> mainList = new ArrayList<>();
                        // ROUND_UP rounds away from zero to two places, so 1.231 becomes 1.24 and
                        // 2 becomes 2.00; today's amount has no currency sign and the total gets a
                        // ￥ prefix.
                        mainList.add(new IncomeMainEntity(0, R.mipmap.income_recomment, "推荐收益", "" + new BigDecimal(res.getRecommend_today()).setScale(2, BigDecimal.ROUND_UP), "￥" + new BigDecimal(res.getRecommend_all()).setScale(2, BigDecimal.ROUND_UP)));
                        mainList.add(new IncomeMainEntity(1, R.mipmap.income_lock, "锁定收益", "" + new BigDecimal(res.getLock_today()).setScale(2, BigDecimal.ROUND_UP), "￥" + new BigDecimal(res.getLock_all()).setScale(2, BigDecimal.ROUND_UP) ));
                        mainList.add(new IncomeMainEntity(2, R.mipmap.income_order, "流水收益", "" + new BigDecimal(res.getBill_today()).setScale(2, BigDecimal.ROUND_UP), "￥" + new BigDecimal(res.getBill_all()).setScale(2, BigDecimal.ROUND_UP)));
                        mainList.add(new IncomeMainEntity(3, R.mipmap.income_ruzhu, "入驻收益", "" + new BigDecimal(res.getSettle_today()).setScale(2, BigDecimal.ROUND_UP), "￥" + new BigDecimal(res.getSettle_all()).setScale(2, BigDecimal.ROUND_UP)));
                        // Replaces the whole list, so repeated loads never duplicate rows.
                        incomeMainAdapter.setNewData(mainList);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });

}

}
