/*
 * Shows the home red-packet feed as a two-column staggered grid that pages through the ad-list
 * endpoint, sending the page number, page size and stored user longitude and latitude.
 * Pull-to-refresh, onResume and the public refreshData all reset to page 1 and replace the list,
 * while pull-up loading advances currentPage and appends. Every request path shares that one
 * currentPage field, and failed later pages step it back. Tapping a card opens the detail screen
 * with the ad id. The send-red-packet button first asks the server for the shop state and opens
 * the send screen only when the state is "0", otherwise it shows a merchant-certification dialog.
 */
package com.prinevia.shengba.project.redpack.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import com.prinevia.shengba.base.fragment.BaseFragment;
import com.prinevia.shengba.project.mine.entity.ShopStateEntity;
import com.prinevia.shengba.project.mine.fragment.DZMineFragment;
import com.prinevia.shengba.project.redpack.activity.RedpackDetailsActivity;
import com.prinevia.shengba.project.redpack.activity.SBSendRedpackActivity;
import com.prinevia.shengba.project.redpack.adapter.SBRedpackageHomeListAdapter;
import com.prinevia.shengba.project.redpack.bean.GetAdListEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;
import com.prinevia.shengba.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页-红包
 */
public class SBRedpackFragment extends BaseFragment implements View.OnClickListener {

    private PullRefreshLayout ptrHeader;
    private SBRedpackageHomeListAdapter adapter;
    /**
     * Initial backing list handed to the adapter; later pages go through the adapter's setNewData
     * and addData.
     */
    private List dataLists;
    private RecyclerView rv_list;
    private LayoutUtils layoutUtils;
    private View notDataView;
    /**
     * One-based page index shared by every request; load-more increments it before the call and
     * the failure paths decrement it.
     */
    private int currentPage = 1;
    private Handler handler = new Handler();
    private LinearLayout ll_send_package;

    public static SBRedpackFragment newInstance(int position) {
        SBRedpackFragment myFragment = new SBRedpackFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_sb_redpack;
    }


    @Override
    public void initView(View rootView) {
        layoutUtils = new LayoutUtils();
        ptrHeader = (PullRefreshLayout) layoutUtils.$(rootView, R.id.ptrHeader);
        rv_list = (RecyclerView) layoutUtils.$(rootView, R.id.rv_list);
        ll_send_package = (LinearLayout) layoutUtils.$(rootView, R.id.ll_send_package);
        // The empty-state view is inflated once here and reused whenever a first page or a failure
        // leaves the list empty.
        notDataView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, null, false);
        initRecycleview();
    }

    private void initRecycleview() {
        rv_list.setHasFixedSize(false);
        // Two vertical columns; with gap handling off, the layout manager does not move items
        // between columns to fill gaps.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        //不让他有白色缝隙
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rv_list.setLayoutManager(staggeredGridLayoutManager);

        dataLists = new ArrayList();
        adapter = new SBRedpackageHomeListAdapter(getActivity(),
                R.layout.item_app_redpackage_list, dataLists,
                new SBRedpackageHomeListAdapter.OnItemChildClickListener() {
                    @Override
                    public void setOnItemClickListener(int type, int position, View view) {
                        // Looks up the tapped item by the position the adapter reported and passes
                        // its id as a string extra named "id".
                        if (adapter.getItemCount() >= position) {
                            GetAdListEntity.ResBean.DataBean item = adapter.getItem(position);

                            //到详情
                            Intent intent = new Intent(getActivity(), RedpackDetailsActivity.class);
                            intent.putExtra("id", item.getId() + "");
                            startActivity(intent);
                        }
                    }
                });
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rv_list.setAdapter(adapter);

        //下拉刷新
        ptrHeader.setOnRefreshListener(() -> {
            // Each refresh waits one second, hides the spinner, then reloads from page 1.
            ptrHeader.postDelayed(() -> {
                ptrHeader.setRefreshing(false);
                currentPage = 1;

                getData(true);

            }, 1000);
        });

        //上拉加载
        ptrHeader.setOnLoadListener(() -> {
            ptrHeader.postDelayed(() -> {
                ptrHeader.setLoading(false); // 加载完毕后，不显示加载
                // The page is advanced before the request so that getListDatas sends the next page
                // number; a failed load steps it back.
                currentPage++;

                getData(false);

            }, 1000); // 延迟加载
        });
    }

    /**
     * 请求数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // Every return to the fragment reloads page 1. The spinner is shown, then hidden after 10
        // ms just before the request goes out, so it does not wait for the response.
        ptrHeader.setRefreshing(true);

        //刷新数据
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrHeader.setRefreshing(false);
                getData(true);
            }
        }, 10);
    }

    /**
     * 外部调用刷新数据
     */
    public void refreshData() {
        // ptrHeader is assigned only in initView, so a call before the view exists does nothing.
        if (ptrHeader != null) {
            ptrHeader.setRefreshing(true);

            //刷新数据
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrHeader.setRefreshing(false);
                    getData(true);
                }
            }, 10);
        }
    }

    /**
     * 请求数据
     */
    private void getData(boolean isPullRefresh) {
        getCurrentData(isPullRefresh);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        ll_send_package.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_send_package:
                getShopState();
                break;

            default:
                break;
        }
    }

    /**
     * Hold the most recent shop-state response, written by getShopState's callback.
     */
    private ShopStateEntity shopStateEntity;
    private ShopStateEntity.ShopStateResponse shopStateResponse;

    private void getCurrentData(boolean isPullRefresh) {
        // A pull refresh forces page 1; otherwise the page already set by the caller is requested.
        if (isPullRefresh) {
            currentPage = 1;
            getListDatas();
        } else {
            getListDatas();
        }
    }

    /**
     * 获取钱红包列表
     */
    private void getListDatas() {
        // Request body keys are pageindex, pagesize, lon and lat; the coordinates come from the
        // location stored in shared preferences.
        Map<String, Object> map = new HashMap<>();
        map.put("pageindex", currentPage);
        map.put("pagesize", ConstantUtils.CONSTS.PAGESIZE);
        map.put("lon", SharePreUtils.getLocation(ConstantUtils.CONSTS.userLontitude, getActivity()));
        map.put("lat", SharePreUtils.getLocation(ConstantUtils.CONSTS.userlatitude, getActivity()));

        MyLog.e("getAdList", "map-->" + map.toString());
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.getAdList;
        new HttpUtils().post(getActivity(), url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {

                MyLog.e("getAdList", "data-->" + data);
                try {
                    GetAdListEntity getAdListEntity = new Gson().fromJson(data, GetAdListEntity.class);
                    if (getAdListEntity.getErrcode() == 0) {
                        List<GetAdListEntity.ResBean.DataBean> listDatas = getAdListEntity.getRes().getData();
                        int totalPage = 0;
                        // Total pages is the count divided by the page size, rounded up. With a
                        // count of 25 and a page size of 10, 25 % 10 is 5, so 25 / 10 + 1 gives 3.
                        if (getAdListEntity.getRes().getCount() % ConstantUtils.CONSTS.PAGESIZE == 0) {
                            totalPage = getAdListEntity.getRes().getCount() / ConstantUtils.CONSTS.PAGESIZE;
                        } else {
                            totalPage = getAdListEntity.getRes().getCount() / ConstantUtils.CONSTS.PAGESIZE + 1;
                        }

                        if (listDatas != null) {
                            // Page 1 replaces the whole list; an empty result first clears it and
                            // sets the empty view.
                            if (currentPage == 1) {
                                //加载默认页面
                                if (listDatas.size() == 0) {
                                    adapter.clearData();
                                    adapter.setEmptyView(notDataView);
                                }

                                adapter.setNewData(listDatas);
                                // A short first page means there is nothing more to load, so the
                                // load-more footer is ended and hidden.
                                if (listDatas.size() < ConstantUtils.CONSTS.PAGESIZE) {
                                    adapter.loadMoreEnd(true);
                                    adapter.loadMoreFail();
                                }
                            } else {
                                // At or past the last page, the rows are appended and loading is
                                // closed off; with no rows only a toast is shown, and currentPage
                                // stays advanced.
                                if (totalPage <= currentPage) {
                                    if (listDatas.size() > 0) {
                                        adapter.addData(listDatas);
                                        adapter.loadMoreComplete();
                                        adapter.loadMoreEnd(true); //true 表示不再显示"正在加载更多"
                                        adapter.loadMoreFail();  //最后一页隐藏加载更多布局
                                    } else {
                                        AppUtils.makeToast(getActivity(), "没有更多数据啦");
                                    }
                                } else {
                                    adapter.addData(listDatas);
                                    adapter.loadMoreComplete();
                                }
                            }
                        }
                    } else if (currentPage > 1) {
                        // A non-zero errcode on a later page undoes the increment, so the next
                        // pull-up asks for the same page again; on page 1 the list is emptied
                        // instead.
                        currentPage--;
                    } else {
                        adapter.clearData();
                        adapter.setEmptyView(notDataView);
                    }
                } catch (JsonSyntaxException e) {
                    // Malformed JSON empties the list and shows the empty view on any page,
                    // without rolling back currentPage.
                    e.printStackTrace();
                    adapter.clearData();
                    adapter.setEmptyView(notDataView);
                }
            }

            @Override
            public void onError(String errMessage) {
                super.onError(errMessage);
                // Network errors follow the same rollback rule: later pages undo the increment and
                // keep the existing rows, while page 1 shows the empty view.
                if (currentPage > 1) {
                    currentPage--;
                    return;
                }
                adapter.clearData();
                adapter.setEmptyView(notDataView);
            }
        });
    }

    /**
     * Asks the server whether the current shop is certified; only a state of "0" opens the
     * red-packet sending screen, and any other state shows a dialog offering to apply.
     */
    public void getShopState() {
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.getShopState;
        MyLog.e("php", "url=" + url);
        httpUtils.get(url, getActivity(), new HttpUtils.HttpCallback() {

            @Override
            public void onSuccess(String data) {
                MyLog.e("zz", "getShopState  data=" + data);
                try {
                    shopStateEntity = new Gson().fromJson(data, ShopStateEntity.class);
                    if (shopStateEntity.getErrcode() == 0) {
                        shopStateResponse = shopStateEntity.getRes();
                        if (shopStateResponse != null) {
                            String state = shopStateResponse.state;// 0通过

                            if ("0".equalsIgnoreCase(state)) {
                                startActivity(new Intent(getActivity(), SBSendRedpackActivity.class));
                            } else {
                                DZMineFragment.showNormalDialog(getActivity(), "抱歉您不是认证商家，不能发红包", "去申请");
                            }

                        }
                    } else {
                        // A non-zero errcode shows the server's message as a toast instead of the
                        // dialog.
                        ToastUtil.showShortToast(shopStateEntity.getMsg());
                    }
                } catch (Exception e) {
                    // Any parse or null-access exception is printed and otherwise ignored, so the
                    // tap has no visible effect.
                    e.printStackTrace();
                }
            }
        });
    }
}
