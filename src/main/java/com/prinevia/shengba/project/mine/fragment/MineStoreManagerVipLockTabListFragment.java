/*
 * Shows a paged list from the myLockUser endpoint under a header view that holds today's count,
 * the total count and a no-data panel. Setup binds the pull-to-refresh layout and the list, builds
 * the adapter with the header, wires the refresh and load listeners, and starts a load unless
 * there is no network. Every load goes through getData into getDatasByCateId, which posts
 * currentPage and the page size. On success it fills the header and replaces the rows for page 1
 * or appends them for later pages. currentPage is the shared paging state: refresh sets it to 1,
 * load-more increments it first, and a failed later page steps it back.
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
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter;
import com.prinevia.mighty.widget.baserecyclerviewadpter.itemdecoration.GridItemDecoration;
import com.prinevia.mighty.widget.pullrefresh.PullRefreshLayout;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.mine.adapter.MineTabStoreManagerVipLockListAdapter;
import com.prinevia.shengba.project.mine.entity.MyLockUserEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;
import com.prinevia.shengba.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineStoreManagerVipLockTabListFragment extends Fragment {

    private LayoutUtils layoutUtils;
    private PullRefreshLayout ptrHeader;
    private RecyclerView rv_list;
    private MineTabStoreManagerVipLockListAdapter mRecyclerViewAdapter;
    /**
     * Page number sent as pageindex. A failed later page is stepped back so the next load-more
     * asks for it again.
     */
    private int currentPage = 1;
    private View errorView;
    private List<MyLockUserEntity.ResBean.DataBean> productList;
    private View parent;
    private int cateId;
    /**
     * Header view added to the adapter; initHeadView binds the fields below from it.
     */
    private LinearLayout item_home_head;
    private TextView tv_add_vip_count_today;
    private TextView tv_add_vip_count_total;
    /**
     * Panel inside the header shown when the first page has no rows, in place of an adapter empty
     * view.
     */
    private LinearLayout ll_no_data;
    private View notDataView;


    /**
     * Puts cateId in the arguments bundle; onCreate reads it back with -1 as the default.
     */
    public static MineStoreManagerVipLockTabListFragment newInstance(int cateId) {
        MineStoreManagerVipLockTabListFragment fragment = new MineStoreManagerVipLockTabListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("cateId", cateId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cateId = getArguments().getInt("cateId", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the inflated content inside a full-size FrameLayout; initView runs on the
        // inflated parent before it is attached.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout frameLayout = new FrameLayout(getActivity());
        frameLayout.setLayoutParams(layoutParams);
        parent = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_minestore_manager_vip_tab_list, null);
        initView(parent);
        frameLayout.addView(parent);
        return frameLayout;
    }

    private void initView(final View view) {
        layoutUtils = new LayoutUtils();
        // The pull-to-refresh layout uses the sfl_list id in this layout.
        ptrHeader = (PullRefreshLayout) layoutUtils.$(view, R.id.sfl_list);
        rv_list = (RecyclerView) layoutUtils.$(view, R.id.rv_list);
        initRecycleview();
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.error_view, null, false);
        // Tapping the error view reloads from page 1.
        errorView.setOnClickListener(v -> refreshData());
        // With no network only the error view is set and nothing is requested; mobile and any
        // other connection both load page 1.
        if (NetworkUtils.getNetWorkState(getActivity()) == NetworkUtils.NETWORK_NONE) {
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
        rv_list.addItemDecoration(new GridItemDecoration.Builder(getActivity())
                .color(R.color.page_layout_bg)
                .size(AppUtils.dip2px(getActivity(), 0.5f))
                //是否打开最后一个的分隔线
                .showLastDivider(false)
                .margin(0, 0)
                .build());

        productList = new ArrayList<>();
        mRecyclerViewAdapter = new MineTabStoreManagerVipLockListAdapter(getActivity(), R.layout.item_mine_store_manager_vip_list, productList, new MineTabStoreManagerVipLockListAdapter.OnItemChildClickListener() {
            @Override
            public void setOnItemClickListener(int type, int dataSize, View view) {
                mRecyclerViewAdapter.getItemCount();
            }
        });


        mRecyclerViewAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // The header is inflated and bound before the adapter is set on the list, so later
        // responses can write to its text views and the no-data panel.
        item_home_head = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_sb_mine_store_manager_vip_lock_head, null);
        initHeadView(item_home_head);
        mRecyclerViewAdapter.addHeaderView(item_home_head);
        rv_list.setAdapter(mRecyclerViewAdapter);


        ptrHeader.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Keeps the pull indicator up for one second, then hides it and reloads from page
                // 1.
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
                // Hides the loading indicator and advances currentPage before requesting the next
                // page.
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
        // Shows the refresh indicator and after 10 ms hides it and requests currentPage again.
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
     * Needs layoutUtils to be set, which initView does before calling initRecycleview.
     */
    private void initHeadView(View view) {
        tv_add_vip_count_today = (TextView) layoutUtils.$(view, R.id.tv_add_vip_count_today);
        tv_add_vip_count_total = (TextView) layoutUtils.$(view, R.id.tv_add_vip_count_total);
        ll_no_data = (LinearLayout) layoutUtils.$(view, R.id.ll_no_data);
    }

    /**
     * 获取数据
     */
    private void getData(boolean isRefresh) {

        // The page comes from currentPage, so callers set it first; isRefresh does not change the
        // request.
        getDatasByCateId();
    }

    /**
     * 获取锁定会员列表
     */
    private void getDatasByCateId() {

        Map<String, Object> map = new HashMap<>();
        // Both values are sent as strings in this request.
        map.put("pageindex", "" + currentPage);
        map.put("pagesize", "" + ConstantUtils.CONSTS.PAGESIZE);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.myLockUser;

        new HttpUtils().post(getActivity(), url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    MyLockUserEntity entity = new Gson().fromJson(data, MyLockUserEntity.class);
                    if (entity.getErrcode() == 0) {
                        List<MyLockUserEntity.ResBean.DataBean> dataList = entity.getRes().getData();
                        int pageCount = 0;
                        // Ceiling division of the total count by the page size. With a page size
                        // of 10 and count 25, pageCount is 25 / 10 + 1 = 3; with count 30 it is
                        // exactly 3.
                        if (entity.getRes().getCount() % ConstantUtils.CONSTS.PAGESIZE == 0) {
                            pageCount = entity.getRes().getCount() / ConstantUtils.CONSTS.PAGESIZE;
                        } else {
                            pageCount = (entity.getRes().getCount() / ConstantUtils.CONSTS.PAGESIZE) + 1;
                        }
                        if (dataList != null) {
                            if (currentPage == 1) {
                                // On page 1 the no-data panel in the header is toggled, so the
                                // header and its counts stay visible even with no rows.
                                if (dataList.size() == 0) {
                                    ll_no_data.setVisibility(View.VISIBLE);
                                } else {
                                    ll_no_data.setVisibility(View.GONE);
                                }
                                // Header counts are refreshed only on page-1 responses, from
                                // today_num and from count, which is also the total used for
                                // pageCount.
                                if (!TextUtils.isEmpty("" + entity.getRes().getToday_num())) {
                                    tv_add_vip_count_today.setText("" + (entity.getRes().getToday_num()));
                                } else {
                                    tv_add_vip_count_today.setText("0");
                                }
                                if (!TextUtils.isEmpty("" + entity.getRes().getCount())) {
                                    tv_add_vip_count_total.setText("" + (entity.getRes().getCount()));
                                } else {
                                    tv_add_vip_count_total.setText("0");
                                }
                                // Page 1 always replaces the rows, even with an empty list, so
                                // rows from an earlier load are dropped.
                                mRecyclerViewAdapter.setNewData(dataList);
                                // When the whole result fits in one page, load-more is ended at
                                // once.
                                if (entity.getRes().getCount() < ConstantUtils.CONSTS.PAGESIZE) {
                                    mRecyclerViewAdapter.loadMoreEnd(true);
                                    mRecyclerViewAdapter.loadMoreFail();
                                }
                            } else {
                                // On the last page, rows are appended and load-more is ended, and
                                // an empty last page only shows a toast. With pageCount 3, page 2
                                // appends and completes while page 3 appends and ends.
                                if (pageCount == currentPage) {
                                    if (dataList != null && dataList.size() > 0) {
                                        mRecyclerViewAdapter.addData(dataList);
                                        mRecyclerViewAdapter.loadMoreComplete();

                                        mRecyclerViewAdapter.loadMoreEnd(true);//显示没有更多数据
                                        mRecyclerViewAdapter.loadMoreFail();
                                    } else {
                                        AppUtils.makeToast(getActivity(), "没有更多数据啦");
                                    }
                                } else {
                                    mRecyclerViewAdapter.addData(dataList);
                                    mRecyclerViewAdapter.loadMoreComplete();
                                }
                            }
                        } else {
                            // A missing data list only shows a toast; neither the header nor
                            // currentPage changes.
                            AppUtils.makeToast(getActivity(), "没有更多数据啦");
                        }
                    } else {
                        // A non-zero error code steps a later page back so the next load-more
                        // retries it; page 1 stays at 1.
                        if (currentPage > 1) currentPage--;
                        AppUtils.makeToast(getActivity(), "没有更多数据啦");
                    }
                } catch (JsonSyntaxException e) {
                    // A malformed response is only logged, and currentPage is not stepped back.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String error) {
                // On a request error, page 3 steps back to 2, so the next load-more increments it
                // and asks for 3 again.
                if (currentPage > 1) currentPage--;
            }
        });
    }

    /**
     * Public way to reload from page 1; the error view uses it too.
     */
    public void refreshData() {
        currentPage = 1;
        getData(true);
    }

    public int getCurrentPage() {
        return currentPage;
    }

}
