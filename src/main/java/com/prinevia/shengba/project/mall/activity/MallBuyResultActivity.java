/*
 * Shows a purchase result screen: a header with result buttons and a share icon sits above a
 * pull-to-refresh, pageable list of online goods fetched from the goods-list endpoint with an
 * empty name filter. initView builds the list and its header, and initData starts the first load.
 * Refresh and load-more gestures set currentPage before getData calls getListDatas, and that
 * method's callback replaces or appends adapter data. Back, cancel and go-pay close the screen.
 * The share icon opens a platform picker, and the choice shares a fixed URL and then closes the
 * screen shortly after.
 */
package com.prinevia.shengba.project.mall.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
import com.prinevia.shengba.project.mall.adapter.MallPayResultListAdapter;
import com.prinevia.shengba.project.mall.bean.OnlineGoodsListEntity;
import com.prinevia.shengba.project.share.SharePopupWindow;
import com.prinevia.shengba.project.share.WXShare;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购买结果
 */
public class MallBuyResultActivity extends BaseActivity {

    private PullRefreshLayout ptrHeader;
    private RecyclerView rv_list;
    /**
     * 1-based page index sent as pageindex. A refresh resets it to 1 and a load-more increments it
     * before the request, so it holds the requested page when the HTTP callback reads it.
     */
    private int currentPage = 1; //默认第一页
    private MallPayResultListAdapter adapter;
    /**
     * Registered as the adapter's header view, which is why item clicks subtract one from the
     * position before indexing getData().
     */
    private LinearLayout item_home_head;
    private View notDataView;
    /**
     * Raw list handed to the adapter at construction. Later pages reach the adapter through
     * setNewData and addData, not through this field.
     */
    private List productList;
    private LayoutUtils layoutUtils;
    private ImageView iv_pay_result;
    private TextView tv_go_pay;
    private TextView tv_cancle;
    private ImageView iv_share;
    private LinearLayout ll_back;
    /**
     * Empty-state block inside the header. It is shown when page 1 is empty, when the data list is
     * null, when errcode is non-zero, or when the JSON is malformed.
     */
    private LinearLayout ll_no_data;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_mall_buy_result;
    }

    @Override
    public void initView() {
        // Must exist before initRecycleview runs, because initHeadView looks up the header's views
        // through it.
        layoutUtils = new LayoutUtils();
        ll_back = $(R.id.ll_back);
        ptrHeader = $(R.id.ptr);
        rv_list = $(R.id.rv_list);
        notDataView = LayoutInflater.from(this).inflate(R.layout.empty_view, null, false);
        initRecycleview();
    }

    @Override
    public void initData() {
        // Shows the refresh indicator, then hides it and loads page 1 from a message posted 10 ms
        // later, so the request is not started inside initData itself.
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
    public void initListener() {
        // Only the back button is wired here. The header buttons get this activity as their
        // listener in initHeadView, so all of them end in onClick.
        ll_back.setOnClickListener(this);
    }

    private void initRecycleview() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_list.setLayoutManager(manager);

        productList = new ArrayList();
        adapter = new MallPayResultListAdapter(this, R.layout.item_mall_pay_result_list, productList, new MallPayResultListAdapter.OnItemChildClickListener() {
            @Override
            public void setOnItemClickListener(int parentPosition, int position, View view) {
                // The click position is shifted by the one header row, so position 1 reads element
                // 0 of getData().
                if (adapter.getItemCount() >= position) {
                    OnlineGoodsListEntity.ResBean.DataBean entity = adapter.getData().get(position - 1);
                    Intent intent = new Intent(MallBuyResultActivity.this, SBProductDetailsActivity.class);
                    // The id is passed as a String extra under "ProductId", so the detail screen
                    // receives text, not a number.
                    intent.putExtra("ProductId", entity.getId() + "");
                    startActivity(intent);
                }
            }
        });

        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        // Inflated without a parent, bound by initHeadView, and added as the header before the
        // adapter is attached to the RecyclerView.
        item_home_head = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_sb_mall_pay_result_head, null);
        initHeadView(item_home_head);
        adapter.addHeaderView(item_home_head);
        rv_list.setAdapter(adapter);

        // A pull-down waits 1000 ms, hides the indicator and reloads from page 1. The callback's
        // page-1 branch then replaces the list instead of appending to it.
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

        // Load-more increments currentPage before requesting, so the callback sees a page above 1
        // and appends.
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
     * isRefresh true forces page 1; false keeps the page the caller already set.
     */
    private void getData(boolean isRefresh) {

        if (isRefresh) currentPage = 1;
        getListDatas();


    }

    /**
     * Binds the header's views and routes their clicks to onClick. It must run before any request
     * callback touches ll_no_data.
     */
    private void initHeadView(View view) {
        iv_pay_result = layoutUtils.$(view, R.id.iv_pay_result);
        tv_go_pay = layoutUtils.$(view, R.id.tv_go_pay);
        tv_cancle = layoutUtils.$(view, R.id.tv_cancle);
        iv_share = layoutUtils.$(view, R.id.iv_share);
        ll_no_data = layoutUtils.$(view, R.id.ll_no_data);

        tv_go_pay.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
        iv_share.setOnClickListener(this);
    }


    /**
     * Sends goods_name (always empty here), pageindex and pagesize. The callback chooses between
     * replacing, appending and the empty state from currentPage and the reported total count.
     */
    private void getListDatas() {

        Map<String, Object> map = new HashMap<>();
        map.put("goods_name", "");
        map.put("pageindex", currentPage);
        map.put("pagesize", ConstantUtils.CONSTS.PAGESIZE);

        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.onlineGoodsList;
        new HttpUtils().post(this, url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                OnlineGoodsListEntity entity;
                try {
                    Gson gson = new Gson();
                    entity = gson.fromJson(data, OnlineGoodsListEntity.class);
                    if (entity.getErrcode() == 0) {
                        List<OnlineGoodsListEntity.ResBean.DataBean> list = entity.getRes().getData();
                        int mTotalPage = 0;
                        // Ceiling division of the total count by the page size. With a page size
                        // of 10, a count of 25 gives 25/10 + 1 = 3, a count of 20 gives 2, and a
                        // count of 0 gives 0.
                        if (entity.getRes().getCount() % ConstantUtils.CONSTS.PAGESIZE == 0) {
                            mTotalPage = entity.getRes().getCount() / ConstantUtils.CONSTS.PAGESIZE;
                        } else {
                            mTotalPage = entity.getRes().getCount() / ConstantUtils.CONSTS.PAGESIZE + 1;
                        }

                        if (list != null) {

                            // Page 1 replaces the adapter data. A first page shorter than a full
                            // page means no later page exists, so load-more is ended at once.
                            if (currentPage == 1) {
                                if (list.size() == 0) {
                                    ll_no_data.setVisibility(View.VISIBLE);
                                } else {
                                    ll_no_data.setVisibility(View.GONE);
                                }
                                adapter.setNewData(list);
                                if (list.size() < ConstantUtils.CONSTS.PAGESIZE) {
                                    adapter.loadMoreEnd(true);
                                    adapter.loadMoreFail();
                                }
                            } else if (mTotalPage <= currentPage) {
                                if (list.size() > 0) {
                                    adapter.addData(list);
                                    adapter.loadMoreComplete();
                                    adapter.loadMoreEnd(true);
                                    adapter.loadMoreFail();
                                } else {
                                    AppUtils.makeToast(MallBuyResultActivity.this, "没有更多数据啦");
                                }

                            } else {
                                // A middle page is appended and load-more stays available.
                                adapter.addData(list);
                                adapter.loadMoreComplete();
                            }
                        } else {
                            // A null data list is treated like an error response: the list is
                            // cleared and the empty state shown, whatever the page.
                            ll_no_data.setVisibility(View.VISIBLE);
                            adapter.clearData();
                        }
                    } else {
                        ll_no_data.setVisibility(View.VISIBLE);
                        adapter.clearData();
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ll_no_data.setVisibility(View.VISIBLE);
                    adapter.clearData();
                }
            }
        });

    }


    /**
     * 分享各个平台
     *
     * @param v
     * @param type
     * @param url
     */
    private void share(View v, int type, String url) {
        // Passes the picker's index to WXShare as the share type, with a fixed title and
        // description. The activity finishes 500 ms later without waiting for any share result.
        final WXShare wxShare = new WXShare(this);
        wxShare.shareUrl(type, this, url, "分享", "每一分都是一种投资");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);

    }


    @Override
    public void onClick(View v) {
        // Back, cancel and go-pay all just finish the activity; only the share icon does more.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_cancle:
                finish();
                break;
            case R.id.tv_go_pay:

                finish();
                break;
            case R.id.iv_share:

                // The picker's click position is passed straight through as the share type, along
                // with the fixed SHARE_URL.
                SharePopupWindow popupWindow = new SharePopupWindow(this, new SharePopupWindow.ItemClickListner() {
                    @Override
                    public void cilckBtn(int position) {
                        share(iv_share, position, AppInterfaceUtils.SHARE_URL);
                    }
                });
                popupWindow.init();
                popupWindow.showHalfMoreWindow(iv_share, 100);

                break;
        }
    }
}
