/*
 * Banner page holder for image URL strings. createView inflates the page layout and keeps its
 * image view. UpdateUI then loads the URL into that view with Glide and sends taps, with the page
 * position, to the MyCarouseItemClick given to the constructor.
 */
package com.prinevia.shengba.base.widget.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prinevia.mighty.widget.convenientbanner.holder.Holder;
import com.prinevia.shengba.R;

public class AppHomeBannerHoldView implements Holder<String> {
	private SimpleDraweeView imageView;
	private RelativeLayout parent;
	Context mContext;
	MyCarouseItemClick myCarouseItemClick;
	int type;
	int imagetype = 0;

	public AppHomeBannerHoldView(MyCarouseItemClick myCarouseItemClick) {
		this.myCarouseItemClick = myCarouseItemClick;
	}

	public AppHomeBannerHoldView(MyCarouseItemClick myCarouseItemClick, int type) {
		this.myCarouseItemClick = myCarouseItemClick;
		this.type = type;
	}

	public AppHomeBannerHoldView(MyCarouseItemClick myCarouseItemClick, int type, int imagetype) {
		this.myCarouseItemClick = myCarouseItemClick;
		this.type = type;
		this.imagetype = imagetype;
	}


	@Override
	public View createView(Context context) {
		mContext = context;
		// Inflated without a parent. Every later UpdateUI call reuses the imageView found here, so
		// createView must run first.
		parent = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_mall_banenr_image, null);
		imageView = (SimpleDraweeView) parent.findViewById(R.id.image);
		return parent;
	}

	@Override
	public void UpdateUI(final Context context, final int position, String data) {
		// A null or empty URL skips loading and leaves whatever the view already shows.
		// Placeholder and error both use the no_banner image.
		if (!TextUtils.isEmpty(data)) {
			Glide.with(context).load(data).apply(new RequestOptions().placeholder(R.mipmap.no_banner).error(R.mipmap.no_banner)).into(imageView);
		}
		// A new listener is set on each bind, so a tap reports the position of the latest bind.
		// myCarouseItemClick must be non-null when a tap happens.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//设置点击事件
				myCarouseItemClick.callbackPosition(position);
			}
		});
	}

	/**
	 * Receives the position that UpdateUI was given for the tapped page.
	 */
	public interface MyCarouseItemClick {
		void callbackPosition(int position);
	}

}
