/*
 * Shows a paged list of followed stores with pull-to-refresh and load-more, and lets the user open
 * a store or unfollow it. initView finds the views and builds the adapter, and the adapter's
 * refresh and load listeners feed into getData. getData resets currentPage when refreshing and
 * then calls getListDatas, whose response replaces the adapter contents for page 1 or appends to
 * them for later pages. currentPage is shared by the listeners, the request and the error
 * callback. Unfollowing posts the store id and, on success, reloads from page 1.
 */
package com.prinevia.shengba.project.mine.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.utils.ConstantUtils;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter;
import com.prinevia.mighty.widget.pullrefresh.PullRefreshLayout;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.project.home.activity.StoreDetailsActivity;
import com.prinevia.shengba.project.mine.adapter.MineFocusListAdapter;
import com.prinevia.shengba.project.mine.entity.BaseUploadEntity;
import com.prinevia.shengba.project.mine.entity.ConcernEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;
import com.prinevia.shengba.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注店铺
 */
public class MineFocusListActivity extends BaseActivity {

    private ImageButton ivBack;
    private TextView tv_title;
    private PullRefreshLayout ptrHeader;
    private RecyclerView rv_list;
    /**
     * Starts as the empty list handed to the adapter; each successful response reassigns this
     * field to the page just received, and the adapter is changed only through setNewData or
     * addData.
     */
    private List<ConcernEntity.ResBean.DataBean> productList;
    private MineFocusListAdapter adapter;
    /**
     * Inflated without a parent so it can be handed to the adapter as its empty view when the
     * first page comes back with no items.
     */
    private View notDataView;

    /**
     * 1-based page index sent as pageindex. Refresh sets it to 1, and load-more adds one before
     * requesting. A failed request takes one back off if it is above 1, so a failure on page 2
     * returns it to 1.
     */
    private int currentPage=1;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_mine_focus_list;
    }

    @Override
    public void initView() {
        ivBack = (ImageButton) $(R.id.back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title= (TextView) $(R.id.tv_title);
        tv_title.setText("关注店铺");
        ptrHeader=(PullRefreshLayout)$(R.id.ptr_header);
        rv_list= (RecyclerView) $(R.id.rv_list);
        notDataView = LayoutInflater.from(this).inflate(R.layout.empty_view, null, false);
        // initRecycleview attaches listeners to ptrHeader, so it must run after ptrHeader is found
        // above.
        initRecycleview();
    }

    @Override
    public void initData() {
        // Relies on initView having already assigned ptrHeader; the spinner is shown and then
        // hidden after 10 ms, just before the first page is requested with the page reset to 1.
        ptrHeader.setRefreshing(true);
        new Handler().postDelayed(() -> {
            ptrHeader.setRefreshing(false);
            getData(true);
        }, 10);

    }

    @Override
    public void initListener() {

    }

    private void initRecycleview() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_list.setLayoutManager(manager);
        productList = new ArrayList<>();
        adapter= new MineFocusListAdapter(MineFocusListActivity.this, R.layout.item_mine_focus_list, productList, new MineFocusListAdapter.OnItemChildClickListener() {
            @Override
            public void setOnItemClickListener(int integer, int position, View view) {

                // Guards the lookup by comparing the position with the adapter's item count, then
                // passes the store id as a string extra named id to the details screen.
                if(adapter.getItemCount()>=position){
                    ConcernEntity.ResBean.DataBean dataBean=adapter.getData().get(position);
                    Intent intent=new Intent(MineFocusListActivity.this,StoreDetailsActivity.class);
                    intent.putExtra("id",""+dataBean.getId());
                    startActivity(intent);
                }
            }

            @Override
            public void setOnCancleFocusClickListener(int integer, int position, View view) {
                // The unfollow request carries the single store id under the key ids;
                // cancelCollection handles the reply.
                Map<String, Object> map = new HashMap<>();
                map.put("ids",  adapter.getData().get(position).getId());
                cancelCollection(map);
            }
        });
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rv_list.setAdapter(adapter);

        // Both listeners wait 1000 ms on the layout before clearing its indicator and requesting:
        // refresh from page 1, load-more from the next page.
        ptrHeader.setOnRefreshListener(() -> ptrHeader.postDelayed(() -> {
            ptrHeader.setRefreshing(false);
            currentPage=1;
            getData(true);
        }, 1000));
        ptrHeader.setOnLoadListener(() -> ptrHeader.postDelayed(() -> {
            ptrHeader.setLoading(false);
            currentPage++;
            getData(false);
        }, 1000));
    }

    // 请求网络数据，上拉加载下拉刷新都是调用这个方法，只是传的参数不一样
    private void getData(boolean isRefresh) {
        // 重置页数
        if (isRefresh) {
            currentPage = 1;
        }
        getListDatas();
    }
    /**
     * Posts the unfollow request. On errcode 0 the whole list is reloaded from page 1 so the
     * removed store drops out, and in either case the server's message is toasted.
     */
    private void cancelCollection(Map map) {
        String url=AppInterfaceUtils.BASE_URL+ AppInterfaceUtils.cancelConcern;
        new HttpUtils().post(this, url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                MyLog.e("sb", "collectionGoods--->$data");
                BaseUploadEntity entity = new Gson().fromJson(data, BaseUploadEntity.class);
                if (entity.errcode==0){
                    getData(true);
                    ToastUtil.showShortToast(entity.getMsg());
                }else{
                    ToastUtil.showShortToast(entity.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.showShortToast(msg);
            }
        });

    }

    private void getListDatas(){
        Map<String, Object> map = new HashMap<>();
        // The page is read from currentPage at the time of the call, so callers must set it first,
        // as getData and the load listener do.
        map.put("pageindex", currentPage);
        map.put("pagesize", ConstantUtils.CONSTS.PAGESIZE);
        String url= AppInterfaceUtils.BASE_URL+AppInterfaceUtils.myConcern;
        new HttpUtils().post(this, url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {

                // Only JsonSyntaxException is caught; a malformed body is printed and the list is
                // left as it was.
                try {
                    ConcernEntity entity = new Gson().fromJson(data, ConcernEntity.class);
                    if (entity.getErrcode() == 0) {

                        MyLog.e("Publish", "myConcern data" + data);
                        productList = entity.getRes().getData();
                        if (productList != null) {
                            // On page 1 an empty result clears the adapter and shows notDataView,
                            // and setNewData is still called with that empty list; a non-empty
                            // result simply replaces the contents.
                            if (currentPage == 1) {
                                if(productList.size() == 0){
                                    adapter.clearData();
                                    adapter.setEmptyView(notDataView);
                                }
                                adapter.setNewData(productList);

                            } else {
                                // Later pages compare the server's count directly with
                                // currentPage. When they match, this page is treated as the last:
                                // its items are appended and load-more is completed and then
                                // ended. Otherwise the items are appended and load-more stays
                                // open.
                                if(entity.getRes().getCount()==currentPage){
                                    if(productList!=null&&productList.size()>0){
                                        adapter.addData(productList);
                                        adapter.loadMoreComplete();
                                        adapter.loadMoreEnd(true);
                                        adapter.loadMoreFail();
                                    }else {
                                        AppUtils.makeToast(MineFocusListActivity.this,"没有更多数据啦");
                                    }

                                }else {
                                    adapter.addData(productList);
                                    adapter.loadMoreComplete();
                                }
                            }
                        } else {
                            // A null data list and a non-zero errcode both show the same
                            // no-more-data toast, and the adapter is not touched.
                            AppUtils.makeToast(MineFocusListActivity.this,"没有更多数据啦");
                        }
                    } else {
                        AppUtils.makeToast(MineFocusListActivity.this,"没有更多数据啦");
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                // Undoing the increment made by the load listener lets the next load-more ask for
                // the same page again; page 1 is never lowered.
                if (currentPage > 1) {
                    currentPage--;
                }
            }
        });

    }
}
