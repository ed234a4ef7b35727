/*
 * Shows a paged list of notices with pull-to-refresh and load-more, and opens a notice's details
 * on tap. The refresh and load listeners set up in initRecycleview call getData, which resets
 * currentPage when refreshing and then calls getListDatas. getListDatas posts the page request and
 * either replaces or appends the adapter items. Tapping a notice sets isResume, after which
 * onResume reloads from page 1 each time the screen comes back.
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
import com.prinevia.mighty.widget.baserecyclerviewadpter.itemdecoration.GridItemDecoration;
import com.prinevia.mighty.widget.pullrefresh.PullRefreshLayout;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.project.mine.adapter.MineNoticeListAdapter;
import com.prinevia.shengba.project.mine.entity.NoticeListEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息列表
 */
public class MineNoticeListActivity extends BaseActivity {

    private ImageButton ivBack;
    private TextView tv_title;
    private PullRefreshLayout ptrHeader;
    private RecyclerView rv_list;
    private List<NoticeListEntity.ResBean.DateBean> productList;
    private MineNoticeListAdapter adapter;
    private View notDataView;

    /**
     * 1-based page index sent as pageindex; refresh resets it to 1, and load-more adds one before
     * requesting.
     */
    private int currentPage=1;
    /**
     * Set on the first tap into a notice and never cleared, so from then on every onResume reloads
     * page 1.
     */
    private boolean isResume=false;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_mine_notice_list;
    }

    @Override
    public void initView() {
        ivBack = (ImageButton) $(R.id.back);
        ivBack.setOnClickListener(v -> finish());
        tv_title= (TextView) $(R.id.tv_title);
        tv_title.setText("消息");
        ptrHeader=(PullRefreshLayout)$(R.id.ptr_header);
        rv_list= (RecyclerView) $(R.id.rv_list);
        notDataView = LayoutInflater.from(this).inflate(R.layout.empty_view, null, false);
        initRecycleview();
    }

    @Override
    public void initData() {
        // Needs ptrHeader from initView; the spinner is shown for 10 ms before the first page-1
        // request.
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
        // Draws a 1 dp divider in the page background colour between rows, with none after the
        // last row and no side margins.
        rv_list.addItemDecoration(new GridItemDecoration.Builder(MineNoticeListActivity.this).color(R.color.page_layout_bg).size(AppUtils.dip2px(context,1)).showLastDivider(false).margin(0, 0).build());
        productList = new ArrayList<>();
        adapter= new MineNoticeListAdapter(MineNoticeListActivity.this, R.layout.item_mine_notice_list, productList, (noticeId, position, view) -> {
            // The adapter reports the tapped notice's id directly, and that id is passed on as a
            // string extra named id.
            if(adapter.getItemCount()>=position){
                isResume=true;
                Intent intent=new Intent(MineNoticeListActivity.this,MineNoticeDetailsActivity.class);
                intent.putExtra("id",""+noticeId);
                startActivity(intent);
            }
        });
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rv_list.setAdapter(adapter);

        ptrHeader.setOnRefreshListener(() -> ptrHeader.postDelayed(() -> {
            ptrHeader.setRefreshing(false);
            currentPage=1;
            getData(true);
        }, 1000));
        // Load-more waits 1000 ms, clears the loading indicator, advances the page and requests it
        // without resetting.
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

    private void getListDatas(){
        Map<String, Object> map = new HashMap<>();
        map.put("pageindex", currentPage);
        map.put("pagesize", ConstantUtils.CONSTS.PAGESIZE);
        String url= AppInterfaceUtils.BASE_URL+AppInterfaceUtils.noticeList;
        new HttpUtils().post(this, url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                MyLog.e("zz","myShopUser  data="+data);
                try {
                    NoticeListEntity entity = new Gson().fromJson(data, NoticeListEntity.class);

                    if (entity.getErrcode() == 0) {
                        // Total pages is the item count divided by the page size, rounded up. With
                        // a page size of 10, a count of 25 gives 25 / 10 + 1 = 3, and a count of
                        // 20 gives exactly 2.
                        int pageCount = (entity.getRes().getCount() % ConstantUtils.CONSTS.PAGESIZE == 0) ? entity.getRes().getCount() / ConstantUtils.CONSTS.PAGESIZE : entity.getRes().getCount() / ConstantUtils.CONSTS.PAGESIZE + 1;
                        productList = entity.getRes().getData();
                        if (productList != null) {
                            // On page 1 an empty list clears the adapter and shows notDataView;
                            // otherwise the list replaces the adapter contents.
                            if (currentPage == 1) {
                                if(productList.size() == 0){
                                    adapter.clearData();
                                    adapter.setEmptyView(notDataView);
                                }else {
                                    adapter.setNewData(productList);
                                }
                                // A total below one page size means nothing more can be fetched,
                                // so load-more is ended right away instead of waiting for an empty
                                // page.
                                if (entity.getRes().getCount() < ConstantUtils.CONSTS.PAGESIZE) {
                                    adapter.loadMoreEnd(true);
                                    adapter.loadMoreFail();
                                }

                            } else {
                                // On later pages, reaching pageCount marks the last page: its
                                // items are appended, and load-more is completed and ended. An
                                // empty last page only shows the toast.
                                if(pageCount==currentPage){
                                    if(productList!=null&&productList.size()>0){
                                        adapter.addData(productList);
                                        adapter.loadMoreComplete();
                                        adapter.loadMoreEnd(true);
                                        adapter.loadMoreFail();
                                    }else {
                                        AppUtils.makeToast(MineNoticeListActivity.this,"没有更多数据啦");
                                    }
                                }else {
                                    // Any page before the last is appended, and load-more is left
                                    // open for the next request.
                                    adapter.addData(productList);
                                    adapter.loadMoreComplete();
                                }
                            }
                        } else {
                            // A null list or a non-zero errcode shows the no-more-data toast
                            // without touching the adapter.
                            AppUtils.makeToast(MineNoticeListActivity.this,"没有更多数据啦");
                        }
                    } else {
                        AppUtils.makeToast(MineNoticeListActivity.this,"没有更多数据啦");
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                // Errors are only logged; neither the adapter nor currentPage is changed here.
                MyLog.e("zz","myShopUser  data="+msg);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once a notice has been opened, returning to this screen shows the spinner briefly and
        // reloads from page 1 after 10 ms, the same sequence initData runs at start.
        if(isResume){
            ptrHeader.setRefreshing(true);
            new Handler().postDelayed(() -> {
                ptrHeader.setRefreshing(false);
                getData(true);
            }, 10);
        }
    }
}
