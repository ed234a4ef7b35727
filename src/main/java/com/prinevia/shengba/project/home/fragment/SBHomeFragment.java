/*
 * Drives the home screen. On first load it looks up a region id for the saved city, starts a
 * one-shot AMap location fix, and sends separate requests for login status, an update check, the
 * category list and four banner lists; each response fills or hides its own section. The category
 * list feeds both the icon grid and the tabbed ViewPager, whose page 0 is an added "全部" tab that
 * the distance and sales sort buttons reconfigure. Every banner slide and tile routes taps by
 * jump_type. Each resolved region id is stored in the static city_id and sent as a local REFRESH
 * broadcast. One click handler serves the header, the popup menu, scanning and the shop-state
 * check, and it asks users with no saved token to log in before the actions that need it.
 */
package com.prinevia.shengba.project.home.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnButtonClickListener;
import com.azhon.appupdate.listener.OnDownloadListener;
import com.azhon.appupdate.manager.DownloadManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.zxing.integration.android.IntentIntegrator;
import com.prinevia.mighty.utils.ACache;
import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.utils.ConstantUtils;
import com.prinevia.mighty.utils.LayoutUtils;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.utils.SharePreUtils;
import com.prinevia.mighty.utils.permissionsutils.OnPermission;
import com.prinevia.mighty.utils.permissionsutils.Permission;
import com.prinevia.mighty.utils.permissionsutils.XXPermissions;
import com.prinevia.mighty.widget.convenientbanner.ConvenientBanner;
import com.prinevia.mighty.widget.convenientbanner.holder.CBViewHolderCreator;
import com.prinevia.mighty.widget.dialog.DialogHelper;
import com.prinevia.mighty.widget.dialog.Dracarys;
import com.prinevia.mighty.widget.overscroll.OverScrollDecoratorHelper;
import com.prinevia.mighty.widget.pullrefresh.CustomSwipeToRefresh;
import com.prinevia.mighty.widget.viewpager.NoScrollViewPager;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.fragment.BaseFragment;
import com.prinevia.shengba.base.widget.banner.AppHomeBannerHoldView;
import com.prinevia.shengba.base.widget.gridview.NoScrollGridView;
import com.prinevia.shengba.base.widget.scan.ui.CaptureActivity;
import com.prinevia.shengba.project.common.activity.H5ActiveActivity;
import com.prinevia.shengba.project.common.entity.BannerEntity;
import com.prinevia.shengba.project.home.activity.SelectCityListActivity;
import com.prinevia.shengba.project.home.activity.HomeInviteActivity;
import com.prinevia.shengba.project.home.activity.IncomeMainActivity;
import com.prinevia.shengba.project.home.activity.StoreDetailsActivity;
import com.prinevia.shengba.project.home.activity.StoreKindListActivity;
import com.prinevia.shengba.project.home.activity.StoreSearchListActivity;
import com.prinevia.shengba.project.home.adapter.DZHomeTablFragmentAdapter;
import com.prinevia.shengba.project.home.adapter.SBHomeGridFunAdapter;
import com.prinevia.shengba.project.home.adapter.SBPopupHomeTabsAdapter;
import com.prinevia.shengba.project.home.entity.CategoryListEntity;
import com.prinevia.shengba.project.home.entity.RegionIdEntity;
import com.prinevia.shengba.project.home.entity.VersionEntity;
import com.prinevia.shengba.project.login.activity.WXLoginActivity;
import com.prinevia.shengba.project.login.entity.ComonOperationEntity;
import com.prinevia.shengba.project.mall.activity.SBProductDetailsActivity;
import com.prinevia.shengba.project.mine.activity.LocateStoreActivity;
import com.prinevia.shengba.project.mine.activity.SBLocateStoreActivity;
import com.prinevia.shengba.project.mine.activity.SettleAccountsActivity;
import com.prinevia.shengba.project.mine.activity.SettleAccountsMainActivity;
import com.prinevia.shengba.project.mine.entity.ShopStateEntity;
import com.prinevia.shengba.utils.ApkVersionUtils;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;
import com.prinevia.shengba.utils.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also receives AppBarLayout offset changes and the update library's button and download
 * callbacks; all of these bodies are empty, so registering the fragment only satisfies those APIs.
 */
public class SBHomeFragment extends BaseFragment implements View.OnClickListener,
        AppBarLayout.OnOffsetChangedListener, OnDownloadListener,
        OnButtonClickListener {

    private LayoutUtils layoutUtils;
    private NoScrollGridView gridView_fun;
    private RelativeLayout rl_banner;
    private ConvenientBanner convenientBanner;
    private RelativeLayout hotsell_product_parent;
    private SimpleDraweeView item_hotsell_img;
    private LinearLayout hotsell_product_all;
    private LinearLayout ll_ppzx;
    private HorizontalScrollView hor_scro_ppzx;
    private LinearLayout discount_product_all_parent;
    private LinearLayout discount_product_all;
    private HorizontalScrollView hor_scro_discount_product_all;
    private SlidingTabLayout mSlidingTab;
    private NoScrollGridView gridView;
    /**
     * Request code for SelectCityListActivity; onActivityResult matches it to take the returned
     * "cityName".
     */
    public static final int citySelect = 100;
    private ConvenientBanner hpay_convenientBanner;
    private NoScrollViewPager mViewPager;
    private TextView tv_current_distance;
    private TextView tv_current_count;
    private LinearLayout ll_more;
    /**
     * Static, so its value outlives this fragment instance and any class can read it; getRegionId
     * writes it before each REFRESH broadcast.
     */
    public static String city_id;
    private LinearLayout ll_search;
    private LinearLayout ll_city_choose;
    private TextView tv_current_city;
    /**
     * Sent as the "cateId" extra of the REFRESH broadcast in getRegionId.
     */
    private String cateId;
    /**
     * Cache key derived from the runtime class name; getKey rebuilds it the same way if it is
     * null.
     */
    private String cacheCode = getClass().getName();

    //定位各个参数
    public AMapLocationClient mLocationClient = null;
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Last successful fix from the listener; it is only set when the error code is 0, so a failed
     * fix leaves the previous value.
     */
    public AMapLocation amapLocation;
    private ACache aCache;
    private ArrayList<String> titles;
    private ArrayList<String> ids;
    private CustomSwipeToRefresh bottom_ptr;
    /**
     * Starts false; onResume re-runs the login-status check only while this is true.
     */
    boolean isResume = false;
    private LinearLayout ll_scan;
    private LinearLayout ll_shoukuan;
    private LinearLayout ll_shouyi;
    /**
     * Menu popup opened from ll_more; showSelectWindow replaces it on each open, and the menu row
     * handlers dismiss it before acting.
     */
    PopupWindow popupWindowSelect;
    ShopStateEntity.ShopStateResponse shopStateResponse;
    CaptureActivity mCaptureContext;
    private LinearLayout ll_invite;
    private DownloadManager manager;
    /**
     * Category popup built once by showWindow and reused on later calls, so its grid keeps the
     * list it was first given.
     */
    private PopupWindow popupWindow;
    /**
     * Tab titles shown in the category popup; it points at the titles list that existed when the
     * popup was first built.
     */
    private List<String> groups;
    private View view;
    private ImageView image;
    private Date startDate;

    //声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        // Called by the AMap client with the fix result. A null result is ignored, and error code
        // 0 is the success path.
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {

            MyLog.e("amap", "onLocationChanged-------------------------");
            if (aMapLocation != null) {
                // On success the coordinates and city are saved first, so the UI handler and later
                // screens can read them from preferences.
                if (aMapLocation.getErrorCode() == 0) {

                    // Kept on the fragment so other code can read the latest good fix.
                    amapLocation = aMapLocation;

                    MyLog.e("amap", "onLocationChanged mlocationClient.stopLocation()" + aMapLocation.getProvider());

                    // Values are stored as strings; appending "" turns a null city into the text
                    // "null".
                    SharePreUtils.saveLocation(aMapLocation.getLatitude() + "", ConstantUtils.CONSTS
                            .userlatitude, getActivity());
                    SharePreUtils.saveLocation(aMapLocation.getLongitude() + "", ConstantUtils.CONSTS
                            .userLontitude, getActivity());
                    SharePreUtils.saveLocation(aMapLocation.getCity() + "", ConstantUtils.CONSTS
                            .userCurrentCity, getActivity());
                    // Message 0 makes uiHandler copy the saved city into the header label; it must
                    // come after the save above, because the handler reads from preferences and
                    // not from this result.
                    uiHandler.sendEmptyMessageAtTime(0, 500);

                    MyLog.e("amap", "=========================" + aMapLocation.getCity());
                    // Resolves the located city to a region id, which ends in the REFRESH
                    // broadcast that reloads list pages.
                    getRegionId(aMapLocation.getCity());

                    // Stops the client after the first good fix; the option already asks for a
                    // single fix, so this is a further stop.
                    if (mLocationClient != null) {
                        mLocationClient.stopLocation();
                        MyLog.e("amap", "onLocationChanged mlocationClient.stopLocation()");
                    }
                } else {
                    // Only error code 12 shows the permission toast; every other failure is just
                    // logged with its code and info.
                    if (aMapLocation.getErrorCode() == 12) {
                        ToastUtil.showLongToast("请打开定位权限，否则将无法正常使用!");
                    }
                    //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                    MyLog.e("amap", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    };

    /**
     * Main-thread handler; only message 0 is handled, which refreshes the city label from saved
     * preferences.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String currentCity = SharePreUtils.getLocation(ConstantUtils.CONSTS.userCurrentCity, getActivity());
                // Appending "" makes a missing stored city show as "null" instead of throwing.
                tv_current_city.setText(currentCity + "");
            }
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_sb_home;
    }

    /**
     * Binds the header, banner, tile and tab views from the inflated layout. Only the search, city
     * and more buttons get click listeners here; the sort labels get theirs in initViewPager once
     * tabs exist.
     */
    @Override
    public void initView(View view) {
        layoutUtils = new LayoutUtils();
        aCache = ACache.get(getActivity());
        ll_search = (LinearLayout) layoutUtils.$(view, R.id.ll_search);
        ll_city_choose = (LinearLayout) layoutUtils.$(view, R.id.ll_city_choose);
        tv_current_city = (TextView) layoutUtils.$(view, R.id.tv_current_city);
        ll_more = (LinearLayout) layoutUtils.$(view, R.id.ll_more);
        bottom_ptr = (CustomSwipeToRefresh) layoutUtils.$(view, R.id.bottom_ptr);
        // Sets both the pull distance and the spinner end point to the same constant, converted to
        // px for the end target.
        bottom_ptr.setDistanceToTriggerSync(ConstantUtils.CONSTS.NONERefreshDistance);
        bottom_ptr.setProgressViewEndTarget(false,
                AppUtils.dip2px(getActivity(), ConstantUtils.CONSTS.NONERefreshDistance));
        gridView_fun = (NoScrollGridView) layoutUtils.$(view, R.id.gridView_fun);
        //首页第一排轮播
        rl_banner = (RelativeLayout) layoutUtils.$(view, R.id.rl_banner);
        convenientBanner = (ConvenientBanner) layoutUtils.$(view, R.id.convenientBanner);
        //品质生活
        hotsell_product_parent = (RelativeLayout) layoutUtils.$(view, R.id.hotsell_product_parent);
        item_hotsell_img = (SimpleDraweeView) layoutUtils.$(view, R.id.item_hotsell_img);
        hotsell_product_all = (LinearLayout) layoutUtils.$(view, R.id.hotsell_product_all);
        hor_scro_ppzx = (HorizontalScrollView) layoutUtils.$(view, R.id.hor_scro_ppzx);
        ll_ppzx = (LinearLayout) layoutUtils.$(view, R.id.ll_ppzx);
        //惠付特惠
        discount_product_all_parent = (LinearLayout) layoutUtils.$(view, R.id.discount_product_all_parent);
        hpay_convenientBanner = (ConvenientBanner) layoutUtils.$(view, R.id.hpay_convenientBanner);
        discount_product_all = (LinearLayout) layoutUtils.$(view, R.id.discount_product_all);
        hor_scro_discount_product_all = (HorizontalScrollView) layoutUtils.$(view, R.id.hor_scro_discount_product_all);
        // Adds an over-scroll bounce to the horizontal row of discount tiles.
        OverScrollDecoratorHelper.setUpOverScroll(hor_scro_discount_product_all);

        mSlidingTab = (SlidingTabLayout) layoutUtils.$(view, R.id.sliding_tabs);
        mViewPager = (NoScrollViewPager) layoutUtils.$(view, R.id.can_scroll_view);
        tv_current_distance = (TextView) layoutUtils.$(view, R.id.tv_current_distance);
        tv_current_count = (TextView) layoutUtils.$(view, R.id.tv_current_count);

        ll_search.setOnClickListener(this);
        ll_city_choose.setOnClickListener(this);
        ll_more.setOnClickListener(this);
    }

    /**
     * Runs three steps in order: a region lookup from the cached city, a fresh location request,
     * then all network loads. With a cached city the list can refresh before the new fix arrives,
     * and a later fix sends a second lookup.
     */
    @Override
    public void initData() {
        String currentCity = SharePreUtils.getLocation(ConstantUtils.CONSTS.userCurrentCity, getActivity());
        // The != "" test compares references, so in practice only null blocks the lookup here.
        if (currentCity != null && currentCity != "") {
            MyLog.e("amap", "=========================" + currentCity);
            getRegionId(currentCity);
        }
        // May only ask for permission; in that case the fix starts later from
        // onRequestPermissionsResult.
        initLocation();
        getNetData();
    }

    /**
     * 获取网络数据
     */
    private void getNetData() {
        // Each call sends its own asynchronous request, so the responses can arrive in any order;
        // each one only touches its own section, so the order does not matter.
        getIsLucky();
        getVersion();
        //获取导航栏标题列表和全部的banner列表
        getTabNames();
        //初始化导航栏banner列表
        getHomeBanner();
        //初始化品质生活
        getSpecialProduct();
        //初始化惠付绿色市场
        getHPayBannerTop();
        //初始化惠付绿色市场
        getHPayBannerBottom();
    }

    /**
     * 首页-一行幻灯片
     */
    public void getHomeBanner() {
        // Top carousel loader. It posts type 1 to the shared banner endpoint, and the section is
        // shown only if the list is non-empty and errcode is 0.
        Map<String, Object> params = new HashMap<>();
        params.put("type", 1);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.getBanner;
        MyLog.e("php", "url=" + url);
        httpUtils.post(getActivity(), url, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {

                MyLog.e("zz", "getBanner " +
                        " data=" + data);
                try {
                    BannerEntity bannerEntity = new Gson().fromJson(data, BannerEntity.class);
                    // A non-zero errcode, an empty list and a network error all hide rl_banner, so
                    // a failed load leaves no blank carousel.
                    if (bannerEntity.getErrcode() == 0) {
                        final List<BannerEntity.ResBean> listDatas = bannerEntity.getRes();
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
                    // Parse errors are only printed, and the banner keeps whatever visibility it
                    // had before.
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
     * 获取当前版本号
     */
    public void getVersion() {
        // Sends type "0" to the version endpoint and compares the server's version_code with the
        // installed one.
        Map<String, Object> params = new HashMap<>();
        params.put("type", "0");
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.getVersion;
        MyLog.e("php", "url=" + url);
        httpUtils.post(getActivity(), url, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {

                MyLog.e("zz", "getVersion " +
                        " data=" + data);
                try {
                    VersionEntity versionEntity = new Gson().fromJson(data, VersionEntity.class);
                    if (versionEntity.getErrcode() == 0) {
                        VersionEntity.ResBean.DataBean dataBean = versionEntity.getRes().getData();
                        // The update starts only when the server code is strictly greater, for
                        // example installed 12 and server 13; equal or lower codes do nothing.
                        if (ApkVersionUtils.INSTANCE.getVersionCode(getActivity()) < dataBean.version_code) {
                            // Passes the download URL, release notes, code and name; startUpdate
                            // configures a forced upgrade.
                            startUpdate(dataBean.url, dataBean.content,
                                    dataBean.version_code, dataBean.version);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * Builds the top carousel from the banner list and routes slide taps by the entry's jump_type;
     * the position passed to a tap indexes listDatas directly.
     */
    private void initConvenientBanner(final List<BannerEntity.ResBean> listDatas) {
        List<String> images = new ArrayList<>();

        for (int i = 0; i < listDatas.size(); i++) {
            // An empty string stands in for a missing image so that images stays the same length
            // as listDatas and positions match.
            String imageUrl = "";
            if (!TextUtils.isEmpty(listDatas.get(i).getImg())) {
                imageUrl = listDatas.get(i).getImg();
            }
            Map<String, Object> map = new HashMap<>();
            map.put("imageUrl", imageUrl);
            map.put("title", "");
            images.add(imageUrl);
        }
        // The holder creator makes one AppHomeBannerHoldView per page, and each holder calls back
        // with its page position for routing.
        convenientBanner.setPages(new CBViewHolderCreator<AppHomeBannerHoldView>() {
            @Override
            public AppHomeBannerHoldView createHolder() {
                return new AppHomeBannerHoldView(new AppHomeBannerHoldView.MyCarouseItemClick() {
                    @Override
                    public void callbackPosition(int position) {
                        // Routing: 1 opens the web page with "Url", 2 opens the product with
                        // "ProductId", 3 opens the store with "id", 4 and 5 open the two
                        // locate-store screens, and any other value falls back to the web page.
                        BannerEntity.ResBean bean = listDatas.get(position);
                        if (bean.getJump_type() == 1) {
                            Intent intent = new Intent(getActivity(), H5ActiveActivity.class);
                            intent.putExtra("Url", bean.getJump_address() + "");
                            startActivity(intent);
                        } else if (bean.getJump_type() == 2) {
                            Intent intent = new Intent(getActivity(), SBProductDetailsActivity.class);
                            intent.putExtra("ProductId", bean.getProduct_id() + "");
                            startActivity(intent);
                        } else if (bean.getJump_type() == 3) {
                            Intent intent = new Intent(getActivity(), StoreDetailsActivity.class);
                            intent.putExtra("id", bean.getStore_id() + "");
                            startActivity(intent);
                        }else if (bean.getJump_type() == 4) {
                            Intent intent = new Intent(getActivity(), LocateStoreActivity.class);
                            startActivity(intent);
                        }else if (bean.getJump_type() == 5) {
                            Intent intent = new Intent(getActivity(), SBLocateStoreActivity.class);
                            startActivity(intent);
                        }  else {
                            // Unknown jump types are treated like type 1; a null jump_address
                            // becomes the string "null" through the + "".
                            Intent intent = new Intent(getActivity(), H5ActiveActivity.class);
                            intent.putExtra("Url", bean.getJump_address() + "");
                            startActivity(intent);
                        }
                    }
                });
            }
        }, images)
                //设置小圆点指示器轮流切换
                .setPageIndicator(new int[]{R.drawable.ic_dz_found_page_indicator_focused, R
                        .drawable.ic_dz_found_page_indicator})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        //开始自动翻页
        convenientBanner.startTurning(ConstantUtils.CONSTS.AUTOTURNNINGTIME);
    }

    /**
     * 特惠专区（ppzx）
     */
    private void getSpecialProduct() {
        // Quality-life row loader; it posts type 3 to the same banner endpoint and shows or hides
        // hotsell_product_parent the same way as the top carousel.
        Map<String, Object> params = new HashMap<>();
        params.put("type", 3);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.getBanner;
        MyLog.e("php", "url=" + url);
        httpUtils.post(getActivity(), url, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {

                MyLog.e("zz", "getBanner " +
                        " data=" + data);
                try {
                    BannerEntity bannerEntity = new Gson().fromJson(data, BannerEntity.class);
                    if (bannerEntity.getErrcode() == 0) {
                        List<BannerEntity.ResBean> listBeens = bannerEntity.getRes();
                        if (listBeens != null && listBeens.size() > 0) {
                            hotsell_product_parent.setVisibility(View.VISIBLE);
                            initSpecialPriceDatas(listBeens);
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
     * Rebuilds the horizontal tile row from the list each time, removing old tiles first so a
     * reload does not stack duplicates.
     */
    private void initSpecialPriceDatas(final List<BannerEntity.ResBean> listBeens) {
        // Clearing first matters because every successful response adds tiles.
        if (ll_ppzx.getChildCount() != 0) {
            ll_ppzx.removeAllViews();
        }
        if (listBeens.size() == 0) {
            return;
        } else if (listBeens.size() > 1) {
            // Tiles start at index 1, so the first entry gets no tile; a 3-entry list gives 2
            // tiles, and a 1-entry list gives none. Each tile is a third of the screen width, for
            // example 360 px on a 1080 px screen, with 10 dp left and 5 dp right margins.
            for (int i = 1; i < listBeens.size(); i++) {
                //动态加载布局
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams
                        (AppUtils.getScreenWidth(getActivity()) / 3, ViewGroup
                                .LayoutParams.WRAP_CONTENT);
                //  左边距
                params1.setMargins(AppUtils.dip2px(getActivity(), 10), AppUtils.dip2px
                        (getActivity(), 0), AppUtils.dip2px(getActivity(), 5), 0);
                final LinearLayout layout = (LinearLayout) LayoutInflater
                        .from(getActivity()).inflate(R.layout.item_home_theme_img, null);
                final SimpleDraweeView img = (SimpleDraweeView) layout
                        .findViewById(R.id.item_img);
                // Without an image URL, Glide is skipped and the tile keeps its layout default;
                // with one, no_banner shows while loading and on error.
                if (!TextUtils.isEmpty(listBeens.get(i).getImg())) {
                    Glide.with(getActivity())
                            .load(listBeens.get(i).getImg())
                            .apply(new RequestOptions()
                                    .placeholder(R.mipmap.no_banner)
                                    .error(R.mipmap.no_banner))
                            .into(img);
                }
                // Copied into a final local so the click listener keeps this tile's index.
                final int position = i;
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The bounds check guards against a changed list, and routing follows the
                        // same jump_type rules as the carousels.
                        if (listBeens != null) {
                            if (listBeens.size() > position) {
                                if (listBeens.get(position).getJump_type() == 1) {
                                    Intent intent = new Intent(getActivity(), H5ActiveActivity.class);
                                    intent.putExtra("Url", "" + listBeens.get(position)
                                            .getJump_address());
                                    startActivity(intent);
                                } else if (listBeens.get(position).getJump_type() == 2) {
                                    Intent intent = new Intent(getActivity(),
                                            SBProductDetailsActivity.class);
                                    intent.putExtra("ProductId", "" + listBeens.get(position)
                                            .getProduct_id());
                                    startActivity(intent);
                                } else if (listBeens.get(position).getJump_type() == 3) {
                                    Intent intent = new Intent(getActivity(), StoreDetailsActivity.class);
                                    intent.putExtra("id", "" + listBeens.get(position)
                                            .getStore_id());
                                    startActivity(intent);
                                }else if (listBeens.get(position).getJump_type() == 4) {
                                    Intent intent = new Intent(getActivity(), LocateStoreActivity.class);
                                    startActivity(intent);
                                }else if (listBeens.get(position).getJump_type() == 5) {
                                    Intent intent = new Intent(getActivity(), SBLocateStoreActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), H5ActiveActivity.class);
                                    intent.putExtra("Url", "" + listBeens.get(position)
                                            .getJump_address());
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                });
                // Tiles are added in list order with the params built above.
                ll_ppzx.addView(layout, params1);
            }
        }
    }

    /**
     * 是否幸运用户
     */
    private void getIsLucky() {
        // Uses a new HttpUtils for a GET on the lucky endpoint. The response body is parsed as a
        // plain integer, and that value picks the path.
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.isLucky;
        new HttpUtils().get(url, getActivity(), new HttpUtils.HttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String data) {
                MyLog.e("sb", "isLucky  data=" + data);
                try {
                    Date date = new Date();
                    // "last" is a stored millisecond timestamp, and 0 means it was never stored.
                    long last = SharePreUtils.getLongByKey("last",0L);
                    boolean shouldRequestAgain ;
                    // With no stored timestamp, the re-prompt flag stays false.
                    if (last==0){
                        shouldRequestAgain=false;
                    }else {
                        // True when the stored moment is at or before now; for example, a
                        // timestamp from an hour ago gives true, and one set in the future gives
                        // false.
                        shouldRequestAgain = new Date(last).equals(date)||new Date(last).before(date);
                    }
                    // Integer.parseInt runs before the flag is checked, so a non-numeric body
                    // throws into the catch and no prompt appears even when the flag is true.
                    if (Integer.parseInt(data) == 1 || shouldRequestAgain) {
                        setLoginDialog();
                    } else if (Integer.parseInt(data) == 0) {
                        // For a body of 0 and a stored shopType other than 1, the saved login info
                        // is reset to empty strings and 0.
                        if (SharePreUtils.getLongByKey(WXLoginActivity.shopType, 0L) != 1) {
                            WXLoginActivity.setInfo(SBHomeFragment.this.getActivity(), "", "", "", "", 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }


    /**
     * Formats epoch milliseconds as yyyy-MM-dd in the device's default time zone; for example, 0
     * gives "1970-01-01" on a UTC device.
     */
    public String stampToDate(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(time);
        return simpleDateFormat.format(date);
    }

    /**
     * 首页-如期惠付-优惠-轮播图
     */
    public void getHPayBannerTop() {
        // Loads the second carousel with type 7; the whole hpay_convenientBanner is hidden on an
        // empty list, an errcode or a network error.
        Map<String, Object> params = new HashMap<>();
        params.put("type", 7);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.getBanner;
        MyLog.e("php", "url=" + url);
        httpUtils.post(getActivity(), url, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {

                MyLog.e("zz", "getBanner " +
                        " data=" + data);
                try {
                    BannerEntity bannerEntity = new Gson().fromJson(data, BannerEntity.class);
                    if (bannerEntity.getErrcode() == 0) {
                        List<BannerEntity.ResBean> listBeens = bannerEntity.getRes();
                        if (listBeens != null && listBeens.size() > 0) {
                            hpay_convenientBanner.setVisibility(View.VISIBLE);
                            initHPayConvenientBanner(listBeens);
                        } else {
                            hpay_convenientBanner.setVisibility(View.GONE);
                        }
                    } else {
                        hpay_convenientBanner.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                hpay_convenientBanner.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same build as initConvenientBanner, but for hpay_convenientBanner: it keeps the images
     * aligned with the list, routes taps by jump_type, and starts auto-turning with the same
     * interval.
     */
    private void initHPayConvenientBanner(final List<BannerEntity.ResBean> listDatas) {
        List<String> images = new ArrayList<>();

        for (int i = 0; i < listDatas.size(); i++) {
            String imageUrl = "";
            if (!TextUtils.isEmpty(listDatas.get(i).getImg())) {
                imageUrl = listDatas.get(i).getImg();
            }
            Map<String, Object> map = new HashMap<>();
            map.put("imageUrl", imageUrl);
            map.put("title", "");
            images.add(imageUrl);
        }
        hpay_convenientBanner.setPages(new CBViewHolderCreator<AppHomeBannerHoldView>() {
            @Override
            public AppHomeBannerHoldView createHolder() {
                return new AppHomeBannerHoldView(new AppHomeBannerHoldView.MyCarouseItemClick() {
                    @Override
                    public void callbackPosition(int position) {
                        BannerEntity.ResBean bean = listDatas.get(position);
                        if (bean.getJump_type() == 1) {
                            Intent intent = new Intent(getActivity(), H5ActiveActivity.class);
                            intent.putExtra("Url", bean.getJump_address() + "");
                            startActivity(intent);
                        } else if (bean.getJump_type() == 2) {
                            Intent intent = new Intent(getActivity(), SBProductDetailsActivity.class);
                            intent.putExtra("ProductId", bean.getProduct_id() + "");
                            startActivity(intent);
                        } else if (bean.getJump_type() == 3) {
                            Intent intent = new Intent(getActivity(), StoreDetailsActivity.class);
                            intent.putExtra("id", bean.getStore_id() + "");
                            startActivity(intent);
                        }else if (bean.getJump_type() == 4) {
                            Intent intent = new Intent(getActivity(), LocateStoreActivity.class);
                            startActivity(intent);
                        }else if (bean.getJump_type() == 5) {
                            Intent intent = new Intent(getActivity(), SBLocateStoreActivity.class);
                            startActivity(intent);
                        }  else {
                            Intent intent = new Intent(getActivity(), H5ActiveActivity.class);
                            intent.putExtra("Url", bean.getJump_address() + "");
                            startActivity(intent);
                        }
                    }
                });
            }
        }, images)
                //设置小圆点指示器轮流切换
                .setPageIndicator(new int[]{R.drawable.ic_dz_found_page_indicator_focused, R
                        .drawable.ic_dz_found_page_indicator})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        //开始自动翻页
        hpay_convenientBanner.startTurning(ConstantUtils.CONSTS.AUTOTURNNINGTIME);
    }

    /**
     * 首页-如期惠付-优惠-绿色市场
     */
    public void getHPayBannerBottom() {
        // Loads the discount tile row with type 4. Only the scroll view is hidden on failure,
        // while its parent layout stays visible.
        Map<String, Object> params = new HashMap<>();
        params.put("type", 4);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.getBanner;
        MyLog.e("php", "url=" + url);
        httpUtils.post(getActivity(), url, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                MyLog.e("zz", "getBanner " +
                        " data=" + data);
                try {
                    BannerEntity bannerEntity = new Gson().fromJson(data, BannerEntity.class);
                    if (bannerEntity.getErrcode() == 0) {
                        List<BannerEntity.ResBean> listBeens = bannerEntity.getRes();
                        if (listBeens != null && listBeens.size() > 0) {
                            // Showing the scroll view before the tiles are built means an earlier
                            // hidden state is undone on a good reload.
                            hor_scro_discount_product_all.setVisibility(View.VISIBLE);
                            initHuiPayDatas(listBeens);
                        } else {
                            hor_scro_discount_product_all.setVisibility(View.GONE);
                        }
                    } else {
                        hor_scro_discount_product_all.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                hor_scro_discount_product_all.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Unlike initSpecialPriceDatas, this keeps every entry, index 0 included, and uses a fixed
     * width of 130 dp per tile.
     */
    private void initHuiPayDatas(final List<BannerEntity.ResBean> listBeens) {
        if (discount_product_all.getChildCount() != 0) {
            discount_product_all.removeAllViews();
        }
        // The empty check is also done by the caller, so this return guards only direct calls.
        if (listBeens.size() == 0) {
            return;
        } else if (listBeens.size() > 0) {
            // Each tile is 130 dp wide with 10 dp left and 5 dp right margins; 4 entries give 4
            // tiles.
            for (int i = 0; i < listBeens.size(); i++) {
                //动态加载布局
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams
                        (AppUtils.dip2px(getActivity(), 130), ViewGroup.LayoutParams
                                .WRAP_CONTENT);
                //  左边距
                params1.setMargins(AppUtils.dip2px(getActivity(), 10), AppUtils.dip2px
                        (getActivity(), 0), AppUtils.dip2px(getActivity(), 5), 0);
                final LinearLayout layout = (LinearLayout) LayoutInflater
                        .from(getActivity()).inflate(R.layout.item_home_huipay_product, null);
                final SimpleDraweeView img = (SimpleDraweeView) layout
                        .findViewById(R.id.item_img);
                if (!TextUtils.isEmpty(listBeens.get(i).getImg())) {
                    Glide.with(getActivity())
                            .load(listBeens.get(i).getImg())
                            .apply(new RequestOptions()
                                    .placeholder(R.mipmap.no_banner)
                                    .error(R.mipmap.no_banner))
                            .into(img);
                }
                // Captured so each tile's listener routes its own entry with the shared jump_type
                // rules.
                final int position = i;
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listBeens != null) {
                            if (listBeens.size() > position) {
                                if (listBeens.get(position).getJump_type() == 1) {
                                    Intent intent = new Intent(getActivity(), H5ActiveActivity.class);
                                    intent.putExtra("Url", "" + listBeens.get(position)
                                            .getJump_address());
                                    startActivity(intent);
                                } else if (listBeens.get(position).getJump_type() == 2) {
                                    Intent intent = new Intent(getActivity(),
                                            SBProductDetailsActivity.class);
                                    intent.putExtra("ProductId", "" + listBeens.get(position)
                                            .getProduct_id());
                                    startActivity(intent);
                                } else if (listBeens.get(position).getJump_type() == 3) {
                                    Intent intent = new Intent(getActivity(), StoreDetailsActivity.class);
                                    intent.putExtra("id", "" + listBeens.get(position)
                                            .getStore_id());
                                    startActivity(intent);
                                }else if (listBeens.get(position).getJump_type() == 4) {
                                    Intent intent = new Intent(getActivity(), LocateStoreActivity.class);
                                    startActivity(intent);
                                }else if (listBeens.get(position).getJump_type() == 5) {
                                    Intent intent = new Intent(getActivity(), SBLocateStoreActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), H5ActiveActivity.class);
                                    intent.putExtra("Url", "" + listBeens.get(position)
                                            .getJump_address());
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                });
                discount_product_all.addView(layout, params1);
            }
        }
    }

    /**
     * 得到导航栏名称列表
     */
    private void getTabNames() {
        // Fetches the category list. Success feeds both the icon grid and the tab pager, so the
        // two always come from the same response.
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.categoryList;
        new HttpUtils().get(url, getActivity(), new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                MyLog.e("sb", "getTabNames data=" + data);
                try {
                    CategoryListEntity entity = new Gson().fromJson(data, CategoryListEntity.class);
                    // Only a JSON syntax error is caught; a non-zero errcode leaves the grid and
                    // tabs unset.
                    if (entity.getErrcode() == 0) {
                        // The grid is built before the pager, but the two do not depend on each
                        // other.
                        setGridfun(entity.getRes());
                        initViewPager(entity.getRes());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 首页分类宫格
     */
    private void setGridfun(List<CategoryListEntity.ResBean> res) {
        // Builds three parallel lists (name, image, id) by index; local variables shadow the
        // titles and ids fields, so the fields are not changed here.
        List<String> titles = new ArrayList<>();
        List<String> imgs = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        // A null or empty response gives an empty adapter, and then the grid shows nothing.
        if (res != null && res.size() != 0) {
            for (int i = 0; i < res.size(); i++) {
                titles.add(res.get(i).getName());
                imgs.add(res.get(i).getImgs());
                ids.add(res.get(i).getId() + "");
            }
        }
        SBHomeGridFunAdapter adapter = new SBHomeGridFunAdapter(getActivity(), titles, imgs, ids);
        gridView_fun.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView_fun.setAdapter(adapter);
        // The grid position indexes the local lists directly, because the grid has no added "全部"
        // entry.
        gridView_fun.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getActivity(), StoreKindListActivity.class);
            intent.putExtra("name", "" + titles.get(position));
            intent.putExtra("id", "" + ids.get(position));
            startActivity(intent);
        });
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager(List<CategoryListEntity.ResBean> res) {

        // Rebuilds the tab titles and ids so that index 0 is "全部" with id "0", followed by the
        // categories in order; for example, A and B become [全部, A, B].
        titles = new ArrayList<>();
        ids = new ArrayList<>();
        if (res != null) {
            // getTabs also overwrites the titles field and returns the same list, so this
            // assignment and the insert below change one list.
            titles = getTabs(res);
            // Inserting at 0 moves every category tab one place right, so category i sits at pager
            // position i + 1.
            titles.add(0, "全部");
            ids = getTabIds(res);
            ids.add(0, "0");
        }
        // The child fragment manager ties the tab fragments to this fragment's lifecycle, and the
        // adapter receives titles and ids in the same order.
        DZHomeTablFragmentAdapter adapter = new DZHomeTablFragmentAdapter(getChildFragmentManager(),
                titles, ids);
        //设置viewPager
        mViewPager.setAdapter(adapter);
        mSlidingTab.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The cast relies on the adapter returning DZHomeTabMallListFragment items.
                DZHomeTabMallListFragment currentFragment = (DZHomeTabMallListFragment) ((DZHomeTablFragmentAdapter)
                        mViewPager.getAdapter()).getItem(position);
                int currentPage = currentFragment.getCurrentPage();
                // Reloads a tab when it is selected only if its list has moved past page 1.
                if (currentPage != 1) {
                    currentFragment.refreshData();
                }
                // Resets every tab to size 15 and normal weight, then marks the selected tab with
                // size 16 and bold; the reset must come first or earlier selections would stay
                // bold.
                mSlidingTab.setTextsize(15);
                for (int i = 0; i < mSlidingTab.getTabCount(); i++) {
                    TextView titleView = mSlidingTab.getTitleView(i);
                    titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                TextView titleView = mSlidingTab.getTitleView(position);
                titleView.setTextSize(16);
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Same styling as in onPageSelected, applied once for the first tab, because no selection
        // event fires when the adapter is set.
        mSlidingTab.setTextsize(15);
        for (int i = 0; i < mSlidingTab.getTabCount(); i++) {
            TextView titleView = mSlidingTab.getTitleView(i);
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        // getTitleView(0) needs at least one tab; the "全部" insert gives one whenever res is
        // non-null.
        TextView titleView = mSlidingTab.getTitleView(0);
        titleView.setTextSize(16);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The sort labels start working only after the pager exists, because their handlers read
        // the adapter's item 0.
        tv_current_distance.setOnClickListener(this);
        tv_current_count.setOnClickListener(this);
    }

    /**
     * 获得标签名称
     */
    private ArrayList<String> getTabs(List<CategoryListEntity.ResBean> list) {
        // Replaces the titles field with a new list of names, keeping the input order.
        titles = new ArrayList<>();
        for (CategoryListEntity.ResBean res : list) {
            titles.add(res.getName());
        }
        return titles;
    }

    /**
     * 获得标签编号
     */
    private ArrayList<String> getTabIds(List<CategoryListEntity.ResBean> list) {
        // Replaces the ids field with the category ids turned into strings.
        ids = new ArrayList<>();
        for (CategoryListEntity.ResBean res : list) {
            ids.add(res.getId() + "");
        }
        return ids;
    }

    /**
     * Shows the category picker popup from the bottom of the parent view, fading the parent in
     * each time.
     */
    private void showWindow(View parent) {
        // Later calls reuse the existing popup and its adapter, so tab changes made after the
        // first build do not show in it.
        if (popupWindow != null) {
            popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            parent.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_in));
        } else {
            // Falls back to an empty list when no tabs are loaded yet, so the adapter never gets
            // null.
            groups = new ArrayList<>();
            if (titles != null && titles.size() > 0) {
                // Takes the titles list itself, including "全部" at 0, so a popup position equals a
                // pager position.
                groups = titles;
            }
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.gridview_list, null);
            gridView = (NoScrollGridView) view.findViewById(R.id.gridView);
            image = (ImageView) layoutUtils.$(view, R.id.image);
            LinearLayout ll_parent = (LinearLayout) layoutUtils.$(view, R.id.ll_parent);
            SBPopupHomeTabsAdapter adapter = new SBPopupHomeTabsAdapter(getActivity(), groups);
            gridView.setAdapter(adapter);

            ll_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }
                }
            });

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }
                }
            });
            // Full width, and the screen height minus 68 dp; for example, 2340 px minus 204 px at
            // density 3 gives 2136 px.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.getScreenHeight
                    (getActivity()) - AppUtils.dip2px(getActivity(), 68));
            popupWindow.setSoftInputMode(WindowManager.LayoutParams
                    .SOFT_INPUT_ADJUST_RESIZE);
            // Focusable, with a background drawable, so touches outside and the back key can
            // dismiss it.
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.PopupAnimation_bottombar);

            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popupwindow_bg));//设置背景
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            parent.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_in));

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    //设置为选中
                    for (int j = 0; j < adapterView.getCount(); j++) {
                        // Styles every visible child by index; this assumes the non-scrolling grid
                        // has laid out one child per item.
                        TextView tv = gridView.getChildAt(j).findViewById(R.id
                                .groupItem);
                        if (position == j) {
                            tv.setBackgroundResource(R.drawable.solid_red_corner_red5);
                            tv.setTextColor(getResources().getColor(R.color.theme_red));
                        } else {
                            tv.setBackgroundResource(R.drawable.solid_gray_corner_gray5);
                            tv.setTextColor(getResources().getColor(R.color.gray));
                        }
                    }
                    // Switching the pager also fires onPageSelected, which restyles the tab strip.
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(position);
                    }
                    // The popup closes 20 ms later, after the tap's highlight and page switch have
                    // been applied.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (popupWindow != null) {
                                if (popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                            }
                        }
                    }, 20);
                }
            });
        }
    }

    /**
     * 未登录提示
     */
    private void setLoginDialog() {
        // Confirm dialog: cancel does nothing, and confirm opens the WeChat login screen with
        // request code 666.
        DialogHelper.showConfirmDialog(getActivity(), "您还未登录，立即登录?", "取消", "确认",
                new DialogHelper.LeftButtonClicked() {
                    @Override
                    public void onLeftButtonClicked(View view) {
                    }
                }, new DialogHelper.RightButtonClicked() {
                    @Override
                    public void onRightButtonClicked(View view) {
                        Intent intent = new Intent(context, WXLoginActivity.class);
                        // onActivityResult here handles only citySelect, so code 666 is passed to
                        // the superclass without action.
                        startActivityForResult(intent, 666);
                    }
                });
    }

    private void showSelectWindow(View parent) {
        // Inflates a new menu each time it is opened and sends its four rows to this fragment's
        // onClick.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_select_dialog,
                null);
        ll_scan = (LinearLayout) layoutUtils.$(view, R.id.ll_scan);
        ll_shoukuan = (LinearLayout) layoutUtils.$(view, R.id.ll_shoukuan);
        ll_shouyi = (LinearLayout) layoutUtils.$(view, R.id.ll_shouyi);
        ll_invite = (LinearLayout) layoutUtils.$(view, R.id.ll_invite);
        // The row fields are reassigned on each open, and onClick tells them apart by view id, not
        // by reference.
        ll_scan.setOnClickListener(this);
        ll_shoukuan.setOnClickListener(this);
        ll_shouyi.setOnClickListener(this);
        ll_invite.setOnClickListener(this);

        // The width is a fixed 426 px, not converted from dp, so the menu takes a different share
        // of the screen on different densities.
        popupWindowSelect = new PopupWindow(view, 426, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowSelect.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindowSelect.setFocusable(true);
        popupWindowSelect.setAnimationStyle(R.style.PopupAnimation_fadein);
        popupWindowSelect.setBackgroundDrawable(getResources().getDrawable(R.drawable.translate));//设置背景
        popupWindowSelect.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Pinned to the top-right corner, 58 dp down; parent only supplies the window token.
        popupWindowSelect.showAtLocation(parent, Gravity.RIGHT | Gravity
                .TOP, 0, AppUtils.dip2px(getActivity(), 58));
    }

    @Override
    public void onClick(View v) {
        // The token is read on every click, so logging in or out takes effect at once without
        // rebuilding views.
        String token = SharePreUtils.getConfig(ConstantUtils.CONSTS.TOKEN, getActivity());
        MyLog.e("sb", "onClick  home=" + token);
        switch (v.getId()) {
            // City, search, payments, income and invite need a token; more, the two sort labels
            // and scan do not.
            case R.id.ll_city_choose://切换城市
                if (TextUtils.isEmpty(token)) {
                    setLoginDialog();
                } else
                    startActivityForResult(new Intent(getActivity(), SelectCityListActivity.class),
                            citySelect);
                break;
            case R.id.ll_search:
                if (TextUtils.isEmpty(token)) {
                    setLoginDialog();
                } else {
                    startActivity(new Intent(getActivity(), StoreSearchListActivity.class));
                }
                break;
            // Opens the menu; the menu is shown whether or not the user is logged in.
            case R.id.ll_more:
                showSelectWindow(ll_more);
                break;
            case R.id.tv_current_distance:
//锁定排序-距离
                tv_current_distance.setTextColor(getResources().getColor(R.color.black));
                tv_current_count.setTextColor(getResources().getColor(R.color.common_text_color));
                // Both sort labels change item 0, the "全部" tab, then switch the pager there; order
                // 1 is distance and order 2 is sales.
                DZHomeTabMallListFragment currentFragment1 = (DZHomeTabMallListFragment) ((DZHomeTablFragmentAdapter) mViewPager.getAdapter()).getItem(0);
                // The field is set before refreshData so the reload uses the new order.
                currentFragment1.order = 1;
                currentFragment1.refreshData();
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_current_count:
//锁定排序-销量
                tv_current_distance.setTextColor(getResources().getColor(R.color.common_text_color));
                tv_current_count.setTextColor(getResources().getColor(R.color.black));
                DZHomeTabMallListFragment currentFragment2 = (DZHomeTabMallListFragment) ((DZHomeTablFragmentAdapter) mViewPager.getAdapter()).getItem(0);
                currentFragment2.order = 2;
                currentFragment2.refreshData();
                mViewPager.setCurrentItem(0);
                break;
            case R.id.ll_scan:
//扫一扫
                if (popupWindowSelect != null) {
                    if (popupWindowSelect.isShowing()) {
                        popupWindowSelect.dismiss();
                    }
                }
                // Each menu row closes the popup before acting, so the popup does not stay open
                // behind the scanner or the next screen.
                requestPermission(view);
                break;
            case R.id.ll_shoukuan:
//收款与退款
                if (popupWindowSelect != null) {
                    if (popupWindowSelect.isShowing()) {
                        popupWindowSelect.dismiss();
                    }
                }
                // Without a token the login prompt is shown; otherwise the shop state decides
                // which settlement screen or notice follows.
                if (TextUtils.isEmpty(token)) {
                    setLoginDialog();
                } else {
                    getShopState();
                }
                break;
            case R.id.ll_shouyi:
//我的收益
                if (popupWindowSelect != null) {
                    if (popupWindowSelect.isShowing()) {
                        popupWindowSelect.dismiss();
                    }
                }
                if (TextUtils.isEmpty(token)) {
                    setLoginDialog();
                } else {
                    startActivity(new Intent(getActivity(), IncomeMainActivity.class));
                }
                break;
            case R.id.ll_invite:
//邀请店铺入驻
                if (popupWindowSelect != null) {
                    if (popupWindowSelect.isShowing()) {
                        popupWindowSelect.dismiss();
                    }
                }
                if (TextUtils.isEmpty(token)) {
                    setLoginDialog();
                } else {
                    startActivity(new Intent(getActivity(), HomeInviteActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the shop's settlement state and branches on it: state 1 opens the settlement main
     * screen, state 2 shows a notice chosen by transfer_type, state 3 shows the disabled notice,
     * and any other state opens the application screen.
     */
    public void getShopState() {
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.getShopState;
        MyLog.e("php", "url=" + url);
        // Uses the shared httpUtils with no onError override, so a network failure shows nothing
        // from here.
        httpUtils.get(url, getActivity(), new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                MyLog.e("sb", "getShopState  data=" + data);
                try {
                    ShopStateEntity shopStateEntity = new Gson().fromJson(data, ShopStateEntity.class);
                    if (shopStateEntity.getErrcode() == 0) {
                        shopStateResponse = shopStateEntity.getRes();
                        // State is checked only when errcode is 0; a non-zero errcode does
                        // nothing.
                        if (shopStateResponse.getState() == 1) {
                            startActivity(new Intent(getActivity(), SettleAccountsMainActivity.class));
                        } else if (shopStateResponse.getState() == 2) {
                            // Transfer types 1, 2 and 3 each show their own notice that cannot be
                            // dismissed by an outside tap; any other type shows nothing.
                            if (shopStateResponse.getTransfer_type() == 1) {
                                Dracarys.with(getActivity()).setCanceledOnTouchOutside(false)
                                        .setTitle("收款和退款服务已开通，请返回手机桌面点击打开小程序进行操作!")
                                        .setDescription("")
                                        .setCancelableAll(false)
                                        .showPublicityTipsDialog();
                            } else if (shopStateResponse.getTransfer_type() == 2) {
                                Dracarys.with(getActivity()).setCanceledOnTouchOutside(false)
                                        .setTitle("您的资料审核未通过请重新上传5证照片和身份证照片！")
                                        .setDescription("")
                                        .setCancelableAll(false)
                                        .showPublicityTipsDialog();
                            } else if (shopStateResponse.getTransfer_type() == 3) {
                                Dracarys.with(getActivity()).setCanceledOnTouchOutside(false)
                                        .setTitle("您的资料已提交,请耐心等待审核!")
                                        .setDescription("")
                                        .setCancelableAll(false)
                                        .showPublicityTipsDialog();
                            }
                        } else if (shopStateResponse.getState() == 3) {
                            Dracarys.with(getActivity()).setCanceledOnTouchOutside(false)
                                    .setTitle("收款和退款服务存在风控行为,已被禁用,有疑问请联系客服微信:service-example")
                                    .setDescription("")
                                    .setCancelableAll(false)
                                    .showPublicityTipsDialog();
                        } else {
                            // Every state other than 1, 2 or 3, 0 included, goes to the settlement
                            // application screen.
                            startActivity(new Intent(getActivity(), SettleAccountsActivity.class));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse or null-field errors, such as a missing res, end in a generic
                    // network-error toast.
                    AppUtils.makeToast(getActivity(), "网络错误,请稍后再试");
                }
            }
        });
    }

    /**
     * Creates the cache for the current activity on first use if initView has not already done so.
     */
    public ACache getCache() {
        if (aCache == null) {
            aCache = ACache.get(getActivity());
        }
        return aCache;
    }

    /**
     * Returns the class-name key, rebuilding it if it was cleared.
     */
    public String getKey() {
        if (cacheCode == null) {
            cacheCode = getClass().getName();
        }
        return cacheCode;
    }

    /**
     * Clears everything in the cache instance, not just this fragment's key; onDestroy calls it.
     */
    public void clearCache() {
        if (aCache != null) {
            aCache.clear();
        }
    }

    /**
     * Empty: scroll offsets of the app bar do not change anything on this screen.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
    }

    /**
     * Empty hook required by BaseFragment.
     */
    @Override
    public void start() {
    }

    /**
     * Empty hook required by BaseFragment; listeners are set in initView and initViewPager
     * instead.
     */
    @Override
    public void initListener() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // The token is only logged here; the login-status check runs again only when isResume is
        // true.
        super.onResume();
        String token = SharePreUtils.getConfig(ConstantUtils.CONSTS.TOKEN, getActivity());
        MyLog.e("sb", "onResume  home=" + token);

        if (isResume) {
            getIsLucky();
        }
    }

    @Override
    public void onDestroy() {
        // Clears the cache, then stops and destroys the location client so it releases its
        // resources; a null client, meaning location never started, is skipped.
        super.onDestroy();
        clearCache();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();//停止定位
            mLocationClient.onDestroy();//销毁定位客户端。
        }
    }

    public void requestPermission(View view) {
        // Asks for the storage and camera groups together; the scan starts only from the granted
        // callback.
        XXPermissions.with(getActivity())
                .permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // Starts a ZXing scan with the custom capture screen, tied to this
                        // fragment so the result returns here; rotation is allowed.
                        IntentIntegrator.forSupportFragment(SBHomeFragment.this)
                                .setOrientationLocked(false)
                                .setCaptureActivity(CaptureActivity.class) // 设置自定义的扫码界面
                                .initiateScan(); // 初始化扫描

                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // quick is true for a permanent denial, so the user is sent to the
                        // settings page for the denied permissions; otherwise only a failure toast
                        // is shown.
                        if (quick) {
                            AppUtils.makeToast(getActivity(), "请聚合收款中手动开启存储及相机权限");
                            XXPermissions.startPermissionActivity(getActivity(), denied);
                        } else {
                            AppUtils.makeToast(getActivity(), "获取存储及相机权限失败");
                        }
                    }
                });

    }

    private void bindUser(String recommend_uid) {
        // Loading dialog shown in onStart and dismissed in both onSuccess and onError, so it never
        // stays on after a response.
        final Dialog dialog = DialogHelper.createCanCancleLoadingDialog(getActivity(), "");
        Map<String, Object> params = new HashMap<>();
        params.put("recommend_uid", recommend_uid);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.bindUser;
        MyLog.e("php", "url=" + url);
        new HttpUtils().post(getActivity(), url, params, new HttpUtils.HttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
                if (dialog != null) {
                    dialog.show();
                }
            }

            @Override
            public void onSuccess(String data) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                MyLog.e("sb", "bindUser  data=" + data);
                try {
                    ComonOperationEntity comonOperationEntity = new Gson().fromJson(data, ComonOperationEntity.class);
                    // The server message is shown for both success and failure errcodes; only a
                    // parse error or a network error uses the generic toast.
                    if (comonOperationEntity.getErrcode() == 0) {
                        AppUtils.makeToast(getActivity(), comonOperationEntity.getMsg());
                    } else {
                        AppUtils.makeToast(getActivity(), comonOperationEntity.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.makeToast(getActivity(), "网络错误,请稍后再试");
                }
            }

            @Override
            public void onError(String error) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                AppUtils.makeToast(getActivity(), "网络错误,请稍后再试");
            }
        });

    }

    private void initLocation() {
        //判断6.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only on API 23 and above is the location permission checked at runtime.
            int checkCallPhonePermission = ContextCompat.
                    checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION);
            //判断是否有定位权限
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                //向用户申请授权
                // 用户拒绝过时只提示去设置页开启，不再同时弹出系统授权框
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // Asks for the permission only when no rationale is due; if the user grants
                    // it, onRequestPermissionsResult calls initLocation again to start the fix.
                    requestPermissions(
                            new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                            ConstantUtils.CONSTS.REQUEST_LOCATION_PERMISSIONS);
                }
                //判断是否需要向用户解释
                if (ActivityCompat.
                        shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // When a rationale is due, which means an earlier denial, no system request is
                    // made; the user gets a toast and a dialog that can open this app's settings
                    // page.
                    AppUtils.makeToast(getActivity(), "您拒绝了授权地理位置的申请");
                    DialogHelper.showConfirmDialog(getActivity(), "您拒绝了授权地理位置的申请，需要到设置页重新开启吗?", "不了", "好的",
                            new DialogHelper.LeftButtonClicked() {
                                @Override
                                public void onLeftButtonClicked(View view) {
                                }
                            }, new DialogHelper.RightButtonClicked() {
                                @Override
                                public void onRightButtonClicked(View view) {
                                    // A new task flag is added so the settings screen opens as its
                                    // own task.
                                    Intent intent = new Intent();
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // API 9 and above use the app-details settings action for this
                                    // package; the older branch targets the legacy settings class
                                    // instead.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                                    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                        intent.putExtra("com.android.settings.ApplicationPkgName", getActivity().getPackageName());
                                    }
                                    startActivity(intent);
                                }
                            });
                }
            } else {
                // 检查当前手机是否通过权限,已允许即可启动定位操作
                MyLog.e("zz", "initLocation 6.0以上 用户授权 内    LocationListener开始执行");
                //这个是初始化定位类
                mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
                //设置定位回调监听
                mLocationClient.setLocationListener(mLocationListener);
                // Battery-saving mode with a single fix; the listener also stops the client after
                // the first good fix.
                mLocationOption = new AMapLocationClientOption();
                //设置定位模式为低功耗模式
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
                //只定位一次
                mLocationOption.setOnceLocation(true);
                // Options must be set before startLocation to take effect for this request.
                mLocationClient.setLocationOption(mLocationOption);
                mLocationClient.startLocation();
            }
        } else {
            //这里是6.0一下手机,会有默认的权限
            MyLog.e("zz", "initLocation 6.0以下 内   LocationListener开始执行");
            // 6.0以下权限默认已允许,无需申请权限即可启动定位操作
            //这个是初始化定位类
            mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
            //设置定位回调监听
            mLocationClient.setLocationListener(mLocationListener);
            // Same setup as the granted branch above: on API levels below 23 the permission is
            // granted at install time, so no runtime check is needed.
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为低功耗模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            //只定位一次
            mLocationOption.setOnceLocation(true);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Restarts initLocation only for the location request code with a first result of granted;
        // a denial or an empty result array does nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 用户在弹窗中允许定位后开始定位
        if (requestCode == ConstantUtils.CONSTS.REQUEST_LOCATION_PERMISSIONS && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initLocation();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Takes "cityName" only for an OK result from the city picker; that screen must return an
        // intent, because data is read without a null check.
        if (requestCode == citySelect && resultCode == Activity.RESULT_OK) {
            // The label and the region lookup both use the chosen name; the located city saved in
            // preferences is not changed.
            String newCityName = data.getStringExtra("cityName");
            tv_current_city.setText(newCityName);
            getRegionId(newCityName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts the city name to the region endpoint. On success the id becomes city_id and is
     * broadcast, so list screens reload for that city.
     */
    private void getRegionId(final String currentCity) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", currentCity);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.getRegionId;
        MyLog.e("php", "url=" + url);
        new HttpUtils().post(getActivity(), url, params, new HttpUtils.HttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String data) {
                MyLog.e("sb", "getRegionId  data=" + data);
                try {
                    RegionIdEntity regionIdEntity = new Gson().fromJson(data, RegionIdEntity.class);
                    if (regionIdEntity.getErrcode() == 0) {
                        // Turns the numeric id into a string, for example 310100 into "310100",
                        // and stores it in the static field before broadcasting.
                        city_id = String.valueOf(regionIdEntity.getRes().getId());
                        //通知列表按新城市刷新
                        Intent intent = new Intent();
                        // A local broadcast with action "REFRESH" reaches only receivers in this
                        // app that are registered through LocalBroadcastManager.
                        intent.setAction("REFRESH");
                        intent.putExtra("city_id", city_id);
                        intent.putExtra("cateId", cateId);
                        // Sent after city_id is set, so a receiver reading the static field sees
                        // the same value as the extra.
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.makeToast(getActivity(), "网络错误,请稍后再试");
                }
            }

            @Override
            public void onError(String error) {
                AppUtils.makeToast(getActivity(), "网络错误,请稍后再试");
            }
        });
    }

    /**
     * Configures and starts a forced upgrade through the appupdate library's DownloadManager
     * singleton, saving the file as Shengba.apk.
     */
    private void startUpdate(String url, String note, int
            versionCode, String versionName) {
        // Logging, the notification progress bar and the jump to the install page are on, and this
        // fragment is set as both the button and download listener.
        UpdateConfiguration configuration = new UpdateConfiguration()
                //输出错误日志
                .setEnableLog(true)
                //下载完成自动跳动安装页面
                .setJumpInstallPage(true)
                //设置对话框按钮文字颜色
                .setDialogButtonTextColor(Color.WHITE)
                //false 不显示通知栏进度条
                .setShowNotification(true)
                .setShowBgdToast(false)
                //是否强制更新
                .setForcedUpgrade(true)
                //设置按钮点击监听
                .setButtonClickListener(this)
                // 设置下载过程的监听
                .setOnDownloadListener(this);
        // The manager is kept in a field; getInstance ties it to the current activity.
        manager = DownloadManager.getInstance(getActivity());
        // The authorities string must match the app's FileProvider declaration, or the install
        // screen cannot open the downloaded file.
        manager.setApkName("Shengba.apk")
                .setApkUrl(url)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setShowNewerToast(true)
                .setConfiguration(configuration)
                .setApkVersionCode(versionCode)
                .setApkVersionName(versionName)
                .setAuthorities("com.prinevia.shengba.fileprovider")
                .setApkDescription(note)
                .download();
    }

    /**
     * Dialog button clicks from the update library are received but not handled.
     */
    @Override
    public void onButtonClick(int id) {

    }

    /**
     * Download cancellation needs no handling on this screen.
     */
    @Override
    public void cancel() {

    }

    /**
     * Nothing to do here: setJumpInstallPage(true) already opens the installer when the download
     * finishes.
     */
    @Override
    public void done(File apk) {

    }

    /**
     * Progress is shown by the library's notification, so this callback has nothing to update.
     */
    @Override
    public void downloading(int max, int progress) {

    }

    /**
     * Download errors are not shown here; with logging enabled in the configuration, the library
     * writes its own error output.
     */
    @Override
    public void error(Exception e) {

    }
}
