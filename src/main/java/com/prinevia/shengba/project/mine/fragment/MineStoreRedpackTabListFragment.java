/*
 * Shows a paged list of a shop's red-packet records, with tap-to-retry empty and error views.
 * onCreateView wraps the inflated layout in a FrameLayout, and initView builds the RecyclerView
 * and adapter through initRecycleview, then adds the two placeholder views. Each fetch runs
 * getData to getDatasByCateId, which posts the shared currentPage and page size and, on success,
 * replaces the list for page one or appends to it for later pages. Pull-to-refresh, placeholder
 * taps and refreshData reset currentPage to 1, while load-more increments it first. A failed
 * response or a nonzero errcode steps a later page back by one.
 */
package com.prinevia.shengba.project.mine.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.utils.ConstantUtils;
import com.prinevia.mighty.utils.LayoutUtils;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter;
import com.prinevia.mighty.widget.baserecyclerviewadpter.itemdecoration.GridItemDecoration;
import com.prinevia.mighty.widget.pullrefresh.PullRefreshLayout;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.mine.adapter.MineTabStoreRedpackListAdapter;
import com.prinevia.shengba.project.mine.entity.MyShopRedpackEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;
import com.prinevia.shengba.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineStoreRedpackTabListFragment extends Fragment {
    /**
     * One-based page being requested; load-more raises it before the call, and failures lower it
     * again.
     */
    private int currentPage = 1;
    private PullRefreshLayout ptrHeader;
    private RecyclerView rv_list;
    private LayoutUtils layoutUtils;
    private MineTabStoreRedpackListAdapter mRecyclerViewAdapter;
    private View parent;
    private int cateId;
    /**
     * Initial backing list given to the adapter; responses reach the adapter through setNewData
     * and addData.
     */
    private List<MyShopRedpackEntity.ResBean.DataBean> productList ;
    private View errorView;
    /**
     * Placeholder shown as the adapter's empty view when page one returns no records; tapping it
     * reloads page one.
     */
    private View notDataView;

    public MineStoreRedpackTabListFragment() {
    }

    public static MineStoreRedpackTabListFragment newInstance(int cateId) {
        Bundle args = new Bundle();
        MineStoreRedpackTabListFragment fragment = new MineStoreRedpackTabListFragment();
        args.putInt("cateId", cateId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments Bundle set by newInstance; getArguments() is null otherwise, and
        // this call would throw.
        cateId = getArguments().getInt("cateId", -1);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout frameLayout = new FrameLayout(getActivity());
        frameLayout.setLayoutParams(params);
        // Inflated without a root and wrapped in a MATCH_PARENT FrameLayout, so the content fills
        // the fragment's container.
        parent = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine_redpack_tab_list, null);
        initView(parent);
        frameLayout.addView(parent);
        return frameLayout;
    }

    private void initView(View parent) {
        layoutUtils = new LayoutUtils();
        ptrHeader = (PullRefreshLayout) layoutUtils.$(parent, R.id.ptrHeader);
        rv_list = (RecyclerView) layoutUtils.$(parent, R.id.rv_list);
        // Must run before the network check below, which calls setEmptyView on the adapter this
        // method creates.
        initRecycleview();
        notDataView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, null, false);
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPage = 1;
                getData(true);
            }
        });
        //注册重新加载数据
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.error_view, null, false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPage = 1;
                getData(true);
            }
        });
        // With no network, the error view replaces the list; on a mobile or any other connection,
        // page one is requested at once.
        if (NetworkUtils.getNetWorkState(getActivity()) == NetworkUtils.NETWORK_NONE) {//未联网
            mRecyclerViewAdapter.setEmptyView(errorView);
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
        // A 0.5dp divider between rows, with none after the last row.
        GridItemDecoration decoration = new GridItemDecoration.Builder(getActivity())
                .color(R.color.page_layout_bg)
                .size(AppUtils.dip2px(getActivity(), .5f))
                .showLastDivider(false)
                .margin(0, 0)
                .build();
        rv_list.addItemDecoration(decoration);
        productList = new ArrayList<>();
        mRecyclerViewAdapter = new MineTabStoreRedpackListAdapter(getActivity(), R.layout.item_mine_redpack_store_list, productList,
                new MineTabStoreRedpackListAdapter.OnItemChildClickListener() {
                    @Override
                    public void setOnItemClickListener(int position, int id, View view) {
                        int count = mRecyclerViewAdapter.getItemCount();
                    }
                });
        mRecyclerViewAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rv_list.setAdapter(mRecyclerViewAdapter);
        // recyclerView 刷新
        ptrHeader.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // After a 1000 ms pause, stops the spinner and reloads from page one, which
                // replaces the adapter's rows.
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
                        // Advanced before the request; a failed reply lowers it again so that the
                        // same page is requested next time.
                        currentPage++;
                        getData(false);
                    }
                }, 1000);
            }
        });
        // Shows the spinner briefly, then 10 ms later hides it and fetches page one on the
        // creating thread's Handler.
        ptrHeader.setRefreshing(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrHeader.setRefreshing(false);
                getData(true);
            }
        }, 10);
    }


    private void getData(boolean isRefreshButton) {
        getDatasByCateId();
    }

    private void getDatasByCateId() {
        // Unlike the member list, page index and size are passed as Integer values rather than
        // strings.
        Map<String, Object> map = new HashMap<>();
        map.put("pageindex", currentPage);
        map.put("pagesize", ConstantUtils.CONSTS.PAGESIZE);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.myShopRedpack;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.post(getActivity(), url, map, new HttpUtils.HttpCallback() {

            @Override
            public void onSuccess(String data) {
                try {
                    //解析，并显示
                    Gson gson = new Gson();
                    MyShopRedpackEntity myShopRedpackEntity  = gson.fromJson(data, MyShopRedpackEntity.class);
                    if (myShopRedpackEntity.getErrcode()==0) {
                        List<MyShopRedpackEntity.ResBean.DataBean>  redpack_list = myShopRedpackEntity.getRes().getData();
                        int page = 0;
                        // Ceiling division of the total record count by the page size; with
                        // PAGESIZE 10, a count of 31 gives 31/10+1 = 4 pages and a count of 30
                        // gives 3.
                        if (myShopRedpackEntity.getRes().getCount() % ConstantUtils.CONSTS.PAGESIZE == 0) {
                            page = myShopRedpackEntity.getRes().getCount() / ConstantUtils.CONSTS.PAGESIZE;
                        } else {
                            page = myShopRedpackEntity.getRes().getCount() / ConstantUtils.CONSTS.PAGESIZE + 1;
                        }
                        if (redpack_list != null) {
                            if (currentPage == 1) {
                                // An empty first page clears any earlier rows and shows the
                                // no-data view in their place.
                                if (redpack_list.size() == 0) {
                                    mRecyclerViewAdapter.clearData();
                                    mRecyclerViewAdapter.setEmptyView(notDataView);
                                } else {
                                    mRecyclerViewAdapter.setNewData(redpack_list);
                                }
                                // A total smaller than one page means page one is also the last,
                                // so load-more is closed.
                                if(myShopRedpackEntity.getRes().getCount() < ConstantUtils.CONSTS.PAGESIZE ){
                                    mRecyclerViewAdapter.loadMoreEnd(true);
                                    mRecyclerViewAdapter.loadMoreFail();
                                }
                            } else {
                                // On the computed last page the rows are appended and load-more is
                                // ended; an empty reply shows the no-more-data toast.
                                if (page == currentPage) {
                                    if (redpack_list != null && redpack_list.size() > 0) {
                                        mRecyclerViewAdapter.addData(redpack_list);
                                        mRecyclerViewAdapter.loadMoreComplete();
                                            mRecyclerViewAdapter.loadMoreEnd(true);
                                            mRecyclerViewAdapter.loadMoreFail();
                                    } else {
                                        AppUtils.makeToast(getActivity(),"没有更多数据啦");
                                    }
                                } else {
                                    // A middle page is appended and load-more is marked complete,
                                    // so another pull can fetch the following page.
                                    mRecyclerViewAdapter.addData(redpack_list);
                                    mRecyclerViewAdapter.loadMoreComplete();
                                }
                            }
                        } else {
                            AppUtils.makeToast(getActivity(),"没有更多数据啦");
                        }
                    } else {
                        // Stepping back keeps currentPage on the last page received: a failed page
                        // 3 leaves it at 2, and the next load-more asks for 3 again.
                        if (currentPage > 1) currentPage--;
                        AppUtils.makeToast(getActivity(),"没有更多数据啦");
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                // A transport error rolls back the same way; page one is never lowered, so the
                // index stays at 1 or above.
                if (currentPage > 1) currentPage--;
            }
        });
    }

    /**
     * Lets the host force a reload from page one, replacing the list with the reply.
     */
    public void refreshData() {
        currentPage = 1;
        getData(true);
    }

    /**
     * Returns the page last requested, or the rolled-back value after a failure.
     */
    public int getCurrentPage() {
        return currentPage;
    }

}
