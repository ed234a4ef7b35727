/*
 * Shows one tab of a paged order list in a pull-to-refresh RecyclerView: it fetches pages over
 * HTTP POST and hands them to an adapter. The tab index stored by newInstance becomes an
 * order-state code in initView. That code and the shared currentPage counter make up each request
 * in getProductorderList, and toDealDatas then replaces or appends rows and sets the load-more and
 * empty-view states. Row actions from the adapter go through the nested OrderClickedListener,
 * which shows confirm dialogs and then calls the cancel, refund or confirm requests; each removes
 * the row on success. Opening an order's detail screen uses startActivityForResult, so
 * onActivityResult can reload page one when that screen asks for it.
 */
package com.prinevia.shengba.project.mine.fragment;

import android.app.Activity;
import android.content.Intent;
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
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.utils.SharePreUtils;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter;
import com.prinevia.mighty.widget.baserecyclerviewadpter.itemdecoration.GridItemDecoration;
import com.prinevia.mighty.widget.dialog.DialogHelper;
import com.prinevia.mighty.widget.pullrefresh.PullRefreshLayout;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.widget.mystyle.MProgressDialog;
import com.prinevia.shengba.project.login.entity.ComonOperationEntity;
import com.prinevia.shengba.project.mall.bean.ZZOPerationTwoEntity;
import com.prinevia.shengba.project.mine.activity.ZZProductOrderInfoActivity;
import com.prinevia.shengba.project.mine.adapter.ZZMallOrderCenterListRecyclerAdapter;
import com.prinevia.shengba.project.mine.entity.MyOrderEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;
import com.prinevia.shengba.utils.NetworkUtils;
import com.prinevia.shengba.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe:订单列表
 */
public class ZZMallOrderCenterListFragment extends Fragment {
    /**
     * Created in onCreate. The list, cancel, refund and confirm requests each build their own
     * HttpUtils, and only delOrder uses this instance.
     */
    private HttpUtils httpUtils;
    /**
     * Its $ method finds views in initView. It is created in onCreate, which runs before
     * onCreateView.
     */
    private LayoutUtils layoutUtils;

    private PullRefreshLayout ptrHeader;
    private RecyclerView rv_list;
    /**
     * Package-visible so OrderClickedListener can read adapter rows when it opens the detail
     * screen.
     */
    ZZMallOrderCenterListRecyclerAdapter mallOrderCenterListRecyclerAdapter;
    /**
     * 1-based page index shared by refresh, load-more and the request callbacks. Load-more raises
     * it before sending, and a failed request lowers it again by one.
     */
    private int currentPage = 1;
    /**
     * Initial backing list given to the adapter. Later pages reach the adapter through setNewData
     * and addData, not through this field.
     */
    private List<MyOrderEntity.ResBean.DataBean> orderListBeans;
    /**
     * Shown with setEmptyView whenever a request leaves the adapter with no rows; tapping it
     * reloads page one.
     */
    private View notDataView;
    /**
     * Used only when initView finds no network; tapping it retries page one.
     */
    private View errorView;
    private View parent;
    /**
     * Progress dialog shown in onStart and dismissed in onSuccess and onError of each order-action
     * request.
     */
    private MProgressDialog mMProgressDialog;
    /**
     * Sent as "type" in each list request. It is set from the tab position in initView, or from
     * the argument of refreshData.
     */
    private int orderState = 0;
    /**
     * 当前fragment的标识
     */
    private int position;
    /**
     * 标识符
     */
    private static final String ARG_POSITION = "position";
    /**
     * Request code for the detail screen. onActivityResult reloads only for results that carry
     * this code.
     */
    private final int jumPToOrderDetails = 100;

    /**
     * Stores the tab index in the arguments Bundle, so it survives fragment recreation. onCreate
     * reads it back with getArguments, so creating the fragment without this factory leaves the
     * arguments null and onCreate throws.
     */
    public static ZZMallOrderCenterListFragment newInstance(int position) {
        ZZMallOrderCenterListFragment f = new ZZMallOrderCenterListFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        httpUtils = new HttpUtils();
        layoutUtils = new LayoutUtils();
        // Must be read here, because initView in onCreateView maps it to orderState.
        position = getArguments().getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //创建java容器放入布局文件
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // Wraps the inflated layout in a full-size FrameLayout built in code. The layout is
        // inflated with a null root, so the XML root's layout params are not applied. initView
        // wires everything before the view is attached.
        FrameLayout frameLayout = new FrameLayout(getActivity());
        frameLayout.setLayoutParams(lp);
        parent = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_zz_mall_order_center_list, null);
        initView(parent);
        frameLayout.addView(parent);
        return frameLayout;
    }

    /**
     * 控件的初始化
     */
    private void initView(final View view) {
        // The dialog is built first so it exists before any request callback can call show.
        initLoadingDilaog();
        ptrHeader = (PullRefreshLayout) layoutUtils.$(view, R.id.ptr_header);
        rv_list = (RecyclerView) layoutUtils.$(view, R.id.rv_list);
        rv_list.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_list.setLayoutManager(layoutManager);
        // 0.5dp divider between rows, with none after the last row and no side margins.
        rv_list.addItemDecoration(new GridItemDecoration.Builder(getActivity())
                .color(R.color.divide_line_color)
                .size(AppUtils.dip2px(getActivity(), 0.5f))
                .showLastDivider(false)
                .margin(0, 0)
                .build());
        orderListBeans = new ArrayList<>();
        // The adapter shares orderListBeans as its data. Row actions go to OrderClickedListener,
        // while the second callback shows the same fixed toast whatever position and orderId it
        // receives.
        mallOrderCenterListRecyclerAdapter = new ZZMallOrderCenterListRecyclerAdapter(getActivity(), R.layout.item_zz_mall_center_order, orderListBeans,
                new OrderClickedListener(this),
                (position, orderId) -> AppUtils.makeToast(getActivity(), "物流单号不正确"));
        mallOrderCenterListRecyclerAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rv_list.setAdapter(mallOrderCenterListRecyclerAdapter);
        ptrHeader.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // After a one-second delay, the spinner is cleared and page one is requested
                // again. getData(true) also resets currentPage to 1.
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

                // After a one-second delay, currentPage goes up before the request. For example,
                // page 2 becomes 3; if the page 3 request fails, the callbacks set it back to 2.
                ptrHeader.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        ptrHeader.setLoading(false);
                        currentPage++;
                        // Passing false keeps the page just advanced instead of resetting it to 1.
                        getData(false);
                    }
                }, 1000);
            }
        });

        notDataView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, null, false);
        // Tapping the empty view retries from page one.
        notDataView.setOnClickListener(v -> {

            getData(true);
        });

        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.error_view, null, false);
        errorView.setOnClickListener(v -> {

            getData(true);
        });

        // Maps tab position to the server state code. Tab 0 gives 1, tab 1 gives 0, tabs 2 to 6
        // keep their own number, and any other index falls back to 1.
        switch (position) {
            case 0:
                orderState = 1;
                break;
            case 1:
                orderState = 0;
                break;
            case 2:
                orderState = 2;
                break;
            case 3:
                orderState = 3;
                break;
            case 4:
                orderState = 4;
                break;
            case 5:
                orderState = 5;
                break;
            case 6:
                orderState = 6;
                break;
            default:
                orderState = 1;
                break;
        }
        // With no network, only the error view is shown and no request is sent. Both other
        // branches load page one the same way and differ only in what they log.
        if (NetworkUtils.getNetWorkState(getActivity()) == NetworkUtils.NETWORK_NONE) {

            mallOrderCenterListRecyclerAdapter.setEmptyView(errorView);
        } else if (NetworkUtils.getNetWorkState(getActivity())==(2)){

            getData(true);
            MyLog.e("php", "getData             1111=");
        }else{
            MyLog.e("php", "getData             222222222=");
            getData(true);
        }
    }

    private void initLoadingDilaog() {

        // Modal progress dialog that cannot be dismissed by touching outside it.
        mMProgressDialog = new MProgressDialog.Builder(getActivity())
                .isCanceledOnTouchOutside(false)
                .setBackgroundWindowColor(getResources().getColor(R.color.black_80))
                .setBackgroundViewColor(getResources().getColor(R.color.white))
                .setCornerRadius(20)
                .setStrokeColor(getResources().getColor(R.color.gray))
                .setStrokeWidth(2)
                .setProgressColor(getResources().getColor(R.color.white))
                .setProgressWidth(3)
                .setProgressRimColor(getResources().getColor(R.color.zz_app_red_color))
                .setProgressRimWidth(2)
                .setTextColor(getResources().getColor(R.color.zz_app_red_color))
                .setOnDialogDismissListener(new MProgressDialog.OnDialogDismissListener() {
                    @Override
                    public void dismiss() {
                        new Handler().removeCallbacksAndMessages(null);
                    }
                })
                .build();
    }

    /**
     * A refresh forces page 1. Otherwise it uses currentPage as already advanced by the load-more
     * listener.
     */
    private void getData(boolean isRefresh) {

        if (isRefresh)
            currentPage = 1;
        getProductorderList(orderState,currentPage);
    }

    /**
     * 刷新产品list
     *
     * @param state
     */
    public void refreshData(int state) {

        // Uses its own mapping from the caller's state to orderState. 1 gives 0, 2 to 6 keep their
        // number, and any other value, including 0, gives 1. This differs from the tab mapping in
        // initView, where 0 gives 1 and 1 gives 0.
        switch (state) {
            case 1:
                orderState = 0;
                break;
            case 2:
                orderState = 2;
                break;
            case 3:
                orderState = 3;
                break;
            case 4:
                orderState = 4;
                break;
            case 5:
                orderState = 5;
                break;
            case 6:
                orderState = 6;
                break;
            default:
                orderState = 1;
                break;
        }
        // Resets paging and requests the first page of the new state directly, without going
        // through getData.
        this.currentPage = 1;
        getProductorderList(orderState,currentPage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Reloads only when the detail screen returns RESULT_OK for this request code with the
        // boolean extra "refreshData" set to true. Any other result leaves the list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == jumPToOrderDetails
                && data.getBooleanExtra("refreshData", false)) {
            getData(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取订单列表
     *
     */
    private void getProductorderList(int state,int currentPage) {

        // Request body: type holds the order state, pageindex the 1-based page, and pagesize the
        // shared page size, which toDealDatas also uses to count pages.
        Map<String, Object> map = new HashMap<>();
        map.put("type", state);
        map.put("pageindex", currentPage);
        map.put("pagesize", ConstantUtils.CONSTS.PAGESIZE);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.myOrder ;
        MyLog.e("php", "map             =" + map.toString());
        MyLog.e("php", "url=" + url);
        new HttpUtils().post(getActivity(), url, map, new HttpUtils.HttpCallback() {

            @Override
            public void onSuccess(String data) {

                MyLog.e("token", "getProductorderList  data=" + data);
                try {
                    // An errcode of 0 means success, and the rows go to toDealDatas. Any other
                    // code counts as a failed page.
                    MyOrderEntity entity = new Gson().fromJson(data, MyOrderEntity.class);
                    if (entity.getErrcode() == 0) {
                        toDealDatas(entity);
                    } else {
                        // The parameter currentPage hides the field, so the rollback uses the page
                        // this request sent. For example, a failed page 3 sets the field to 2. The
                        // empty view replaces content only if no rows are shown, so rows already
                        // loaded stay after a failed load-more.
                        if (currentPage > 1) ZZMallOrderCenterListFragment.this.currentPage = currentPage - 1;
                        if (mallOrderCenterListRecyclerAdapter.getItemCount() == 0) {
                            mallOrderCenterListRecyclerAdapter.clearData();
                            mallOrderCenterListRecyclerAdapter.setEmptyView(notDataView);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    // Malformed JSON is only printed, with no page rollback and no empty view.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String data) {

                // Same rollback and empty-view rule as a failed errcode, plus a toast.
                if (currentPage > 1) ZZMallOrderCenterListFragment.this.currentPage = currentPage - 1;
                if (mallOrderCenterListRecyclerAdapter.getItemCount() == 0) {
                    mallOrderCenterListRecyclerAdapter.clearData();
                    mallOrderCenterListRecyclerAdapter.setEmptyView(notDataView);
                }
                AppUtils.makeToast(getActivity(), "网络错误，请稍后再试");
            }
        });
    }

    private void toDealDatas(MyOrderEntity entity) {
        if(entity !=null && entity.getRes()!=null && entity.getRes().getData()!=null){

            int totalPage = 0;
            // Ceiling division of the total count by the page size. With a page size of 10, a
            // count of 25 gives 25 / 10 + 1 = 3 pages, and a count of 20 gives exactly 2.
            if(entity.getRes().getCount()%ConstantUtils.CONSTS.PAGESIZE ==0){
                totalPage = entity.getRes().getCount()/ConstantUtils.CONSTS.PAGESIZE;
            }else{
                totalPage = entity.getRes().getCount()/ConstantUtils.CONSTS.PAGESIZE+1;
            }
            List<MyOrderEntity.ResBean.DataBean> dataBeans = entity.getRes().getData();
            if(dataBeans !=null){
                // Whether rows replace or append depends on the field currentPage when the
                // response arrives, not on the page passed to the request.
                if (currentPage == 1) {
                    // An empty first page clears any old rows and shows the no-data view.
                    if(dataBeans!=null && dataBeans.size()==0){
                        mallOrderCenterListRecyclerAdapter.clearData();
                        mallOrderCenterListRecyclerAdapter.setEmptyView(notDataView);
                    }else{
                        // Replaces all rows. A first page shorter than the page size means nothing
                        // more exists, so load-more is ended and then loadMoreFail is called.
                        mallOrderCenterListRecyclerAdapter.setNewData(dataBeans);
                        if (dataBeans != null && dataBeans.size() < ConstantUtils.CONSTS.PAGESIZE) {
                            mallOrderCenterListRecyclerAdapter.loadMoreEnd(true);
                            mallOrderCenterListRecyclerAdapter.loadMoreFail();
                        }
                    }
                } else {
                    // This is the last page when totalPage is at most currentPage. For example,
                    // with 3 total pages and a response for page 3, rows are appended and
                    // load-more is closed. An empty last page only shows a no-more-data toast.
                    if (totalPage <= currentPage) {
                        if (dataBeans != null && dataBeans.size() > 0) {
                            mallOrderCenterListRecyclerAdapter.addData(dataBeans);
                            mallOrderCenterListRecyclerAdapter.loadMoreComplete();
                            mallOrderCenterListRecyclerAdapter.loadMoreEnd(true);
                            mallOrderCenterListRecyclerAdapter.loadMoreFail();
                        }else{
                            AppUtils.makeToast(getActivity(),"没有更多数据啦");
                        }
                    } else {
                        // More pages remain, so rows are appended and the load-more footer goes
                        // back to idle.
                        mallOrderCenterListRecyclerAdapter.addData(dataBeans);
                        mallOrderCenterListRecyclerAdapter.loadMoreComplete();
                    }
                }
            }else {
                // A response without data shows the no-data view only when the list is already
                // empty.
                if (mallOrderCenterListRecyclerAdapter.getItemCount() == 0) {
                    mallOrderCenterListRecyclerAdapter.clearData();
                    mallOrderCenterListRecyclerAdapter.setEmptyView(notDataView);
                }
            }
        }else {
            if (mallOrderCenterListRecyclerAdapter.getItemCount() == 0) {
                mallOrderCenterListRecyclerAdapter.clearData();
                mallOrderCenterListRecyclerAdapter.setEmptyView(notDataView);
            }
        }
    }
    /**
     * 取消订单
     *
     */
    final void cancelProductOrder(final int orderId,final int position) {

        // The server identifies the order by the single key "id".
        Map<String, Object> map = new HashMap();
        map.put("id", orderId);
        MyLog.e("php", "orderId     =" + orderId);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.cancelOrder ;
        // The progress dialog shows in onStart and is dismissed first in both outcomes, before the
        // response is handled.
        new HttpUtils().post(getActivity(), url, map, new HttpUtils.HttpCallback() {

            @Override
            public void onStart() {

                if (mMProgressDialog != null)
                    mMProgressDialog.show();
            }

            @Override
            public void onSuccess(String data) {

                if (mMProgressDialog != null)
                    mMProgressDialog.dismiss();
                // An errcode of 0 means success. The server's msg is toasted either way.
                ComonOperationEntity entity = new Gson().fromJson(data, ComonOperationEntity.class);
                if (entity.getErrcode() == 0) {

                    AppUtils.makeToast(getActivity(), entity.getMsg());
                    // position is the adapter index captured when the dialog was opened. When this
                    // removes the last row, the list switches to the empty view.
                    mallOrderCenterListRecyclerAdapter.remove(position);
                    if(mallOrderCenterListRecyclerAdapter.getItemCount()==0){

                        mallOrderCenterListRecyclerAdapter.clearData();
                        mallOrderCenterListRecyclerAdapter.setEmptyView(notDataView);
                    }
                } else {

                    AppUtils.makeToast(getActivity(), entity.getMsg());
                }
            }

            @Override
            public void onError(String data) {

                super.onError(data);
                if (mMProgressDialog != null)
                    mMProgressDialog.dismiss();
                // On error, the raw error text is shown as a long toast, followed by a generic
                // network-error toast.
                ToastUtil.showLongToast(data);
                AppUtils.makeToast(getActivity(), "网络错误，请稍后再试");
            }
        });
    }

    final void refundOrder(final int orderId,final int position) {

        // Follows the same request and response flow as cancelProductOrder, but on the refund
        // endpoint, and an error shows only the generic toast.
        Map<String, Object> map = new HashMap();
        map.put("id", orderId);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.orderRefund;

        new HttpUtils().post(getActivity(), url, map, new HttpUtils.HttpCallback() {

            @Override
            public void onStart() {

                if (mMProgressDialog != null)
                    mMProgressDialog.show();
            }

            @Override
            public void onSuccess(String data) {

                if (mMProgressDialog != null)
                    mMProgressDialog.dismiss();
                ComonOperationEntity entity = new Gson().fromJson(data, ComonOperationEntity.class);
                if (entity.getErrcode() == 0) {

                    AppUtils.makeToast(getActivity(), entity.getMsg());
                    // A successful refund removes the row from this list, and the empty view
                    // appears if it was the last row.
                    mallOrderCenterListRecyclerAdapter.remove(position);
                    if(mallOrderCenterListRecyclerAdapter.getItemCount()==0){

                        mallOrderCenterListRecyclerAdapter.clearData();
                        mallOrderCenterListRecyclerAdapter.setEmptyView(notDataView);
                    }
                } else {

                    AppUtils.makeToast(getActivity(), entity.getMsg());
                }
            }

            @Override
            public void onError(String data) {

                super.onError(data);
                if (mMProgressDialog != null)
                    mMProgressDialog.dismiss();
                AppUtils.makeToast(getActivity(), "网络错误，请稍后再试");
            }
        });
    }
    /**
     * 用户操作订单
     *
     * @param id
     */
    private void delOrder(final int id,final int position) {

        // The query carries the stored user id as uid and the order id as oid.
        String url = "?uid=" + SharePreUtils.getConfig(ConstantUtils.CONSTS.userId, getActivity()) + "&oid=" + id;

        httpUtils.get("", getActivity(), new HttpUtils.HttpCallback() {

            @Override
            public void onStart() {

                if (mMProgressDialog != null)
                    mMProgressDialog.show();
            }

            @Override
            public void onSuccess(String data) {

                if (mMProgressDialog != null)
                    mMProgressDialog.dismiss();
                try {
                    ZZOPerationTwoEntity entity = new Gson().fromJson(data, ZZOPerationTwoEntity.class);
                    // This response type signals success with msgCode 0 rather than errcode. On
                    // success the row is removed, and the empty view appears if none remain.
                    if (entity.getMsgCode() == 0) {

                        AppUtils.makeToast(getActivity(), entity.getMsg());
                        mallOrderCenterListRecyclerAdapter.remove(position);
                        if(mallOrderCenterListRecyclerAdapter.getItemCount()==0){

                            mallOrderCenterListRecyclerAdapter.clearData();
                            mallOrderCenterListRecyclerAdapter.setEmptyView(notDataView);
                        }
                    } else {
                        AppUtils.makeToast(getActivity(), entity.getMsg());
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String data) {

                // On error, the dialog is dismissed with no toast.
                super.onError(data);
                if (mMProgressDialog != null)
                    mMProgressDialog.dismiss();
            }
        });
    }

    /**
     * 确认完成订单
     *
     */
    final void confirmProductOrder(final int position,final int orderId) {

        // The parameter order here is (position, orderId), the reverse of cancelProductOrder and
        // refundOrder. Callers must pass the arguments in this order.
        Map<String, Object> map = new HashMap();
        map.put("id", orderId);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.confirmOrder;
        new HttpUtils().post(getActivity(), url, map, new HttpUtils.HttpCallback() {

            @Override
            public void onStart() {
                super.onStart();
                if (mMProgressDialog != null)
                    mMProgressDialog.show();
            }

            @Override
            public void onSuccess(String data) {

                if (mMProgressDialog != null)
                    mMProgressDialog.dismiss();
                MyLog.e("zz", "confirmProductOrder=" + data);
                try {
                    ComonOperationEntity entity = new Gson().fromJson(data, ComonOperationEntity.class);
                    // A confirmed order is removed from this list on success, with the same
                    // empty-view handling as the other actions.
                    if (entity.getErrcode() == 0) {

                        AppUtils.makeToast(getActivity(), entity.getMsg());
                        mallOrderCenterListRecyclerAdapter.remove(position);
                        if(mallOrderCenterListRecyclerAdapter.getItemCount()==0){

                            mallOrderCenterListRecyclerAdapter.clearData();
                            mallOrderCenterListRecyclerAdapter.setEmptyView(notDataView);
                        }
                    } else {
                        AppUtils.makeToast(getActivity(), entity.getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String data) {

                super.onError(data);
                if (mMProgressDialog != null)
                    mMProgressDialog.dismiss();
                AppUtils.makeToast(getActivity(), "网络错误，请稍后再试");
            }
        });
    }

    /**
     * Exposes the page index, which load-more and failed requests change as described above.
     */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Static nested adapter callback that reaches the fragment through an explicit field. It turns
     * row buttons into confirm dialogs and calls the fragment's request methods. The pay and
     * delete callbacks do nothing.
     */
    static class OrderClickedListener implements ZZMallOrderCenterListRecyclerAdapter.OrderClicked {
        final ZZMallOrderCenterListFragment fragment;

        OrderClickedListener(ZZMallOrderCenterListFragment fragment) {
            this.fragment = fragment;
        }

        public void onOrderPayListener(int position, int orderId) {
        }

        /**
         * Confirm-cancel dialog. The left button does nothing, and the right button calls
         * cancelProductOrder with the orderId and position captured now.
         */
        public void onOrderCancleListener(final int position, final int orderId) {
            DialogHelper.showConfirmDialog(this.fragment.getActivity(), "您确认取消此订单?", "取消", "确认",
                    new CancelOrderLeftClicked(this),
                    new CancelOrderRightClicked(this, orderId, position));
        }

        /**
         * Refund confirm dialog. Only the right button acts, calling refundOrder(orderId,
         * position).
         */
        public void onOrderRetreatListener(final int position, final int orderId) {
            DialogHelper.showConfirmDialog(this.fragment.getActivity(), "确认申请退款吗?", "取消", "确定", new DialogHelper.LeftButtonClicked() {
                public void onLeftButtonClicked(View view) {
                }
            }, new DialogHelper.RightButtonClicked() {
                public void onRightButtonClicked(View view) {
                    OrderClickedListener.this.fragment.refundOrder(orderId, position);
                }
            });
        }

        public void onOrderDeleteListener(int position, int orderId) {
        }

        /**
         * Passes the whole row, its state and its id to the detail screen, so the row type must be
         * Serializable or Parcelable for putExtra. The screen is started through the fragment, so
         * its result returns to the fragment's onActivityResult.
         */
        public void onItemChildClicked(int position) {
            Intent intent = new Intent(this.fragment.getActivity(), ZZProductOrderInfoActivity.class);
            intent.putExtra("orderListBeans", this.fragment.mallOrderCenterListRecyclerAdapter.getData().get(position));
            intent.putExtra("orderState", this.fragment.mallOrderCenterListRecyclerAdapter.getData().get(position).getState());
            intent.putExtra("orderId", this.fragment.mallOrderCenterListRecyclerAdapter.getData().get(position).getId());
            this.fragment.startActivityForResult(intent, this.fragment.jumPToOrderDetails);
        }

        /**
         * Receipt confirm dialog. The right button passes position first, which matches the
         * parameter order of confirmProductOrder.
         */
        public void onOrderConfirmProductListener(final int position, final int orderId) {
            DialogHelper.showConfirmDialog(this.fragment.getActivity(), "您是否已收到该订单商品?", "未收货", "已收货", new DialogHelper.LeftButtonClicked() {
                public void onLeftButtonClicked(View view) {
                }
            }, new DialogHelper.RightButtonClicked() {
                public void onRightButtonClicked(View view) {
                    OrderClickedListener.this.fragment.confirmProductOrder(position, orderId);
                }
            });
        }
    }

    /**
     * Left-button handler for the cancel dialog. It does nothing, so choosing it leaves the order
     * unchanged.
     */
    static class CancelOrderLeftClicked implements DialogHelper.LeftButtonClicked {
        final OrderClickedListener listener;

        CancelOrderLeftClicked(OrderClickedListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLeftButtonClicked(View view) {
        }
    }

    /**
     * Right-button handler that keeps the orderId and position from when the dialog was built and
     * reaches the fragment through listener.fragment to send the cancel request.
     */
    static class CancelOrderRightClicked implements DialogHelper.RightButtonClicked {
        final OrderClickedListener listener;
        final int orderId;
        final int position;

        CancelOrderRightClicked(OrderClickedListener listener, int orderId, int position) {
            this.listener = listener;
            this.orderId = orderId;
            this.position = position;
        }

        @Override
        public void onRightButtonClicked(View view) {
            this.listener.fragment.cancelProductOrder(this.orderId, this.position);
        }
    }
}
