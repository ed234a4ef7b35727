/*
 * Shows one red-packet ad, chosen by the "id" intent extra, as a header above a list of linked
 * goods. The header holds the shop, date, a banner or video cover, the like count and a share
 * button. initView binds the views and builds the list, and initData starts getData, which calls
 * getHeadData to post the ad id and fill the header and goods from the parsed reply. Values kept
 * in fields (redBean, is_likes, videoUrl, picUrl) then steer onClick. A completed share claims the
 * packet through adReceive and reloads the header, while addLike and cancelLike change the count
 * and icons locally when the server returns errcode 0.
 */
package com.prinevia.shengba.project.redpack.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prinevia.mighty.utils.ConstantUtils;
import com.prinevia.mighty.utils.LayoutUtils;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter;
import com.prinevia.mighty.widget.convenientbanner.ConvenientBanner;
import com.prinevia.mighty.widget.convenientbanner.holder.CBViewHolderCreator;
import com.prinevia.mighty.widget.dialog.DialogHelper;
import com.prinevia.mighty.widget.pullrefresh.PullRefreshLayout;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.base.app.MyApplication;
import com.prinevia.shengba.base.widget.banner.AppHomeBannerHoldView;
import com.prinevia.shengba.project.home.activity.StoreProductDetailsActivity;
import com.prinevia.shengba.project.login.entity.ComonOperationEntity;
import com.prinevia.shengba.project.mine.fragment.DZMineFragment;
import com.prinevia.shengba.project.redpack.adapter.RedpackDetailsListAdapter;
import com.prinevia.shengba.project.redpack.bean.GetAdDetailEntity;
import com.prinevia.shengba.project.school.activity.ZZShowVideoActivity;
import com.prinevia.shengba.project.share.SharePopupWindow;
import com.prinevia.shengba.project.share.WXShare;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;
import com.prinevia.shengba.utils.ToastUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every view registered with setOnClickListener(this) is handled in onClick, which dispatches on
 * the view id.
 */
public class RedpackDetailsActivity extends BaseActivity{

    /**
     * Looks views up inside the inflated list header, whose views are not part of the activity
     * content.
     */
    private LayoutUtils layoutUtils;
    private LinearLayout ll_back;
    private SimpleDraweeView user_avator;
    private TextView tv_store_name;
    private TextView tv_date;
    private ImageView iv_focus;
    private RecyclerView rv_list;
    private LinearLayout item_home_head;
    /**
     * Sits inside the header, so the no-goods notice scrolls with the header rather than replacing
     * the list.
     */
    private LinearLayout ll_no_data;
    //头部控件
    private LinearLayout ll_share;
    private TextView tv_share_money;
    private ImageView iv_get_redpack;
    private RelativeLayout rl_banner;
    private ConvenientBanner convenientBanner;
    private ImageView iv_love;
    private TextView tv_love_count;
    private TextView tv_product_name;
    private RelativeLayout rl_video;
    private SimpleDraweeView mainImg;
    private TextView tvNum;

    /**
     * Set to 1 on pull-to-refresh and by getData(true), and raised by one on each load-more.
     */
    private int currentPage = 1;
    private View notDataView;

    /**
     * Becomes true as soon as share() starts a share, whatever its outcome.
     */
    private Boolean isShare = false;
    private PullRefreshLayout ptrHeader;
    /**
     * Raw list handed to the adapter at construction; later responses replace the data through
     * setNewData or clearData.
     */
    private List productList;
    private RedpackDetailsListAdapter adapter;
    /**
     * Ad id, sent as "adid" in every request and built into the share URL; it stays "" until
     * initData reads the extra.
     */
    private String id = "";
    /**
     * Most recent parsed detail; it is null until the first errcode 0 reply, and the share case in
     * onClick reads it.
     */
    private GetAdDetailEntity.ResBean redBean;
    private String img = "";
    /**
     * "0" means not liked and any other value means liked; it is set from the server and then
     * flipped by addLike and cancelLike.
     */
    private String is_likes = "";
    /**
     * Filled only when img_type is 2 and passed to the video screen together with picUrl.
     */
    private String videoUrl = "";
    private String picUrl = "";

    @Override
    public void initView() {
        // Must exist before initRecycleview, because initHeadView uses it to find the header
        // views.
        layoutUtils = new LayoutUtils();

        ll_back = (LinearLayout) $(R.id.ll_back);
        user_avator = (SimpleDraweeView) $(R.id.user_avator);
        tv_store_name = (TextView) $(R.id.tv_store_name);
        tv_date = (TextView) $(R.id.tv_date);
        iv_focus = (ImageView) $(R.id.iv_focus);
        ptrHeader = (PullRefreshLayout) $(R.id.ptrHeader);
        rv_list = (RecyclerView) $(R.id.rv_list);

        notDataView = LayoutInflater.from(this).inflate(R.layout.empty_view, null, false);

        // Runs after rv_list and ptrHeader are bound, since it sets the adapter and pull listeners
        // on them.
        initRecycleview();

        // Both this and ll_back (registered in initListener) are handled by onClick.
        iv_focus.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {
        /*
        * 获取广告详情
        * adid	是	int	广告id
        * */
        id = getIntent().getStringExtra("id");
        // The spinner shows only briefly: the posted runnable hides it after 10 ms and then loads,
        // so it does not wait for the network reply.
        ptrHeader.setRefreshing(true);

        // The no-argument Handler posts to the looper of the thread that calls initData.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrHeader.setRefreshing(false);
                getData(true);
            }
        },10);
    }

    @Override
    public void initListener() {
        ll_back.setOnClickListener(this);
    }

    /**
     * Builds the list, adapter, header and pull listeners; the header is added before setAdapter
     * so it is row 0.
     */
    private void initRecycleview() {
        //创建布局管理
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_list.setLayoutManager(linearLayoutManager);//设置布局管理器
        productList = new ArrayList();//产品列表
        adapter = new RedpackDetailsListAdapter(RedpackDetailsActivity.this, R.layout.item_redpack_details_list, productList, new RedpackDetailsListAdapter.OnItemChildClickListener() {
            @Override
            public void setOnItemClickListener(int head, int position, View view) {
                // position counts the header as row 0, so the goods index is position - 1; tapping
                // the first product gives position 1 and getItem(0).
                if (adapter.getItemCount() >= position) {
                    GetAdDetailEntity.ResBean.GoodsInfoBean data = adapter.getItem(position - 1);//减一以排除头部
                    Intent intent = new Intent(RedpackDetailsActivity.this, StoreProductDetailsActivity.class);
                    // The product id is passed as a string under "ProductId".
                    intent.putExtra("ProductId", "" + data.getId());
                    startActivity(intent);
                }
            }
        });//设置适配器
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);//选择动画

        //设置头部
        item_home_head = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_redpack_details_head, null);
        initHeadView(item_home_head);
        adapter.addHeaderView(item_home_head);//适配器加头部

        rv_list.setAdapter(adapter);

        // Refresh waits 1000 ms, hides the spinner, resets the page to 1 and reloads the whole
        // detail.
        ptrHeader.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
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
        // Load-more waits 1000 ms, raises the page and calls getData(false), which refetches the
        // same detail; its goods list replaces the adapter data.
        ptrHeader.setOnLoadListener(new PullRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                ptrHeader.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrHeader.setLoading(false);
                        currentPage++;
                        getData(false);
                    }
                }, 1000);
            }
        });

    }

    /**
     * isRefresh only decides whether the page goes back to 1; both paths end in getHeadData.
     */
    private void getData(boolean isRefresh){
        if (isRefresh) currentPage = 1;
        getHeadData();
    }

    /**
     * Binds the header views and registers ll_share, iv_get_redpack and iv_love with onClick.
     */
    private void initHeadView(View view) {
        rl_video = (RelativeLayout) layoutUtils.$(view, R.id.rl_video);
        mainImg = (SimpleDraweeView) layoutUtils.$(view, R.id.mainImg);
        rl_banner = (RelativeLayout) layoutUtils.$(view, R.id.rl_banner);
        convenientBanner = (ConvenientBanner) layoutUtils.$(view, R.id.convenientBanner);
        tvNum = (TextView) layoutUtils.$(view, R.id.tvNum);
        tv_product_name = (TextView) layoutUtils.$(view, R.id.tv_product_name);
        tv_love_count = (TextView) layoutUtils.$(view, R.id.tv_love_count);
        iv_love = (ImageView) layoutUtils.$(view, R.id.iv_love);
        ll_share = (LinearLayout) layoutUtils.$(view, R.id.ll_share);
        tv_share_money = (TextView) layoutUtils.$(view, R.id.tv_share_money);
        ll_share.setOnClickListener(this);
        iv_get_redpack = (ImageView) layoutUtils.$(view, R.id.iv_get_redpack);
        iv_get_redpack.setOnClickListener(this);

        // Shown by getHeadData when the goods list comes back empty.
        ll_no_data = (LinearLayout) layoutUtils.$(view, R.id.ll_no_data);


        iv_love.setOnClickListener(this);

    }

    /**
     * Posts the ad id. Only an errcode 0 reply changes the screen, and a malformed body is caught
     * and printed, leaving the views as they were.
     */
    private void getHeadData(){
        Map<String, Object> map = new HashMap<>();
        map.put("adid", id);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.getAdDetail;
        MyLog.e("sb","url--->"+url);
        MyLog.e("sb","map--->"+map.toString());
        new HttpUtils().post(RedpackDetailsActivity.this, url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                MyLog.e("sb", "getAdDetail--->" + data);
                try {
                    Gson gson = new Gson();
                    GetAdDetailEntity adDetailEntity = gson.fromJson(data, GetAdDetailEntity.class);
                    // Any nonzero errcode leaves every header view and the list unchanged.
                    if (adDetailEntity.getErrcode() == 0) {
                        redBean = adDetailEntity.getRes();
                        img = redBean.getImg();//红包的图
                        // One flag drives both iv_focus and iv_love, so the two icons always show
                        // the same state.
                        is_likes = redBean.getIs_likes();
                        if (is_likes.equals("0")) {//未收藏
                            iv_focus.setImageResource(R.mipmap.sb_unfocus);
                            iv_love.setImageResource(R.mipmap.redpack_list_unlove);
                        } else {
                            iv_focus.setImageResource(R.mipmap.sb_focused);
                            iv_love.setImageResource(R.mipmap.redpack_list_loved);
                        }

                        //加载头像
                        if (!TextUtils.isEmpty(redBean.getMain_img())) {
                            // The same drawable serves as both placeholder and error image.
                            Glide.with(RedpackDetailsActivity.this)
                                    .load(redBean.getMain_img())
                                    .apply(new RequestOptions().error(R.mipmap.no_image_small).placeholder(R.mipmap.no_image_small))//错误和占位默认图
                                    .into(user_avator);
                        }

                        //加载商家名称
                        if (!TextUtils.isEmpty(redBean.getShop_name())) tv_store_name.setText(redBean.getShop_name());

                        //剩余红包数量
                        if (!TextUtils.isEmpty(redBean.getLeft_num())) tvNum.setText("当前剩余" + redBean.getLeft_num() + "个红包");

                        //加载时间
                        if (!TextUtils.isEmpty(redBean.getCreate_time())) tv_date.setText(redBean.getCreate_time());

                        //轮播图或者视频
                        if (redBean.getImg_type() == 1) {
                            rl_video.setVisibility(View.GONE);
                            String[] imgs;
                            // A comma list gives one page per entry, so "a.jpg,b.jpg" gives two
                            // pages; split drops trailing empties, so "a.jpg," gives one page.
                            if (img.contains(","))
                                imgs = img.split(",");
                            else
                                imgs = new String[]{img};

                            initConvenientBanner(imgs);

                        } else if (redBean.getImg_type() == 2) {//加载视频内容
                            rl_video.setVisibility(View.VISIBLE);
                            // The video area becomes clickable only in this branch, so the
                            // rl_video case in onClick is reachable only for video ads.
                            rl_video.setOnClickListener(RedpackDetailsActivity.this);
                            if (!TextUtils.isEmpty(redBean.getImg())) {
                                // Only the first comma entry is loaded as the cover, so
                                // "c.jpg,d.jpg" shows c.jpg, while picUrl below keeps the whole
                                // string.
                                if (redBean.getImg().contains(","))
                                    Glide.with(RedpackDetailsActivity.this)
                                            .load(redBean.getImg().split(",")[0])
                                            .apply(new RequestOptions().error(R.mipmap.no_image_small).placeholder(R.mipmap.no_image_small))//错误和占位默认图
                                            .into(mainImg);
                                else
                                    Glide.with(RedpackDetailsActivity.this)
                                            .load(redBean.getImg())
                                            .apply(new RequestOptions().error(R.mipmap.no_image_small).placeholder(R.mipmap.no_image_small))//错误和占位默认图
                                            .into(mainImg);
                            }
                            picUrl = redBean.getImg();//视频封面jpg图
                            videoUrl = redBean.getVideo_url();
                        }

                        //加载语句
                        if (!TextUtils.isEmpty(redBean.getDescription())) tv_product_name.setText(redBean.getDescription());

                        //点赞数量
                        if (!TextUtils.isEmpty(redBean.getLikes_num()+"")) tv_love_count.setText(redBean.getLikes_num()+"");

                        //是否领取过红包
                        if (!TextUtils.isEmpty(redBean.getIs_receive()+"")) {
                            // Rounds the price up to two places, so 1.231 shows as 1.24 and 1.5
                            // prints as 1.50.
                            if (redBean.getIs_receive()==0) {//是否领取过 0 未领取,1已领取
                                BigDecimal b = new BigDecimal(redBean.getPrice()).setScale(2, RoundingMode.UP);
                                // Both branches show ll_share and hide iv_get_redpack; only the
                                // label differs, and onClick opens the share popup only while
                                // is_receive is 0.
                                ll_share.setVisibility(View.VISIBLE);
                                iv_get_redpack.setVisibility(View.GONE);
                                tv_share_money.setText("分享赚" + b + "元");
                            } else {
                                ll_share.setVisibility(View.VISIBLE);
                                iv_get_redpack.setVisibility(View.GONE);
                                tv_share_money.setText("领取成功");
                            }
                        }

                        // A null list leaves the adapter untouched, while an empty list clears it
                        // and shows the no-goods notice.
                        List<GetAdDetailEntity.ResBean.GoodsInfoBean> list = adDetailEntity.getRes().getGoods_info();
                        if (list != null) {
                            if (list.size() == 0) {
                                adapter.clearData();
                                ll_no_data.setVisibility(View.VISIBLE);
                            } else {
                                ll_no_data.setVisibility(View.GONE);
                                adapter.setNewData(list);
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /*
    * 其它时候调用传入数据
    * */
    private void initConvenientBanner(String[] images) {
        List<String> networkImages = new ArrayList<>();

        for (int i = 0; i < images.length; i++) {
            String url = "";
            if (!TextUtils.isEmpty(images[i]))
                url = images[i];

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("imageUrl", url);
            map.put("title", "");

            // Added even when empty, keeping pages aligned with the array.
            networkImages.add(url);
        }
        convenientBanner
                .setPages(
                        new CBViewHolderCreator<AppHomeBannerHoldView>() {
                            @Override
                            public AppHomeBannerHoldView createHolder() {
                                return new AppHomeBannerHoldView(
                                        new AppHomeBannerHoldView.MyCarouseItemClick() {
                                            @Override
                                            public void callbackPosition(int position) {

                                            }
                                        }
                                );
                            }
                        }, networkImages)
                //设置两个点图片作为翻页指示器，不设置则没有指示器，可以根据自己需求自行配合自己的指示器,不需要圆点指示器可用不设
                .setPageIndicator(new int[]{R.drawable.ic_dz_found_page_indicator_focused, R.drawable.ic_dz_found_page_indicator})
                        //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        //设置自动切换（同时设置了切换时间间隔）
        convenientBanner.startTurning(ConstantUtils.CONSTS.AUTOTURNNINGTIME);

    }

    //分享到
    private void share(View v, int type, String url) {

        WXShare share = new WXShare(this);

        share.shareUrl(type, RedpackDetailsActivity.this, url, "我在惠购商城消费得到了一个任性用的红包，你也赶快下载试试吧！", "");
        // Set right after the share starts, before any result comes back.
        isShare = true;

        share.setShareResultCallBack(new WXShare.ShareResultCallBack() {
            @Override
            public void onSuccess() {
                ToastUtil.showShortToast("分享成功");
                // Only a successful share claims the packet; cancel and failure just show a toast.
                adReceive();
            }

            @Override
            public void onCancel() {
                ToastUtil.showShortToast("分享取消");
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShortToast(msg);
            }
        });
    }

    /*
    * 领取红包接口
    * adid	是	int	广告id*/
    private void adReceive() {
        Map<String, Object> map = new HashMap<>();
        map.put("adid", id);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.adReceive;
        MyLog.e("sb", "url=$url");
        MyLog.e("sb", "map=${map.toString()}");
        httpUtils.post(this, url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                MyLog.e("sb", "adReceive  data=" + data);
                ToastUtil.showShortToast("红包领取成功");
                getHeadData();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches every click registered with this activity by view id; ids without a case fall
        // through to default and do nothing.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_share:
                //分享按钮
                if (redBean.getIs_receive() == 0) {
                    //构建 popwindow
                    SharePopupWindow sharePopupWindow = new SharePopupWindow(RedpackDetailsActivity.this, new SharePopupWindow.OnSelectListener() {
                        @Override
                        public void getValue(int shareType) {
                            ((MyApplication) getApplication()).setCurrenAdId(id);
                            // With id 12 and uid 34, the shared link is SHARE_URL +
                            // "#/product-share/12/34".
                            share(ll_share, shareType, AppInterfaceUtils.SHARE_URL + "#/product-share/" + id + "/" + DZMineFragment.uid);
                        }
                    });
                    sharePopupWindow.init();
                    sharePopupWindow.showHalfMoreWindow(ll_share, 100);
                }
                break;
            case R.id.rl_video:
                //点击视频
                Intent intent = new Intent(RedpackDetailsActivity.this, ZZShowVideoActivity.class);
                // Both values are "" unless the last header load was a video ad.
                intent.putExtra("videoUrl",videoUrl);
                intent.putExtra("picUrl",picUrl);
                startActivity(intent);
                break;
            // The focus icon and the love icon toggle the same is_likes flag through the same two
            // calls.
            case R.id.iv_focus://收藏
                if (is_likes.equals("0")) {//未收藏
                    addLike();
                } else {//已收藏
                    cancelLike();
                }
                break;
            case R.id.iv_love://点赞
                if (is_likes.equals("0")) {//未点赞
                    addLike();
                } else {//已点赞
                    cancelLike();
                }
                break;
            default:
                break;
        }

    }

    /*
    * 点赞
    * adid	是	int	广告id
    * */
    private void addLike(){
        final Dialog dialog = DialogHelper.createLoadingDialog(this, "");
        Map<String, Object> map = new HashMap<>();
        map.put("adid", id);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.addLike;
        MyLog.e("sb","url--->"+url);
        MyLog.e("sb","map--->"+map.toString());
        new HttpUtils().post(RedpackDetailsActivity.this, url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
                if (dialog!=null) dialog.show();
            }

            @Override
            public void onSuccess(String data) {
                if (dialog!=null) dialog.dismiss();
                MyLog.e("sb", "addLike--->" + data);
                try {
                    Gson gson = new Gson();
                    ComonOperationEntity coEntity = gson.fromJson(data, ComonOperationEntity.class);
                    if (coEntity.getErrcode() == 0) {
                        is_likes = "1";
                        String likes_num = tv_love_count.getText().toString();
                        if (!TextUtils.isEmpty(likes_num)) {
                            // Expects the numeric text written by getHeadData or an earlier
                            // toggle.
                            int numInt = Integer.parseInt(likes_num);
                            tv_love_count.setText((numInt + 1) + "");
                        }
                        iv_focus.setImageResource(R.mipmap.sb_focused);
                        iv_love.setImageResource(R.mipmap.redpack_list_loved);
                    } else {
                        iv_focus.setImageResource(R.mipmap.sb_unfocus);
                        iv_love.setImageResource(R.mipmap.redpack_list_unlove);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (dialog!=null) dialog.dismiss();
            }

        });

    }

    /*
    * 取消点赞
    * adid	是	int	广告id
    * */
    private void cancelLike() {
        final Dialog dialog = DialogHelper.createLoadingDialog(this, "");
        Map<String, Object> map = new HashMap<>();
        map.put("adid", id);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.cancelLike;
        MyLog.e("sb","url--->"+url);
        MyLog.e("sb","map--->"+map.toString());
        new HttpUtils().post(RedpackDetailsActivity.this, url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
                if (dialog!=null) dialog.show();
            }

            @Override
            public void onSuccess(String data) {
                if (dialog!=null) dialog.dismiss();
                MyLog.e("sb", "cancelLike--->" + data);
                try {
                    Gson gson = new Gson();
                    ComonOperationEntity coEntity = gson.fromJson(data, ComonOperationEntity.class);
                    if (coEntity.getErrcode() == 0) {
                        is_likes = "0";
                        String likes_num = tv_love_count.getText().toString();
                        if (!TextUtils.isEmpty(likes_num)) {
                            int numInt = Integer.parseInt(likes_num);
                            // Guards against showing a negative count when the text is already 0.
                            if (numInt <= 0) {
                                tv_love_count.setText("0");
                            } else {
                                tv_love_count.setText((numInt - 1) + "");
                            }
                        }
                        iv_focus.setImageResource(R.mipmap.sb_unfocus);
                        iv_love.setImageResource(R.mipmap.redpack_list_unlove);
                    } else {
                        iv_focus.setImageResource(R.mipmap.sb_focused);
                        iv_love.setImageResource(R.mipmap.redpack_list_loved);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (dialog!=null) dialog.dismiss();
            }
            
        });

    }

    private void getListDatas() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_redpack_details;
    }

}
