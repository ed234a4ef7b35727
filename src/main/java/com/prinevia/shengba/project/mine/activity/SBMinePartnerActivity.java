/*
 * Shows a partner's screen with two tabs, the partner's own stores and the partners they
 * recommended, both drawn into one RecyclerView as RecommendPSEntity rows. initView reads the
 * name, mobile, avatar and area extras before building the list, because initHeadView fills the
 * header from them. Tab clicks, pull-to-refresh and load-more all change the shared currentType
 * and currentPage fields and then call getData, which posts pageindex and pagesize to the endpoint
 * for the current tab. Each response handler uses currentPage to decide whether to replace the
 * list and header counts (page 1) or append a page and update the load-more state.
 */
package com.prinevia.shengba.project.mine.activity;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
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
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.base.widget.recycleview.OffsetLinearLayoutManager;
import com.prinevia.shengba.project.mine.adapter.SBMinePartnerAdapter;
import com.prinevia.shengba.project.mine.entity.PartnerShopEntity;
import com.prinevia.shengba.project.mine.entity.RecommendPSEntity;
import com.prinevia.shengba.project.mine.entity.RecommendPartnerEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;
import com.prinevia.shengba.utils.NetworkUtils;
import com.prinevia.shengba.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 合伙人：我的店铺和推荐合伙人
 */
public class SBMinePartnerActivity extends BaseActivity {

    /**
     * Tab header views: each tab has a container that takes the click, a title whose size and
     * weight mark the selection, and an underline shown only under the selected tab.
     */
    private LinearLayout ll_my_shop;
    private TextView tv_my_shop;
    private View line_my_shop;
    private LinearLayout ll_recomment_partner;
    private TextView tv_recomment_partner;
    private View line_recomment_partner;
    private View scroll_divide;
    private RecyclerView rv_list;
    private LinearLayout ll_scroll_partner;
    private LinearLayout scroll_content;
    private LayoutUtils layoutUtils;
    /**
     * Backing list handed to the adapter when it is created; later pages reach the adapter through
     * setNewData and addData, not through this field.
     */
    private List<RecommendPSEntity> productList;
    /**
     * 1-based page index sent as pageindex; reset to 1 for a refresh or tab switch and incremented
     * by load-more, and the handlers compare it with 1 and with the page count computed from the
     * response.
     */
    int currentPage =1;
    private SBMinePartnerAdapter mRecyclerViewAdapter;
    private SimpleDraweeView user_avator;
    private TextView tv_store_name;
    private TextView tv_NO;
    private TextView tv_time;
    private TextView tv_add_vip_count_today;
    private TextView tv_add_vip_count_total;
    /**
     * Intent extras read in initView and shown in the header by initHeadView.
     */
    private String real_name;
    private String mobile;
    private String head_img;
    private String area;
    private LinearLayout ll_no_data;
    private TextView tv_type;
    /**
     * 0 selects the store list and 1 the recommended-partner list; getData reads it to pick the
     * endpoint.
     */
    private  int currentType = 0;//当前类型
    private int searchLayoutTop;//scroll_divide 的底部位置
    private ImageButton ivBack;
    PullRefreshLayout ptrHeader;
    @Override
    public int getLayoutResId() {
        // Applies the status bar colour as a side effect before handing back the layout id.
        SetStatusBarColor();
        return R.layout.activity_sb_mine_partner;
    }

    @Override
    public void initView() {
        layoutUtils = new LayoutUtils();
        // Extras are read before initRecycleview runs, because initHeadView, called from it,
        // writes them into the header.
        real_name = getIntent().getStringExtra("real_name");
        mobile = getIntent().getStringExtra("mobile");
        head_img = getIntent().getStringExtra("head_img");
        area = getIntent().getStringExtra("area");
        ivBack = $(R.id.ivBack);
        ivBack.setOnClickListener(v -> finish());
        ptrHeader = $(R.id.ptr_header);
        rv_list = $(R.id.rv_list);
        tv_type = $(R.id.tv_type);

        initRecycleview();
    }

    private void initRecycleview() {
        OffsetLinearLayoutManager layoutManager = new OffsetLinearLayoutManager(this);
        rv_list.setLayoutManager(layoutManager);
        // Half-dp dividers in the page background colour, with none after the last row.
        GridItemDecoration decoration = new GridItemDecoration.Builder(this)
                .color(R.color.page_layout_bg)
                .size(AppUtils.dip2px(this, 0.5f))
                .showLastDivider(false)
                .margin(0, 0)//设置左右边距
                .build();
        rv_list.addItemDecoration(decoration);
        productList = new ArrayList<>();
        // Tapping any row only shows a toast asking the user to check it in the partner back
        // office; rows open no detail screen.
        mRecyclerViewAdapter = new SBMinePartnerAdapter(this, R.layout.item_sb_mine_partner_list, productList, (position, viewType, view) -> {
            ToastUtil.showLongToast("请登录合伙人后台查看!");
        });
        mRecyclerViewAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        initHeadView();//添加头部
        rv_list.setAdapter(mRecyclerViewAdapter);

        //下拉刷新
        ptrHeader.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden after a fixed one-second delay and the request is sent
                // then, so the spinner does not wait for the response.
                ptrHeader.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrHeader.setRefreshing(false);

                        // Page 1 makes the handler replace the rows and header counts instead of
                        // appending.
                        currentPage = 1;
                        getData(true);
                    }
                },1000);
            }
        });
        //上拉加载更多
        ptrHeader.setOnLoadListener(() -> ptrHeader.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrHeader.setLoading(false);
                currentPage++;
                getData(false);
            }
        },1000));

    }

    /**
     * 添加头部
     */
    private void initHeadView() {
        user_avator = $(R.id.user_avator);
        tv_store_name = $(R.id.tv_store_name);
        tv_NO = $(R.id.tv_NO);
        tv_time = $(R.id.tv_time);
        tv_add_vip_count_today = $(R.id.tv_add_vip_count_today);
        tv_add_vip_count_total = $(R.id.tv_add_vip_count_total);
        ll_no_data = $(R.id.ll_no_data);

        ll_my_shop = $(R.id.ll_my_shop);
        tv_my_shop = $(R.id.tv_my_shop);
        line_my_shop = $(R.id.line_my_shop);
        ll_recomment_partner = $(R.id.ll_recomment_partner);
        tv_recomment_partner = $(R.id.tv_recomment_partner);
        line_recomment_partner = $(R.id.line_recomment_partner);
        scroll_divide = $(R.id.scroll_divide);
        ll_scroll_partner = $(R.id.ll_scroll_partner);
        scroll_content = $(R.id.scroll_content);

        // Both tab containers register this activity as their listener, so their clicks arrive in
        // onClick.
        ll_my_shop.setOnClickListener(this);
        ll_recomment_partner.setOnClickListener(this);
        if (!TextUtils.isEmpty(real_name)){
            tv_store_name.setText(real_name);
        }
        if (!TextUtils.isEmpty(head_img)){
            RequestOptions options = new RequestOptions()
                    .circleCrop()
                    .placeholder(R.mipmap.no_banner)
                    .error(R.mipmap.no_banner);//错误时加载错误图片
            // The avatar is cropped to a circle; no_banner shows while loading and when loading
            // fails.
            Glide.with(this).load(head_img).apply(options).into(user_avator);
        }
        if (!TextUtils.isEmpty(area)){
            tv_NO.setText(area);
        }
        // This row shows the mobile extra until a store response on page 1 carries a non-empty
        // settle_time, which then replaces it.
        tv_time.setText("入驻时间：" + mobile);

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // Nothing is fetched when there is no network; mobile data and any other connection both
        // load page 1 the same way.
        if (NetworkUtils.getNetWorkState(SBMinePartnerActivity.this) != NetworkUtils.NETWORK_NONE){
            if(NetworkUtils.getNetWorkState(SBMinePartnerActivity.this) == NetworkUtils.NETWORK_MOBILE){
                currentPage =1;
                getData(true);
            }else{
                currentPage =1;
                getData(true);
            }
        }
    }

    /**
     * 网络请求
     * @param refresh
     */
    final void getData(boolean refresh) {
        // Picks the endpoint from currentType; whether the result replaces or appends is decided
        // in the handlers from currentPage.
        if (currentType == 0){
            //我的店铺
            getStoreDataList(AppInterfaceUtils.BASE_URL+ AppInterfaceUtils.partnerShop);
        }else{
            //推荐合伙人列表
            getPartnerDataList(AppInterfaceUtils.BASE_URL+ AppInterfaceUtils.recommendPartner);
        }
    }

    /**
     * 推荐合伙人数据
     * @param url
     */
    private void getPartnerDataList(String url) {
        Map<String, Object> map = new HashMap<>();
        // Request body carries the 1-based page index and the fixed page size from ConstantUtils.
        map.put("pageindex", currentPage);
        map.put("pagesize", ConstantUtils.CONSTS.PAGESIZE);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.post(SBMinePartnerActivity.this, url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                Gson gson = new Gson();
                try {
                    RecommendPartnerEntity listBean = gson.fromJson(data, RecommendPartnerEntity.class);
                    MyLog.e("zz", "getPartnerDataList  data=" + data);
                    if (listBean.getErrcode() == 0) {
                        List<RecommendPartnerEntity.ResBean.DataBean> list = listBean.getRes().getData();
                        int pageCount;
                        // Page count is the ceiling of count divided by the page size: with a page
                        // size of 10, a count of 25 gives 2 remainder 5, so 3 pages, while a count
                        // of 20 gives exactly 2.
                        if (listBean.getRes().getCount()%ConstantUtils.CONSTS.PAGESIZE == 0){
                            pageCount = listBean.getRes().getCount()/ConstantUtils.CONSTS.PAGESIZE ;//总的页数
                        }else {
                            pageCount = listBean.getRes().getCount()/ConstantUtils.CONSTS.PAGESIZE + 1;//总的页数

                        }
                        if (list != null) {
                            List<RecommendPSEntity> newData = new ArrayList<>();

                            for (RecommendPartnerEntity.ResBean.DataBean partner : list) {
                                // Partners are mapped into the shared row type, with the income
                                // and time fields set to empty strings because partner rows carry
                                // none.
                                newData.add(new RecommendPSEntity.Builder()
                                        .setId(partner.getId())
                                        .setMain_img(partner.getHead_img())
                                        .setName(partner.getNick_name())
                                        .setToday_income("")//合伙人没有今日收益
                                        .setTotal_income("")//合伙人没有总收益
                                        .setTime("")
                                        .build());
                            }
                            // Page 1 replaces everything: the empty-state view, the today and
                            // total counts in the header, and the adapter data.
                            if (currentPage == 1) {
                                if (list.size() == 0){
                                    ll_no_data.setVisibility(View.VISIBLE);
                                }else{
                                    ll_no_data.setVisibility(View.GONE);
                                }
                                if (!TextUtils.isEmpty(""+listBean.getRes().getCount())){
                                    tv_add_vip_count_total.setText(""+listBean.getRes().getCount());
                                }
                                if (!TextUtils.isEmpty(""+listBean.getRes().getToday_num())){
                                    tv_add_vip_count_today.setText(""+listBean.getRes().getToday_num());
                                }
                                mRecyclerViewAdapter.clearData();
                                mRecyclerViewAdapter.setNewData(newData);
                                // The end check here uses the server's total count, so a total
                                // below one page closes load-more right after the first page.
                                if (listBean.getRes().getCount() < ConstantUtils.CONSTS.PAGESIZE) {
                                    mRecyclerViewAdapter.loadMoreEnd(true);//数据全部加载完毕
                                    mRecyclerViewAdapter.loadMoreFail();
                                }
                            } else {

                                // On the last computed page the rows are appended and load-more is
                                // closed, while an empty last page only shows a toast; any other
                                // page, including one past pageCount, is appended and marked
                                // complete so load-more can fire again. With count 25 and page
                                // size 10, page 3 appends and ends, page 2 appends and stays open.
                                if (pageCount == currentPage) {

                                    if (list != null && list.size() > 0) {
                                        mRecyclerViewAdapter.addData(newData);
                                        mRecyclerViewAdapter.loadMoreComplete();//完成本次加载
                                        mRecyclerViewAdapter.loadMoreEnd(true);


                                        mRecyclerViewAdapter.loadMoreFail();
                                    } else {
                                        AppUtils.makeToast(SBMinePartnerActivity.this,"没有更多数据啦");
                                    }
                                } else {
                                    mRecyclerViewAdapter.addData(newData);
                                    mRecyclerViewAdapter.loadMoreComplete();//完成本次加载
                                }

                            }

                        } else {
                            // A null data list and a non-zero errcode both end in the same
                            // no-more-data toast, leaving the current rows as they are.
                            AppUtils.makeToast(SBMinePartnerActivity.this,"没有更多数据啦");
                        }
                    } else {
                        AppUtils.makeToast(SBMinePartnerActivity.this,"没有更多数据啦");
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }


        });
    }

    /**
     * 我的店铺列表数据
     * @param url
     */
    private void getStoreDataList(String url) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageindex", currentPage);
        map.put("pagesize", ConstantUtils.CONSTS.PAGESIZE);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.post(SBMinePartnerActivity.this, url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                Gson gson = new Gson();
                try {
                    MyLog.e("zz", "getStoreDataList  data=" + data);
                    PartnerShopEntity listBean = gson.fromJson(data, PartnerShopEntity.class);
                    if (listBean.getErrcode() == 0) {
                        List<PartnerShopEntity.ResBean.DataBean> list = listBean.getRes().getData();
                        int pageCount;
                        if (listBean.getRes().getCount()%ConstantUtils.CONSTS.PAGESIZE == 0){
                            pageCount = listBean.getRes().getCount()/ConstantUtils.CONSTS.PAGESIZE ;//总的页数
                        }else {
                            pageCount = listBean.getRes().getCount()/ConstantUtils.CONSTS.PAGESIZE + 1;//总的页数

                        }
                        if (list != null) {
                            // Partner type and region are shown only from the store response,
                            // rendered as type(region), for example A and B give A(B).
                            if (!TextUtils.isEmpty(listBean.getRes().getPartner_type())){
                                tv_type.setText(listBean.getRes().getPartner_type()+"("+listBean.getRes().getMy_region()+")");
                            }
                            List<RecommendPSEntity> newData = new ArrayList<>();

                            for (PartnerShopEntity.ResBean.DataBean shop : list) {
                                // Stores fill id, image, name and registration time; income fields
                                // are left to the builder's defaults.
                                newData.add(new RecommendPSEntity.Builder()
                                        .setId(shop.getId())
                                        .setMain_img(shop.getMain_img())
                                        .setName(shop.getShop_name())
                                        .setTime(shop.getReg_time())
                                        .build());
                            }
                            if (currentPage == 1) {
                                if (newData.size() == 0){
                                    ll_no_data.setVisibility(View.VISIBLE);
                                }else{
                                    ll_no_data.setVisibility(View.GONE);
                                }
                                if (!TextUtils.isEmpty(""+listBean.getRes().getToday_num())){
                                    tv_add_vip_count_today.setText(""+listBean.getRes().getToday_num());
                                }
                                if (!TextUtils.isEmpty(""+listBean.getRes().getCount())){
                                    tv_add_vip_count_total.setText(""+listBean.getRes().getCount());
                                }
                                // A non-empty settle_time replaces the mobile value that
                                // initHeadView put into tv_time.
                                if (!TextUtils.isEmpty(listBean.getRes().getSettle_time())){
                                    tv_time.setText("入驻时间：" +listBean.getRes().getSettle_time());
                                }
                                mRecyclerViewAdapter.clearData();
                                mRecyclerViewAdapter.setNewData(newData);
                                // Unlike the partner handler, the end check here uses the size of
                                // the returned page, so a first page shorter than a full page
                                // closes load-more.
                                if (newData.size() < ConstantUtils.CONSTS.PAGESIZE) {
                                    mRecyclerViewAdapter.loadMoreEnd(true);//数据全部加载完毕
                                    mRecyclerViewAdapter.loadMoreFail();
                                }
                            } else {

                                // Same last-page logic as the partner handler, using the pageCount
                                // computed from this response's count.
                                if (pageCount == currentPage) {

                                    if (list != null && list.size() > 0) {
                                        mRecyclerViewAdapter.addData(newData);
                                        mRecyclerViewAdapter.loadMoreComplete();//完成本次加载
                                        mRecyclerViewAdapter.loadMoreEnd(true);


                                        mRecyclerViewAdapter.loadMoreFail();
                                    } else {
                                        AppUtils.makeToast(SBMinePartnerActivity.this,"没有更多数据啦");
                                    }
                                } else {
                                    mRecyclerViewAdapter.addData(newData);
                                    mRecyclerViewAdapter.loadMoreComplete();//完成本次加载
                                }

                            }

                        } else {
                            AppUtils.makeToast(SBMinePartnerActivity.this,"没有更多数据啦");
                        }
                    } else {
                        AppUtils.makeToast(SBMinePartnerActivity.this,"没有更多数据啦");
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }


        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_my_shop:
                //我的店铺
                tv_my_shop.setTextSize(16);
                tv_my_shop.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                line_my_shop.setVisibility(View.VISIBLE);

                tv_recomment_partner.setTextSize(15);
                tv_recomment_partner.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                line_recomment_partner.setVisibility(View.INVISIBLE);
                // currentType must be set before getData because getData reads it to choose the
                // endpoint; page 1 makes the new tab's rows replace the old tab's.
                currentType = 0;
                currentPage =1;
                getData(true);
                break;
            case R.id.ll_recomment_partner:
                tv_my_shop.setTextSize(15);
                tv_my_shop.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                line_my_shop.setVisibility(View.INVISIBLE);

                tv_recomment_partner.setTextSize(16);
                tv_recomment_partner.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                line_recomment_partner.setVisibility(View.VISIBLE);
                currentType = 1;
                currentPage =1;
                getData(true);
                break;
        }
    }
    @Override

    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

        // scroll_divide's bottom is only known after layout, so it is read when the window gains
        // focus and read again each time focus returns.
        if(hasFocus){
            searchLayoutTop = scroll_divide.getBottom();
        }

    }
}
