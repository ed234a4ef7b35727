/*
 * Lists products matching a keyword. The keyword arrives as the "keywords" extra and is sent as
 * goods_name to the online goods list endpoint, and results are shown page by page in a
 * pull-to-refresh RecyclerView. Pressing enter in the search field replaces the keyword and
 * reloads page 1. A refresh resets currentPage to 1 and a load-more increments it before getData
 * calls getListDatas. That method's callback uses currentPage and the total count to replace,
 * append or stop paging. Tapping a row opens the product detail screen with that row's id.
 */
package com.prinevia.shengba.project.mall.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.utils.ConstantUtils;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter;
import com.prinevia.mighty.widget.pullrefresh.PullRefreshLayout;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.project.mall.adapter.SBProductSearchListAdapter;
import com.prinevia.shengba.project.mall.bean.OnlineGoodsListEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductSearchResultListActivity extends BaseActivity {
    private EditText et_result;
    /**
     * Current search term, read each time a request is built. A load-more after a new search
     * therefore uses the new term.
     */
    private String keywords;
    private PullRefreshLayout ptrHeader;
    private RecyclerView rv_list;
    /**
     * 1-based page index sent as pageindex. The callback reads it to decide between replacing and
     * appending, so it must match the page just requested.
     */
    private int currentPage = 1; //默认第一页
    private SBProductSearchListAdapter sbProductSearchListAdapter;
    /**
     * Installed as the adapter's empty view only when page 1 comes back with no items.
     */
    private View notDataView;
    private List<OnlineGoodsListEntity.ResBean.DataBean> productList;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_product_search_result_list;
    }

    @Override
    public void initView() {

        et_result = $(R.id.et_result);
        ptrHeader =  $(R.id.ptr);
        rv_list = $(R.id.rv_list);
        notDataView = LayoutInflater.from(this).inflate(R.layout.empty_view, null, false);
        initRecycleview();
    }

    @Override
    public void initData() {
        // Read before the delayed first load. If the extra is missing, getStringExtra returns null
        // and that null goes into the request map.
        keywords = getIntent().getStringExtra("keywords");

        ptrHeader.setRefreshing(true);
        // The first request starts from a message posted 10 ms later, not inside initData.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrHeader.setRefreshing(false);
                getData(true);
            }
        }, 10);
    }

    @Override
    public void initListener() {

        et_result.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                MyLog.e("sb","actionId--->"+actionId);
                // Only the enter key starts a new search. Unlike the search screen, an empty field
                // is not rejected and sends an empty goods_name.
                if (actionId == EditorInfo.IME_NULL) {
                    // The trimmed field text replaces keywords before the delayed reload, and that
                    // reload resets to page 1.
                    keywords = et_result.getText().toString().trim();
                    ptrHeader.setRefreshing(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ptrHeader.setRefreshing(false);
                            getData(true);
                        }
                    }, 10);
                }
                return false;
            }
        });

    }

    private void initRecycleview() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_list.setLayoutManager(manager);

        productList = new ArrayList();
        sbProductSearchListAdapter = new SBProductSearchListAdapter(this, R.layout.item_app_mallpage_list, productList, new SBProductSearchListAdapter.OnItemChildClickListener() {
            @Override
            public void setOnItemClickListener(int parentPosition, int position, View view) {
                // This adapter has no header view, so the click position indexes getData()
                // directly.
                if (sbProductSearchListAdapter.getItemCount() >= position) {
                    OnlineGoodsListEntity.ResBean.DataBean entity = sbProductSearchListAdapter.getData().get(position);
                    Intent intent = new Intent(ProductSearchResultListActivity.this, SBProductDetailsActivity.class);
                    intent.putExtra("ProductId", entity.getId()+"");
                    startActivity(intent);
                }
            }
        });

        sbProductSearchListAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rv_list.setAdapter(sbProductSearchListAdapter);


        // A pull-down waits 1000 ms, hides the indicator and reloads from page 1 with the current
        // keywords.
        ptrHeader.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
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

        // Load-more increments currentPage before requesting, so the callback takes an append
        // branch.
        ptrHeader.setOnLoadListener(new PullRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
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
     * isRefresh true forces page 1; false keeps the page already set by the load-more handler.
     */
    private void getData(boolean isRefresh) {

        if (isRefresh) currentPage = 1;
        getListDatas();

    }


    /**
     * Sends the current keywords as goods_name together with pageindex and pagesize. The raw
     * response is logged before parsing.
     */
    private void getListDatas() {

        Map<String, Object> map = new HashMap<>();
        map.put("goods_name", keywords);
        map.put("pageindex", currentPage);
        map.put("pagesize", ConstantUtils.CONSTS.PAGESIZE);

        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.onlineGoodsList;
        new HttpUtils().post(this, url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                MyLog.e("sb","getListDatas data--->"+data);
                OnlineGoodsListEntity entity;
                try {
                    Gson gson = new Gson();
                    entity = gson.fromJson(data, OnlineGoodsListEntity.class);

                    if (entity.getErrcode() == 0) {
                        List<OnlineGoodsListEntity.ResBean.DataBean> list = entity.getRes().getData();

                        int mTotalPage = 0;
                        // Ceiling division: with a page size of 10, a count of 25 gives 3 pages
                        // and a count of 30 gives 3.
                        if (entity.getRes().getCount() % ConstantUtils.CONSTS.PAGESIZE == 0) {
                            mTotalPage = entity.getRes().getCount() / ConstantUtils.CONSTS.PAGESIZE;
                        } else {
                            mTotalPage = entity.getRes().getCount() / ConstantUtils.CONSTS.PAGESIZE + 1;
                        }

                        if (list != null) {

                            // On page 1, an empty result clears the adapter and installs
                            // notDataView before setNewData replaces the data.
                            if (currentPage == 1) {
                                if (list.size() == 0) {
                                    sbProductSearchListAdapter.clearData();
                                    sbProductSearchListAdapter.setEmptyView(notDataView);
                                }
                                sbProductSearchListAdapter.setNewData(list);
                                // Compares the total count, not this page's size, with the page
                                // size. A count of 8 with a page size of 10 ends paging
                                // immediately.
                                if (entity.getRes().getCount() < ConstantUtils.CONSTS.PAGESIZE) {
                                    sbProductSearchListAdapter.loadMoreEnd(true);
                                    sbProductSearchListAdapter.loadMoreFail();
                                }
                            } else if (mTotalPage == currentPage) {
                                if (list != null && list.size() > 0) {
                                    sbProductSearchListAdapter.addData(list);
                                    sbProductSearchListAdapter.loadMoreComplete();
                                    sbProductSearchListAdapter.loadMoreEnd(true);
                                    sbProductSearchListAdapter.loadMoreFail();
                                } else {
                                    AppUtils.makeToast(ProductSearchResultListActivity.this, "没有更多数据啦");
                                }

                            } else {
                                sbProductSearchListAdapter.addData(list);
                                sbProductSearchListAdapter.loadMoreComplete();
                            }


                        } else {
                            // A null data list, like a non-zero errcode, only shows a toast and
                            // keeps the current list.
                            AppUtils.makeToast(ProductSearchResultListActivity.this, "没有更多数据啦");
                        }
                    } else {
                        AppUtils.makeToast(ProductSearchResultListActivity.this, "没有更多数据啦");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
