/*
 * Shows one shop's page: a header with the shop's avatar, photo count, name, tags, address, hours
 * and phone, followed by a list of its goods. The shop id comes from the launching intent.
 * initData then calls getData, which posts that id to the shop-detail endpoint and fills both the
 * header views and the adapter from that single JSON response. Fields set by the response (shopId,
 * shopName, shopAvator, shop_imgs, phone, latitude, longitude, is_concern) are read later by the
 * header's click handlers, so those handlers act on whatever the last successful response
 * supplied. The follow button calls concernShop or cancelconcernShop depending on is_concern, and
 * each updates the flag only when the server answers with errcode 0.
 */
package com.prinevia.shengba.project.home.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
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
import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.utils.LayoutUtils;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.utils.SharePreUtils;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter;
import com.prinevia.mighty.widget.dialog.DialogHelper;
import com.prinevia.mighty.widget.pullrefresh.PullRefreshLayout;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.base.widget.flow.FlowLayout;
import com.prinevia.shengba.project.home.adapter.SBStoreDetailsListAdapter;
import com.prinevia.shengba.project.home.entity.AppShopDetailEntity;
import com.prinevia.shengba.project.login.entity.ComonOperationEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.MapNavUtils;
import com.prinevia.shengba.utils.HttpUtils;
import com.prinevia.shengba.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen that loads and displays a shop's details and goods, with follow, navigation, call, photo
 * preview and buy actions driven from the list's header view.
 */
public class StoreDetailsActivity extends BaseActivity {

    private ImageButton ivBack;
    private PullRefreshLayout ptrHeader;
    private RecyclerView rv_list;
    private View headView;
    /**
     * Backing list handed to the adapter when it is built; later updates in this class go through
     * the adapter's setNewData or clearData.
     */
    private List<AppShopDetailEntity.ResBean.GoodsInfoBean> productList;
    /**
     * Page number for the goods list; it is reset to 1 on every refresh, while the detail request
     * itself sends only shop_id.
     */
    private int currentPage = 1;
    private SBStoreDetailsListAdapter sbStoreDetailsListAdapter;
    private RelativeLayout preview_img;
    private SimpleDraweeView img;
    private TextView tv_msg_count;
    private TextView tv_name;
    private FlowLayout flow_tag;
    private LinearLayout ll_address;
    private TextView tv_address;
    private TextView tv_time;
    private LinearLayout ll_phone;
    private TextView tv_phone;
    private TextView tv_buy;
    /**
     * Shop id, name and main image URL from the detail response; they stay null until the first
     * successful response and are forwarded to PayPlatformActivity by the buy button.
     */
    private String shopId;
    private String shopName;
    private String shopAvator;
    /**
     * Shop id read from the launching intent's "id" extra; it is sent as shop_id for details and
     * as id for follow and unfollow.
     */
    private String id="";
    /**
     * Shop gallery from the last response; while it is null or empty, the photo preview click does
     * nothing.
     */
    private List<AppShopDetailEntity.ResBean.ShopInfoBean.ShopImgsBean> shop_imgs;
    private String phone;
    private RelativeLayout rl_focus;
    private ImageView iv_focus;
    /**
     * Follow state as a string: "0" means not followed, and any other value counts as followed,
     * both for the icon and for which request a tap on rl_focus sends.
     */
    private String is_concern="0";
    private LayoutUtils layoutUtils;
    /**
     * Coordinates as strings from the response; navigation runs only when both are non-empty.
     */
    private String latitude;
    private String longitude;
    private LinearLayout ll_no_data;

    @Override
    public void initView() {
        // Helper used to look up views inside the inflated header, which is not part of the
        // activity's own layout.
        layoutUtils = new LayoutUtils();
        ivBack = (ImageButton) $(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rl_focus = (RelativeLayout) $(R.id.rl_focus);
        iv_focus = (ImageView) $(R.id.iv_focus);
        ptrHeader = (PullRefreshLayout) $(R.id.ptr_header);
        rv_list = (RecyclerView) $(R.id.rv_list);
        // Builds the adapter and inflates the header, assigning the header view fields that
        // getHeadData later writes to.
        initRecycleview();

    }

    @Override
    public void initData() {
        id = getIntent().getStringExtra("id");
        // Also stores the id in shared preferences under the key "storeShopId", so it can be read
        // outside this activity.
        SharePreUtils.saveOrderId("storeShopId",id,StoreDetailsActivity.this);
        // Shows the refresh spinner, then after a 10 ms delay hides it and starts the load; the
        // request runs asynchronously, so the spinner is not tied to the response.
        ptrHeader.setRefreshing(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrHeader.setRefreshing(false);
                getData(true);

            }
        }, 10);
    }

    @Override
    public void initListener() {
        rl_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap sends a follow request when the shop is not followed and an unfollow
                // request otherwise; the flag changes only once the server confirms.
                if (is_concern.equals("0")){
                    concernShop();
                }else {
                    cancelconcernShop();
                }

            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_store_details;
    }

    /**
     * Wires the list, its header and the pull-to-refresh callbacks; the adapter starts with an
     * empty list, so the header shows before any goods arrive.
     */
    private void initRecycleview() {
        //设置RecyclerView的布局管理
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_list.setLayoutManager(manager);
        productList = new ArrayList<>();
        sbStoreDetailsListAdapter = new SBStoreDetailsListAdapter(StoreDetailsActivity.this, R.layout.item_store_details_list, productList,
                new SBStoreDetailsListAdapter.OnItemChildClickListener() {
                    @Override
                    public void setOnItemClickListener(int mPosition, final int position, View view) {
                        // The header takes adapter position 0, so goods start at position 1 and
                        // position - 1 is the index into the data; for example, a tap on the first
                        // good gives position 1 and reads item 0.
                        if (sbStoreDetailsListAdapter.getItemCount() >= position) {
                            final AppShopDetailEntity.ResBean.GoodsInfoBean item = sbStoreDetailsListAdapter.getItem(position - 1);
                            Intent intent = new Intent(StoreDetailsActivity.this, StoreProductDetailsActivity.class);
                            // Appending "" turns whatever getId returns into the text passed as
                            // ProductId.
                            intent.putExtra("ProductId", item.getId() + "");
                            startActivity(intent);
                        }

                    }
                });

        // Items fade in as they appear, using the adapter's ALPHAIN animation.
        sbStoreDetailsListAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Inflated with no parent so the adapter can own it as its header; its views are looked up
        // and wired before it is attached.
        headView = LayoutInflater.from(this).inflate(R.layout.item_store_headview, null, false);
        initHeadView(headView);
        sbStoreDetailsListAdapter.addHeaderView(headView);
        rv_list.setAdapter(sbStoreDetailsListAdapter);
        // A pull refresh waits 1000 ms, hides the spinner, resets the page and reloads the whole
        // shop detail, header included.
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

        // Loading more only clears the loading indicator; goods come only from the detail
        // response, so no further page is requested here.
        ptrHeader.setOnLoadListener(new PullRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                ptrHeader.setLoading(false);
            }
        });

    }

    /**
     * Looks up the header views and attaches their click handlers; the handlers read fields set by
     * getHeadData, so before the first response they see the fields' initial values.
     */
    private void initHeadView(View headView) {
        preview_img = (RelativeLayout) layoutUtils.$(headView, R.id.preview_img);
        img = (SimpleDraweeView) layoutUtils.$(headView, R.id.img);
        tv_msg_count = (TextView) layoutUtils.$(headView, R.id.tv_msg_count);
        tv_name = (TextView) layoutUtils.$(headView, R.id.tv_name);
        flow_tag = (FlowLayout) layoutUtils.$(headView, R.id.flow_tag);
        ll_address = (LinearLayout) layoutUtils.$(headView, R.id.ll_address);
        tv_address = (TextView) layoutUtils.$(headView, R.id.tv_address);
        tv_time = (TextView) layoutUtils.$(headView, R.id.tv_time);
        ll_phone = (LinearLayout) layoutUtils.$(headView, R.id.ll_phone);
        tv_phone = (TextView) layoutUtils.$(headView, R.id.tv_phone);
        tv_buy = (TextView) layoutUtils.$(headView, R.id.tv_buy);
        ll_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both coordinates must be non-empty; otherwise a toast says the merchant has not
                // set a location.
                if (!TextUtils.isEmpty(latitude)&&!TextUtils.isEmpty(longitude)){
                    MapNavUtils mapNavUtils = new MapNavUtils();
                    mapNavUtils.startNav(StoreDetailsActivity.this,latitude,longitude);
                }else {
                    AppUtils.makeToast(StoreDetailsActivity.this,"该商家暂未设置位置");
                }
            }
        });
        ll_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no phone on record, a toast says the merchant has set no contact; otherwise
                // a confirmation dialog asks before dialling.
                if (TextUtils.isEmpty(phone)){
                    AppUtils.makeToast(StoreDetailsActivity.this,"该商家暂未设置联系方式");
                }else {
                    // The left (cancel) handler is empty; only the right (confirm) handler opens
                    // the dialer.
                    DialogHelper.showConfirmDialog(StoreDetailsActivity.this, "确定拨打" + phone+"?", "取消","确认", new DialogHelper.LeftButtonClicked() {
                        @Override
                        public void onLeftButtonClicked(View view) {

                        }
                    }, new DialogHelper.RightButtonClicked() {
                        @Override
                        public void onRightButtonClicked(View v) {
                            // ACTION_DIAL opens the dialer with the number filled in but does not
                            // place the call itself.
                            Intent dialIntent =  new Intent(Intent.ACTION_DIAL, Uri.parse( "tel:" + phone)); //跳转到拨号界面，同时传递电话号码
                            startActivity(dialIntent);
                        }
                    });
                }
            }
        });
        preview_img.setOnClickListener(new View.OnClickListener() {//预览图片
            @Override
            public void onClick(View view) {
                // Copies image URLs and captions into parallel arrays at the same index, so image
                // i goes with caption i; the viewer is told to open at index 0.
                if (shop_imgs!=null&&shop_imgs.size()!=0){
                    String[] imgs = new String[shop_imgs.size()];
                    String[] contents = new String[shop_imgs.size()];
                    for (int i = 0; i < shop_imgs.size(); i++) {
                        imgs[i] = shop_imgs.get(i).getImgurl();
                        contents[i] = shop_imgs.get(i).getDesc();
                    }
                    Intent intent = new Intent(StoreDetailsActivity.this, SBShowImagesActivity.class);
                    intent.putExtra("imgs", imgs);
                    intent.putExtra("contents", contents);
                    intent.putExtra("index", 0);
                    startActivity(intent);

                }
            }
        });
        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the payment screen with the shop id, name and avatar URL from the last
                // detail response.
                Intent intent = new Intent(StoreDetailsActivity.this, PayPlatformActivity.class);
                intent.putExtra("shopId", shopId);
                intent.putExtra("shopName", shopName);
                intent.putExtra("shopAvator", shopAvator);
                intent.putExtra("shopAvator", shopAvator);
                startActivity(intent);
            }
        });
        // The empty-state view sits inside the header, so it scrolls with the header; getHeadData
        // toggles it according to the goods count.
        ll_no_data = (LinearLayout) layoutUtils.$(headView,R.id.ll_no_data);

    }

    private void getListDatas() {
    }

    /**
     * A refresh resets the page to 1; in either case the header request is what loads both the
     * shop info and the goods.
     */
    private void getData(boolean isRefresh) {
        if (isRefresh) {
            currentPage = 1;
        }
        getHeadData();
    }

    /**
     * Posts shop_id to the shop-detail endpoint and, on errcode 0, fills the header and replaces
     * the goods list; a body that is not valid JSON is caught and only printed.
     */
    private void getHeadData() {
        Map<String, String> map = new HashMap<>();
        map.put("shop_id",id);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.appShopDetail;
        MyLog.e("sb", "url--->" + url);
        MyLog.e("sb", "map--->" + map.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.post(StoreDetailsActivity.this, url, map, new HttpUtils.HttpCallback() {

            @Override
            public void onSuccess(String result) {
                MyLog.e("sb", "getHeadData--->" + result);
                try {
                    AppShopDetailEntity entity = new Gson().fromJson(result, AppShopDetailEntity.class);
                    // Only errcode 0 updates anything; other codes leave the screen as it was,
                    // with no message.
                    if (entity.getErrcode() == 0) {
                        List<AppShopDetailEntity.ResBean.GoodsInfoBean> goods_info = null;
                        //店铺信息
                        AppShopDetailEntity.ResBean.ShopInfoBean shop_info = entity.getRes().getShop_info();
                        // Appending "" means a null id, name or image is stored as the text "null"
                        // rather than as null.
                        shopId = shop_info.getId() + "";
                        shopName = shop_info.getShop_name() + "";
                        shopAvator = shop_info.getMain_img() + "";
                        // Loads the main image cropped to a circle, using the no_head image as
                        // placeholder while loading and on failure.
                        Glide.with(StoreDetailsActivity.this).load(shop_info.getMain_img())
                                .apply(new RequestOptions().circleCrop().placeholder(R.mipmap.no_head).error(R.mipmap.no_head)).into(img);
                        shop_imgs = shop_info.getShop_imgs();
                        // The server's value overwrites the local follow state, so a refresh
                        // resyncs the icon: "0" shows unfollowed, anything else shows followed.
                        is_concern = shop_info.getIs_concern();
                        if (is_concern.equals("0")){
                            iv_focus.setImageResource(R.mipmap.sb_unfocus);
                        }else {
                            iv_focus.setImageResource(R.mipmap.sb_focused);
                        }
                        // Only the number of images is shown; when the shop has no images the
                        // badge keeps its previous text.
                        if (shop_imgs!=null&&shop_imgs.size()!=0){
                            String[] imgs = new String[shop_imgs.size()];
                            String[] contents = new String[shop_imgs.size()];
                            for (int i = 0; i < shop_imgs.size(); i++) {
                                imgs[i] = shop_imgs.get(i).getImgurl();
                                contents[i] = shop_imgs.get(i).getDesc();
                            }
                            tv_msg_count.setText(""+imgs.length);
                        }
                        //经纬
                        latitude = shop_info.getShop_lat();
                        longitude = shop_info.getShop_lon();

                        // A comma-separated tag string becomes one tag per piece, so "a,b" gives
                        // ["a","b"]; a string without commas becomes a single tag, and an empty or
                        // null one gives no tags, which hides the tag row.
                        List<String> tagList = new ArrayList<>();
                        String shop_tag = shop_info.getShop_tag();
                        if (!TextUtils.isEmpty(shop_tag)) {
                            if (shop_tag.contains(",")) {
                                tagList = Arrays.asList(shop_tag.split(","));
                            } else {
                                tagList.add(shop_tag);
                            }
                        }
                        setTags(flow_tag, tagList);
                        // A missing name, address or phone shows the placeholder text meaning no
                        // data yet.
                        if (!TextUtils.isEmpty(shop_info.getShop_name())) {
                            tv_name.setText(shop_info.getShop_name());
                        } else {
                            tv_name.setText("暂无数据");

                        }
                        if (!TextUtils.isEmpty(shop_info.getShop_addr())) {
                            tv_address.setText(shop_info.getShop_addr());
                        } else {
                            tv_address.setText("暂无数据");

                        }
                        // phone is assigned only when the response has a number, and the call
                        // handler reads it.
                        if (!TextUtils.isEmpty(shop_info.getTel())) {
                            phone = shop_info.getTel();
                            tv_phone.setText(shop_info.getTel());
                        } else {
                            tv_phone.setText("暂无数据");
                        }
                        // Opening and closing times are joined after a business-hours label, with
                        // a "to" character between them.
                        tv_time.setText("营业时间：" + shop_info.getOpen_time() + "至" + shop_info.getClose_time());
                        goods_info = entity.getRes().getGoods_info();
                        // A null goods list leaves the list and the empty-state view as they were;
                        // an empty one clears the adapter and shows the empty state; otherwise the
                        // new list replaces the old one and the empty state is hidden.
                        if (goods_info != null) {
                            if (goods_info.size()==0){
                                //没有数据
                                sbStoreDetailsListAdapter.clearData();
                                ll_no_data.setVisibility(View.VISIBLE);
                            }else {
                                ll_no_data.setVisibility(View.GONE);
                                sbStoreDetailsListAdapter.setNewData(goods_info);
                            }

                        }


                    }


                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Rebuilds the tag row from scratch with one inflated item_tags view per tag, cycling through
     * four background and text-colour pairs by index; for example, the fifth tag (i = 4) uses 4 %
     * 4 = 0, the first pair.
     */
    private void setTags(FlowLayout flow_tag, List<String> tagList) {
        Integer[] tag_background = {R.drawable.bg_tag1, R.drawable.bg_tag2, R.drawable.bg_tag3, R.drawable.bg_tag4};
        Integer[] tag_text_color = {R.color.bg_tag1, R.color.bg_tag2, R.color.bg_tag3, R.color.bg_tag4};
        // Old tags are removed first, so repeated refreshes don't stack copies.
        if (flow_tag.getChildCount() != 0) {
            flow_tag.removeAllViews();
        }
        // Each tag gets a height of dip2px(18) and a right margin of dip2px(10), and each label
        // gets dip2px(5) padding on the left and right.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AppUtils.dip2px(this, 18));
        lp.setMargins(0, 0, AppUtils.dip2px(this, 10), 0);
        if (tagList != null && tagList.size() > 0) {
            flow_tag.setVisibility(View.VISIBLE);
            for (int i = 0; i < tagList.size(); i++) {
                RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_tags, null);
                TextView tv = (TextView) view.findViewById(R.id.tv_tags);
                tv.setText(tagList.get(i));
                tv.setBackgroundResource(tag_background[i % tag_background.length]);
                tv.setTextColor(getResources().getColorStateList(tag_text_color[i % tag_text_color.length]));
                tv.setPadding(AppUtils.dip2px(this, 5), 0, AppUtils.dip2px(this, 5), 0);
                flow_tag.addView(view, lp);
            }
        } else {
            // An empty or null list hides the whole row with GONE, so it takes no space.
            flow_tag.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a follow request for the shop id and shows a loading dialog from start until success
     * or error; on errcode 0 it toasts the server message and marks the shop as followed.
     */
    private void concernShop() {
        // Created up front so that onStart can show it and both result callbacks can dismiss it.
        final Dialog dialog = DialogHelper.createLoadingDialog(this, "");
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.concernShop;
        MyLog.e("sb", "url--->" + url);
        MyLog.e("sb", "map--->" + map.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.post(this, url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
                if (dialog != null) {
                    dialog.show();
                }
            }

            @Override
            public void onSuccess(String s) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                MyLog.e("sb", "addLike--->" + s);
                // A body that is not valid JSON is caught and printed, leaving the icon and the
                // flag unchanged.
                try {
                    ComonOperationEntity entity = new Gson().fromJson(s, ComonOperationEntity.class);
                    if (entity.getErrcode() == 0) {
                        ToastUtil.showShortToast(entity.getMsg());
                        is_concern = "1";
                        iv_focus.setImageResource(R.mipmap.sb_focused);
                    }else {
                        iv_focus.setImageResource(R.mipmap.sb_unfocus);
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String s) {
                super.onError(s);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends the unfollow request with the same loading-dialog handling as concernShop; on errcode
     * 0 it sets the flag to "0" and shows the unfollowed icon, with no toast.
     */
    private void cancelconcernShop() {
        final Dialog dialog = DialogHelper.createLoadingDialog(this, "");
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.concernShop;
        MyLog.e("sb", "url--->" + url);
        MyLog.e("sb", "map--->" + map.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.post(this, url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
                if (dialog != null) {
                    dialog.show();
                }
            }

            @Override
            public void onSuccess(String s) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                MyLog.e("sb", "addLike--->" + s);
                try {
                    ComonOperationEntity entity = new Gson().fromJson(s, ComonOperationEntity.class);
                    if (entity.getErrcode() == 0) {
                        is_concern = "0";
                        iv_focus.setImageResource(R.mipmap.sb_unfocus);
                    }else {
                        iv_focus.setImageResource(R.mipmap.sb_focused);
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String s) {
                super.onError(s);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }
}
