/*
 * Runs a mall home screen: a pull-to-refresh list of online goods whose header holds a banner
 * carousel, a new-product strip of up to three images, a hot-sale strip of up to four, and an
 * empty-state view. A full refresh, on resume or on pull-down, fires four independent POST
 * requests. Three go to the banner endpoint with type 2, 5 and 6, and one fetches page 1 of the
 * goods list. Each callback updates only its own part of the screen, so they may finish in any
 * order. A pull-up fetches only the next goods page, with currentPage as the page counter shared
 * by both paths. Taps on banners, strip images and list items open product, store, invite or web
 * pages, chosen by each entry's jump_type.
 */
package com.prinevia.shengba.project.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.prinevia.mighty.widget.pullrefresh.PullRefreshLayout;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.fragment.BaseFragment;
import com.prinevia.shengba.base.widget.scalebanner.BannerLayout;
import com.prinevia.shengba.base.widget.scalebanner.RecyclerViewBannerBase;
import com.prinevia.shengba.project.common.activity.H5ActiveActivity;
import com.prinevia.shengba.project.common.entity.BannerEntity;
import com.prinevia.shengba.project.home.activity.HomeInviteActivity;
import com.prinevia.shengba.project.home.activity.StoreDetailsActivity;
import com.prinevia.shengba.project.mall.activity.ProductSearchActivity;
import com.prinevia.shengba.project.mall.activity.SBProductDetailsActivity;
import com.prinevia.shengba.project.mall.adapter.MallBannerRecyclerAdapter;
import com.prinevia.shengba.project.mall.adapter.ZZAppMallHomeListAdapter;
import com.prinevia.shengba.project.mall.bean.OnlineGoodsListEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment hosting the mall list; it registers itself as the click listener for the search bar,
 * and onClick dispatches on view id.
 */
public class ZZMallFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout ll_search;
    private RecyclerView rv_list;
    /**
     * Drives both pull-down refresh and pull-up load; its listeners decide which of getData(true)
     * or getData(false) runs.
     */
    private PullRefreshLayout ptrHeader;//上下拉刷新控件

    /**
     * One-based index of the goods page last requested; it is reset to 1 by every refresh and
     * incremented before each load-more request, and getListDatas sends it as pageindex and
     * compares the response against it.
     */
    private int currentPage = 1;
    private Handler handler = new Handler();
    /**
     * Holds the goods rows plus the header view; its data list is replaced on page 1, appended to
     * on later pages and cleared on any failure.
     */
    private ZZAppMallHomeListAdapter zzAppMallHomeListAdapter;
    /**
     * Header inflated once in initRecycleview; the banner, both strips and the empty-state view
     * are all looked up inside it, so they scroll with the list.
     */
    private LinearLayout item_home_head;
    private LayoutUtils layoutUtils;
    private RelativeLayout rl_banner;
    private BannerLayout recycler_banner;
    private SimpleDraweeView item_hot_img1;
    private SimpleDraweeView item_hot_img2;
    private SimpleDraweeView item_hot_img3;
    private SimpleDraweeView item_hot_img4;
    private SimpleDraweeView item_new_img1;
    private SimpleDraweeView item_new_img2;
    private SimpleDraweeView item_new_img3;
    private RelativeLayout new_product_parent;
    private RelativeLayout hotsell_product_parent;
    /**
     * Raw list handed to the adapter at construction; later pages reach the adapter through
     * setNewData/addData rather than through this field.
     */
    private List dataLists;
    /**
     * Empty-state view that lives in the header, so it appears above (not instead of) the list
     * rows; getListDatas toggles it.
     */
    private LinearLayout ll_no_data;

    /**
     * Builds the fragment with its tab position stored in the arguments under the key "position".
     */
    public static ZZMallFragment newInstance(int position) {
        ZZMallFragment homeFragment = new ZZMallFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    /**
     * Layout inflated by the base fragment; initView below expects ll_search, ptrHeader and
     * rv_list to exist in it.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_zz_mall;
    }

    /**
     * Binds the three top-level views and then builds the list; the list setup must follow the
     * lookups because it attaches listeners to ptrHeader and an adapter to rv_list.
     */
    @Override
    public void initView(View mContentView) {
        layoutUtils = new LayoutUtils();
        ll_search = (LinearLayout) layoutUtils.$(mContentView, R.id.ll_search);
        ptrHeader = (PullRefreshLayout) layoutUtils.$(mContentView, R.id.ptrHeader);
        rv_list = (RecyclerView) layoutUtils.$(mContentView, R.id.rv_list);
        initRecycleview();
    }

    /**
     * Wires the list: layout manager, adapter with its header, item click, and the refresh/load
     * listeners that feed getData.
     */
    private void initRecycleview() {
        // Row heights vary with content, so the list is not told its size is fixed.
        rv_list.setHasFixedSize(false);

        final LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        rv_list.setLayoutManager(lm);

        dataLists = new ArrayList();
        // The item callback reads the row at position - 1, so the adapter reports positions
        // counted one higher than indexes into its data.
        zzAppMallHomeListAdapter = new ZZAppMallHomeListAdapter(getActivity(), R.layout.item_app_mallpage_list, dataLists, new ZZAppMallHomeListAdapter.OnItemChildClickListener() {
            @Override
            public void setOnItemClickListener(int checkedId, int position, View view) {
                // Only proceeds when position does not exceed the item count, which includes the
                // header row; the product id is sent as a string extra under "ProductId".
                if (zzAppMallHomeListAdapter.getItemCount() >= position) {
                    OnlineGoodsListEntity.ResBean.DataBean dataBean = zzAppMallHomeListAdapter.getItem(position - 1);
                    Intent mIntent = new Intent(getActivity(), SBProductDetailsActivity.class);
                    mIntent.putExtra("ProductId", "" + dataBean.getId());
                    startActivity(mIntent);
                }
            }
        });

        zzAppMallHomeListAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Inflated with a null parent because the adapter, not a ViewGroup, becomes its owner
        // through addHeaderView.
        item_home_head = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_sb_mall_head, null);
        // Must run before any request is sent, since every network callback writes to the header
        // views bound here.
        initHeadView(item_home_head);
        //添加头view
        zzAppMallHomeListAdapter.addHeaderView(item_home_head);
        // The header is added before the adapter is attached, so it is present from the first
        // layout pass.
        rv_list.setAdapter(zzAppMallHomeListAdapter);

        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lm.findFirstVisibleItemPosition();
            }
        });

        /**
         * 刷新监听
         */
        ptrHeader.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits one second before hiding the spinner and reloading, so the indicator stays
                // visible at least that long even though the request itself starts only
                // afterwards.
                ptrHeader.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrHeader.setRefreshing(false);
                        // Resetting to page 1 here and again in getCurrentData makes the refresh
                        // restart paging regardless of how many pages were loaded.
                        currentPage = 1;
                        getData(true);
                    }
                }, 1000);
            }
        });

        /**
         * 加载更多监听
         */
        ptrHeader.setOnLoadListener(new PullRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Same one-second delay as refresh; the loading indicator is hidden before the
                // request, not when its response arrives.
                ptrHeader.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrHeader.setLoading(false);
                        // The page counter advances before the request, so getListDatas sees the
                        // new page number; e.g. after pages 1 and 2 are shown, this sends
                        // pageindex 3.
                        currentPage++;
                        getData(false);
                    }
                }, 1000);
            }
        });

    }

    /**
     * Looks up every header child once; the strips' slot views are reused for every later
     * response, which only changes their visibility, image and click target.
     */
    private void initHeadView(View item_home_head) {
        rl_banner = (RelativeLayout) layoutUtils.$(item_home_head, R.id.rl_banner);
        recycler_banner = (BannerLayout) layoutUtils.$(item_home_head, R.id.recycler_banner);

        new_product_parent = (RelativeLayout) layoutUtils.$(item_home_head, R.id.new_product_parent);
        item_new_img1 = (SimpleDraweeView) layoutUtils.$(item_home_head, R.id.item_new_img1);
        item_new_img2 = (SimpleDraweeView) layoutUtils.$(item_home_head, R.id.item_new_img2);
        item_new_img3 = (SimpleDraweeView) layoutUtils.$(item_home_head, R.id.item_new_img3);

        hotsell_product_parent = (RelativeLayout) layoutUtils.$(item_home_head, R.id.hotsell_product_parent);
        item_hot_img1 = (SimpleDraweeView) layoutUtils.$(item_home_head, R.id.item_hot_img1);
        item_hot_img2 = (SimpleDraweeView) layoutUtils.$(item_home_head, R.id.item_hot_img2);
        item_hot_img3 = (SimpleDraweeView) layoutUtils.$(item_home_head, R.id.item_hot_img3);
        item_hot_img4 = (SimpleDraweeView) layoutUtils.$(item_home_head, R.id.item_hot_img4);
        ll_no_data = (LinearLayout) layoutUtils.$(item_home_head, R.id.ll_no_data);
    }

    /**
     * Every return to the screen triggers a full reload. The spinner is shown at once and, after
     * 100 ms, hidden as the four requests start.
     */
    @Override
    public void onResume() {
        super.onResume();
        ptrHeader.setRefreshing(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrHeader.setRefreshing(false);
                getData(true);
            }
        }, 100);
    }

    /**
     * Thin wrapper; true means refresh everything, false means fetch the next goods page only.
     */
    private void getData(boolean status) {
        getCurrentData(status);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        ll_search.setOnClickListener(this);
    }

    /**
     * Refresh path resets paging and re-requests the banner, both strips and page 1 of goods;
     * load-more requests only the goods list at the already incremented currentPage.
     */
    private void getCurrentData(boolean status) {
        if (status) {//刷新
            currentPage = 1;
            getHomeBanner();
            getNewProductList();
            getHotProductList();
            getListDatas();//获取列表信息
        } else {
            getListDatas();//获取列表信息
        }

    }

    /**
     * Requests carousel entries (type 2). The banner area is shown only when errcode is 0 and at
     * least one entry comes back, and it is hidden on error or an empty result.
     */
    public void getHomeBanner() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", 2);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.getBanner;
        MyLog.e("php", "url=" + url);
        httpUtils.post(getActivity(), url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                MyLog.e("zz", "getBanner  data=" + data);
                try {
                    BannerEntity bannerEntity = new Gson().fromJson(data, BannerEntity.class);
                    if (bannerEntity.getErrcode() == 0) {
                        List<BannerEntity.ResBean> listDatas = bannerEntity.getRes();
                        if (listDatas != null && listDatas.size() > 0) {
                            rl_banner.setVisibility(View.VISIBLE);
                            initConvenientBanner(listDatas);
                        } else {
                            rl_banner.setVisibility(View.GONE);
                        }
                    } else {
                        rl_banner.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                rl_banner.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 加载轮播图
     */
    private void initConvenientBanner(final List<BannerEntity.ResBean> listDatas) {
        // Builds a list of image URLs parallel to listDatas, one per entry and in the same order.
        // An entry without an image contributes "" so later indexes still line up.
        ArrayList list = new ArrayList<String>();
        for (int i = 0; i < listDatas.size(); i++) {
            String imageUrl = "";
            if (!TextUtils.isEmpty(listDatas.get(i).getImg())) {
                imageUrl = listDatas.get(i).getImg();
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("imageUrl", imageUrl);
            map.put("title", "");
            list.add(imageUrl);
        }
        // The click position indexes listDatas directly, which works because the URL list built
        // above has exactly one element per entry.
        MallBannerRecyclerAdapter mallBannerRecyclerAdapter = new MallBannerRecyclerAdapter(getActivity(),
                (ArrayList<String>) list, new RecyclerViewBannerBase.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                BannerEntity.ResBean dataBean = listDatas.get(position);
                //1 跳转H5，2跳转商品，3跳转商城
                if (dataBean.getJump_type() == 1) {
                    Intent intent = new Intent(getActivity(), H5ActiveActivity.class);
                    intent.putExtra("Url", "" + dataBean.getJump_address());
                    startActivity(intent);
                } else if (dataBean.getJump_type() == 2) {
                    Intent mIntent = new Intent(getActivity(), SBProductDetailsActivity.class);
                    mIntent.putExtra("ProductId", "" + dataBean.getProduct_id());
                    startActivity(mIntent);
                } else if (dataBean.getJump_type() == 3) {
                    Intent intent = new Intent(getActivity(), StoreDetailsActivity.class);
                    intent.putExtra("id", "" + dataBean.getStore_id());
                    startActivity(intent);
                } else if (dataBean.getJump_type() == 4) {
                    Intent mIntent = new Intent(getActivity(), HomeInviteActivity.class);
                    startActivity(mIntent);
                } else if (dataBean.getJump_type() == 5) {
                    Intent mIntent = new Intent(getActivity(), HomeInviteActivity.class);
                    startActivity(mIntent);
                } else {
                    Intent intent = new Intent(getActivity(), H5ActiveActivity.class);
                    intent.putExtra("Url", "" + dataBean.getJump_address());
                    startActivity(intent);
                }
            }
        });
        // A new adapter is created on every banner response, replacing the previous carousel
        // contents entirely.
        recycler_banner.setAdapter(mallBannerRecyclerAdapter);
    }


    /**
     * Fetches the new-product strip from the banner endpoint with type 5. The response is handled
     * exactly like the carousel's, but it fills setNewSellData's three slots.
     */
    private void getNewProductList() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", 5);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.getBanner;
        MyLog.e("php", "url=" + url);
        httpUtils.post(getActivity(), url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                MyLog.e("zz", "getBanner  data=" + data);
                try {
                    BannerEntity bannerEntity = new Gson().fromJson(data, BannerEntity.class);
                    if (bannerEntity.getErrcode() == 0) {
                        List<BannerEntity.ResBean> listDatas = bannerEntity.getRes();
                        if (listDatas != null && listDatas.size() > 0) {
                            new_product_parent.setVisibility(View.VISIBLE);
                            setNewSellData(listDatas);
                        } else {
                            new_product_parent.setVisibility(View.GONE);
                        }
                    } else {
                        new_product_parent.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                new_product_parent.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the first min(size, 3) entries in slots 1 to 3 and hides the rest; e.g. two entries
     * show slots 1 and 2 and hide slot 3, while five entries fill all three and drop entries 4 and
     * 5.
     */
    private void setNewSellData(final List<BannerEntity.ResBean> listBeens) {
        int size = listBeens.size();
        switch (size) {
            // getNewProductList only calls this with a non-empty list, so the zero case is reached
            // only by other callers.
            case 0:
                new_product_parent.setVisibility(View.GONE);
                break;
            case 1:
                new_product_parent.setVisibility(View.VISIBLE);
                item_new_img1.setVisibility(View.VISIBLE);
                item_new_img2.setVisibility(View.GONE);
                item_new_img3.setVisibility(View.GONE);
                // An entry with an empty image URL skips the Glide load, so that slot keeps
                // whatever image it showed before. Otherwise Glide shows no_head while loading and
                // if loading fails.
                if (!TextUtils.isEmpty(listBeens.get(0).getImg())) {
                    Glide.with(getActivity()).load(listBeens.get(0).getImg()).
                            apply(new RequestOptions().placeholder(R.mipmap.no_head).
                                    error(R.mipmap.no_head)).into(item_new_img1);
                }
                break;
            case 2:
                new_product_parent.setVisibility(View.VISIBLE);
                item_new_img1.setVisibility(View.VISIBLE);
                item_new_img2.setVisibility(View.VISIBLE);
                item_new_img3.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(listBeens.get(0).getImg())) {
                    Glide.with(getActivity()).load(listBeens.get(0).getImg()).
                            apply(new RequestOptions().placeholder(R.mipmap.no_head).
                                    error(R.mipmap.no_head)).into(item_new_img1);
                }

                if (!TextUtils.isEmpty(listBeens.get(1).getImg())) {
                    Glide.with(getActivity()).load(listBeens.get(1).getImg()).
                            apply(new RequestOptions().placeholder(R.mipmap.no_head).
                                    error(R.mipmap.no_head)).into(item_new_img2);
                }
                break;
            case 3:
                new_product_parent.setVisibility(View.VISIBLE);
                item_new_img1.setVisibility(View.VISIBLE);
                item_new_img2.setVisibility(View.VISIBLE);
                item_new_img3.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(listBeens.get(0).getImg())) {
                    Glide.with(getActivity()).load(listBeens.get(0).getImg()).
                            apply(new RequestOptions().placeholder(R.mipmap.no_head).
                                    error(R.mipmap.no_head)).into(item_new_img1);
                }
                if (!TextUtils.isEmpty(listBeens.get(1).getImg())) {
                    Glide.with(getActivity()).load(listBeens.get(1).getImg()).
                            apply(new RequestOptions().placeholder(R.mipmap.no_head).
                                    error(R.mipmap.no_head)).into(item_new_img2);
                }
                if (!TextUtils.isEmpty(listBeens.get(2).getImg())) {
                    Glide.with(getActivity()).load(listBeens.get(2).getImg()).
                            apply(new RequestOptions().placeholder(R.mipmap.no_head).
                                    error(R.mipmap.no_head)).into(item_new_img3);
                }
                break;
            // More than three entries is handled like exactly three; only indexes 0 to 2 are read.
            default:
                new_product_parent.setVisibility(View.VISIBLE);
                item_new_img1.setVisibility(View.VISIBLE);
                item_new_img2.setVisibility(View.VISIBLE);
                item_new_img3.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(listBeens.get(0).getImg())) {
                    Glide.with(getActivity()).load(listBeens.get(0).getImg()).
                            apply(new RequestOptions().placeholder(R.mipmap.no_head).
                                    error(R.mipmap.no_head)).into(item_new_img1);
                }
                if (!TextUtils.isEmpty(listBeens.get(1).getImg())) {
                    Glide.with(getActivity()).load(listBeens.get(1).getImg()).
                            apply(new RequestOptions().placeholder(R.mipmap.no_head).
                                    error(R.mipmap.no_head)).into(item_new_img2);
                }
                if (!TextUtils.isEmpty(listBeens.get(2).getImg())) {
                    Glide.with(getActivity()).load(listBeens.get(2).getImg()).
                            apply(new RequestOptions().placeholder(R.mipmap.no_head).
                                    error(R.mipmap.no_head)).into(item_new_img3);
                }
                break;
        }

        //设置监听
        item_new_img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BannerEntity.ResBean resBean = listBeens.get(0);
                jumpPageByType(resBean);
            }
        });
        item_new_img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BannerEntity.ResBean resBean = listBeens.get(1);
                jumpPageByType(resBean);
            }
        });
        item_new_img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BannerEntity.ResBean resBean = listBeens.get(2);
                jumpPageByType(resBean);
            }
        });

    }

    /**
     * 热销商品
     */
    private void getHotProductList() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", 6);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.getBanner;
        MyLog.e("php", "url=" + url);
        httpUtils.post(getActivity(), url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                MyLog.e("zz", "getBanner  data=" + data);
                try {
                    BannerEntity bannerEntity = new Gson().fromJson(data, BannerEntity.class);
                    if (bannerEntity.getErrcode() == 0) {
                        List<BannerEntity.ResBean> listDatas = bannerEntity.getRes();
                        if (listDatas != null && listDatas.size() > 0) {
                            hotsell_product_parent.setVisibility(View.VISIBLE);
                            setHotSellData(listDatas);
                        } else {
                            hotsell_product_parent.setVisibility(View.GONE);
                        }
                    } else {
                        hotsell_product_parent.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                hotsell_product_parent.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Four-slot counterpart of setNewSellData: shows min(size, 4) entries and hides the remaining
     * slots; e.g. three entries show slots 1 to 3 and hide slot 4.
     */
    private void setHotSellData(final List<BannerEntity.ResBean> listBeens) {
        int size = listBeens.size();
        switch (size) {
            // Reached only by callers other than getHotProductList, which filters out empty lists.
            case 0:
                hotsell_product_parent.setVisibility(View.GONE);
                break;
            case 1:
                hotsell_product_parent.setVisibility(View.VISIBLE);
                item_hot_img1.setVisibility(View.VISIBLE);
                item_hot_img2.setVisibility(View.GONE);
                item_hot_img3.setVisibility(View.GONE);
                item_hot_img4.setVisibility(View.GONE);
                // Skipping an empty URL leaves the slot's previous image in place rather than
                // clearing it.
                if (!TextUtils.isEmpty(listBeens.get(0).getImg())) {
                    Glide.with(getActivity()).load(listBeens.get(0).getImg()).
                            apply(new RequestOptions().placeholder(R.mipmap.no_head).
                                    error(R.mipmap.no_head)).into(item_hot_img1);
                }
                break;
            case 2:
                hotsell_product_parent.setVisibility(View.VISIBLE);
                item_hot_img1.setVisibility(View.VISIBLE);
                item_hot_img2.setVisibility(View.VISIBLE);
                item_hot_img3.setVisibility(View.GONE);
                item_hot_img4.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(listBeens.get(0).getImg())) {
                    Glide.with(getActivity()).load(listBeens.get(0).getImg()).
                            apply(new RequestOptions().placeholder(R.mipmap.no_head).
                                    error(R.mipmap.no_head)).into(item_hot_img1);
                }

                if (!TextUtils.isEmpty(listBeens.get(1).getImg())) {
                    Glide.with(getActivity()).load(listBeens.get(1).getImg()).
                            apply(new RequestOptions().placeholder(R.mipmap.no_head).
                                    error(R.mipmap.no_head)).into(item_hot_img2);
                }
                break;
            case 3:
                hotsell_product_parent.setVisibility(View.VISIBLE);
                item_hot_img1.setVisibility(View.VISIBLE);
                item_hot_img2.setVisibility(View.VISIBLE);
                item_hot_img3.setVisibility(View.VISIBLE);
                item_hot_img4.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(listBeens.get(0).getImg())) {
                    Glide.with(getActivity()).load(listBeens.get(0).getImg()).
                            apply(new RequestOptions().placeholder(R.mipmap.no_head).
                                    error(R.mipmap.no_head)).into(item_hot_img1);
                }
                if (!TextUtils.isEmpty(listBeens.get(1).getImg())) {
                    Glide.with(getActivity()).load(listBeens.get(1).getImg()).
                            apply(new RequestOptions().placeholder(R.mipmap.no_head).
                                    error(R.mipmap.no_head)).into(item_hot_img2);
                }
                if (!TextUtils.isEmpty(listBeens.get(2).getImg())) {
                    Glide.with(getActivity()).load(listBeens.get(2).getImg()).
                            apply(new RequestOptions().placeholder(R.mipmap.no_head).
                                    error(R.mipmap.no_head)).into(item_hot_img3);
                }
                break;
            case 4:
                hotsell_product_parent.setVisibility(View.VISIBLE);
                item_hot_img1.setVisibility(View.VISIBLE);
                item_hot_img2.setVisibility(View.VISIBLE);
                item_hot_img3.setVisibility(View.VISIBLE);
                item_hot_img4.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(listBeens.get(0).getImg())) {
                    Glide.with(getActivity()).load(listBeens.get(0).getImg()).
                            apply(new RequestOptions().placeholder(R.mipmap.no_head).
                                    error(R.mipmap.no_head)).into(item_hot_img1);
                }
                if (!TextUtils.isEmpty(listBeens.get(1).getImg())) {
                    Glide.with(getActivity()).load(listBeens.get(1).getImg()).
                            apply(new RequestOptions().placeholder(R.mipmap.no_head).
                                    error(R.mipmap.no_head)).into(item_hot_img2);
                }
                if (!TextUtils.isEmpty(listBeens.get(2).getImg())) {
                    Glide.with(getActivity()).load(listBeens.get(2).getImg()).
                            apply(new RequestOptions().placeholder(R.mipmap.no_head).
                                    error(R.mipmap.no_head)).into(item_hot_img3);
                }
                if (!TextUtils.isEmpty(listBeens.get(3).getImg())) {
                    Glide.with(getActivity()).load(listBeens.get(3).getImg()).
                            apply(new RequestOptions().placeholder(R.mipmap.no_head).
                                    error(R.mipmap.no_head)).into(item_hot_img4);
                }
                break;
            // Five or more entries behave like four; anything past index 3 is ignored.
            default:
                hotsell_product_parent.setVisibility(View.VISIBLE);
                item_hot_img1.setVisibility(View.VISIBLE);
                item_hot_img2.setVisibility(View.VISIBLE);
                item_hot_img3.setVisibility(View.VISIBLE);
                item_hot_img4.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(listBeens.get(0).getImg())) {
                    Glide.with(getActivity()).load(listBeens.get(0).getImg()).
                            apply(new RequestOptions().placeholder(R.mipmap.no_head).
                                    error(R.mipmap.no_head)).into(item_hot_img1);
                }
                if (!TextUtils.isEmpty(listBeens.get(1).getImg())) {
                    Glide.with(getActivity()).load(listBeens.get(1).getImg()).
                            apply(new RequestOptions().placeholder(R.mipmap.no_head).
                                    error(R.mipmap.no_head)).into(item_hot_img2);
                }
                if (!TextUtils.isEmpty(listBeens.get(2).getImg())) {
                    Glide.with(getActivity()).load(listBeens.get(2).getImg()).
                            apply(new RequestOptions().placeholder(R.mipmap.no_head).
                                    error(R.mipmap.no_head)).into(item_hot_img3);
                }
                if (!TextUtils.isEmpty(listBeens.get(3).getImg())) {
                    Glide.with(getActivity()).load(listBeens.get(3).getImg()).
                            apply(new RequestOptions().placeholder(R.mipmap.no_head).
                                    error(R.mipmap.no_head)).into(item_hot_img4);
                }
                break;
        }

        //设置监听
        item_hot_img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BannerEntity.ResBean resBean = listBeens.get(0);
                jumpPageByType(resBean);

            }
        });
        item_hot_img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BannerEntity.ResBean resBean = listBeens.get(1);
                jumpPageByType(resBean);

            }
        });
        item_hot_img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                BannerEntity.ResBean resBean = listBeens.get(2);
                jumpPageByType(resBean);

            }
        });
        item_hot_img4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BannerEntity.ResBean resBean = listBeens.get(3);
                jumpPageByType(resBean);

            }
        });


    }

    /**
     * Routes a strip entry to a screen by jump_type. 1 and any unlisted value open the web page
     * with jump_address as "Url". 2 opens product details with product_id as "ProductId", and 3
     * opens store details with store_id as "id". 4 and 5 both open the invite page without extras.
     * Values are turned into strings by concatenating with "".
     */
    private void jumpPageByType(BannerEntity.ResBean resBean) {
        //1 跳转H5，2跳转商品，3跳转商城
        if (resBean.getJump_type() == 1) {
            Intent intent = new Intent(getActivity(), H5ActiveActivity.class);
            intent.putExtra("Url", "" + resBean.getJump_address());
            startActivity(intent);
        } else if (resBean.getJump_type() == 2) {
            Intent mIntent = new Intent(getActivity(), SBProductDetailsActivity.class);
            mIntent.putExtra("ProductId", "" + resBean.getProduct_id());
            startActivity(mIntent);
        } else if (resBean.getJump_type() == 3) {
            Intent intent = new Intent(getActivity(), StoreDetailsActivity.class);
            intent.putExtra("id", "" + resBean.getStore_id());
            startActivity(intent);
        } else if (resBean.getJump_type() == 4) {
            Intent mIntent = new Intent(getActivity(), HomeInviteActivity.class);
            startActivity(mIntent);
        } else if (resBean.getJump_type() == 5) {
            Intent mIntent = new Intent(getActivity(), HomeInviteActivity.class);
            startActivity(mIntent);
        } else {
            Intent intent = new Intent(getActivity(), H5ActiveActivity.class);
            intent.putExtra("Url", "" + resBean.getJump_address());
            startActivity(intent);
        }
    }

    /**
     * Requests one page of goods with an empty name filter, using currentPage and the shared
     * PAGESIZE. Page 1 replaces the list, and later pages are appended until the server's total
     * count is reached.
     */
    private void getListDatas() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("goods_name", "");//商品名
        map.put("pageindex", currentPage);
        map.put("pagesize", ConstantUtils.CONSTS.PAGESIZE);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.onlineGoodsList;
        // Uses its own new HttpUtils instance rather than the httpUtils the banner and strip
        // requests use.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.post(getActivity(), url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                MyLog.e("sb", "getListDatas data--->" + data);
                try {
                    OnlineGoodsListEntity goodsListEntity = new Gson().fromJson(data, OnlineGoodsListEntity.class);
                    if (goodsListEntity.getErrcode() == 0) {
                        List<OnlineGoodsListEntity.ResBean.DataBean> listDatas = goodsListEntity.getRes().getData();
                        // Ceiling division of the total count by page size; e.g. with a page size
                        // of 10 and count 45, 45 % 10 = 5 so pageCount = 4 + 1 = 5, while count 40
                        // gives exactly 4.
                        int pageCount = goodsListEntity.getRes().getCount() % ConstantUtils.CONSTS.PAGESIZE == 0 ? goodsListEntity.getRes().getCount() / ConstantUtils.CONSTS.PAGESIZE : goodsListEntity.getRes().getCount() / ConstantUtils.CONSTS.PAGESIZE + 1;
                        if (listDatas != null) {
                            // Page 1 is the refresh case: the empty-state view follows whether
                            // this page is empty, and setNewData replaces all previously loaded
                            // rows.
                            if (currentPage == 1) {
                                if (listDatas.size() == 0) {
                                    ll_no_data.setVisibility(View.VISIBLE);
                                } else {
                                    ll_no_data.setVisibility(View.GONE);
                                }
                                zzAppMallHomeListAdapter.setNewData(listDatas);
                                // A first page shorter than PAGESIZE means nothing more exists;
                                // e.g. 7 rows with a page size of 10 ends loading after one page.
                                if (listDatas.size() < ConstantUtils.CONSTS.PAGESIZE) {
                                    zzAppMallHomeListAdapter.loadMoreEnd(true);
                                    zzAppMallHomeListAdapter.loadMoreFail();
                                }
                            } else {
                                // While more pages remain (e.g. page 3 of 5) the rows are appended
                                // and loading stays open for the next pull-up.
                                if (pageCount > currentPage) {
                                    zzAppMallHomeListAdapter.addData(listDatas);
                                    zzAppMallHomeListAdapter.loadMoreComplete();
                                } else {
                                    // On the last page or beyond, rows are appended and loading is
                                    // closed. An empty page only shows a toast and changes neither
                                    // the list nor the load-more state.
                                    if (listDatas.size() > 0) {
                                        zzAppMallHomeListAdapter.addData(listDatas);
                                        zzAppMallHomeListAdapter.loadMoreComplete();
                                        zzAppMallHomeListAdapter.loadMoreEnd(true);
                                        zzAppMallHomeListAdapter.loadMoreFail();
                                    } else {
                                        AppUtils.makeToast(getActivity(), "没有更多数据啦");
                                    }
                                }
                            }
                        } else {
                            // A null data list is treated like a failure: the whole list,
                            // including pages already loaded, is cleared and the empty-state view
                            // shown.
                            ll_no_data.setVisibility(View.VISIBLE);
                            zzAppMallHomeListAdapter.clearData();
                        }
                    } else {
                        ll_no_data.setVisibility(View.VISIBLE);
                        zzAppMallHomeListAdapter.clearData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ll_no_data.setVisibility(View.VISIBLE);
                    zzAppMallHomeListAdapter.clearData();
                }


            }

            // Network errors clear all rows on any page, not only the first, and show the
            // empty-state view.
            @Override
            public void onError(String error) {
                super.onError(error);
                zzAppMallHomeListAdapter.clearData();
                ll_no_data.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * 提供点击事件
     */
    @Override
    public void onClick(View v) {
        // Only the search bar is registered with this listener; tapping it opens the product
        // search screen, and other ids are ignored.
        switch (v.getId()) {
            case R.id.ll_search:
                Intent intent = new Intent(getActivity(), ProductSearchActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }
}
