/*
 * Shows a paged list of a shop's member users, under a header that carries today's and total
 * member counts. onCreateView inflates the layout into a FrameLayout, and initView wires the
 * PullRefreshLayout, the RecyclerView and its adapter, then asks for page one. Every fetch goes
 * through getData to getDatasByCateId, which posts the shared currentPage and the page size. On
 * success it replaces the list for page one and appends to it for later pages. Pull-to-refresh and
 * refreshData reset currentPage to 1, while load-more increments it before fetching, so the field
 * names the page being requested.
 */
package com.prinevia.shengba.project.mine.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.utils.ConstantUtils;
import com.prinevia.mighty.utils.LayoutUtils;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter;
import com.prinevia.mighty.widget.baserecyclerviewadpter.itemdecoration.GridItemDecoration;
import com.prinevia.mighty.widget.pullrefresh.PullRefreshLayout;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.mine.adapter.MineTabStoreManagerVipListAdapter;
import com.prinevia.shengba.project.mine.entity.MyShopUserEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;
import com.prinevia.shengba.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineStoreManagerVipTabListFragment extends Fragment {
    /**
     * One-based index of the page being requested, shared by the refresh, load-more and
     * response-handling code.
     */
    private int currentPage = 1;
    private PullRefreshLayout ptrHeader;
    private RecyclerView rv_list;
    private LayoutUtils layoutUtils;
    private MineTabStoreManagerVipListAdapter mRecyclerViewAdapter;
    private View parent;
    private int cateId;
    /**
     * Backing list handed to the adapter when it is built; later responses reach the adapter
     * through setNewData and addData.
     */
    private List<MyShopUserEntity.ResBean.DataBean> productList;
    private View errorView;
    private View notDataView;
    private TextView tv_add_vip_count_today;
    private TextView tv_add_vip_count_total;
    /**
     * Header row added to the adapter, holding the two count labels and the no-data block.
     */
    private   LinearLayout item_home_head;
    private LinearLayout ll_no_data;

    public MineStoreManagerVipTabListFragment() {
    }

    /**
     * The category id goes into the arguments Bundle, which Android restores when it recreates the
     * fragment, rather than into a field.
     */
    public static MineStoreManagerVipTabListFragment newInstance(int cateId) {
        Bundle args = new Bundle();
        MineStoreManagerVipTabListFragment fragment = new MineStoreManagerVipTabListFragment();
        args.putInt("cateId", cateId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments to be set, as newInstance does; with only the no-arg constructor,
        // getArguments() returns null and this line throws.
        cateId = getArguments().getInt("cateId", -1);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Inflating with a null root drops the layout's own root params, so the content is wrapped
        // in a FrameLayout that fills its container.
        FrameLayout frameLayout = new FrameLayout(getActivity());

        frameLayout.setLayoutParams(params);
        parent = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_minestore_manager_vip_tab_list, null);
        // Runs before the content is attached, so the adapter and listeners exist by the time the
        // view is shown.
        initView(parent);
        frameLayout.addView(parent);
        return frameLayout;
    }

    private void initView(View parent) {
        layoutUtils = new LayoutUtils();
        ptrHeader = (PullRefreshLayout) layoutUtils.$(parent, R.id.sfl_list);
        rv_list = (RecyclerView) layoutUtils.$(parent, R.id.rv_list);
        // Must come before any getData call, because it creates the adapter and finds the header
        // views that the response handler writes to.
        initRecycleview();

        // On a mobile or any other connection, page one is requested at once; with no network
        // nothing is requested from this method.
        if (NetworkUtils.getNetWorkState(getActivity()) == NetworkUtils.NETWORK_NONE) {

        } else if (NetworkUtils.getNetWorkState(getActivity()) == NetworkUtils.NETWORK_MOBILE) {
            currentPage = 1;
            getData(true);
        } else {
            currentPage = 1;
            getData(true);
        }

    }

    private void initRecycleview() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_list.setLayoutManager(linearLayoutManager);
        // Draws a 0.5dp divider between rows and none after the last row.
        GridItemDecoration decoration = new GridItemDecoration.Builder(getActivity())
                .color(R.color.page_layout_bg)
                .size(AppUtils.dip2px(getActivity(), .5f))
                .showLastDivider(false)
                .margin(0, 0)
                .build();
        rv_list.addItemDecoration(decoration);
        productList = new ArrayList<>();
        mRecyclerViewAdapter = new MineTabStoreManagerVipListAdapter(getActivity(), R.layout.item_mine_store_manager_vip_list, productList,
                new MineTabStoreManagerVipListAdapter.OnItemChildClickListener() {
                    @Override
                    public void setOnItemClickListener(int position, int id, View view) {
                        int count = mRecyclerViewAdapter.getItemCount();
                    }
                });
        mRecyclerViewAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // The header is inflated without a root and registered as an adapter header, so it scrolls
        // with the list and sits above every data row.
        item_home_head= (LinearLayout)  LayoutInflater.from(getActivity()).inflate(R.layout.item_sb_mine_store_manager_vip_head, null);
        // Finds the count labels and no-data block before the first response can reach them.
        initHeadView(item_home_head);
        mRecyclerViewAdapter.addHeaderView(item_home_head);
        rv_list.setAdapter(mRecyclerViewAdapter);
        // recyclerView 刷新
        ptrHeader.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Waits 1000 ms, then stops the spinner and requests page one again, which
                // replaces the whole list.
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
                        // Incremented before the request, so the response handler compares the
                        // page it asked for with the computed last page.
                        currentPage++;
                        getData(false);
                    }
                }, 1000);
            }
        });
        // Shows the spinner, then 10 ms later on the creating thread's Handler hides it and
        // fetches with currentPage still at its initial 1.
        ptrHeader.setRefreshing(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrHeader.setRefreshing(false);
                getData(true);
            }
        }, 10);
    }

    /**
     * 设置头部
     * @param head
     */
    private void initHeadView(View head){
        // Kept in fields because the response handler fills these views only when page one
        // arrives.
        tv_add_vip_count_today = (TextView) layoutUtils.$(head,R.id.tv_add_vip_count_today);
        tv_add_vip_count_total = (TextView) layoutUtils.$(head,R.id.tv_add_vip_count_total);
        ll_no_data = (LinearLayout) layoutUtils.$(head,R.id.ll_no_data);
    }

    private void getData(boolean isRefreshButton) {
        getDatasByCateId();
    }

    /**
     * Builds the paged request from currentPage and ConstantUtils.CONSTS.PAGESIZE, both sent as
     * strings, and posts it to the shop user endpoint.
     */
    private void getDatasByCateId() {
        Map map = new HashMap();
        map.put("pageindex", currentPage + "");
        map.put("pagesize", ConstantUtils.CONSTS.PAGESIZE + "");
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.myShopUser;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.post(getActivity(), url, map, new HttpUtils.HttpCallback() {

            @Override
            public void onSuccess(String data) {
                MyLog.e("zz", "myShopUser  data=" + data);
                try {
                    //解析，并显示
                    Gson gson = new Gson();
                    // A JsonSyntaxException from malformed data is caught below and only printed,
                    // leaving the list as it was.
                    MyShopUserEntity myShopUserEntity = gson.fromJson(data, MyShopUserEntity.class);
                    if (myShopUserEntity.getErrcode() == 0) {
                        List<MyShopUserEntity.ResBean.DataBean> product_list = myShopUserEntity.getRes().getData();
                        // Ceiling division of the total count by the page size gives the last page
                        // number; with PAGESIZE 10, a count of 25 gives 25/10+1 = 3 and a count of
                        // 20 gives 2.
                        int page = 0;
                        if (myShopUserEntity.getRes().getCount() % ConstantUtils.CONSTS.PAGESIZE == 0) {
                            page = myShopUserEntity.getRes().getCount() / ConstantUtils.CONSTS.PAGESIZE;
                        } else {
                            page = myShopUserEntity.getRes().getCount() / ConstantUtils.CONSTS.PAGESIZE + 1;
                        }
                        if (product_list != null) {
                            // Page one refreshes the header: the no-data block shows only when the
                            // list is empty, and both counts are written.
                            if (currentPage == 1) {
                                if (product_list.size() == 0){
                                    ll_no_data.setVisibility(View.VISIBLE);
                                }else {
                                    ll_no_data.setVisibility(View.GONE);
                                }
                                if (!TextUtils.isEmpty(myShopUserEntity.getRes().getToday_num() + "")) {
                                    tv_add_vip_count_today.setText(myShopUserEntity.getRes().getToday_num() + "");
                                } else {
                                    tv_add_vip_count_today.setText("0");
                                }
                                if (!TextUtils.isEmpty(myShopUserEntity.getRes().getCount() + "")) {
                                    tv_add_vip_count_total.setText(myShopUserEntity.getRes().getCount() + "");
                                } else {
                                    tv_add_vip_count_total.setText("0");
                                }
                                // The old rows are cleared before the new page is set, so a
                                // refresh never mixes old and new rows.
                                mRecyclerViewAdapter.clearData();
                                mRecyclerViewAdapter.setNewData(product_list);
                                // A total smaller than one page means no further page exists, so
                                // load-more is closed right away.
                                if (myShopUserEntity.getRes().getCount() < ConstantUtils.CONSTS.PAGESIZE) {
                                    mRecyclerViewAdapter.loadMoreEnd(true);
                                    mRecyclerViewAdapter.loadMoreFail();
                                }
                            } else {
                                // On the computed last page the rows are appended and load-more is
                                // ended; an empty last page shows the no-more-data toast instead.
                                if (page == currentPage) {
                                    if (product_list != null && product_list.size() > 0) {
                                        mRecyclerViewAdapter.addData(product_list);
                                        mRecyclerViewAdapter.loadMoreComplete();
                                        mRecyclerViewAdapter.loadMoreEnd(true);
                                        mRecyclerViewAdapter.loadMoreFail();
                                    } else {
                                        AppUtils.makeToast(getActivity(), "没有更多数据啦");
                                    }
                                } else {
                                    // An intermediate page is appended and load-more is marked
                                    // complete, so the next pull can request currentPage + 1.
                                    mRecyclerViewAdapter.addData(product_list);
                                    mRecyclerViewAdapter.loadMoreComplete();
                                }
                            }
                        } else {
                            AppUtils.makeToast(getActivity(), "没有更多数据啦");
                        }
                    } else {
                        // A nonzero errcode shows the no-more-data toast, and currentPage keeps
                        // whatever value it was advanced to.
                        AppUtils.makeToast(getActivity(), "没有更多数据啦");
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Entry point for the host to reload from page one; the reply replaces the list and the header
     * counts.
     */
    public void refreshData() {
        currentPage = 1;
        getData(true);
    }

    /**
     * Reports the page last requested, which may be one the server has not yet answered.
     */
    public int getCurrentPage() {
        return currentPage;
    }

}
