/*
 * Full-screen, swipeable image viewer started with the string-array extras "imgs" and "contents"
 * and an int "index". initData builds a pager with one zoomable photo per entry in imgs and opens
 * it at the index. onPageSelected then keeps the "n/total" counter and the caption from contents
 * in step with the page shown. Tapping a photo or the area around it, or the close button, resets
 * the zoom and finishes the activity.
 */
package com.prinevia.shengba.project.home.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.base.widget.photoviewpop.HackyViewPager;
import com.prinevia.shengba.base.widget.photoviewpop.PhotoView;
import com.prinevia.shengba.base.widget.photoviewpop.PhotoViewAttacher;

public class SBShowImagesActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private String[] imgs;
    /**
     * Captions read at the same positions as imgs, so it must have at least as many entries as
     * imgs, or an index lookup throws.
     */
    private String[] contents;
    private RelativeLayout close;
    private HackyViewPager viewPager;
    private int index;
    private TextView indexposition;
    private TextView tv_descripiton;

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
        imgs = getIntent().getStringArrayExtra("imgs");
        contents = getIntent().getStringArrayExtra("contents");
        // Taken as a zero-based position; the default is 0 when the extra is missing.
        index = getIntent().getIntExtra("index", 0);
        viewPager.setAdapter(new ViewPagerAdapter(imgs, this));
        viewPager.setCurrentItem(index);
        // The counter is one-based, e.g. index 2 with 5 images shows "3/5".
        indexposition.setText((index+1)+"/"+imgs.length);
        tv_descripiton.setText(contents[index]);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        indexposition.setText((position+1)+"/"+imgs.length);
        tv_descripiton.setText(contents[position]);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void initListener() {
        // Routes close clicks to onClick, until a page built by the adapter installs its own
        // listener.
        close.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sb_show_images;
    }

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
        public View instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_photoview, null);
            final PhotoView photoView = (PhotoView) view.findViewById(R.id.item_photoview);
            // Each photo is sized to the full screen width and the height of the page.
            photoView.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.getScreenWidth(mContext), ViewGroup.LayoutParams.MATCH_PARENT));
            photoView.setPhotoTapImageUri(mContext, mThumbImgs[position]);
            // The page view is added at child position 0 of the pager.
            container.addView(view, 0 ,0);
            //photoview的单击监听
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View arg0, float arg1, float arg2) {
                    // Zoom is cleared before the activity finishes.
                    photoView.clearZoom();
                    finish();
                }
            });
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float v, float v1) {
                    photoView.clearZoom();
                    finish();
                }
            });
            // Each page built replaces the close listener, so close resets the zoom of the most
            // recently built page, not necessarily the one on screen.
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    photoView.clearZoom();
                    finish();
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity is the match
            // test and destroyItem can remove that same object.
            return view == object;
        }
    }


}
