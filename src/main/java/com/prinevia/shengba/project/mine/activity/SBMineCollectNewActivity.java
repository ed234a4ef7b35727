/*
 * Shows the user's collected products as a paged list fetched from the server, opens a product's
 * detail screen on tap, and cancels collections either by swiping a row or by marking rows in a
 * manage mode and deleting them together. initView builds the views, adapter and listeners, and
 * initData then attaches the swipe listener and starts the first load, so initView must run before
 * initData. getData posts the page number, toDealDatas sets or appends the rows, and
 * cancelCollection posts the ids and reloads from page 1 when it succeeds. currentPage and
 * productList are shared by all of these methods, and after each load productList points at the
 * adapter's rows, so positions from clicks and swipes index the same items.
 */
package com.prinevia.shengba.project.mine.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.utils.ConstantUtils;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.base.widget.enhancedrecycleview.RecyclerTouchListener;
import com.prinevia.shengba.base.widget.recycleview.PullLoadMoreRecyclerView;
import com.prinevia.shengba.project.mall.activity.SBProductDetailsActivity;
import com.prinevia.shengba.project.mine.adapter.SBMineCollectAdapter;
import com.prinevia.shengba.project.mine.entity.BaseUploadEntity;
import com.prinevia.shengba.project.mine.entity.CollectionEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;
import com.prinevia.shengba.utils.NetworkUtils;
import com.prinevia.shengba.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SBMineCollectNewActivity extends BaseActivity {

    /**
     * Page index sent as pageIndex. It starts at 1, goes up on load-more, returns to 1 on refresh
     * and after a successful cancel, and steps back when a load-more request fails.
     */
    private int currentPage = 1;
    /**
     * Comma-joined ids of the last batch deletion, for example "12,7".
     */
    private String ProductId = "";

    /**
     * After each successful load this refers to the adapter's full row list. The delete and swipe
     * handlers index into it by adapter position.
     */
    private List<CollectionEntity.ResBean.DataBean> productList;


    private RecyclerView mRecyclerView;
    private SBMineCollectAdapter mRecyclerViewAdapter;
    private PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    private RecyclerTouchListener onTouchListener;
    private View notDataView;
    private View errorView;

    private ImageButton ivBack;
    private RelativeLayout right;
    private LinearLayout bottom;
    private CheckBox tv_allchoose;
    private TextView tv_alldelete;


    /**
     * Holds the id string for batch deletion. Each delete click replaces it with a new buffer.
     */
    private StringBuffer stringBuffer;
    /**
     * Mirrors the state of the select-all checkbox.
     */
    private boolean isAllCheckBox = false;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sb_mine_collect_new;
    }

    @Override
    public void initView() {
        ivBack = (ImageButton) $(R.id.iv_back);
        ivBack.setOnClickListener(view -> finish());

        right = (RelativeLayout) $(R.id.right);
        // Switches manage mode, which shows or hides the row checkboxes and the bottom bar.
        right.setOnClickListener(view -> managerData());

        bottom = (LinearLayout) $(R.id.bottom);
        tv_allchoose = (CheckBox) $(R.id.tv_allchoose);
        tv_alldelete = (TextView) $(R.id.tv_alldelete);

        // Checking select-all both shows the checkboxes and marks every loaded row, and unchecking
        // clears both flags. The list is then redrawn.
        tv_allchoose.setOnCheckedChangeListener((button, isChecked) -> {
            isAllCheckBox = isChecked;

            if (mRecyclerViewAdapter != null) {
                if (mRecyclerViewAdapter.getData() != null) {
                    for (CollectionEntity.ResBean.DataBean bean : mRecyclerViewAdapter.getData()) {
                        bean.setIfShowSelect(isChecked);
                        bean.setIfSelect(isChecked);
                    }
                }
            }

            mRecyclerViewAdapter.notifyDataSetChanged();
        });

        tv_alldelete.setOnClickListener(view -> {
            // 按列表中选中的收藏拼接 id（全选时每项都已选中）
            stringBuffer = new StringBuffer();
            for (int i = 0; i < productList.size(); i++) {
                if (productList.get(i).isIfSelect()) {
                    stringBuffer.append(productList.get(i).id.trim() + ",");
                }
            }

            // nothing selected
            if (stringBuffer == null || stringBuffer.length() == 0) {
                return;
            }

            // Drops the trailing comma: with rows "12" and "7" selected the buffer holds "12,7,"
            // and the ids sent are "12,7".
            ProductId = stringBuffer.substring(0, stringBuffer.length() - 1);
            Map map = new HashMap<>();
            map.put("ids", ProductId);
            // All the ids go in one request, and the list reloads from page 1 if it succeeds.
            cancelCollection(map);

        });


        /********************************* RecycleView ********************/
        mPullLoadMoreRecyclerView = (PullLoadMoreRecyclerView) $(R.id.pullLoadMoreRecyclerView);
        mRecyclerView = mPullLoadMoreRecyclerView.getRecyclerView();
        mPullLoadMoreRecyclerView.setPullRefreshEnable(false);
        mPullLoadMoreRecyclerView.setLinearLayout();
        productList = new ArrayList<>();

        // The adapter gets productList and two callbacks. A row click opens the detail screen with
        // the row's online_goods_id under the "ProductId" extra, and a select click flips that
        // row's ifSelect flag.
        mRecyclerViewAdapter = new SBMineCollectAdapter(this, R.layout.item_sb_mine_collect_list, productList, new SBMineCollectAdapter.OnItemChildClickListener() {
            @Override
            public void setOnItemClickListener(int parentPosition, int position, View view) {
                CollectionEntity.ResBean.DataBean item = mRecyclerViewAdapter.getItem(position);
                Intent intent = new Intent(SBMineCollectNewActivity.this, SBProductDetailsActivity.class).putExtra("ProductId", item.online_goods_id);
                startActivity(intent);
            }

            @Override
            public void setOnItemSelectListener(int parentPosition, int position, View view) {
                if (mRecyclerViewAdapter.getData() != null) {
                    List<CollectionEntity.ResBean.DataBean> data = mRecyclerViewAdapter.getData();
                    // A selected row becomes unselected and any other row becomes selected. The
                    // buffer started here does not decide which ids are sent, because the delete
                    // handler rebuilds it from the flags.
                    if (data.size() != 0 && data.get(position).isIfSelect()) {//判断是否已选中
                        data.get(position).setIfSelect(false);
                    } else {
                        data.get(position).setIfSelect(true);
                        stringBuffer = new StringBuffer();
                        stringBuffer.append(productList.get(position).id.trim() + ",");
                    }
                    mRecyclerViewAdapter.notifyDataSetChanged();
                }


            }
        });

        mRecyclerViewAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        mPullLoadMoreRecyclerView.setAdapter(mRecyclerViewAdapter);

        // Builds the swipe-to-cancel listener now. initData attaches it to the RecyclerView later.
        reFreshViewClick();

        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // The page number goes up before the request is sent, and onError steps it back if
                // the load fails.
                currentPage++;
                getData();
            }
        });

        // The adapter shows this view when there is nothing to list. Tapping it requests the
        // current page again.
        notDataView = LayoutInflater.from(this).inflate(R.layout.empty_view, null, false);
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });


        // Shown when there is no network at start. Tapping it retries with the current page.
        errorView = LayoutInflater.from(this).inflate(R.layout.error_view, null, false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });

    }


    @Override
    public void initListener() {
    }

    /**
     * 设置侧滑取消收藏的点击事件
     */
    private void reFreshViewClick() {
        // Rows swipe on R.id.ll_parent with R.id.rowBG behind them. Tapping the R.id.on_offshelf
        // option cancels that row's collection.
        onTouchListener = new RecyclerTouchListener(this, mRecyclerView);
        onTouchListener
                .setSwipeOptionViews(R.id.on_offshelf)
                .setSwipeable(R.id.ll_parent, R.id.rowBG, new RecyclerTouchListener.OnSwipeOptionsClickListener() {
                    @Override
                    public void onSwipeOptionClicked(int viewID, int position) {
                        // No request is sent when the adapter has no items. Otherwise the single
                        // id at the swiped position is sent, and it matches the row because
                        // productList points at the adapter rows.
                        if (mRecyclerViewAdapter.getItemCount() != 0) {//判断是否还有数据
                            Map map = new HashMap<>();
                            map.put("ids", productList.get(position).id);
                            cancelCollection(map);
                        }
                    }
                });

    }

    /**
     * The first row's ifShowSelect flag acts as the mode state. If the checkboxes are showing,
     * they are hidden on every row along with the bottom bar. Otherwise, or when the list is
     * empty, they are shown along with the bar. On an empty list only the bar appears.
     */
    private void managerData() {
        if (mRecyclerViewAdapter != null) {
            if (mRecyclerViewAdapter.getData() != null) {
                List<CollectionEntity.ResBean.DataBean> data = mRecyclerViewAdapter.getData();
                if (data.size() != 0 && data.get(0).isIfShowSelect()) {//判断是否显示checkbox
                    for (CollectionEntity.ResBean.DataBean bean : data) {
                        bean.setIfShowSelect(false);
                    }
                    bottom.setVisibility(View.GONE);
                } else {
                    for (CollectionEntity.ResBean.DataBean bean : data) {
                        bean.setIfShowSelect(true);
                    }
                    bottom.setVisibility(View.VISIBLE);
                }

            }
        }

        mRecyclerViewAdapter.notifyDataSetChanged();
    }


    @Override
    public void initData() {
        mRecyclerView.addOnItemTouchListener(onTouchListener);
        // With no network the error view is shown and nothing is requested. Mobile and other
        // connections both load the current page.
        if (NetworkUtils.getNetWorkState(this) == NetworkUtils.NETWORK_NONE) {
            mRecyclerViewAdapter.setEmptyView(errorView);
        } else if (NetworkUtils.getNetWorkState(this) == NetworkUtils.NETWORK_MOBILE) {
            getData();
        } else {
            getData();
        }

    }

    /**
     * 获取商品列表数据
     */
    private void getData() {
        Map map = new HashMap<>();
        // The map holds only strings, so page 2 is sent as "2".
        map.put("pageIndex", currentPage + "");
        map.put("pageSize", ConstantUtils.CONSTS.PAGESIZE + "");

        String myCollectionUrl = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.myCollection;
        new HttpUtils().post(this, myCollectionUrl, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                // The loading indicator is stopped before parsing, so it also ends when the
                // response can't be used.
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                MyLog.e("sb", "myCollection  data=" + data);
                try {
                    CollectionEntity entity = new Gson().fromJson(data, CollectionEntity.class);
                    // An errcode of 0 means success.
                    if (entity.getErrcode() == 0) {//请求成功
                        toDealDatas(entity);
                    } else {
                        // On a nonzero errcode the list is cleared and the empty view shown if the
                        // adapter is empty or the request was for the first page. A failed later
                        // page leaves the loaded rows as they are.
                        if (mRecyclerViewAdapter != null && mRecyclerViewAdapter.getItemCount() == 0) {
                            MyLog.e("sb", "mRecyclerViewAdapter.getItemCount()=" + mRecyclerViewAdapter.getItemCount());
                            mRecyclerViewAdapter.clearData();
                            mRecyclerViewAdapter.setEmptyView(notDataView);
                        }
                        if (currentPage == 1) {
                            mRecyclerViewAdapter.clearData();
                            mRecyclerViewAdapter.setEmptyView(notDataView);
                        }
                    }
                } catch (Exception e) {
                    // Parse failures are only printed, and the list stays as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String data) {
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                // This undoes the increment from onLoadMore, so the next load-more asks for the
                // same page. A failed page 3 puts currentPage back to 2, and page 1 stays 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                AppUtils.makeToast(SBMineCollectNewActivity.this, "网络错误，请稍后再试");
            }
        });
    }


    /*********************
     * 处理返回的数据
     ****************************/
    private void toDealDatas(CollectionEntity entity) {
        mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
        // For now this holds only this page's rows. It is pointed back at the adapter's list at
        // the end of the method.
        productList = entity.getRes().getData();
        if (null != productList) {//有返回数据
            // Page 1 replaces all rows, and later pages are appended.
            if (currentPage == 1) {//确定加载类型 下拉刷新还是上啦加载
                if (productList.size() == 0) {//没有数据
                    mRecyclerViewAdapter.clearData();
                    mRecyclerViewAdapter.setEmptyView(notDataView);
                } else {//有数据
                    mRecyclerViewAdapter.setNewData(productList);
                    // A first page shorter than PAGESIZE means there is nothing more to fetch, so
                    // the end footer is shown.
                    if (productList.size() < ConstantUtils.CONSTS.PAGESIZE) {//当前页的返回实体集合已经小于每页数量
                        mRecyclerViewAdapter.loadMoreEnd(true);//show end footview
                        mRecyclerViewAdapter.loadMoreFail();
                    }
                }
            } else {//上啦加载更多
                // When the response's count equals the current page number, the page is taken as
                // the last one. The rows are appended and the end footer is shown.
                if (entity.getRes().getCount() == currentPage) {//当前页已经是最后一页
                    mRecyclerViewAdapter.addData(productList);
                    mRecyclerViewAdapter.loadMoreComplete();
                    mRecyclerViewAdapter.loadMoreEnd(true);
                    mRecyclerViewAdapter.loadMoreFail();
                } else {//还有跟多页
                    mRecyclerViewAdapter.addData(productList);
                    mRecyclerViewAdapter.loadMoreComplete();
                }
            }

        } else {//一个数据都没有
            mRecyclerViewAdapter.clearData();
            mRecyclerViewAdapter.setEmptyView(notDataView);
        }
        // This lets the delete and swipe handlers see rows from every loaded page, not just the
        // last one.
        productList = mRecyclerViewAdapter.getData();// 字段指向列表已加载的全部收藏

    }


    /**
     * 取消收藏
     */
    private void cancelCollection(Map map) {
        String cancelCollectionUrl = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.cancelCollection;
        new HttpUtils().post(this, cancelCollectionUrl, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                MyLog.e("sb", "collectionGoods--->$data");
                BaseUploadEntity entity = new Gson().fromJson(data, BaseUploadEntity.class);
                if (entity.errcode == 0) {
                    currentPage = 1;
                    getData();
                    ToastUtil.showShortToast(entity.getMsg());
                } else {
                    ToastUtil.showShortToast(entity.getMsg());
                }
            }

            @Override
            public void onError(String data) {
                super.onError(data);
                // On a request error the toast shows the string passed to the callback.
                ToastUtil.showShortToast(data);
            }
        });

    }

}
