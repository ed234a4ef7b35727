/*
 * Shows a product's description and a swipeable, zoomable gallery of its images, fetched by
 * product id. initData reads the "ProductId" extra and posts it as goods_id; on success the
 * description is set, and the comma-separated image field is split into imgs, which backs a new
 * ViewPagerAdapter. The activity listens for page changes to show the position as "current/total".
 * Tapping a photo, tapping around it, or pressing close resets zoom and finishes the activity.
 */
package com.prinevia.shengba.project.home.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.base.widget.photoviewpop.HackyViewPager;
import com.prinevia.shengba.base.widget.photoviewpop.PhotoView;
import com.prinevia.shengba.base.widget.photoviewpop.PhotoViewAttacher;
import com.prinevia.shengba.project.mall.bean.AppGoodsDetailEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class StoreProductDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
    private HackyViewPager viewPager;
    private TextView indexposition;
    private RelativeLayout close;
    /**
     * Image URLs from the last successful response; null until then, and read by onPageSelected
     * for the total.
     */
    private String[] imgs;
    /**
     * Product id from the "ProductId" extra, sent as goods_id.
     */
    private String ProductId = "";
    private ImageButton ivBack;
    private TextView tv_descripiton;

    @Override
    public void initListener() {
        // Relies on initView having assigned close before this runs.
        close.setOnClickListener(this);
    }

    @Override
    public void initView() {
        close = $(R.id.close);
        viewPager = $(R.id.expanded_image);
        indexposition = $(R.id.indexposition);
        tv_descripiton = $(R.id.tv_descripiton);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void initData() {
        ProductId = getIntent().getStringExtra("ProductId");
        getDataById();
    }

    /**
     * 获取商品详情
     */
    private void getDataById() {
        // goods_id is the only form field posted.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("goods_id", ProductId);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.appGoodsDetail;
        MyLog.e("sb", "url--->" + url);
        MyLog.e("sb", "map--->" + hashMap.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.post(this, url, hashMap, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                // The progress dialog is dismissed first on both success and error, so it closes
                // even if parsing then fails.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                MyLog.e("zz", "getDataById  data=" + data);
                try {
                    Gson gson = new Gson();
                    AppGoodsDetailEntity appGoodsDetailEntity = gson.fromJson(data, AppGoodsDetailEntity.class);
                    // A non-zero errcode leaves the description and gallery untouched.
                    if (appGoodsDetailEntity.getErrcode() == 0) {
                        AppGoodsDetailEntity.ResBean res = appGoodsDetailEntity.getRes();
                        if (!TextUtils.isEmpty(res.getDesc())) {
                            tv_descripiton.setText(res.getDesc());
                        }
                        if (!TextUtils.isEmpty(res.getImg())) {
                            // A value such as "a.jpg,b.jpg,c.jpg" becomes three pages; each
                            // successful response builds a fresh adapter.
                            imgs = res.getImg().split(",");
                            viewPager.setAdapter(new ViewPagerAdapter(imgs,StoreProductDetailsActivity.this));
                            viewPager.setCurrentItem(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String data) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            finish();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_store_product_details;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based, so selecting the second of three images shows "2/3".
        indexposition.setText((position + 1) + "/" + imgs.length);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }



    /**
     * Each page object is the inflated item view itself, which is why isViewFromObject compares by
     * identity.
     */
    class ViewPagerAdapter extends PagerAdapter {
        private String[] mThumbImgs;
        private Context mContext;

        public ViewPagerAdapter(String[] mThumbImgs, Context mContext) {
            this.mThumbImgs = mThumbImgs;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return mThumbImgs.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            View photoview = LayoutInflater.from(mContext).inflate(R.layout.item_photoview, null);
            final PhotoView photoView = (PhotoView) photoview.findViewById(R.id.item_photoview);
            // Every photo is given the screen width and the full height of its parent.
            photoView.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.getScreenWidth(mContext), ViewGroup.LayoutParams.MATCH_PARENT));
            photoView.setPhotoTapImageUri(mContext, mThumbImgs[position]);
            container.addView(photoview, 0, 0);

            // A tap on the photo and a tap on the area around it both reset zoom before closing
            // the screen.
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    photoView.clearZoom();
                    StoreProductDetailsActivity.this.finish();
                }
            });

            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    photoView.clearZoom();
                    StoreProductDetailsActivity.this.finish();
                }
            });

            // Each newly created page replaces the close listener set in initListener, so close
            // resets zoom on the most recently created page's PhotoView and then finishes.
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoView.clearZoom();
                    StoreProductDetailsActivity.this.finish();
                }
            });
            return photoview;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned.
            container.removeView((View) object);
        }
    }
}
