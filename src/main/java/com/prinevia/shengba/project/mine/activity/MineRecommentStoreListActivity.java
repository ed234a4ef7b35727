/*
 * Shows a paginated list of the merchants the user recommended, with a header that shows today's
 * count and the total count. initView finds the views and builds the RecyclerView, and initData
 * starts the first load. Pull-to-refresh resets to page 1, and load-more moves to the next page;
 * both go through getData to getListDatas. currentPage is the shared state: it sets the page
 * requested and decides whether a response replaces the rows or is appended to them. Tapping a row
 * opens IncomeDetailsListActivity.
 */
package com.prinevia.shengba.project.mine.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.utils.ConstantUtils;
import com.prinevia.mighty.utils.LayoutUtils;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter;
import com.prinevia.mighty.widget.pullrefresh.PullRefreshLayout;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.project.home.activity.IncomeDetailsListActivity;
import com.prinevia.shengba.project.mine.adapter.MineRecommentStoreListAdapter;
import com.prinevia.shengba.project.mine.entity.MyRecommendShopEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述 我推荐的商户
 */
public class MineRecommentStoreListActivity extends BaseActivity {
    /**
     * Drives both refresh and load-more; each callback stops its own indicator before it fetches.
     */
    private PullRefreshLayout ptrHeader;
    private RecyclerView rv_list;
    /**
     * Backing list handed to the adapter when it is built; later pages reach the adapter through
     * setNewData and addData.
     */
    private List<MyRecommendShopEntity.ResBean.DataBean> productList;
    private MineRecommentStoreListAdapter adapter;
    private ImageButton ivBack;
    private TextView  tv_title;
    private LinearLayout item_home_head;
    /**
     * Header counters, filled only when a page-1 response arrives.
     */
    private TextView tv_add_vip_count_today,tv_add_vip_count_total;
    //无数据
    private LinearLayout ll_no_data;
    private View notDataView;

    /**
     * One-based page index sent as pageindex; refresh and getData(true) reset it to 1, and
     * load-more adds 1 before fetching.
     */
    private int currentPage = 1;
    private LayoutUtils layoutUtils;
    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        // Created first because initHeadView, reached through initRecycleview, uses it to find the
        // header views.
        layoutUtils = new LayoutUtils();
        ivBack = (ImageButton) $(R.id.toolbar_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        tv_title = (TextView) $(R.id.tv_title);
        tv_title.setText("我推荐的商户");
        ptrHeader = (PullRefreshLayout) $(R.id.ptr_header);
        rv_list = (RecyclerView) $(R.id.rv_list);
        notDataView = LayoutInflater.from(MineRecommentStoreListActivity.this).inflate(R.layout.empty_view, null, false);
        // Must run after ptrHeader and rv_list are found, since it attaches the adapter and the
        // listeners to them.
        initRecycleview();
    }

    /**
     * 加载初始化数据
     */
    @Override
    public void initData() {
        // Posts the first load 10 ms later on the current thread's looper; it relies on ptrHeader,
        // which initView sets.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrHeader.setRefreshing(false);
                // Passing true forces page 1 for the first request.
                getData(true);
            }
        }, 10);

    }

    /**
     * 事件监听
     */
    @Override
    public void initListener() {
    }

    /**
     * Sets up the layout manager, the adapter with its header row, and the refresh and load-more
     * listeners.
     */
    private void initRecycleview() {
        LinearLayoutManager manager=new LinearLayoutManager(this);
        rv_list.setLayoutManager(manager);
        productList = new ArrayList<>();
        // The click callback does not use the tapped position beyond the bound check; it always
        // opens IncomeDetailsListActivity with extra index set to 2.
        adapter = new MineRecommentStoreListAdapter(this, R.layout.item_store_recomment_store_list, productList, new MineRecommentStoreListAdapter.OnItemChildClickListener() {
            @Override
            public void setOnItemClickListener(int groupPosition, int childPosition, View view) {
                if (adapter.getItemCount() >= childPosition) {
                    startActivity(new Intent(MineRecommentStoreListActivity.this,IncomeDetailsListActivity.class).putExtra("index",2));
                }
            }
        });
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Inflated without a parent and bound in initHeadView before it is added, so the count
        // views and ll_no_data exist before any response arrives.
        item_home_head = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.item_sb_mine_store_recomment_store_head, null);
        initHeadView(item_home_head);
        adapter.addHeaderView(item_home_head);
        rv_list.setAdapter(adapter);
        ptrHeader.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 1000 ms, stops the refresh indicator, then requests page 1 again.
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
                ptrHeader.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrHeader.setLoading(false);
                        // Advances the page before fetching; for example, after page 2 the request
                        // asks for pageindex 3.
                        currentPage = currentPage + 1;
                        getData(false);
                    }
                }, 1000);
            }
        });
    }

    /**
     * True reloads from page 1; false keeps currentPage as the load listener already set it.
     */
    private void getData(boolean type) {
        if (type) {
            currentPage = 1;
        }
        getListDatas();
    }
    /**
     * Looks up the two count views and the empty-state block inside the inflated header.
     */
    private void initHeadView(View item_home_head) {
        tv_add_vip_count_today = (TextView) layoutUtils.$(item_home_head, R.id.tv_add_vip_count_today);
        tv_add_vip_count_total = (TextView) layoutUtils.$(item_home_head, R.id.tv_add_vip_count_total);
        ll_no_data=(LinearLayout) layoutUtils.$(item_home_head, R.id.ll_no_data);
    }
    /**
     * 获取列表数据
     */
    private void getListDatas() {
        // Form fields are sent as strings: the current page and the page size constant. Only a
        // success callback is handled here.
        Map<String, String> map = new HashMap<String, String>();
        map.put("pageindex", currentPage + "");
        map.put("pagesize", ConstantUtils.CONSTS.PAGESIZE + "");
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.myRecommendShop;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.post(MineRecommentStoreListActivity.this, url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    // If parsing fails, the JsonSyntaxException is caught and printed, and the
                    // list stays as it was.
                    MyRecommendShopEntity shopEntity = new Gson().fromJson(data, MyRecommendShopEntity.class);
                    if (shopEntity.getErrcode() == 0) {
                        List<MyRecommendShopEntity.ResBean.DataBean> listEntities = shopEntity.getRes().getData();
                        // pageCount is the ceiling of count / PAGESIZE. With a count of 25 and a
                        // PAGESIZE of 10, 25 % 10 is 5, so 25 / 10 = 2 plus 1 gives 3 pages. A
                        // count of 20 gives exactly 2.
                        int pageCount = 0;
                        if (shopEntity.getRes().getCount() % ConstantUtils.CONSTS.PAGESIZE == 0) {
                            pageCount = shopEntity.getRes().getCount() / ConstantUtils.CONSTS.PAGESIZE;
                        } else {
                            pageCount = (shopEntity.getRes().getCount() / ConstantUtils.CONSTS.PAGESIZE) + 1;
                        }
                        if (listEntities != null) {
                            // Page 1 replaces everything; the header's empty-state block shows
                            // only when this page has no rows.
                            if (currentPage == 1) {
                                if (listEntities.size()==0){
                                    ll_no_data.setVisibility(View.VISIBLE);
                                }else {
                                    ll_no_data.setVisibility(View.GONE);
                                }
                                if (!TextUtils.isEmpty(shopEntity.getRes().getToday_num() + "")) {
                                    tv_add_vip_count_today.setText(shopEntity.getRes().getToday_num() + "");
                                } else {
                                    tv_add_vip_count_today.setText("0");
                                }
                                if (!TextUtils.isEmpty(shopEntity.getRes().getCount() + "")) {
                                    tv_add_vip_count_total.setText(shopEntity.getRes().getCount() + "");
                                } else {
                                    tv_add_vip_count_total.setText("0");
                                }
                                // Clears and then sets the new rows, so a refresh never keeps rows
                                // from earlier pages.
                                adapter.clearData();
                                adapter.setNewData(listEntities);
                                // If the total is below one page, every row is already shown, so
                                // load-more is ended right away.
                                if(shopEntity.getRes().getCount()<ConstantUtils.CONSTS.PAGESIZE){
                                    adapter.loadMoreEnd(true);
                                    adapter.loadMoreFail();
                                }
                            } else {
                                // On the last page, rows are appended and load-more is ended; if
                                // that page is empty, the user only gets a toast.
                                if (pageCount == currentPage) {//最后一页
                                    if (listEntities != null && listEntities.size() > 0) {
                                        adapter.addData(listEntities);
                                        adapter.loadMoreComplete();
                                        adapter.loadMoreEnd(true);
                                        adapter.loadMoreFail();
                                    } else {
                                        AppUtils.makeToast(MineRecommentStoreListActivity.this, "没有更多数据啦");
                                    }

                                } else {
                                    // An intermediate page is appended and marked complete, so the
                                    // next load-more can fire.
                                    adapter.addData(listEntities);
                                    adapter.loadMoreComplete();
                                }
                            }

                        } else {
                            // A null data list and a non-zero errcode both show the same "no more
                            // data" toast.
                            AppUtils.makeToast(MineRecommentStoreListActivity.this, "没有更多数据啦");
                        }
                    } else {
                        AppUtils.makeToast(MineRecommentStoreListActivity.this, "没有更多数据啦");
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Supplies the layout that holds toolbar_back, tv_title, ptr_header and rv_list.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.activity_mine_recomment_store_list;
    }

}
