/*
 * Shows the user's platform red-pack list as a paged RecyclerView inside a pull-to-refresh layout,
 * with a header line showing the total amount. Setup inflates the layout and wires the adapter and
 * the refresh and load listeners. It then starts a load, unless the device has no network, in
 * which case a tap-to-retry error view is shown. Every load goes through getData into
 * getDatasByCateId, which posts currentPage and the page size and on success replaces the rows
 * (page 1) or appends them. currentPage is the only paging state: refresh resets it to 1,
 * load-more increments it before the request, and a failed later page steps it back.
 */
package com.prinevia.shengba.project.mine.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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
import com.prinevia.shengba.project.mine.adapter.MineTabPlateformRedpackListAdapter;
import com.prinevia.shengba.project.mine.entity.MyPlatformRedpackEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.BroadcastManager;
import com.prinevia.shengba.utils.HttpUtils;
import com.prinevia.shengba.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MinePlatformRedpackTabListFragment extends Fragment {

    private LayoutUtils layoutUtils;
    private TextView tv_title;
    private TextView tv_right;
    private ImageButton ivBack;
    PullRefreshLayout ptrHeader;
    private RecyclerView rv_list;
    private MineTabPlateformRedpackListAdapter mRecyclerViewAdapter;
    /**
     * Page number sent as pageindex. Starts at 1, and after a failed later page it is stepped back
     * so the next load-more asks for that page again.
     */
    int currentPage = 1;
    private View errorView;
    private List<MyPlatformRedpackEntity.ResBean.DataBean> productList;
    private View parent;
    private int cateId;
    private View notDataView;
    /**
     * Broadcast action sent when an item click leads to the shop; the host activity is finished
     * right after sending it.
     */
    public static final String JumpToShop = "JumpToShop";

    /**
     * Puts cateId in the arguments bundle so it survives fragment recreation; onCreate reads it
     * back.
     */
    public static MinePlatformRedpackTabListFragment newInstance(int cateId) {
        MinePlatformRedpackTabListFragment fragment = new MinePlatformRedpackTabListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("cateId", cateId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to -1 when the bundle has no cateId; expects the arguments to have been set,
        // as newInstance does.
        cateId = getArguments().getInt("cateId", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wraps the inflated content in a full-size FrameLayout. initView runs before the content
        // is attached, so all view lookups go through the inflated parent.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout frameLayout = new FrameLayout(getActivity());
        frameLayout.setLayoutParams(layoutParams);
        parent = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine_redpack_tab_list, null);
        initView(parent);
        frameLayout.addView(parent);
        return frameLayout;
    }

    private void initView(final View view) {
        layoutUtils = new LayoutUtils();
        tv_title = (TextView) layoutUtils.$(view, R.id.tv_title);
        tv_title.setText("我的红包");
        tv_right = (TextView) layoutUtils.$(view, R.id.tv_right);
        ivBack = (ImageButton) layoutUtils.$(view, R.id.ib_back);
        // The back button closes the whole host activity rather than popping the fragment.
        ivBack.setOnClickListener(v -> getActivity().finish());

        ptrHeader = (PullRefreshLayout) layoutUtils.$(view, R.id.ptrHeader);
        rv_list = (RecyclerView) layoutUtils.$(view, R.id.rv_list);

        initRecycleview();
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.error_view, null, false);
        // Tapping the error view reloads from page 1.
        errorView.setOnClickListener(v -> refreshData());
        // With no network only the error view is set and no request is made; mobile and any other
        // connection both load page 1.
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
        notDataView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, null, false);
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
        // The click callback compares the adapter's item count with the dataSize it is given. When
        // the count is at least dataSize, it broadcasts JumpToShop and closes the activity.
        mRecyclerViewAdapter = new MineTabPlateformRedpackListAdapter(getActivity(), R.layout.item_mine_redpack_platform_list, productList, new MineTabPlateformRedpackListAdapter.OnItemChildClickListener() {
            @Override
            public void setOnItemClickListener(int type, int dataSize, View view) {
                if (mRecyclerViewAdapter.getItemCount() >= dataSize) {
                    BroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(JumpToShop);
                    getActivity().finish();
                }
            }
        });

        mRecyclerViewAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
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
                // Hides the loading indicator and advances currentPage before requesting, so the
                // request asks for the next page.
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
     * 获取数据
     */
    final void getData(boolean isRefresh) {

        // The page to load is taken from currentPage, so callers set it first; isRefresh does not
        // change the request.
        getDatasByCateId();
    }

    /**
     * 获取平台红包列表
     */
    private void getDatasByCateId() {

        Map<String, Object> map = new HashMap<>();
        // Both values are sent as numbers: pageindex is currentPage and pagesize is the shared
        // page-size constant.
        map.put("pageindex", currentPage);
        map.put("pagesize", ConstantUtils.CONSTS.PAGESIZE);
        String urlPath = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.myPlatformRedpack;

        new HttpUtils().post(getActivity(), urlPath, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                MyLog.e("sb", "getDatasByCateId--->" + data);
                try {
                    MyPlatformRedpackEntity entity = new Gson().fromJson(data, MyPlatformRedpackEntity.class);
                    if (entity.getErrcode() == 0) {
                        List<MyPlatformRedpackEntity.ResBean.DataBean> dataList = entity.getRes().getData();
                        int pageCount = 0;
                        // Ceiling division of the total count by the page size. With a page size
                        // of 10 and count 25, 25 % 10 is 5, so pageCount is 25 / 10 + 1 = 3; with
                        // count 20 it is exactly 2.
                        if (entity.getRes().getCount() % ConstantUtils.CONSTS.PAGESIZE == 0) {
                            pageCount = entity.getRes().getCount() / ConstantUtils.CONSTS.PAGESIZE;
                        } else {
                            pageCount = (entity.getRes().getCount() / ConstantUtils.CONSTS.PAGESIZE) + 1;
                        }
                        // Updated on every successful response, before the list checks, with the
                        // total amount after a currency sign.
                        tv_right.setText("共 \uffe5" + (entity.getRes().getTotalAmount()));
                        if (dataList != null) {
                            if (currentPage == 1) {
                                // An empty first page clears old rows and shows the no-data view.
                                if (dataList.size() == 0) {
                                    mRecyclerViewAdapter.clearData();
                                    mRecyclerViewAdapter.setEmptyView(notDataView);
                                } else {
                                    mRecyclerViewAdapter.setNewData(dataList);
                                }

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
                            // A missing data list only shows a toast; currentPage is kept.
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
