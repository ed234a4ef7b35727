/*
 * Shows a paged list from the staffShop endpoint under a header that holds the avatar URL and
 * mobile number from the launching intent, plus summary fields taken from the first page of each
 * response. initView reads the intent extras and binds views, then initRecycleview sets up the
 * adapter, fills the header and registers the pull-to-refresh and load-more callbacks. Each
 * callback changes currentPage and then calls getData, which posts a request. The response handler
 * reads currentPage again: page one replaces the rows, and later pages append them. currentPage is
 * the only paging state, shared by the callbacks and the response handler.
 */
package com.prinevia.shengba.project.mine.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.utils.ConstantUtils;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter;
import com.prinevia.mighty.widget.baserecyclerviewadpter.itemdecoration.GridItemDecoration;
import com.prinevia.mighty.widget.pullrefresh.PullRefreshLayout;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.project.mine.adapter.SBEmplyeeZoneAdapter;
import com.prinevia.shengba.project.mine.entity.StaffShopEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;
import com.prinevia.shengba.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SBEmployeeZoneActivity extends BaseActivity{


    private ImageButton ivBack;
    private TextView tvTitle;
    PullRefreshLayout ptrHeader;
    private RecyclerView rv_list;
    /**
     * Empty list handed to the adapter when it is built; first-page responses reach the adapter
     * through setNewData, not through this list.
     */
    private List<StaffShopEntity.ResBean.DataBean> productList;
    private SBEmplyeeZoneAdapter mRecyclerViewAdapter;
    private String mobile;
    private String head_img;
    private SimpleDraweeView user_avator;
    private TextView tv_store_name;
    private TextView tv_NO;
    private TextView tv_time;
    private TextView tv_address;
    private TextView tv_add_vip_count_today;
    private TextView tv_add_vip_count_total;
    private LinearLayout ll_no_data;

    @Override
    public int getLayoutResId() {
        SetStatusBarColor();
        return R.layout.activity_sb_employee_zone;
    }

    @Override
    public void initView() {
        // These extras must be read before initRecycleview runs, because initHeadView reads them
        // to fill the avatar and the number; reading them later would leave the header blank.
        mobile = getIntent().getStringExtra("mobile");
        head_img = getIntent().getStringExtra("head_img");
        ivBack =  $(R.id.ib_back);
        ivBack.setOnClickListener(v -> finish());
        tvTitle = $(R.id.tvTitle);
        ptrHeader = $(R.id.ptr_header);
        rv_list = $(R.id.rv_list);
        initRecycleview();
    }

    private void initRecycleview(){
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rv_list.setLayoutManager(mLayoutManager);
        // Rows are split by a 0.5dp divider in the page background color, with no divider after
        // the last row and no side margins.
        rv_list.addItemDecoration(new GridItemDecoration.Builder(this).color(R.color.page_layout_bg).size(AppUtils.dip2px(this,0.5F)).showLastDivider(false).margin(0,0).build());
        productList = new ArrayList<>();
        mRecyclerViewAdapter = new SBEmplyeeZoneAdapter(this,R.layout.item_sb_employee_zone_list,productList, new SBEmplyeeZoneAdapter.OnItemChildClickListener() {
            @Override
            public void setOnItemClickListener(int gridPostion, int itemType, View view) {
                mRecyclerViewAdapter.getItemCount();
            }

        });
        mRecyclerViewAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // The header views are looked up with $ in the activity layout itself, so they are not
        // rows of the adapter.
        initHeadView();
        rv_list.setAdapter(mRecyclerViewAdapter);
        // Pull-to-refresh waits one second, stops the spinner, and resets currentPage to 1 so that
        // the response takes the replace branch.
        ptrHeader.setOnRefreshListener(() -> ptrHeader.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrHeader.setRefreshing(false);
                currentPage = 1;
                getData(true);

            }
        }, 1000));

        // Load-more waits one second, stops the loading indicator and moves to the next page
        // before the request, so the response can compare currentPage with the computed page
        // count.
        ptrHeader.setOnLoadListener(() -> ptrHeader.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrHeader.setLoading(false);
                currentPage++;
                getData(false);
            }
        }, 1000));
    }

    private void initHeadView(){
        user_avator = $(R.id.user_avator);
        tv_store_name = $(R.id.tv_store_name);
        tv_NO = $(R.id.tv_NO);
        tv_time = $(R.id.tv_time);
        tv_address = $(R.id.tv_address);
        tv_add_vip_count_today = $(R.id.tv_add_vip_count_today);
        tv_add_vip_count_total = $(R.id.tv_add_vip_count_total);
        ll_no_data = $(R.id.ll_no_data);
        // The avatar is requested only for a non-empty URL; it is cropped to a circle, and
        // no_banner is shown while loading and on error.
        if(!TextUtils.isEmpty(head_img)){
            Glide.with(this)
                    .load(head_img)
                    .apply(new RequestOptions()
                            .circleCrop()//圆形
                            .placeholder(R.mipmap.no_banner)
                            .error(R.mipmap.no_banner))
                    .into(user_avator);
        }

        if(!TextUtils.isEmpty(mobile))
            tv_NO.setText(mobile);
    }



    @Override
    public void initData() {

        // Both connected branches do the same thing; with no network nothing is requested and the
        // list stays empty.
        if(NetworkUtils.getNetWorkState(this) == NetworkUtils.NETWORK_NONE) {
            // no network: nothing is loaded
        }else if(NetworkUtils.getNetWorkState(this) == NetworkUtils.NETWORK_MOBILE){
            currentPage = 1;
            getData(true);
        }else {
            currentPage = 1;
            getData(true);
        }

    }

    @Override
    public void initListener() {

    }
    /**
     * One-based page index sent as pageindex; it is set before each request and read inside
     * onSuccess.
     */
    int currentPage = 1;
    final void getData(boolean isDrop){

        getDatasByCateId();

    }
    private void getDatasByCateId() {

        // Body parameters are the page index and the fixed page size, posted to BASE_URL plus the
        // staffShop path.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pageindex", currentPage);
        map.put("pagesize", ConstantUtils.CONSTS.PAGESIZE);
        String url = AppInterfaceUtils.BASE_URL+AppInterfaceUtils.staffShop;
        new HttpUtils().post(this,url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String s) {

                Gson gson = new Gson();
                try {
                    StaffShopEntity confPeopleEntity = gson.fromJson(s, StaffShopEntity.class);
                    if(confPeopleEntity.getErrcode() == 0){
                        List<StaffShopEntity.ResBean.DataBean> dataBeans = confPeopleEntity.getRes().getData();
                        int pages;
                        // Rounds the page count up. If the page size were 10, a count of 25 gives
                        // 25/10 + 1 = 3 pages, a count of 20 gives 2, and a count of 0 gives 0.
                        if(confPeopleEntity.getRes().getCount() % ConstantUtils.CONSTS.PAGESIZE == 0){
                            pages = confPeopleEntity.getRes().getCount()/ConstantUtils.CONSTS.PAGESIZE;
                        }else {
                            pages = confPeopleEntity.getRes().getCount()/ConstantUtils.CONSTS.PAGESIZE + 1;
                        }
                        if(dataBeans != null){
                            // A first page shows or hides the empty view, fills the header and
                            // title from the response, and replaces all rows.
                            if(currentPage == 1){
                                if(dataBeans.size() == 0) {
                                    ll_no_data.setVisibility(View.VISIBLE);
                                }else {
                                    ll_no_data.setVisibility(View.GONE);
                                }

                                if(!TextUtils.isEmpty(confPeopleEntity.getRes().getReal_name()))
                                    tv_store_name.setText(confPeopleEntity.getRes().getReal_name());

                                if(!TextUtils.isEmpty(confPeopleEntity.getRes().getRegion()))
                                    tvTitle.setText("员工专区("+confPeopleEntity.getRes().getRegion()+")");

                                // Appending "" turns any value, even null, into a non-empty
                                // string, so this check and the next two always pass and their
                                // labels are always set.
                                if(!TextUtils.isEmpty(confPeopleEntity.getRes().getSettle_time()+""))
                                    tv_time.setText("入驻时间："+confPeopleEntity.getRes().getSettle_time());

                                if(!TextUtils.isEmpty(confPeopleEntity.getRes().getToday_num()+""))
                                    tv_add_vip_count_today.setText(confPeopleEntity.getRes().getToday_num()+"");

                                // The total label shows the same count that is used for the page
                                // calculation above.
                                if(!TextUtils.isEmpty(confPeopleEntity.getRes().getCount()+""))
                                    tv_add_vip_count_total.setText(confPeopleEntity.getRes().getCount()+"");

                                mRecyclerViewAdapter.setNewData(dataBeans);
                                // A first page shorter than the page size means there is nothing
                                // more to load, so the adapter is told that loading has ended.
                                if(dataBeans.size() < ConstantUtils.CONSTS.PAGESIZE) {
                                    mRecyclerViewAdapter.loadMoreEnd(true);
                                    mRecyclerViewAdapter.loadMoreFail();
                                }
                            }else {
                                // Appending the page whose number equals the computed count ends
                                // paging; with 3 pages, the response to page 3 lands here.
                                if(pages == currentPage) {
                                    if(dataBeans != null && (dataBeans.size() > 0)) {
                                        mRecyclerViewAdapter.addData(dataBeans);
                                        mRecyclerViewAdapter.loadMoreComplete();
                                        mRecyclerViewAdapter.loadMoreEnd(true);
                                        mRecyclerViewAdapter.loadMoreFail();
                                    }else {
                                        AppUtils.makeToast(SBEmployeeZoneActivity.this,"没有更多数据啦");
                                    }
                                }else {
                                    // A middle page is appended, and load-more stays available for
                                    // the next page.
                                    mRecyclerViewAdapter.addData(dataBeans);
                                    mRecyclerViewAdapter.loadMoreComplete();

                                }

                            }

                        }else {
                            // A null data list and a non-zero errcode both show the same toast and
                            // leave the rows and the header unchanged.
                            AppUtils.makeToast(SBEmployeeZoneActivity.this,"没有更多数据啦");
                        }
                    }else {
                        AppUtils.makeToast(SBEmployeeZoneActivity.this,"没有更多数据啦");
                    }

                } catch (JsonSyntaxException e) {

                    // Only JSON syntax errors are caught; they are logged and the screen keeps its
                    // current content.
                    e.printStackTrace();
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }


}
