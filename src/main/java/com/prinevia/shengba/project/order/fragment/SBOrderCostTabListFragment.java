/*
 * Shows a month's consumption orders in a pull-to-refresh list, with a header that holds the
 * month's spend totals, a month chooser and a no-data notice. Each trigger (resume with a network,
 * pull-down, pick a month, refreshData) resets currentPage to 1 and calls getData. Pull-up
 * increments currentPage and calls getData. getDatasByCateId posts currentTime, currentPage and
 * the page size, then in its callback either replaces the list and header totals (page 1) or
 * appends rows. The header views must exist before any response arrives, so initRecycleview builds
 * the header before data is requested.
 */
package com.prinevia.shengba.project.order.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.prinevia.mighty.widget.baserecyclerviewadpter.itemdecoration.GridItemDecoration;
import com.prinevia.mighty.widget.pullrefresh.PullRefreshLayout;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.order.activity.SBOrderCostDetailsActivity;
import com.prinevia.shengba.project.order.adapter.SBOrderHomeCostListAdapter;
import com.prinevia.shengba.project.order.entity.MyConsumeListEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;
import com.prinevia.shengba.utils.NetworkUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消费订单列表
 */

public class SBOrderCostTabListFragment extends Fragment {
    /**
     * Category id passed in through newInstance; onCreate reads it back, using -1 when the
     * argument is missing.
     */
    private int cateId;
    private View parent;
    private PullRefreshLayout ptrHeader;
    private View errorView, notDataView;
    private LayoutUtils layoutUtils;
    private RecyclerView rv_list;
    /**
     * Backing list handed to the adapter when it is built; later pages reach the adapter through
     * setNewData and addData.
     */
    private List<MyConsumeListEntity.ResBean.DataBean> productList;
    private SBOrderHomeCostListAdapter mRecyclerViewAdapter;
    private View item_home_head;
    /**
     * One-based page index sent as pageindex; reset to 1 on every fresh load and incremented only
     * by the pull-up load listener.
     */
    private int currentPage = 1;
    private TextView tv_month_cost,tv_month_redpack_cost,tv_current_date;
    private LinearLayout ll_choose_date,ll_no_data;
    private TimePickerView tpvStart;
    /**
     * Last date confirmed in the picker, restored into the picker each time it is reopened.
     */
    private Date currentStartChooseDate;
    /**
     * Year and month parsed from the picked date; they only feed the header label text.
     */
    private int startYear = 2019;
    private int startMonth = 1;
    /**
     * Month filter in "yyyy-MM" form sent as the time parameter; initHeadView sets it to the
     * current month before the first request.
     */
    private String currentTime = "";
    /**
     * Stores cateId in the arguments bundle so it survives fragment re-creation, unlike a
     * constructor argument.
     */
    public static SBOrderCostTabListFragment newInstance(int cateId) {
        SBOrderCostTabListFragment fragment = new SBOrderCostTabListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("cateId", cateId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is assumed non-null because instances come from newInstance, which always
        // sets a bundle.
        cateId = getArguments().getInt("cateId", -1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout is wrapped in a FrameLayout that fills its container, since
        // inflating with a null root drops the layout's own root parameters.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout frameLayout = new FrameLayout(getActivity());
        frameLayout.setLayoutParams(layoutParams);
        parent = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_sb_order_cost_list, null);
        initView(parent);
        frameLayout.addView(parent);
        return frameLayout;
    }

    private void initView(View view) {
        layoutUtils = new LayoutUtils();
        ptrHeader = (PullRefreshLayout) layoutUtils.$(view, R.id.ptr_header);
        rv_list= (RecyclerView) layoutUtils.$(view,R.id.rv_list);
        // Inflated once here and shown as the adapter's empty view when onResume finds no network.
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.error_view, null, false);
        initRecycleview();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen always reloads the first page; mobile
        // and other connections take the same path.
        if (NetworkUtils.getNetWorkState(getActivity()) == NetworkUtils.NETWORK_NONE) {
            mRecyclerViewAdapter.setEmptyView(errorView);
        } else if (NetworkUtils.getNetWorkState(getActivity()) == NetworkUtils.NETWORK_MOBILE) {
            currentPage=1;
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
                .showLastDivider(false).margin(0, 0)
                .build());
        productList=new ArrayList<>();
        // The click callback maps the row position to a data index and opens the detail screen
        // with the item id as a string extra.
        mRecyclerViewAdapter = new SBOrderHomeCostListAdapter(getActivity(), R.layout.item_order_cost_list,productList , new SBOrderHomeCostListAdapter.OnItemChildClickListener() {
            @Override
            public void setOnItemClickListener(int type, int position, View viewItem) {
                if (mRecyclerViewAdapter.getItemCount() >= position) {
                    // Subtracts one from position, so position 1 maps to the first data item; the
                    // check above bounds position by getItemCount.
                    MyConsumeListEntity.ResBean.DataBean bean = mRecyclerViewAdapter.getData().get(position - 1);
                    Intent intent = new Intent(getActivity(), SBOrderCostDetailsActivity.class);
                    intent.putExtra("id", "" + bean.getId());
                    startActivity(intent);
                }
            }
        });
        mRecyclerViewAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Header holding the month totals, the date chooser and the no-data notice; it must be
        // initialised here, because the response handler writes to its views.
        item_home_head = LayoutInflater.from(getActivity()).inflate(R.layout.item_sb_order_cost_head, null);
        initHeadView(item_home_head);
        mRecyclerViewAdapter.addHeaderView(item_home_head);
        rv_list.setAdapter(mRecyclerViewAdapter);
        ptrHeader.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits one second, then stops the refresh spinner and reloads page 1.
                ptrHeader.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrHeader.setRefreshing(false);
                        currentPage=1;
                        getData(true);
                    }
                }, 1000);
            }
        });
        ptrHeader.setOnLoadListener(new PullRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Waits one second, stops the loading indicator, advances to the next page and
                // appends its rows.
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

    private void initHeadView(View head) {
        tv_month_cost= (TextView)layoutUtils.$(head,R.id.tv_month_cost);
        tv_month_redpack_cost= (TextView)layoutUtils.$(head,R.id.tv_month_redpack_cost);
        ll_choose_date= (LinearLayout)layoutUtils.$(head,R.id.ll_choose_date);
        tv_current_date= (TextView)layoutUtils.$(head,R.id.tv_current_date);
        // The header first shows the current month as "yyyy-MM", and the same string becomes the
        // initial time filter.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        currentTime =simpleDateFormat.format(new Date());
        tv_current_date.setText(currentTime);
        ll_choose_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePopuwindow();
            }
        });
        ll_no_data= (LinearLayout)layoutUtils.$(head,R.id.ll_no_data);
    }

    /**
     * Forwards to the request; whether rows are replaced or appended is decided in the response
     * handler by currentPage.
     */
    private void getData(boolean isClear) {
        getDatasByCateId();
    }

    private void getDatasByCateId() {
        Map<String, Object> params = new HashMap<>();
        params.put("time", currentTime);
        params.put("pageindex", currentPage);
        params.put("pagesize", ConstantUtils.CONSTS.PAGESIZE);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.myConsumeList;
        HttpUtils httpUtils = new HttpUtils();
        // The callback is the only place the list, header totals and load-more state change.
        httpUtils.post(getActivity(), url, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                MyLog.e("sb", "myConsumeList--->" + data);
                try {
                    Gson gson = new Gson();
                    MyConsumeListEntity myConsumeListEntity = gson.fromJson(data, MyConsumeListEntity.class);
                    // Only errcode 0 is handled; any other code leaves the list and header
                    // unchanged.
                    if (myConsumeListEntity.getErrcode() == 0) {
                        int allPage;
                        // Ceiling division of the total count by the page size: with count 25 and
                        // a page size of 10, 25 % 10 = 5, so allPage = 2 + 1 = 3.
                        if (myConsumeListEntity.getRes().getCount() % ConstantUtils.CONSTS.PAGESIZE == 0) {
                            allPage = myConsumeListEntity.getRes().getCount() / ConstantUtils.CONSTS.PAGESIZE;
                        } else {
                            allPage = myConsumeListEntity.getRes().getCount() / ConstantUtils.CONSTS.PAGESIZE + 1;
                        }
                        List<MyConsumeListEntity.ResBean.DataBean> datasList = myConsumeListEntity.getRes().getData();
                        if (null != datasList) {
                            // First page: refresh the header totals, then replace the list rather
                            // than append.
                            if (currentPage == 1) {
                                if (!TextUtils.isEmpty(myConsumeListEntity.getRes().getMoney()+"")){
                                    // Rounds up to two decimals, so 12.341 shows as "12.35".
                                    tv_month_cost.setText(new BigDecimal(myConsumeListEntity.getRes().getMoney()).setScale(2, RoundingMode.UP)+"");
                                }
                                if (!TextUtils.isEmpty(myConsumeListEntity.getRes().getRedpack()+"")){
                                    tv_month_redpack_cost.setText(new BigDecimal(myConsumeListEntity.getRes().getRedpack()).setScale(2, RoundingMode.UP)+"");
                                }
                                // An empty first page clears the adapter and shows the no-data
                                // notice inside the header, so the month chooser stays reachable.
                                if (datasList.size()==0){
                                    mRecyclerViewAdapter.clearData();
                                    ll_no_data.setVisibility(View.VISIBLE);
                                }else {
                                    ll_no_data.setVisibility(View.GONE);
                                    mRecyclerViewAdapter.setNewData(datasList);
                                }

                                // When the total count is below one page there is nothing more to
                                // fetch, so load-more is ended straight away.
                                if (myConsumeListEntity.getRes().getCount() < ConstantUtils.CONSTS.PAGESIZE) {
                                    mRecyclerViewAdapter.loadMoreEnd(true);
                                    mRecyclerViewAdapter.loadMoreFail();
                                }
                            }else {
                                // On the last computed page the rows are appended and load-more is
                                // ended; an empty last page only shows a toast.
                                if (allPage==currentPage){
                                    if (datasList != null && datasList.size() > 0) {
                                        mRecyclerViewAdapter.addData(datasList);

                                        mRecyclerViewAdapter.loadMoreComplete();
                                        mRecyclerViewAdapter.loadMoreEnd(true);
                                        mRecyclerViewAdapter.loadMoreFail();
                                    }else {
                                        AppUtils.makeToast(getActivity(), "没有更多数据啦");
                                    }
                                }else {
                                    // Intermediate page: append and allow further loads.
                                    mRecyclerViewAdapter.addData(datasList);
                                    mRecyclerViewAdapter.loadMoreComplete();
                                }

                            }
                        } else {
                            AppUtils.makeToast(getActivity(), "没有更多数据啦");
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Called by the parent tab fragment when this tab is selected again after paging past page 1.
     */
    public void refreshData(){
        currentPage=1;
        getData(true);
    }

    public int getCurrentPage(){
        return currentPage;
    }


    /**
     * Creates the picker on first use with a white header, cyclic wheels and years 2019 to 2025,
     * starting at today. Later calls reopen the same picker at the last chosen date.
     */
    public void showDatePopuwindow() {
        if (tpvStart == null) {
            tpvStart = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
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
        // The listener is reassigned on every show, replacing the previous one.
        tpvStart.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                currentStartChooseDate = date;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
                String times = simpleDateFormat.format(date);
                // Splits the formatted month, e.g. "2021-03" gives startYear 2021 and startMonth
                // 3, while currentTime keeps "2021-03" for the request.
                String[] times_arr = times.split("-");
                startYear = Integer.parseInt(times_arr[0]);
                startMonth = Integer.parseInt(times_arr[1]);
                currentTime = times;
                // Pads single-digit months, so month 3 is shown as "2021年03月".
                if (startMonth < 10) {
                    tv_current_date.setText(startYear + "年" + "0" + startMonth + "月");
                } else {
                    tv_current_date.setText(startYear + "年" + startMonth + "月");
                }
                // A new month always restarts from page 1.
                currentPage = 1;
                getData(true);

            }
        });
    }
}
