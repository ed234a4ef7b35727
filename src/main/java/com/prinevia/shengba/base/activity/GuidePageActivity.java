/*
 * First-run guide screen. It shows two full-screen images in a non-looping banner, and the jump
 * button is visible only while the last page is selected. Tapping the button stores the flag that
 * marks the guide as seen, opens the home screen with a fade and closes this one. The splash
 * screen reads the same flag to decide whether to show this guide again.
 */
package com.prinevia.shengba.base.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prinevia.mighty.utils.ConstantUtils;
import com.prinevia.mighty.utils.SharePreUtils;
import com.prinevia.mighty.widget.convenientbanner.ConvenientBanner;
import com.prinevia.mighty.widget.convenientbanner.holder.CBViewHolderCreator;
import com.prinevia.mighty.widget.convenientbanner.holder.Holder;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.home.activity.HomeActivity;

import java.util.ArrayList;

/**
 * 首页引导页
 */

public class GuidePageActivity extends BaseActivity {


    /**
     * Page images in display order. Their count decides which position counts as the last page.
     */
    private ArrayList<Integer> arrayList;

    private ConvenientBanner cb_guide;

    private TextView tv_jump;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_guide_page;
    }

    @Override
    public void initView() {
        this.arrayList = new ArrayList<>();
        this.arrayList.add(R.mipmap.linkpage_first);
        this.arrayList.add(R.mipmap.linkpage_second);


        this.tv_jump = (TextView) $(R.id.tv_jump);
        this.cb_guide = (ConvenientBanner) $(R.id.cb_guide);

        // Runs after the views are looked up, so cb_guide is non-null here.
        initGuidePage();

    }


    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        this.tv_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultJump();
            }
        });

    }

    private void initGuidePage() {
        // Each page gets its own LocalImageHolderView from the creator, fed with one entry of
        // arrayList.
        cb_guide.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder() {
                        return new LocalImageHolderView();
                    }
                }, arrayList)
                //设置小点
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setPointViewVisible(false)
                //设置为不循环
                .setCanLoop(false);


        // Visibility changes only when a page is selected, so the button's starting state comes
        // from the layout.
        cb_guide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With two images, size - 1 is 1: selecting position 1 shows the button, and
                // position 0 hides it.
                if (position == (arrayList.size() - 1))
                    tv_jump.setVisibility(View.VISIBLE);
                else tv_jump.setVisibility(View.GONE);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * createView inflates the page and keeps its image view, and UpdateUI then fills that view, so
     * it must run after createView.
     */
    public class LocalImageHolderView implements Holder<Integer> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_guide_page, null);
            mImageView = (ImageView) inflate.findViewById(R.id.iv_guide_page);
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return inflate;
        }

        @Override
        public void UpdateUI(Context context, int position, Integer data) {
            // data is an image resource id taken from arrayList.
            mImageView.setImageResource(data);
        }
    }


    //默认的跳转

    private void defaultJump() {
        //标记引导页已展示过

        SharePreUtils.saveLinkPageInfo("true", ConstantUtils.CONSTS.appLinked, this);

        // The flag is saved first, so on the next launch the splash screen goes straight to the
        // home screen.
        Intent intent = new Intent();
        intent.setClass(GuidePageActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();
        // Called right after startActivity and finish, so the fade replaces the default
        // transition.
        overridePendingTransition(R.anim.samecolor_fade_in, R.anim.samecolor_fade_out);
    }

}
