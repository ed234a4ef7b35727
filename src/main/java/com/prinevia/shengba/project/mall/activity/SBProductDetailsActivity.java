/*
 * Shows one shop product: it reads a product id from the launching intent, posts it to the
 * goods-detail endpoint and fills the banner, price, postage, sales and favourite views from the
 * parsed OnlineGoodsDetailEntity. The parsed entity is kept in a field and shared by the WebView
 * description, the buy popup and the order screen it starts. The activity is the click listener
 * for both its own buttons and the views inside the quantity popup, so onClick routes every tap. A
 * favourite request re-runs the detail fetch so the icon follows the server's answer. Confirming
 * in the popup passes the entity and chosen count to SBCommitProductOrderActivity.
 */
package com.prinevia.shengba.project.mall.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.utils.ConstantUtils;
import com.prinevia.mighty.utils.FrescoLoadUntil;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.widget.convenientbanner.ConvenientBanner;
import com.prinevia.mighty.widget.dialog.DialogHelper;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.base.widget.banner.AppHomeBannerHoldView;
import com.prinevia.shengba.project.mall.bean.OnlineGoodsDetailEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;
import com.prinevia.shengba.utils.ToastUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SBProductDetailsActivity extends BaseActivity {
    private View outside, commentView, progressBar;
    private SimpleDraweeView image;
    private ConvenientBanner convenientBanner;
    private ImageButton ivBack;
    private WebView wvGoodInfo;
    private boolean hasInited = false;
    /**
     * Last successfully parsed detail response; stays null until the first fetch succeeds, and the
     * popup and order intent read it.
     */
    private OnlineGoodsDetailEntity entity;
    /**
     * The tv_buy_* and tv_confirm views belong to the popup layout and are only bound once
     * showPopupWindown has run.
     */
    private TextView tv_name, tv_product_price, tv_product_redpack, tv_market_price, tv_postage_price, tv_sell_count, tv_buy_name, tv_buy_price, tv_confirm, tv_buy;
    /**
     * Quantity field inside the popup; onClick parses it as an int, so it must hold digits, which
     * the popup's TextWatcher keeps non-empty and at most 9999.
     */
    private EditText et_count;
    private ImageView iv_reduce, collect;
    /**
     * Set on each showPopupWindown call and reset to null in dismissPopupWindow.
     */
    private PopupWindow popupWindow;
    private String ProductId = "";
    /**
     * Quantity last read from et_count; rewritten from the field on every add, reduce and confirm
     * tap rather than being tracked on its own.
     */
    private int count = 1;
    private LinearLayout ll_kf, ll_collect, ll_add, ll_reduce;
    /**
     * Server flag for favourite state; "0" means not favourited, any other value shows the
     * favourited icon.
     */
    private String is_collection;
    /**
     * A freshly inflated copy of the activity layout, used only as the anchor for showing the
     * popup and for its fade animation.
     */
    private View parent;

    @Override
    public int getLayoutResId() {
        // Runs the status bar styling here, before the layout id is handed to the base class.
        SetStatusBarColor();
        return R.layout.activity_sb_product_details;
    }

    @Override
    public void initView() {
        // Binds main-screen views; the $ helper comes from BaseActivity.
        convenientBanner = $(R.id.convenientBanner);

        tv_name = $(R.id.tv_name);
        tv_product_price = $(R.id.tv_product_price);
        tv_product_redpack = $(R.id.tv_product_redpack);
        tv_market_price = $(R.id.tv_market_price);
        tv_postage_price = $(R.id.tv_postage_price);
        tv_sell_count = $(R.id.tv_sell_count);
        ivBack = $(R.id.imbtn_back);
        ivBack.setOnClickListener(v -> {
            SBProductDetailsActivity.this.finish();
        });

        wvGoodInfo = $(R.id.wv_good_info);
        progressBar = $(R.id.progressbar);
        // WebView settings are applied before any content is loaded by loadWeb.
        initWebview();

        ll_kf = $(R.id.ll_kf);
        ll_collect = $(R.id.ll_collect);
        collect = $(R.id.collect);
        tv_buy = $(R.id.tv_buy);
        // These three clicks reach onClick because the activity itself is passed as the listener.
        ll_kf.setOnClickListener(this);
        ll_collect.setOnClickListener(this);
        tv_buy.setOnClickListener(this);
    }

    @SuppressWarnings("deprecation")
    private void initWebview() {
        // Zoom, wide viewport and overview mode are off so the description renders at device width
        // as set by the viewport meta tag from getHtmlData.
        wvGoodInfo.getSettings().setUseWideViewPort(false);
        wvGoodInfo.getSettings().setLoadWithOverviewMode(false);
        wvGoodInfo.getSettings().setGeolocationEnabled(false);
        wvGoodInfo.getSettings().setBuiltInZoomControls(false);
        wvGoodInfo.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        wvGoodInfo.setHorizontalScrollBarEnabled(false);
        wvGoodInfo.setVerticalScrollbarOverlay(true);
        wvGoodInfo.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        wvGoodInfo.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        wvGoodInfo.setWebViewClient(new WebViewClient());
    }

    /**
     * Only a non-empty description is actually loaded, wrapped by getHtmlData; the styled
     * placeholder text built in sb is assembled but not passed to the WebView.
     */
    private void loadWeb(OnlineGoodsDetailEntity entity) {
        StringBuilder sb = new StringBuilder();
        sb.append("<style>*{margin:0;padding:0;} p img{ width:100%}tr{height: 30px;} td{border-bottom:1px solid #eee;border-right:1px solid #d3d3d4;}  tr{font-size:0.75em;text-align:center;color:#727171}</style>");
        if (TextUtils.isEmpty(entity.getRes().getDesc())) {
            sb.append("<p style='text-align:center;font-size:0.75em;height:30px;line-height:30px;color:#ccc;'>" + "该商品暂时没有详细信息" + "</p>");
        } else {
            String data = getHtmlData(entity.getRes().getDesc());
            wvGoodInfo.loadDataWithBaseURL(null, "" + data, "text/html", "utf-8", null);
        }
    }

    /***
     * 支持html标签和图片自适应宽度
     */
    private String getHtmlData(String bodyHTML) {
        // Wraps the server HTML fragment with a device-width viewport and an img rule capping
        // images at 100% width, so wide pictures shrink to fit the screen.
        String head =
                "<html>" + "<head>" + "<meta name=\"viewport\" content=\"width=device-width," + " initial-scale=1.0, user-scalable=no\">"
                        + " <style>img{max-width: 100%; width:auto; height:auto;}</style>" + "</head>" + "<body>";
        String end = "</body></html>";
        String html = head + bodyHTML + end;

        return html;
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // The caller must put a "ProductId" string extra; it becomes the goods_id for both the
        // detail and favourite requests.
        ProductId = getIntent().getStringExtra("ProductId");
        getDataById();
    }

    /**
     * Posts goods_id to the detail endpoint; on success the response replaces the entity field and
     * refreshes every bound view, and it is also re-run after a favourite change.
     */
    private void getDataById() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("goods_id", ProductId);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.onlineGoodsDetail;
        MyLog.e("sb", "url--->" + url);
        MyLog.e("sb", "map--->" + map.toString());
        new HttpUtils().post(this, url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                // The progress dialog is dismissed on both success and error so it never stays up
                // after the request ends.
                if (null != mProgressDialog) {
                    mProgressDialog.dismiss();
                }
                MyLog.e("zz", "getDataById  data=" + data);
                try {
                    entity = new Gson().fromJson(data, OnlineGoodsDetailEntity.class);
                    // Only errcode 0 updates the screen; any other code leaves the previous
                    // content in place and the progress bar visible.
                    if (entity.getErrcode() == 0) {
                        if (entity != null) {
                            tv_name.setText(entity.getRes().getGoods_name());
                            if (!TextUtils.isEmpty(entity.getRes().getAfter_price())) {
                                // HALF_UP to two places, so an after_price of "12.345" shows as
                                // 12.35.
                                BigDecimal decimal = new BigDecimal(entity.getRes().getAfter_price()).setScale(2, RoundingMode.HALF_UP);// 保留两位小数，并且四舍五入
                                tv_product_price.setText("" + decimal);
                            }

                            if (!TextUtils.isEmpty(entity.getRes().getUse_redpack())) {
                                // Scale 0 rounds to a whole number, e.g. "5.5" becomes 6 and "5.4"
                                // becomes 5.
                                BigDecimal decimal = new BigDecimal(entity.getRes().getUse_redpack()).setScale(0, RoundingMode.HALF_UP);// 取整，并且四舍五入
                                tv_product_redpack.setText("￥" + decimal);
                            }

                            if (!TextUtils.isEmpty(entity.getRes().getPrice())) {
                                BigDecimal decimal = new BigDecimal(entity.getRes().getPrice()).setScale(2, RoundingMode.HALF_UP);// 保留两位小数，并且四舍五入
                                tv_market_price.setText("现价：￥" + decimal);
                            }

                            if (!TextUtils.isEmpty(entity.getRes().getPostage())) {
                                // Free postage is matched on the exact text "0.00"; a value such
                                // as "0" goes to the else branch and shows 邮费：￥0.00.
                                if ("0.00".equalsIgnoreCase(entity.getRes().getPostage())) {
                                    tv_postage_price.setText("包邮");
                                } else {
                                    BigDecimal decimal = new BigDecimal(entity.getRes().getPostage()).setScale(2, RoundingMode.HALF_UP);// 保留两位小数，并且四舍五入
                                    tv_postage_price.setText("邮费：￥" + decimal);
                                }

                            }

                            // Concatenating with "" gives a non-empty string for any sell_num, so
                            // the sales label is set on every successful load.
                            if (!TextUtils.isEmpty("" + entity.getRes().getSell_num())) {
                                tv_sell_count.setText(entity.getRes().getSell_num() + "人付款");
                            }

                            is_collection = entity.getRes().getIs_collection();
                            if (is_collection.equals("0")) {
                                collect.setImageResource(R.mipmap.sb_mall_sc);
                            } else {
                                collect.setImageResource(R.mipmap.sb_mall_sced);
                            }

                            List<String> images = new ArrayList<>();
                            if (!TextUtils.isEmpty(entity.getRes().getImg())) {
                                // A comma-separated img value becomes several banner pages, e.g.
                                // "a.jpg,b.jpg" gives two; Arrays.asList returns a fixed-size
                                // list, which initConvenientBanner only reads.
                                if (entity.getRes().getImg().contains(",")) {
                                    images = Arrays.asList(entity.getRes().getImg().split(","));
                                } else {
                                    images.add(entity.getRes().getImg());
                                }
                                initConvenientBanner(images);
                            }

                        }
                        // Runs after the views are filled so the description loads last and the
                        // progress bar is hidden once content is in place.
                        loadWeb(entity);
                        progressBar.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                if (null != mProgressDialog) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Posts the same goods_id to the favourite endpoint; on errcode 0 it shows the server message
     * and calls getDataById so is_collection and the icon are reloaded from the server.
     */
    private void collectionGoods() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("goods_id", ProductId);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.collectionGoods;
        MyLog.e("sb", "url--->" + url);
        MyLog.e("sb", "map--->" + map.toString());
        new HttpUtils().post(this, url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (null != mProgressDialog) {
                    mProgressDialog.dismiss();
                }
                MyLog.e("zz", "getDataById  data=" + data);
                try {
                    OnlineGoodsDetailEntity entity = new Gson().fromJson(data, OnlineGoodsDetailEntity.class);
                    if (entity.getErrcode() == 0) {
                        ToastUtil.showShortToast(entity.getMsg());
                        getDataById();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                if (null != mProgressDialog) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles taps from the main screen and from the popup's outside area, plus/minus buttons
        // and confirm, since all register this activity as listener.
        switch (v.getId()) {
            case R.id.ll_kf://客服
                // The left button of the call dialog does nothing, so it only closes the dialog;
                // the right button opens the dialer.
                DialogHelper.showCallPhoneDialog(SBProductDetailsActivity.this, new DialogHelper.LeftButtonClicked() {
                    @Override
                    public void onLeftButtonClicked(View v) {

                    }
                }, new DialogHelper.RightButtonClicked() {
                    @Override
                    public void onRightButtonClicked(View v) {
                        callPhone("4000000000");
                    }
                });
                break;
            case R.id.ll_collect://收藏
                collectionGoods();
                break;
            case R.id.tv_buy:
                showPopupWindown();
                break;
            case R.id.outside:
                dismissPopupWindow();
                break;
            case R.id.ll_add://增加
                // Reads the current text instead of trusting count, so typed edits are respected;
                // e.g. "12" becomes 13, and 9999 stays 9999.
                count = Integer.valueOf(et_count.getText().toString());
                if (count < 9999) {
                    count++;
                    et_count.setText(String.valueOf(count));
                    Selection.setSelection(et_count.getText(), et_count.getText().length());
                }
                // Any increase leaves at least 2, so the minus icon is switched back to its
                // enabled look.
                iv_reduce.setImageResource(R.mipmap.mall_reduce);
                break;
            case R.id.ll_reduce://减少
                count = Integer.valueOf(et_count.getText().toString());
                // At 1 the count is not lowered; a toast explains the minimum and the minus icon
                // shows as disabled. From 3 it drops to 2.
                if (count > 0) {
                    if (count == 1) {
                        AppUtils.makeToast(this, "商品数量不能为0");
                        iv_reduce.setImageResource(R.mipmap.mall_reduce_unenable);
                        return;
                    }
                    iv_reduce.setImageResource(R.mipmap.mall_reduce);
                    --count;
                    et_count.setText(String.valueOf(count));
                    Selection.setSelection(et_count.getText(), et_count.getText().length());
                }
                break;
            case R.id.tv_confirm:
                dismissPopupWindow();
                // The final quantity is re-read after dismissing, so a value typed into the field
                // is what the order screen receives.
                count = Integer.valueOf(et_count.getText().toString());
                Intent intent = new Intent(this, SBCommitProductOrderActivity.class);
                // Passes the whole detail entity and count; if the detail fetch never succeeded,
                // entity is null here.
                intent.putExtra("GoodInfo", entity);
                intent.putExtra("Count", count);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    private void callPhone(String phoneNum) {
        // ACTION_DIAL only fills in the dialer with the number; the user still has to place the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    private void initConvenientBanner(List<String> list) {
        List<String> bannerListData = new ArrayList<>();
        String url = "";
        // An empty entry reuses the previous non-empty url, e.g. ["a","","b"] gives pages a, a, b;
        // an empty first entry becomes "".
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i))) {
                url = list.get(i);
            }
            Map<String, String> map = new HashMap<String, String>();
            map.put("imageUrl", url);
            map.put("title", "");
            bannerListData.add(url);
        }
        // The holder's click callback is empty, so tapping a banner page does nothing; pages turn
        // on their own at the shared auto-turn interval.
        convenientBanner.setPages(() -> new AppHomeBannerHoldView(position -> {
        }), bannerListData).setPageIndicator(new int[]{R.drawable.ic_dz_found_page_indicator_focused, R.drawable.ic_dz_found_page_indicator}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);//设置指示器的方向
        convenientBanner.startTurning(ConstantUtils.CONSTS.AUTOTURNNINGTIME);
    }

    @SuppressLint("WrongConstant")
    private void showPopupWindown() {
        MyLog.e("tyb", "showPopupWindown 触发");
        parent = View.inflate(this, R.layout.activity_sb_product_details, null);
        commentView = View.inflate(this, R.layout.item_sb_product_buy, null);
        outside = commentView.findViewById(R.id.outside);
        image = commentView.findViewById(R.id.image);
        tv_buy_name = commentView.findViewById(R.id.tv_buy_name);
        tv_buy_price = commentView.findViewById(R.id.tv_buy_price);
        ll_add = commentView.findViewById(R.id.ll_add);
        ll_reduce = commentView.findViewById(R.id.ll_reduce);
        et_count = commentView.findViewById(R.id.et_count);
        iv_reduce = commentView.findViewById(R.id.iv_reduce);
        tv_confirm = commentView.findViewById(R.id.tv_confirm);

        // Screen-wide and content-high; focusable so et_count can take typing, and outside touches
        // close it.
        popupWindow = new PopupWindow(commentView, AppUtils.getScreenWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // Each call replaces the previous mode, so ADJUST_RESIZE is the one in effect and the
        // popup resizes above the keyboard.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置SelectPicPopupWindow弹出窗体动画效果
        popupWindow.setAnimationStyle(R.style.PopupAnimation_bottombar);
        //设置SelectPicPopupWindow弹出窗体的背景
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popupwindow_bg));
        //在底部显示
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        Animation translateAnimation = AnimationUtils.loadAnimation(this, R.anim.abc_fade_in);
        parent.startAnimation(translateAnimation);
        outside.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        ll_reduce.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);

        // Product image, name and price are only filled when a detail response has already been
        // parsed; otherwise the popup shows its layout defaults.
        if (null != entity) {

            try {
                FrescoLoadUntil.displayImage(image, entity.getRes().getMain_img());
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_buy_name.setText(entity.getRes().getGoods_name());
            // Shows the raw price string unrounded, unlike the two-decimal market price on the
            // main screen.
            tv_buy_price.setText("￥" + entity.getRes().getPrice());
        }

        et_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each setText below fires this watcher again, so the checks run on the corrected
                // text too and settle once no rule changes it.
                String info = et_count.getText().toString().trim();
                // An emptied field is reset to "1", so the Integer parse in onClick always has
                // digits to read.
                if (TextUtils.isEmpty(info)) {
                    et_count.setText("1");
                    Editable editable1 = et_count.getText();
                    Selection.setSelection(editable1, editable1.length());
                    return;
                }
                //去掉开头的0
                while (info.length() > 1 && info.startsWith("0")) {
                    info = info.substring(1, info.length());
                    et_count.setText(info);
                    Editable editable1 = et_count.getText();
                    Selection.setSelection(editable1, editable1.length());
                }

                // Parsed as Double only for the range check, so a value like 12000 is clamped to
                // "9999".
                Double real = Double.valueOf(info);
                if (real > 9999) {
                    et_count.setText("9999");
                    Editable editable1 = et_count.getText();
                    Selection.setSelection(editable1, editable1.length());
                    return;
                }
            }
        });
        // Puts the cursor after the initial text so typing appends to the shown quantity.
        Selection.setSelection(et_count.getText(), et_count.getText().length());

    }

    private void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            // The listener restores full window alpha and hides the keyboard 50 ms after the popup
            // closes; it is set just before dismiss so it applies to this close.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = SBProductDetailsActivity.this.getWindow().getAttributes();
                    lp.alpha = 1f;
                    SBProductDetailsActivity.this.getWindow().setAttributes(lp);
                    hidenKeyboard(new Handler(), 50);
                }
            });
            popupWindow.dismiss();
            // Clearing the reference makes a second dismiss call a no-op until showPopupWindown
            // creates a new popup.
            popupWindow = null;
            Animation translateAnimation2 = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top);
            commentView.startAnimation(translateAnimation2);
        }
    }

    private void hidenKeyboard(Handler mHandler, int delayMillis) {
        // The hide is posted with a delay rather than run at once, so it happens after the popup's
        // dismissal has been processed.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Uses the activity decor view's window token, so whatever keyboard is showing for
                // this window is closed.
                imm.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
            }
        }, delayMillis);
    }
}
