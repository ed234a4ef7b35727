/*
 * Lists the products of one shop, passed in as the "shopId" extra, page by page from the
 * myGoodsList endpoint, and lets the user delete them by swiping a row or by ticking rows in a
 * selection mode. getData builds each page request from currentPage, toDealDatas merges the
 * response into the adapter, and goodsDel posts a comma-joined id string and then reloads from
 * page 1. The productList field is kept pointing at the adapter's loaded items, so adapter
 * positions and selection flags map straight to product ids. initData relies on the swipe listener
 * that initView builds.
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
import com.prinevia.shengba.project.mine.adapter.SBMineStoreProductManagerAdapter;
import com.prinevia.shengba.project.mine.entity.BaseUploadEntity;
import com.prinevia.shengba.project.mine.entity.MyGoodsListEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;
import com.prinevia.shengba.utils.NetworkUtils;
import com.prinevia.shengba.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品管理
 */
public class SBMineStoreProductManagerActivity extends BaseActivity {
    private ImageButton ivBack;
    /**
     * 1-based page index sent as pageindex; it is reset to 1 on every full reload, raised on
     * load-more and stepped back when a request fails.
     */
    private int currentPage = 1;
    private PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    private RecyclerView mRecyclerView;
    private SBMineStoreProductManagerAdapter mRecyclerViewAdapter;
    private String shopId = "";
    /**
     * Starts as the adapter's backing list; toDealDatas briefly points it at the page just
     * received, then back at the adapter's full data, so the delete handlers can index it by
     * adapter position.
     */
    private List<MyGoodsListEntity.ResBean.DateBean> productList;
    private StringBuffer stringBuffer;
    private RelativeLayout right;
    private LinearLayout bottom_add;
    private LinearLayout bottom;
    private CheckBox tv_allchoose;
    private TextView tv_alldelete;
    private String ProductId = "";
    private View errorView;//没有网络
    private View notDataView;//没有数据
    private boolean isAllCheckBox = false;
    /**
     * Set when the add-product screen is opened; from then on every resume reloads page 1, so
     * newly added products appear.
     */
    private boolean isResume = false;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sb_mine_store_product_manager;
    }

    @Override
    public void initView() {
        // Shop whose products are listed; it is sent with each list request and forwarded to the
        // add screen as "shop_id".
        shopId = getIntent().getStringExtra("shopId");
        ivBack = $(R.id.ivBack);
        ivBack.setOnClickListener(view -> finish());
        right = $(R.id.right);
        right.setOnClickListener(view -> managerData());
        bottom_add = $(R.id.bottom_add);
        bottom = $(R.id.bottom);
        tv_allchoose = $(R.id.tv_allchoose);
        tv_alldelete =  $(R.id.tv_alldelete);
        // Select-all both shows and ticks every row's checkbox, and unchecking it hides and
        // unticks them all, so it also sets selection mode for the rows.
        tv_allchoose.setOnCheckedChangeListener((compoundButton, b) -> {
            isAllCheckBox = b;
            if (mRecyclerViewAdapter!=null&&mRecyclerViewAdapter.getData()!=null){
                List<MyGoodsListEntity.ResBean.DateBean> dateList = mRecyclerViewAdapter.getData();
                for (MyGoodsListEntity.ResBean.DateBean dateBean : dateList) {
                    dateBean.setIfShowSelect(b);
                    dateBean.setIfSelect(b);
                }
            }
            mRecyclerViewAdapter.notifyDataSetChanged();
        });
        tv_alldelete.setOnClickListener(view -> {
            // 按列表中选中的商品拼接 id（全选时每项都已选中）
            stringBuffer = new StringBuffer();
            // Collects the ids of ticked rows, each followed by a comma; for example, ticked ids 5
            // and 9 give "5,9,", which the substring below trims to "5,9".
            for (int i = 0; i < productList.size(); i++) {
                if (productList.get(i).isIfSelect()) {
                    stringBuffer.append(String.valueOf(productList.get(i).getId()).trim()+",");
                }
            }
            // 没有选中任何商品
            if (stringBuffer == null || stringBuffer.length() == 0) {
                // With nothing ticked, no delete request is sent.
                return;
            }
            ProductId = stringBuffer.substring(0,stringBuffer.length()-1);
            Map<String, String> map = new HashMap<String, String>();
            map.put("ids", ProductId);
            goodsDel(map);
        });
        bottom_add.setOnClickListener(view -> {
            isResume = true;
            startActivity(new Intent(SBMineStoreProductManagerActivity.this, SBMineStoreManagerAddProductActivity.class).putExtra("shop_id", shopId));
        });
        mPullLoadMoreRecyclerView = (PullLoadMoreRecyclerView) $(R.id.pullLoadMoreRecyclerView);
        mRecyclerView = mPullLoadMoreRecyclerView.getRecyclerView();
        mPullLoadMoreRecyclerView.setPullRefreshEnable(false);//关闭下拉刷新
        mPullLoadMoreRecyclerView.setLinearLayout();
        productList = new ArrayList<>();
        // The adapter is built on productList, so the selection flags set through getData() are on
        // the same objects that the delete handler reads.
        mRecyclerViewAdapter = new SBMineStoreProductManagerAdapter(SBMineStoreProductManagerActivity.this, R.layout.item_sb_mine_store_product_manager_list, productList, new SBMineStoreProductManagerAdapter.OnItemChildClickListener() {


            @Override
            public void setOnItemSelectListener(int parentPosition, int selectedPosition, View view) {
                // Toggles the tapped row's ifSelect flag, which the batch delete later reads.
                if (mRecyclerViewAdapter.getData() != null) {
                    List<MyGoodsListEntity.ResBean.DateBean> dateList = mRecyclerViewAdapter.getData();
                    if (dateList.size() != 0 && dateList.get(selectedPosition).isIfSelect()) {
                        dateList.get(selectedPosition).setIfSelect(false);
                    } else {
                        dateList.get(selectedPosition).setIfSelect(true);
                        stringBuffer = new StringBuffer();
                        stringBuffer.append(String.valueOf(productList.get(selectedPosition).getId()).trim()+",");
                    }
                    mRecyclerViewAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void setOnItemClickListener(int parentPosition, int position, View view) {

            }

        });
        mRecyclerViewAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mPullLoadMoreRecyclerView.setAdapter(mRecyclerViewAdapter);
        reFreshViewClick();
        //下拉上拉监听
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Moves to the next page before fetching; onError in getData steps it back if the
                // request fails.
                currentPage++;
                getData();
            }
        });
        // Tapping the empty or the error placeholder retries getData with the current page.
        notDataView = LayoutInflater.from(this).inflate(R.layout.empty_view, null, false);
        notDataView.setOnClickListener(v -> getData());
        errorView = LayoutInflater.from(SBMineStoreProductManagerActivity.this).inflate(R.layout.error_view, null, false);
        errorView.setOnClickListener(v -> getData());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isResume){
            currentPage = 1;
            getData();
        }
    }

    private RecyclerTouchListener onTouchListener;

    /**
     * Makes each row swipeable between ll_parent and rowBG to reveal the on_offshelf option;
     * tapping that option deletes only that row's product through the same goodsDel call as the
     * batch delete.
     */
    private void reFreshViewClick() {
        onTouchListener = new RecyclerTouchListener(this, mRecyclerView);
        onTouchListener
                .setSwipeOptionViews(R.id.on_offshelf)
                .setSwipeable(R.id.ll_parent, R.id.rowBG, new RecyclerTouchListener.OnSwipeOptionsClickListener() {
                    @Override
                    public void onSwipeOptionClicked(int viewID, int position) {
                        if (mRecyclerViewAdapter.getItemCount() == 0) {
                            return;
                        }
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("ids", String.valueOf(productList.get(position).getId()));
                        goodsDel(map);
                    }
                });
    }

    /**
     * Toggles selection mode. The first row's ifShowSelect flag decides the direction, every row
     * then gets the opposite value, and the bottom area swaps between the delete bar and the add
     * button. An empty list changes nothing except the redraw.
     */
    private void managerData() {
        if (mRecyclerViewAdapter != null && mRecyclerViewAdapter.getData() != null) {
            List<MyGoodsListEntity.ResBean.DateBean> dateList = mRecyclerViewAdapter.getData();
            if (dateList.size() != 0 && dateList.get(0).isIfShowSelect()) {
                for (MyGoodsListEntity.ResBean.DateBean dateBean : dateList) {
                    dateBean.setIfShowSelect(false);
                }
                bottom.setVisibility(View.GONE);
                bottom_add.setVisibility(View.VISIBLE);
            } else {
                for (MyGoodsListEntity.ResBean.DateBean dateBean : dateList) {
                    dateBean.setIfShowSelect(true);
                }
                bottom.setVisibility(View.VISIBLE);
                bottom_add.setVisibility(View.GONE);
            }
        }
        mRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // Attaches the swipe listener that reFreshViewClick created during initView.
        mRecyclerView.addOnItemTouchListener(onTouchListener);
        // With no network only the error view is shown and no request is made; mobile and all
        // other connection states fetch the list.
        if (NetworkUtils.getNetWorkState(this) == NetworkUtils.NETWORK_NONE) {
            mRecyclerViewAdapter.setEmptyView(errorView);
        } else if (NetworkUtils.getNetWorkState(this) == NetworkUtils.NETWORK_MOBILE) {
            getData();
        } else {
            getData();
        }
    }


    /**
     * 删除商品
     */
    private void goodsDel(Map<String, String> map) {
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.goodsDel;
        new HttpUtils().post(this, url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                MyLog.e("sb", "collectionGoods--->$data");
                Gson gson = new Gson();
                BaseUploadEntity baseUploadEntity = gson.fromJson(data, BaseUploadEntity.class);
                // A zero errcode means the delete succeeded, so the list reloads from page 1 and
                // the removed rows and old selections disappear.
                if (baseUploadEntity.errcode == 0) {
                    currentPage = 1;
                    getData();
                    ToastUtil.showShortToast(baseUploadEntity.getMsg());
                } else {
                    ToastUtil.showShortToast(baseUploadEntity.getMsg());
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                ToastUtil.showShortToast(errorMsg);
            }
        });
    }

    /**
     * 获取商品列表
     */
    private void getData() {
        // Requests page currentPage, of size PAGESIZE, for this shop. A zero errcode goes to
        // toDealDatas; any other code shows the empty view if nothing is loaded yet or if this was
        // the first page.
        Map<String, String> map = new HashMap<String, String>();
        map.put("shop_id", shopId);
        map.put("pageindex", "" + currentPage);
        map.put("pagesize", "" + ConstantUtils.CONSTS.PAGESIZE);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.myGoodsList;
        new HttpUtils().post(this, url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                // Stops the loading spinner before parsing, so it ends even if parsing throws.
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                MyLog.e("sb", "getData  data=" + data);
                try {
                    Gson gson = new Gson();
                    MyGoodsListEntity goodsListEntity = gson.fromJson(data, MyGoodsListEntity.class);
                    if (goodsListEntity.getErrcode() == 0) {
                        toDealDatas(goodsListEntity);
                    } else {
                        if ((mRecyclerViewAdapter != null) && (mRecyclerViewAdapter.getItemCount() == 0)) {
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
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                // Undoes the load-more increment so the next attempt asks for the same page; page
                // 1 stays at 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                AppUtils.makeToast(SBMineStoreProductManagerActivity.this, "网络错误，请稍后再试");
            }
        });
    }

    /**
     * 处理返回数据
     */
    private void toDealDatas(MyGoodsListEntity goodsListEntity) {
        mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
        productList = goodsListEntity.getRes().getDate();
        // Ceiling division of the server's total count by the page size. With a page size of 10, a
        // count of 25 gives 25 % 10 = 5, so 25 / 10 + 1 = 3 pages, while a count of 20 gives
        // exactly 2.
        int pageCount = goodsListEntity.getRes().getCount() % ConstantUtils.CONSTS.PAGESIZE == 0 ? goodsListEntity.getRes().getCount() / ConstantUtils.CONSTS.PAGESIZE : goodsListEntity.getRes().getCount() / ConstantUtils.CONSTS.PAGESIZE + 1;
        if (productList != null) {
            // Page 1 replaces all data; a first page shorter than PAGESIZE means there are no more
            // pages, so load-more is closed at once.
            if (currentPage == 1) {// 第1页
                if (productList.size() == 0) {
                    mRecyclerViewAdapter.clearData();
                    mRecyclerViewAdapter.setEmptyView(notDataView);
                } else {
                    mRecyclerViewAdapter.setNewData(productList);
                    if(productList.size()<ConstantUtils.CONSTS.PAGESIZE){
                        mRecyclerViewAdapter.loadMoreEnd(true);
                        mRecyclerViewAdapter.loadMoreFail();
                    }
                }
            } else if (pageCount == currentPage) {
                mRecyclerViewAdapter.addData(productList);
                mRecyclerViewAdapter.loadMoreComplete();
                mRecyclerViewAdapter.loadMoreEnd(true);
                mRecyclerViewAdapter.loadMoreFail();
            } else {//中间页
                mRecyclerViewAdapter.addData(productList);
                mRecyclerViewAdapter.loadMoreComplete();
            }
        } else {
            // A missing date list is handled like an empty result.
            mRecyclerViewAdapter.clearData();
            mRecyclerViewAdapter.setEmptyView(notDataView);
        }
        productList = mRecyclerViewAdapter.getData();// 字段指向列表已加载的全部商品
    }
}
