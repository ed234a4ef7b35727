/*
 * Shows one category's shops as a paged list that reloads on pull-down, appends on pull-up and
 * starts again when a REFRESH local broadcast arrives. Each load sends a GET query built from the
 * page, page size, category, stored location, order and SBHomeFragment.city_id, then parses the
 * reply into AppShopListEntity. Page one replaces the data or shows the empty view, and later
 * pages append until the last page. The adapter is nulled when the view is destroyed, so late
 * responses return without touching it.
 */
package com.prinevia.shengba.project.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.utils.ConstantUtils;
import com.prinevia.mighty.utils.LayoutUtils;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.utils.SharePreUtils;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter;
import com.prinevia.mighty.widget.pullrefresh.PullRefreshLayout;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.home.activity.StoreDetailsActivity;
import com.prinevia.shengba.project.home.adapter.SBApplHomeListAdapter;
import com.prinevia.shengba.project.home.entity.AppShopListEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;
import com.prinevia.shengba.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

// 首页分类店铺列表页面
public class DZHomeTabMallListFragment extends Fragment {

    // 用于布局的工具类
    private LayoutUtils layoutUtils;
    private RecyclerView rv_list;
    private PullRefreshLayout ptrHeader;

    // 分类编号，0为全部
    private int cateId = 0;
    // 排序：1=距离 2=销量
    public int order = 1;

    // 适配器和和列表数据
    private SBApplHomeListAdapter mRecyclerViewAdapter;
    /**
     * Backing list given to the adapter at creation; later loads change the data through
     * setNewData, addData and clearData.
     */
    private List<AppShopListEntity.ResBean.DataBean> productList;
    // 当前页码
    private int currentPage = 1;
    // 空视图和错误视图
    private View notDataView, errorView;

    // 首页切换城市后刷新列表
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MyLog.e("sb", "REFRESH city_id=" + intent.getStringExtra("city_id"));
            // The city id extra is only logged; the request itself reads SBHomeFragment.city_id.
            refreshData();
        }
    };

    public static DZHomeTabMallListFragment newInstance(int cateId) {
        DZHomeTabMallListFragment fragment = new DZHomeTabMallListFragment();
        Bundle b = new Bundle();
        // The category id travels in the arguments so that onCreate can read it back.
        b.putInt("cateId", cateId);
        fragment.setArguments(b);
        return fragment;
    }

    //初始化基本数据
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cateId = getArguments().getInt("cateId", 0);
    }

    // 正式开始加载页面
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dz_home_tab_mall_list, container, false);
        initView(view);
        // Registered per view and unregistered in onDestroyView, so broadcasts are handled only
        // while the view exists.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, new IntentFilter("REFRESH"));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        // A null adapter is the signal that pending responses and refreshData check before
        // touching the list.
        mRecyclerViewAdapter = null;
    }

    // 加载视图
    private void initView(View view) {
        layoutUtils = new LayoutUtils();
        ptrHeader = (PullRefreshLayout) layoutUtils.$(view, R.id.ptrHeader);
        rv_list = (RecyclerView) layoutUtils.$(view, R.id.rv_list);
        notDataView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, null, false);
        // The empty and error views both reload page one when tapped.
        notDataView.setOnClickListener(view1 -> getData(true));
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.error_view, null, false);
        errorView.setOnClickListener(view1 -> getData(true));
        initRecyclerView();
        // 判断网络，来开始请求数据
        if (NetworkUtils.getNetWorkState(getActivity()) == NetworkUtils.NETWORK_NONE) {
            // Without a network no request is made and the error view appears at once.
            mRecyclerViewAdapter.setEmptyView(errorView);
        } else {
            getData(true);
        }
    }

    // 初始化适配器，并添加监听事件
    private void initRecyclerView() {
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        productList = new ArrayList<>();
        mRecyclerViewAdapter = new SBApplHomeListAdapter(getActivity(), R.layout.item_app_homepage_list, productList, new SBApplHomeListAdapter.OnItemChildClickListener() {
            @Override
            public void setOnItemClickListener(int type, int position, View view) {
                // The position is checked against the adapter's data before the shop is read; its
                // id is sent as a string extra.
                if (position < mRecyclerViewAdapter.getData().size()) {
                    AppShopListEntity.ResBean.DataBean dataBean = mRecyclerViewAdapter.getData().get(position);
                    Intent intent = new Intent(getActivity(), StoreDetailsActivity.class);
                    intent.putExtra("id", dataBean.getId() + "");
                    startActivity(intent);
                }
            }
        });
        mRecyclerViewAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rv_list.setAdapter(mRecyclerViewAdapter);
        // 下拉刷新
        ptrHeader.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ptrHeader.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After a one-second delay the refresh indicator stops and page one loads
                        // again.
                        ptrHeader.setRefreshing(false);
                        getData(true);
                    }
                }, 1000);
            }
        });
        // 上拉加载更多
        ptrHeader.setOnLoadListener(new PullRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                ptrHeader.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrHeader.setLoading(false);
                        // The page advances before the request, and getListDatas rolls it back
                        // when that page comes back empty or the request fails.
                        currentPage++;
                        getData(false);
                    }
                }, 1000);
            }
        });
    }

    // 获取网络数据
    private void getData(boolean isFirst) {
        if (isFirst) {
            // isFirst resets to page one; otherwise the page already advanced by the pull-up is
            // requested.
            currentPage = 1;
        }
        getListDatas();
    }

    // 网络获取当前分类的店铺
    private void getListDatas() {
        String userlatitude = SharePreUtils.getLocation(ConstantUtils.CONSTS.userlatitude, getActivity());
        String userLontitude = SharePreUtils.getLocation(ConstantUtils.CONSTS.userLontitude, getActivity());
        // shop_name is sent empty, and order is read when the request is built, so changing the
        // public field affects the next load.
        String parms = "?pageindex=" + currentPage + "&pagesize=" + ConstantUtils.CONSTS.PAGESIZE + "&cate_id=" + cateId
                + "&lon=" + userLontitude + "&lat=" + userlatitude + "&order=" + order + "&shop_name=&city_id=" + SBHomeFragment.city_id;
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.appShopList + parms;
        MyLog.e("php", "url=" + url);
        // The page is captured so the response is handled for the page it asked for, even if
        // currentPage changes while the request is in flight.
        final int page = currentPage;
        new HttpUtils().get(url, getActivity(), new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                MyLog.e("sb", "appShopList cateId=" + cateId + " data=" + data);
                if (mRecyclerViewAdapter == null) {
                    // The view was destroyed while the request was waiting, so the response is
                    // dropped.
                    return;
                }
                try {
                    AppShopListEntity entity = new Gson().fromJson(data, AppShopListEntity.class);
                    if (entity.getErrcode() == 0) {
                        List<AppShopListEntity.ResBean.DataBean> list = entity.getRes().getData();
                        int count = entity.getRes().getCount();
                        // Ceiling division: with a count of 25 and a page size of 10, 25 % 10 is
                        // 5, so pageCount is 25 / 10 + 1 = 3.
                        int pageCount = count % ConstantUtils.CONSTS.PAGESIZE == 0 ? count / ConstantUtils.CONSTS.PAGESIZE : count / ConstantUtils.CONSTS.PAGESIZE + 1;
                        if (list != null) {
                            if (page == 1) {
                                if (list.size() == 0) {
                                    // An empty first page clears the old rows and shows the empty
                                    // view.
                                    mRecyclerViewAdapter.clearData();
                                    mRecyclerViewAdapter.setEmptyView(notDataView);
                                } else {
                                    mRecyclerViewAdapter.setNewData(list);
                                }
                                // When the whole total fits in one page, no further loading is
                                // offered.
                                if (count < ConstantUtils.CONSTS.PAGESIZE) {
                                    mRecyclerViewAdapter.loadMoreEnd(true);
                                }
                            } else if (list.size() > 0) {
                                mRecyclerViewAdapter.addData(list);
                                mRecyclerViewAdapter.loadMoreComplete();
                                // For page 3 of 3, pageCount <= page holds and load-more is
                                // closed.
                                if (pageCount <= page) {
                                    // 最后一页
                                    mRecyclerViewAdapter.loadMoreEnd(true);
                                }
                            } else {
                                // An empty later page undoes the pull-up's increment, so the next
                                // attempt asks for the same page.
                                currentPage = page - 1;
                                AppUtils.makeToast(getActivity(), "没有更多数据啦");
                            }
                        } else {
                            AppUtils.makeToast(getActivity(), "没有更多数据啦");
                        }
                    } else {
                        // A non-zero errcode shows the server's msg and leaves the list unchanged.
                        AppUtils.makeToast(getActivity(), entity.getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    // Malformed JSON is only logged, and the list stays as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                // A failed first page replaces the list with the error view; a failed later page
                // rolls currentPage back.
                if (mRecyclerViewAdapter != null && page == 1) {
                    mRecyclerViewAdapter.clearData();
                    mRecyclerViewAdapter.setEmptyView(errorView);
                } else if (page > 1) {
                    currentPage = page - 1;
                }
            }
        });
    }

    // 当前页码
    public int getCurrentPage() {
        return currentPage;
    }

    // 回到第一页重新加载
    public void refreshData() {
        // The page is reset even without a view, but a request is made only while the adapter
        // exists, between onCreateView and onDestroyView.
        currentPage = 1;
        if (mRecyclerViewAdapter != null) {
            getData(true);
        }
    }
}
