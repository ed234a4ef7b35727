/*
 * Shows a paged list in a swipe-menu ListView inside a pull-to-refresh frame. Rows come from a GET
 * request that carries paging parameters in its query string. initData starts an automatic
 * refresh, and the refresh handler resets currentPage to 1 and calls getData after one second.
 * Scrolling that stops at the bottom with at least a full page loaded moves to the next page and
 * calls getData. toDealDatas replaces the rows for page one and appends them otherwise, and
 * onError undoes the page step. currentPage, productList and the footer are shared between the
 * scroll listener and the response handlers.
 */
package com.prinevia.shengba.project.mine.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.utils.ConstantUtils;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.base.widget.slidelistview.SwipeMenu;
import com.prinevia.shengba.base.widget.slidelistview.SwipeMenuCreator;
import com.prinevia.shengba.base.widget.slidelistview.SwipeMenuItem;
import com.prinevia.shengba.base.widget.slidelistview.SwipeMenuListView;
import com.prinevia.shengba.project.mine.adapter.SBMineCollectListViewAdapter;
import com.prinevia.shengba.project.mine.entity.SBMineCollectEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;
import com.prinevia.shengba.utils.NetworkUtils;
import com.prinevia.shengba.utils.ProUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SBMineCollectActivity extends BaseActivity implements AbsListView.OnScrollListener {

    private SwipeMenuListView lv_off_product;
    private SBMineCollectListViewAdapter adapter;
    private List<SBMineCollectEntity.ResultBean.RecordsBean> productList;
    private LinearLayout ll_nodata;
    private PtrFrameLayout ptr_header;
    /**
     * Written by onScroll on every scroll and read by onScrollStateChanged when scrolling stops.
     */
    private boolean isBottom;
    /**
     * Loading footer: shown when a further page is requested, and hidden after a short first page,
     * after the last page and on error.
     */
    private View footView;

    @Override
    public void initView() {
        ll_nodata = (LinearLayout) $(R.id.ll_nodata);
        ptr_header = (PtrFrameLayout) $(R.id.ptr_header);
        ProUtils.initFrameHeader(ptr_header, this);
        // Keeps the horizontal swipes that open row menus from starting a pull-to-refresh.
        ptr_header.disableWhenHorizontalMove(true);
        lv_off_product = (SwipeMenuListView) $(R.id.lv_off_product);
        initListView();
        // Inflated against the list without attaching, so its layout params fit a list row; it is
        // added before setAdapter and then hidden until a load-more.
        footView = LayoutInflater.from(this).inflate(R.layout.item_list_footview, lv_off_product,false);
        lv_off_product.addFooterView(footView);
        footView.setVisibility(View.GONE);
        // Later pages are appended to whatever list this field holds; after a non-empty first page
        // that is the response list passed to setDatas.
        productList = new ArrayList<>();
        lv_off_product.setOnScrollListener(this);
        adapter = new SBMineCollectListViewAdapter(SBMineCollectActivity.this, productList, new SBMineCollectListViewAdapter.ItemChildClickedListener() {
            @Override
            public void onItemChildClickedListener(int position) {
            }
        });
        lv_off_product.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Each refresh, pulled or automatic, waits one second, resets to page 1 and fetches; both
        // response callbacks call refreshComplete to end it.
        ptr_header.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ptr_header.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage = 1;
                        getData();
                    }
                }, 1000);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        // Without a network the empty view is shown at once, and the automatic refresh from
        // initData still runs.
        if(NetworkUtils.getNetWorkState(this) == NetworkUtils.NETWORK_NONE){
            ll_nodata.setVisibility(View.VISIBLE);
        }else {
            NetworkUtils.getNetWorkState(this);
        }
    }

    @Override
    public void initData() {
        ptr_header.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posting makes the automatic refresh start after the current setup finishes, and
                // it triggers onRefreshBegin just as a pull would.
                ptr_header.autoRefresh(true);
            }
        }, 0);
    }

    @Override
    public void initListener() {

    }


    private void initListView() {
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        SBMineCollectActivity.this);
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0xC4,
                        0x1C)));
                // set item width
                openItem.setWidth(AppUtils.dip2px(SBMineCollectActivity.this,85));
                // set item title
                openItem.setTitle("删除");
                // set item title fontsize
                openItem.setTitleSize(14);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };
        // set creator
        lv_off_product.setMenuCreator(creator);

        // step 2. listener item click event
        lv_off_product.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                return false;
            }
        });

// set SwipeListener
        lv_off_product.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });
        lv_off_product.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {

            }
            @Override
            public void onMenuClose(int position) {

            }
        });
// other setting
        lv_off_product.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        lv_off_product.setCloseInterpolator(new DecelerateInterpolator());
        lv_off_product.setOpenInterpolator(new DecelerateInterpolator());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more only when scrolling has stopped at the bottom and the list holds at least a
        // full page. If the page size were 10, 10 rows pass (10 > 9) and 7 rows do not.
        if (scrollState == SCROLL_STATE_IDLE) {
            MyLog.e("sb","isBottom  ="+isBottom);
            if (!isBottom) {
                return;
            }

            if (productList.size() > ConstantUtils.CONSTS.PAGESIZE-1) {
                currentPage++;
                footView.setVisibility(View.VISIBLE);
                getData();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Because totalItemCount includes the footer, this is true only when the footer's position
        // is on screen.
        isBottom = (firstVisibleItem + visibleItemCount == totalItemCount);
    }
    private int currentPage = 1;
    private void getData() {
        Map<String, Object> map = new HashMap<>();
        // The parameters are appended to a URL that already holds ?orderType=1, so each one is
        // joined with "&", for example "&pageIndex=2&pageSize=10". Their order follows HashMap
        // iteration.
        map.put("isUp", false);
        map.put("pageIndex", currentPage+"");
        map.put("pageSize", ConstantUtils.CONSTS.PAGESIZE+"");
        String url = AppInterfaceUtils.BASE_URL + "api/order/getOrderDetailsByType?orderType=1";
        for (Map.Entry<String, Object> entry : map.entrySet()) {// 分页参数随查询串发送
            url += "&" + entry.getKey() + "=" + entry.getValue();
        }
        new HttpUtils().get(url, SBMineCollectActivity.this, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String s) {
                // The refresh spinner is stopped before parsing, so it also stops when the body
                // fails to parse.
                ptr_header.refreshComplete();
                MyLog.e("sb", "getData  data="+s);
                try {
                    Gson gson = new Gson();
                    SBMineCollectEntity collectEntity = gson.fromJson(s, SBMineCollectEntity.class);
                    // Any msgCode other than 200 clears all rows and shows the empty view,
                    // whatever page was asked for.
                    if (collectEntity.getMsgCode() == 200) {
                        toDealDatas(collectEntity);
                    }else {
                        ll_nodata.setVisibility(View.VISIBLE);
                        adapter.clearDatas();
                    }
                } catch (Exception e) {
                    // Parse or handling failures are only logged; the rows and the page counter
                    // stay as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {
                ptr_header.refreshComplete();
                footView.setVisibility(View.GONE);
                // Undoes the load-more step, so the next scroll to the bottom asks for the same
                // page again; page 1 is never decremented.
                if (currentPage > 1) {
                    currentPage--;
                }
                AppUtils.makeToast(SBMineCollectActivity.this, "网络错误，请稍后再试");
            }
        });
    }

    private void toDealDatas(SBMineCollectEntity collectEntity) {
        List<SBMineCollectEntity.ResultBean.RecordsBean> dataBeen = collectEntity.getResult().getRecords();
        if (dataBeen != null) {
            // On page one, an empty result clears the rows and shows the empty view, and a
            // non-empty result replaces the rows.
            if (currentPage == 1) {
                if(dataBeen.size() == 0) {
                    ll_nodata.setVisibility(View.VISIBLE);
                    adapter.clearDatas();
                }else {
                    ll_nodata.setVisibility(View.GONE);
                    productList = dataBeen;
                    adapter.setDatas(productList);
                    // A first page shorter than the page size hides the footer, and the scroll
                    // check will then not request more.
                    if(dataBeen.size() < ConstantUtils.CONSTS.PAGESIZE)
                        footView.setVisibility(View.GONE);
                }
            } else {
                ll_nodata.setVisibility(View.GONE);
                // On the page whose number equals the server's page count, the rows are appended
                // and the footer is hidden; on earlier pages the footer stays visible.
                if(collectEntity.getResult().getPages() == currentPage){
                    productList.addAll(dataBeen);
                    adapter.notifyDataSetChanged();
                    footView.setVisibility(View.GONE);
                }else {
                    productList.addAll(dataBeen);
                    adapter.notifyDataSetChanged();
                }

            }
        } else {
            // A null record list shows the empty view but leaves any existing rows in place.
            ll_nodata.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_sb_mine_collect;
    }
}
