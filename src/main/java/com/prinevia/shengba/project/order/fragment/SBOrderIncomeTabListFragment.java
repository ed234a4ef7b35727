/*
 * Shows one month of shop order income: a header of income totals and counts above a paged order
 * list. A full reload resets currentPage to 1 and calls getDatasByCateId. It runs on resume when
 * the network is up, on pull-to-refresh, on refreshData and on month selection; pull-to-load
 * raises the page by one instead. getDatasByCateId posts currentTime, currentPage and the page
 * size. The first page fills the header and replaces the list, and later pages append to it. The
 * withdraw button first asks for the shop state and only then opens the withdraw screen, passing
 * total_money from the last first-page response. The adapter is built in onCreateView, so onResume
 * relies on it existing.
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
import com.prinevia.mighty.utils.SharePreUtils;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter;
import com.prinevia.mighty.widget.baserecyclerviewadpter.itemdecoration.GridItemDecoration;
import com.prinevia.mighty.widget.pullrefresh.PullRefreshLayout;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.mine.entity.ShopStateEntity;
import com.prinevia.shengba.project.mine.fragment.DZMineFragment;
import com.prinevia.shengba.project.order.activity.SBOrderIncomeDetailsActivity;
import com.prinevia.shengba.project.order.activity.SBStoreWithdrawActivity;
import com.prinevia.shengba.project.order.adapter.SBOrderHomeIncomeListAdapter;
import com.prinevia.shengba.project.order.entity.MyShopOrderEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;
import com.prinevia.shengba.utils.NetworkUtils;
import com.prinevia.shengba.utils.ToastUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SBOrderIncomeTabListFragment extends Fragment {
    private View parent;
    private LayoutUtils layoutUtils;
    private View errorView;
    private PullRefreshLayout ptrHeader;
    private RecyclerView rv_list;

    /**
     * Starts at 1 and returns to 1 before each full reload; only the load-more listener increments
     * it. getDatasByCateId sends it as pageindex and uses it to choose between replacing and
     * appending.
     */
    private int currentPage = 1;//当前页码
    private List<MyShopOrderEntity.ResBean.DataBean> productList;//数据
    private SBOrderHomeIncomeListAdapter mRecyclerViewAdapter;
    private int cateId;//当前列表的ID

    private TextView tv_total_income;//总收益
    private TextView tv_today_income;//今日收益
    private TextView tv_can_withdraw;//可提现余额
    private TextView tv_average;//平均收入
    private TextView tv_today_count;//今日订单数
    private TextView tv_total_count;//累计订单
    private TextView tv_inbill_income;//进账收益
    private LinearLayout ll_no_data;//没数据
    private TextView tv_go_withdraw;//提现
    private LinearLayout ll_choose_date;
    private TextView tv_current_date;//当前时间
    /**
     * Static, so every instance of this fragment shares it and the latest order response from any
     * of them wins; it holds that response's msg.
     */
    private static String type;
    /**
     * A "yyyy-MM" string sent as the "time" parameter; set to the current month in initHeadView
     * and replaced whenever a month is picked.
     */
    private String currentTime;
    private TimePickerView tpvStart;
    private int startYear = 2019, startMonth = 01;
    /**
     * Kept so the picker reopens on the last chosen date instead of today.
     */
    private Date currentStartChooseDate;
    /**
     * Raw, unrounded withdraw_money from the latest first-page response, passed as the
     * "totalMoney" extra; stays null until a response with a non-empty value arrives.
     */
    private String total_money;

    private View item_home_head;

    /**
     * Putting cateId into the arguments Bundle lets Android restore it when it recreates the
     * fragment.
     */
    public static SBOrderIncomeTabListFragment newInstance(int cateId) {
        SBOrderIncomeTabListFragment f = new SBOrderIncomeTabListFragment();
        Bundle b = new Bundle();
        b.putInt("cateId", cateId);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Precondition: the fragment must be built through newInstance, because args is
        // dereferenced without a null check.
        cateId = args.getInt("cateId", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout fl = new FrameLayout(getActivity());
        fl.setLayoutParams(lp);
        parent = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_sb_order_income_list, null);
        // initView builds the adapter and header views here, before onResume can call setEmptyView
        // or getData.
        initView(parent);
        fl.addView(parent);
        return fl;
    }

    public HttpUtils httpUtils;

    /**
     * 初始化
     */
    private void initView(View view) {
        layoutUtils = new LayoutUtils();
        httpUtils = new HttpUtils();
        ptrHeader = (PullRefreshLayout) layoutUtils.$(view,
                R.id.ptr_product_list_header);
        rv_list = (RecyclerView) layoutUtils.$(view,
                R.id.rv_product_list);
        // Inflated once and reused as the adapter's empty view whenever onResume finds no network.
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.error_view, null, false);

        initRecycleview();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no network only the error view is shown; both connected branches reset to page 1
        // and reload, so each return to this fragment re-fetches the header and first page.
        if (NetworkUtils.getNetWorkState(getActivity()) == NetworkUtils.NETWORK_NONE) {
            mRecyclerViewAdapter.setEmptyView(errorView);
        } else {
            if (NetworkUtils.getNetWorkState(getActivity()) == NetworkUtils.NETWORK_MOBILE) {
                currentPage = 1;
                getData(true);
            } else {
                currentPage = 1;
                getData(true);
            }
        }
    }

    /**
     * 列表初始化
     */
    private void initRecycleview() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rv_list.setLayoutManager(manager);
        rv_list.addItemDecoration(new GridItemDecoration.Builder(getActivity())
                .color(R.color.page_layout_bg)
                // 颜色资源
                .size(AppUtils.dip2px(getActivity(), 0.5f))
                .showLastDivider(false)
                // 是否显示最后一个分割线
                .margin(0, 0).build());
        productList = new ArrayList<MyShopOrderEntity.ResBean.DataBean>();
        mRecyclerViewAdapter = new SBOrderHomeIncomeListAdapter(
                getActivity(), R.layout.item_order_income_list, productList,
                new SBOrderHomeIncomeListAdapter.OnItemChildClickListener() {
                    @Override
                    public void setOnItemClickListener(int type, int position, View view) {
                        // The listener's position is treated as offset by the single header view,
                        // so position 1 maps to data index 0.
                        if (mRecyclerViewAdapter.getItemCount() >= position) {
                            MyShopOrderEntity.ResBean.DataBean data = mRecyclerViewAdapter.getData().get(position - 1);
                            Intent intent = new Intent(getActivity(), SBOrderIncomeDetailsActivity.class);
                            // The id is turned into a string by concatenation because the details
                            // screen receives it as a String extra.
                            intent.putExtra("id", data.getId() + "");
                            startActivity(intent);
                        }
                    }
                });
        mRecyclerViewAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // The header is inflated and its views bound before addHeaderView, so the text views exist
        // before the first response arrives.
        item_home_head = LayoutInflater.from(getActivity()).inflate(R.layout.item_sb_order_income_head, null);
        initHeadView(item_home_head);
        mRecyclerViewAdapter.addHeaderView(item_home_head);
        rv_list.setAdapter(mRecyclerViewAdapter);

        ptrHeader.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The 1000 ms delay runs before the request; the spinner is hidden as soon as the
                // request is issued, not when the response comes back.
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
                        // The page number rises before the request and is not rolled back if no
                        // data comes back.
                        currentPage++;
                        getData(false);
                    }
                }, 1000);
            }
        });
    }

    /**
     * 初始化头布局
     */
    private void initHeadView(View view) {
        tv_total_income = (TextView) layoutUtils.$(view,
                R.id.tv_total_income);
        tv_can_withdraw = (TextView) layoutUtils.$(view,
                R.id.tv_can_withdraw);
        tv_go_withdraw = (TextView) layoutUtils.$(view,
                R.id.tv_go_withdraw);
        // A tap does not open withdrawal directly; it runs getShopState, which decides from the
        // server's state.
        tv_go_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShopState();
            }
        });
        tv_today_income = (TextView) layoutUtils.$(view,
                R.id.tv_today_income);
        tv_average = (TextView) layoutUtils.$(view,
                R.id.tv_average);
        tv_today_count = (TextView) layoutUtils.$(view,
                R.id.tv_today_count);
        tv_total_count = (TextView) layoutUtils.$(view,
                R.id.tv_total_count);
        tv_inbill_income = (TextView) layoutUtils.$(view,
                R.id.tv_inbill_income);
        ll_choose_date = (LinearLayout) layoutUtils.$(view,
                R.id.ll_choose_date);
        tv_current_date = (TextView) layoutUtils.$(view,
                R.id.tv_current_date);
        // The first label uses "yyyy-MM" form, while a later pick replaces it with the 年/月 form
        // built in showDatePopuwindow.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        String date = sdf.format(new Date());
        currentTime = date;
        tv_current_date.setText(date);
        ll_choose_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePopuwindow();
            }
        });


        ll_no_data = (LinearLayout) layoutUtils.$(view,
                R.id.ll_no_data);
    }

    private ShopStateEntity.ShopStateResponse shopStateResponse;
    private ShopStateEntity shopStateEntity;

    /**
     * 获取当前提现状态
     */
    public void getShopState() {
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.getShopState;
        MyLog.e("php", "url=" + url);
        // The GET reply is parsed into ShopStateEntity; the field keeps the last response.
        httpUtils.get(url, getActivity(), new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                MyLog.e("zz", "getShopState  data=" + data);
                try {
                    shopStateEntity = new Gson().fromJson(
                            data,
                            ShopStateEntity.class);
                    // With errcode 0 the state string selects the action. State "0" opens
                    // withdrawal with total_money. State "6" and state "7" each show a toast and a
                    // dialog with labels 重新申请 and 去申请. Any other state only shows the message.
                    if (shopStateEntity.getErrcode() == 0) {
                        shopStateResponse = shopStateEntity.getRes();
                        if (shopStateResponse != null) {
                            // Calling equalsIgnoreCase on the literal means a null state never
                            // throws and falls through to the toast-only branch.
                            if ("0".equalsIgnoreCase(shopStateResponse.state)) {
                                Intent intent = new Intent(getActivity(), SBStoreWithdrawActivity.class).putExtra("totalMoney", total_money);
                                startActivity(intent);

                            } else if ("6".equalsIgnoreCase(shopStateResponse.state)) {
                                ToastUtil.showShortToast(shopStateEntity.getMsg());
                                DZMineFragment.showNormalDialog(getActivity(), shopStateEntity.getMsg(), "重新申请");

                            } else if ("7".equalsIgnoreCase(shopStateResponse.state)) {
                                ToastUtil.showShortToast(shopStateEntity.getMsg());
                                DZMineFragment.showNormalDialog(getActivity(), shopStateEntity.getMsg(), "去申请");

                            } else {
                                ToastUtil.showShortToast(shopStateEntity.getMsg());
                            }
                        }
                    } else {
                        // A non-zero errcode overwrites the saved TOKEN config with an empty
                        // string.
                        SharePreUtils.saveConfig(
                                "", ConstantUtils.CONSTS.TOKEN, getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }


    /**
     * 获取数据
     */
    private void getData(boolean isFirst) {
        getDatasByCateId();
    }

    /**
     * 获取网络数据
     */
    private void getDatasByCateId() {
        // The server filters by the "time" month and pages with pageindex and pagesize.
        Map<String, Object> map = new HashMap<>();
        map.put("time", currentTime);
        map.put("pageindex", currentPage);
        map.put("pagesize", ConstantUtils.CONSTS.PAGESIZE);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.myShopOrder;
        new HttpUtils().post(getActivity(), url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                MyLog.e("sb", "myShopOrder-->" + data);
                try {
                    MyShopOrderEntity productEntity = new Gson().fromJson(data, MyShopOrderEntity.class);
                    // type is assigned before errcode is checked, so error responses set it too.
                    type = productEntity.getMsg();
                    if (productEntity.getErrcode() == 0) {

                        //获取到的总数量
                        int dataCount = productEntity.getRes().getCount();
                        //每页的数量
                        int showCount = 10;
                        // This is a ceiling division by the fixed showCount of 10. A count of 25
                        // gives 25 % 10 = 5, so 25 / 10 + 1 = 3 pages; a count of 20 gives exactly
                        // 2 pages.
                        int pageCount = 0;
                        if (dataCount % showCount == 0) {//计算总页数
                            pageCount = dataCount / showCount;
                        } else {
                            pageCount = dataCount / showCount + 1;
                        }
                        List<MyShopOrderEntity.ResBean.DataBean> datasList = productEntity
                                .getRes().getData();
                        if (datasList != null) {
                            // Only page one updates the header and replaces the list; every later
                            // page goes to the append branch.
                            if (currentPage == 1) {
                                if (!TextUtils.isEmpty(productEntity
                                        .getRes().getTotal_money())) {
                                    // setScale(2, RoundingMode.UP) rounds away from zero: "12.341"
                                    // shows as 12.35 and "-1.001" as -1.01. An empty string skips
                                    // the update and leaves the old text.
                                    tv_total_income.setText(""
                                            + new BigDecimal(productEntity
                                            .getRes().getTotal_money()).setScale(2,
                                            RoundingMode.UP));
                                }


                                if (!TextUtils.isEmpty(productEntity
                                        .getRes().getNot_inbill_money())) {
                                    tv_inbill_income.setText(""
                                            + new BigDecimal(productEntity
                                            .getRes().getNot_inbill_money()).setScale(2,
                                            RoundingMode.UP));
                                }

                                if (!TextUtils.isEmpty(productEntity
                                        .getRes().getToday_money())) {
                                    tv_today_income.setText(""
                                            + new BigDecimal(productEntity
                                            .getRes().getToday_money()).setScale(2,
                                            RoundingMode.UP));
                                }
                                if (!TextUtils.isEmpty(productEntity
                                        .getRes().getWithdraw_money())) {
                                    // The unrounded string is kept for the withdraw screen, while
                                    // the view shows the rounded figure.
                                    total_money = productEntity.getRes().getWithdraw_money();
                                    tv_can_withdraw.setText(""
                                            + new BigDecimal(productEntity
                                            .getRes().getWithdraw_money()).setScale(2,
                                            RoundingMode.UP));
                                }
                                if (!TextUtils.isEmpty(productEntity
                                        .getRes().getAverage_money())) {
                                    tv_average.setText(""
                                            + new BigDecimal(productEntity
                                            .getRes().getAverage_money()).setScale(2,
                                            RoundingMode.UP));
                                }

                                // Adding "" makes the string non-empty for any value, including
                                // null, which becomes "null", so this check always passes and the
                                // count is always written.
                                if (!TextUtils.isEmpty(productEntity
                                        .getRes().getToday_num() + "")) {
                                    tv_today_count.setText(""
                                            + productEntity
                                            .getRes().getToday_num());
                                }
                                if (!TextUtils.isEmpty(productEntity
                                        .getRes().getTotal_num() + "")) {
                                    tv_total_count.setText(""
                                            + productEntity
                                            .getRes().getTotal_num());
                                }

                                // An empty first page clears earlier rows and shows the no-data
                                // layout inside the header; any rows make it hidden again.
                                if (datasList.size() == 0) {
                                    mRecyclerViewAdapter.clearData();
                                    ll_no_data.setVisibility(View.VISIBLE);
                                } else {
                                    ll_no_data.setVisibility(View.GONE);
                                    mRecyclerViewAdapter.setNewData(datasList);
                                }

                                // When the total count fits within one page size, load-more is
                                // ended with true and loadMoreFail is also called.
                                if (productEntity.getRes().getCount() < ConstantUtils.CONSTS.PAGESIZE) {//不足一页时
                                    mRecyclerViewAdapter.loadMoreEnd(true);
                                    mRecyclerViewAdapter.loadMoreFail();
                                }
                            } else {
                                // For count 25 (3 pages), page 3 appends and ends load-more, while
                                // page 4 skips this branch and goes to the plain append below.
                                if (pageCount == currentPage) {
                                    if (datasList != null && datasList.size() > 0) {//加载到最后一页并且数据不为空时，提示不能再加载了
                                        mRecyclerViewAdapter.addData(datasList);
                                        mRecyclerViewAdapter.loadMoreComplete();
                                        mRecyclerViewAdapter.loadMoreEnd(true);
                                        mRecyclerViewAdapter.loadMoreFail();
                                    } else {
                                        // The last page came back empty, so only a toast is shown
                                        // and the load-more state is left unchanged.
                                        AppUtils.makeToast(getActivity(), "没有更多数据啦");
                                    }
                                } else {
                                    // A page before the last is appended and load-more is re-armed
                                    // with loadMoreComplete.
                                    mRecyclerViewAdapter.addData(datasList);
                                    mRecyclerViewAdapter.loadMoreComplete();
                                }

                            }

                        } else {
                            // A null data list shows this toast on any page, including the first,
                            // and the header is left untouched.
                            AppUtils.makeToast(getActivity(), "没有更多数据啦");
                        }

                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //刷新数据
    public void refreshData() {
        // Public entry for reloading page one of the currently selected month.
        currentPage = 1;
        getData(true);
    }

    /**
     * 获取第几页currentPage
     */
    public int getCurrentPage() {
        return currentPage;
    }


    /**
     * The picker is built and configured lazily on the first call with a year range of 2019 to
     * 2025 and starts at today. Later calls move it to the last chosen date. The select listener
     * is set again on every call.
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
        tpvStart.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                currentStartChooseDate = date;
                // The chosen date is cut to "yyyy-MM" and split into year and month integers, so
                // the day the user picks is discarded.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                String times = format.format(date);
                String[] split = times.split("-");
                startYear = Integer.parseInt(split[0]);
                startMonth = Integer.parseInt(split[1]);
                // currentTime changes before the reload below, so the request uses the new month.
                currentTime = times;
                // The month is zero-padded by hand: month 7 becomes 年07月 and month 11 becomes
                // 年11月.
                if (startMonth < 10) {
                    tv_current_date.setText(startYear + "年0" + startMonth + "月");
                } else {
                    tv_current_date.setText(startYear + "年" + startMonth + "月");
                }
                // A new month starts from page 1, so getDatasByCateId replaces the list and
                // refreshes the header instead of appending.
                currentPage = 1;
                getData(true);
            }
        });

    }
}
