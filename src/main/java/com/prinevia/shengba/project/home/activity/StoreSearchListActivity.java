/*
 * Searches shops by name and shows the results in a paged list; tapping a row opens
 * StoreDetailsActivity for that shop. The screen starts on the empty view, and a search or enter
 * action in the text field stores the trimmed text in shopName and loads page one. Pull-to-refresh
 * reloads page one with the same shopName and pull-up loading asks for the next page, both through
 * getData into getListDatas, which builds the query and updates the adapter from the response.
 * currentPage and shopName are shared by the listeners and the HTTP callback.
 */
package com.prinevia.shengba.project.home.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.utils.ConstantUtils;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.utils.SharePreUtils;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter;
import com.prinevia.mighty.widget.pullrefresh.PullRefreshLayout;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.project.home.adapter.SBStoreSearchListAdapter;
import com.prinevia.shengba.project.home.entity.AppShopListEntity;
import com.prinevia.shengba.project.home.fragment.SBHomeFragment;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class StoreSearchListActivity extends BaseActivity{
    private EditText et_result;
    private ImageButton ivBack;
    private RecyclerView rv_list;
    private View notDataView;
    private PullRefreshLayout ptrHeader;
    private SBStoreSearchListAdapter sbStoreSearchListAdapter;
    /**
     * One-based page index sent as pageindex and compared with the page count derived from the
     * server's total.
     */
    private int currentPage = 1;
    /**
     * Search text sent as shop_name; it stays empty until the first search, so a refresh before
     * that queries with an empty name.
     */
    private String shopName = "";
    /**
     * Backing list given to the adapter at construction; later changes go through the adapter's
     * own data methods.
     */
    private List<AppShopListEntity.ResBean.DataBean> productList;
    @Override
    public void initListener() {
        et_result.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                MyLog.e("sb", "actionId--->" + actionId);
                // IME_NULL is reported for an enter key or an editor without an action,
                // IME_ACTION_SEARCH for the keyboard's search key; any other action is ignored.
                if (actionId == EditorInfo.IME_NULL
                        || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    shopName = v.getText().toString().trim();
                    ptrHeader.setRefreshing(true);
                    // The refresh indicator shows for 10 ms, then is hidden just before page one
                    // of the new search is requested.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ptrHeader.setRefreshing(false);
                            getData(true);
                        }
                    }, 10);
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    public void initView() {
        et_result = $(R.id.et_result);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ptrHeader = $(R.id.ptr_header);
        rv_list = $(R.id.rv_list);
        // Inflated once without a parent so it can serve as the adapter's empty view when a search
        // finds nothing.
        notDataView = LayoutInflater.from(this).inflate(R.layout.empty_view, null, false);
        initRecycleview();
    }

    @Override
    public void initData() {
        // The list starts empty with the empty view showing until a search returns; this needs the
        // adapter that initView creates.
        sbStoreSearchListAdapter.clearData();
        sbStoreSearchListAdapter.setEmptyView(notDataView);
    }

    private void initRecycleview() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_list.setLayoutManager(manager);
        productList = new ArrayList<>();
        // A row tap opens StoreDetailsActivity, passing the row's shop id as a string under the
        // "id" extra.
        sbStoreSearchListAdapter = new SBStoreSearchListAdapter(this,R.layout.item_store_search_list, productList, new SBStoreSearchListAdapter.OnItemChildClickListener() {
            @Override
            public void setOnItemClickListener(int whichLayout, int posion, View view) {
                if (sbStoreSearchListAdapter.getItemCount() >= posion) {
                    AppShopListEntity.ResBean.DataBean dataBean = sbStoreSearchListAdapter.getData().get(posion);
                    Intent intent = new Intent(StoreSearchListActivity.this,StoreDetailsActivity.class);
                    intent.putExtra("id",dataBean.getId()+"");
                    startActivity(intent);
                }
            }
        });

        sbStoreSearchListAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rv_list.setAdapter(sbStoreSearchListAdapter);

        ptrHeader.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a one-second delay the spinner is hidden and page one is fetched again
                // with the current shopName.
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
                // currentPage is incremented before the request and getData(false) keeps it, so
                // after page 2 the next pull-up asks for page 3.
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
     * true forces page one; false sends whatever page the caller has already set.
     */
    private void getData(boolean isRefresh){
        if (isRefresh) {
            currentPage = 1;
        }
        getListDatas();
    }

    private void getListDatas(){
        String userlatitude = SharePreUtils.getLocation(ConstantUtils.CONSTS.userlatitude,this);
        String userLontitude = SharePreUtils.getLocation(ConstantUtils.CONSTS.userLontitude,this);
        // Query holds the page index and size, the stored longitude and latitude, order fixed at
        // 1, shopName appended directly as shop_name, and the city id from SBHomeFragment's static
        // field; there is no category filter.
        String parms = "?pageindex="+currentPage+"&pagesize="+ ConstantUtils.CONSTS.PAGESIZE+"&lon="+ userLontitude +"&lat="+userlatitude
                +"&order=1&shop_name="+shopName+"&city_id="+ SBHomeFragment.city_id;
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.appShopList+parms;
        MyLog.e("php","url="+url);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.get(url, this, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    Gson gson = new Gson();
                    AppShopListEntity appShopListEntity = gson.fromJson(data, AppShopListEntity.class);
                    // errcode 0 means success; any other code only shows the no-more-data toast
                    // and keeps the current rows.
                    if (appShopListEntity.getErrcode() == 0){
                        List<AppShopListEntity.ResBean.DataBean> date = appShopListEntity.getRes().getData();
                        // Ceiling division of the total by the page size: with a page size of 20,
                        // a count of 41 gives 41 % 20 = 1, so 41 / 20 + 1 = 3 pages, while a count
                        // of 40 gives exactly 2.
                        int pageCount = appShopListEntity.getRes().getCount()%ConstantUtils.CONSTS.PAGESIZE==0?appShopListEntity.getRes().getCount()/ConstantUtils.CONSTS.PAGESIZE:appShopListEntity.getRes().getCount()/ConstantUtils.CONSTS.PAGESIZE+1;

                        if (date != null) {
                            // Page one replaces the previous results; the empty view is set only
                            // when the search returns no shops.
                            if (currentPage == 1) {
                                if (date.size() == 0) {
                                    sbStoreSearchListAdapter.clearData();
                                    sbStoreSearchListAdapter.setEmptyView(notDataView);
                                }
                                sbStoreSearchListAdapter.setNewData(date);
                                // When every match fits on one page, the adapter's load-more state
                                // is ended and marked failed at once.
                                if (appShopListEntity.getRes().getCount() < ConstantUtils.CONSTS.PAGESIZE) {
                                    sbStoreSearchListAdapter.loadMoreEnd(true);
                                    sbStoreSearchListAdapter.loadMoreFail();
                                }
                            } else {
                                // On the last page the rows are appended and load-more is ended;
                                // an empty last page only shows the toast.
                                if (pageCount == currentPage){
                                    // 如果是最后一页直接隐藏上拉加载
                                    if (date != null && date.size() > 0) {
                                        sbStoreSearchListAdapter.addData(date);
                                        sbStoreSearchListAdapter.loadMoreComplete();
                                        sbStoreSearchListAdapter.loadMoreEnd(true);
                                        sbStoreSearchListAdapter.loadMoreFail();
                                    } else {
                                        AppUtils.makeToast(StoreSearchListActivity.this, "没有更多数据啦");
                                    }
                                }else {
                                    // A middle page is appended and load-more is marked complete
                                    // so another page can follow.
                                    sbStoreSearchListAdapter.addData(date);
                                    sbStoreSearchListAdapter.loadMoreComplete();
                                }

                            }
                        }else {
                            AppUtils.makeToast(StoreSearchListActivity.this, "没有更多数据啦");
                        }
                    } else {
                        AppUtils.makeToast(StoreSearchListActivity.this, "没有更多数据啦");
                    }
                }catch (JsonSyntaxException e){
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public int getLayoutResId() {
        return R.layout.activity_store_search_list;
    }

}
