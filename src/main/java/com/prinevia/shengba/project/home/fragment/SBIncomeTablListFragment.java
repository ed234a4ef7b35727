/*
 * Shows one income category as a paged, pull-to-refresh list filtered by month. newInstance stores
 * the category in the arguments, onCreate reads it into type, and onCreateView wraps the inflated
 * layout, wires the adapter and the refresh and load listeners, then requests page one when a
 * network is present. Every request goes through getData, which resets currentPage on a fresh
 * load, and then getListDatas, which posts page, page size, type and the month string currentTime
 * and merges the reply into the adapter. Picking a month in the date picker updates currentTime
 * and reloads from page one.
 */
package com.prinevia.shengba.project.home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airsaid.pickerviewlibrary.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.utils.ConstantUtils;
import com.prinevia.mighty.utils.LayoutUtils;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter;
import com.prinevia.mighty.widget.pullrefresh.PullRefreshLayout;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.home.adapter.SBIncomeTabListAdapter;
import com.prinevia.shengba.project.home.entity.ProfitListEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;
import com.prinevia.shengba.utils.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 收益分类列表页面
public class SBIncomeTablListFragment extends Fragment {

    /**
     * Root of the inflated list layout; it is added into the FrameLayout wrapper that onCreateView
     * returns.
     */
    private View parent;

    // 用于布局的工具类
    private LayoutUtils layoutUtils;
    private RecyclerView rv_list;
    private PullRefreshLayout ptrHeader;
    private TextView tv_nodata;
    private LinearLayout ll_choose_date;
    private TextView tv_current_date;
    /**
     * Month sent as the time parameter, always in yyyy-MM form: set from today in initView and
     * replaced on each picker selection.
     */
    private String currentTime;

    /**
     * Category sent as the type parameter; defaults to 1 and is overwritten from the cateId
     * argument in onCreate.
     */
    private int type = 1;

    // 适配器和和列表数据
    private SBIncomeTabListAdapter mRecyclerViewAdapter;
    /**
     * List passed to the adapter's constructor; it starts empty and is filled through the
     * adapter's setNewData and addData calls.
     */
    private List<ProfitListEntity.ResBean.DataBean> productList;
    // 当前页码
    private int currentPage = 1;
    // 空视图和错误视图
    private View notDataView, errorView;
    //日期选择
    private TimePickerView tpvStart;
    //当前选中的年月
    private int startYear = 2019;
    /**
     * Together with startYear, written only by the picker callback and used to build the
     * year-month label.
     */
    private int startMonth = 1;
    /**
     * Last date chosen in the picker, so reopening it starts from that date instead of today.
     */
    private Date currentStartChooseDate;

    /**
     * Tab positions start at 0 while categories start at 1: position 0 becomes cateId 1, position
     * 2 becomes cateId 3.
     */
    public static SBIncomeTablListFragment newInstance(int position) {
        SBIncomeTablListFragment fragment = new SBIncomeTablListFragment();
        Bundle b = new Bundle();
        b.putInt("cateId", position+1);
        fragment.setArguments(b);
        return fragment;
    }

    //初始化基本数据
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by newInstance; a Bundle without the cateId key falls back to
        // 1.
        type = getArguments().getInt("cateId", 1);
    }

    // 正式开始加载页面
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 父布局
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The inflated layout is placed inside a fresh FrameLayout that fills its parent, and this
        // wrapper is what the fragment returns.
        FrameLayout myView = new FrameLayout(getActivity());
        myView.setLayoutParams(params);
        // parent
        parent = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_sb_income_tab_list, null);
        initView(parent);
        // 添加view
        myView.addView(parent);
        return myView;
    }

    // 加载视图
    private void initView(View view) {
        layoutUtils=new LayoutUtils();
        ll_choose_date = (LinearLayout) layoutUtils.$(view,R.id.ll_choose_date);
        tv_current_date = (TextView) layoutUtils.$(view,R.id.tv_current_date);
        // The first label shows the raw yyyy-MM string, while picker selections later show year
        // and month with Chinese units; currentTime stays yyyy-MM either way for the request.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        currentTime = format.format(new Date());
        tv_current_date.setText(currentTime);
        ll_choose_date.setOnClickListener(view1 -> {
            showDatePopuwindow();
        });

        ptrHeader = (PullRefreshLayout) layoutUtils.$(view,R.id.ptrHeader);
        rv_list = (RecyclerView) layoutUtils.$(view,R.id.rv_list);
        // Empty and error views are inflated once and reused as the adapter's empty view; tapping
        // either one retries from page one.
        notDataView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, null, false);
        tv_nodata = (TextView) layoutUtils.$(notDataView,R.id.tv_nodata);
        tv_nodata.setText("暂无数据");
        notDataView.setOnClickListener(view1 -> {
            getData(true);
        });
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.error_view, null, false);
        errorView.setOnClickListener(view1 -> {
            getData(true);
        });
        // 初始化适配器，并添加监听事件
        initRecyclerView();
        // 判断网络，来开始请求数据
        if (NetworkUtils.getNetWorkState(getActivity()) == NetworkUtils.NETWORK_NONE) {
            // With no network only the error view is shown and no request is made; both connected
            // states start on page one.
            mRecyclerViewAdapter.setEmptyView(errorView);
        } else if (NetworkUtils.getNetWorkState(getActivity()) == NetworkUtils.NETWORK_MOBILE) {
            // 第一次进来请求数据
            currentPage = 1;
            getData(true);
        } else {
            // 第一次进来请求数据
            currentPage = 1;
            getData(true);
        }
    }

    // 初始化适配器，并添加监听事件
    private void initRecyclerView() {
        // 加载在线列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_list.setLayoutManager(layoutManager);
        productList = new ArrayList<>();
        mRecyclerViewAdapter = new SBIncomeTabListAdapter(getActivity(), R.layout.item_sb_income_tab_list, productList, new SBIncomeTabListAdapter.OnItemChildClickListener() {
            @Override
            public void setOnItemClickListener(int position, int layoutId, View v) {
                mRecyclerViewAdapter.getItemCount();
            }
        });
        mRecyclerViewAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rv_list.setAdapter(mRecyclerViewAdapter);
        // 下拉刷新
        ptrHeader.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a one second delay the refresh spinner is hidden and page one is fetched
                // again.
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

        // 上拉加载更多
        ptrHeader.setOnLoadListener(new PullRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                ptrHeader.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrHeader.setLoading(false);
                        // The page number is advanced before the request, so getListDatas sends
                        // the next page.
                        currentPage++;
                        getData(false);
                    }
                }, 1000);
            }
        });
    }

    // 获取网络数据
    private void getData(boolean isFirst) {
        MyLog.e("sb", "isFirst=" + isFirst);
        // Passing true forces page one, so callers need not reset currentPage themselves.
        if (isFirst) {
            currentPage = 1;
        }
        // 网络获取新数据
        getListDatas();
    }

    // 网络获取新数据
    private void getListDatas() {
        Map<String, Object> map = new HashMap<>();
        // Parameters are read from fields at call time, so currentPage, type and currentTime must
        // be set before this runs.
        map.put("pageindex", currentPage);
        map.put("pagesize", ConstantUtils.CONSTS.PAGESIZE);
        map.put("type", type);
        map.put("time", currentTime);
        String getData_URL = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.profitList;
        MyLog.e("sb", "url--->" + getData_URL);
        MyLog.e("sb", "map--->" + map.toString());
        new HttpUtils().post(getActivity(), getData_URL, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                MyLog.e("sb", "getListDatas--->" + response);
                try {
                    ProfitListEntity itemsEntity = new Gson().fromJson(response, ProfitListEntity.class);
                    // 加载数据
                    if (itemsEntity.getErrcode() == 0) {
                        List<ProfitListEntity.ResBean.DataBean> data = itemsEntity.getRes().getData();
                        int totalPage = 0;
                        // totalPage is the ceiling of count over the page size: with a page size
                        // of 10, a count of 20 gives 2 pages and a count of 25 gives 2 + 1 = 3.
                        if (itemsEntity.getRes().getCount() % ConstantUtils.CONSTS.PAGESIZE == 0) {
                            totalPage = itemsEntity.getRes().getCount()  / ConstantUtils.CONSTS.PAGESIZE;
                        } else {
                            totalPage = itemsEntity.getRes().getCount()  / ConstantUtils.CONSTS.PAGESIZE + 1;
                        }
                        if (data != null) {
                            // 成功，添加到列表
                            if (currentPage == 1) {
                                if (data.size() == 0) {
                                    mRecyclerViewAdapter.clearData();
                                    mRecyclerViewAdapter.setEmptyView(notDataView);
                                } else {
                                    mRecyclerViewAdapter.setNewData(data);
                                }
                                // 第一页
                                if (itemsEntity.getRes().getCount() < ConstantUtils.CONSTS.PAGESIZE) {
                                    mRecyclerViewAdapter.loadMoreEnd(true);
                                    mRecyclerViewAdapter.loadMoreFail();
                                }
                            } else {
                                // 其他页
                                if (totalPage <= currentPage) {
                                    if (data != null && data.size() > 0) {
                                        mRecyclerViewAdapter.addData(data);
                                        mRecyclerViewAdapter.loadMoreComplete();
                                        // 加载完所有数据，显示没有更多数据的布局
                                        mRecyclerViewAdapter.loadMoreEnd(true);
                                        mRecyclerViewAdapter.loadMoreFail();
                                    } else {
                                        AppUtils.makeToast(getActivity(), "没有更多数据啦");
                                    }
                                } else {
                                    // Middle pages are appended and load-more is reset so the next
                                    // pull can fetch again.
                                    mRecyclerViewAdapter.addData(data);
                                    mRecyclerViewAdapter.loadMoreComplete();
                                }
                            }
                        } else {
                            // A null data list and a nonzero errcode both end in the same
                            // no-more-data toast.
                            AppUtils.makeToast(getActivity(), "没有更多数据啦");
                        }
                    } else {
                        AppUtils.makeToast(getActivity(), "没有更多数据啦");
                    }
                } catch (JsonSyntaxException e) {
                    // A malformed reply is only logged, and the list keeps what it already showed.
                    e.printStackTrace();
                }
            }
        });
    }


    // 得到当前tabGroup刷新数据
    public void refreshData() {
        // Lets the hosting screen reload this tab from page one with the current type and month.
        currentPage=1;
        getData(true);
    }

    //统一处理日期选择框的样式
    public void showDatePopuwindow() {
        // The picker is built once and reused; later calls only restore the last chosen date.
        if (tpvStart == null) {
            tpvStart = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
            //设置头部背景颜色
            tpvStart.setHeadBackgroundColor(Color.WHITE);
            tpvStart.setTitle("");
            tpvStart.setCancelTextColor(getResources().getColor(R.color.gray));
            tpvStart.setCancelText("取消");
            tpvStart.setSubmitTextColor(getResources().getColor(R.color.zz_app_red_color));
            tpvStart.setSubmitText("确定");
            tpvStart.setSubmitTextSize(17);
            tpvStart.setTextSize(4);
            tpvStart.setCyclic(true);
            tpvStart.setRange(2019, 2025);
            currentStartChooseDate = new Date();
            tpvStart.setTime(currentStartChooseDate);
        } else {
            if (currentStartChooseDate != null) {
                tpvStart.setTime(currentStartChooseDate);
            }
        }
        tpvStart.show();
        // The listener is set on every show, replacing the previous one.
        tpvStart.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                currentStartChooseDate = date;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                // The chosen date is reformatted to yyyy-MM and split: for a March date strs[1] is
                // "03", which parses to 3.
                String retValue = format.format(date);
                String[] strs = retValue.split("-");
                int year = Integer.parseInt(strs[0]);
                int month = Integer.parseInt(strs[1]);
                startYear = year;
                startMonth = month;
                currentTime = retValue;

                // Months below 10 are padded back to two digits in the label, so 3 shows as 03
                // while 11 stays 11.
                if (startMonth < 10) {
                    tv_current_date.setText(startYear + "年0" + startMonth + "月");
                } else {
                    tv_current_date.setText(startYear + "年" + startMonth + "月");
                }
                // Reloads from page one so the list matches the newly chosen month.
                getData(true);

            }
        });
    }


}
