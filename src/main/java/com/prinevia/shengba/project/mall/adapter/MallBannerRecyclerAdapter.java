/*
 * Feeds a looping banner by claiming Integer.MAX_VALUE items and mapping each adapter position
 * back to an index in urlList. It loads that URL with Glide into the row's image and reports
 * clicks to the banner's item listener by list index. Nothing is bound when the list is null or
 * empty.
 */
package com.prinevia.shengba.project.mall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.widget.scalebanner.RecyclerViewBannerBase;

import java.util.List;

public class MallBannerRecyclerAdapter extends RecyclerView.Adapter<MallBannerRecyclerAdapter.NormalHolder> {
    private Context context;
    private RecyclerViewBannerBase.OnBannerItemClickListener onBannerItemClickListener;

    private List<String> urlList;

    public MallBannerRecyclerAdapter(Context context, List<String> urlList, RecyclerViewBannerBase.OnBannerItemClickListener onBannerItemClickListener) {
        this.context = context;
        this.urlList = urlList;
        this.onBannerItemClickListener = onBannerItemClickListener;
    }

    @Override
    public NormalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mall_simpledrawee_banner, parent, false));
    }

    @Override
    public void onBindViewHolder(NormalHolder holder, final int position) {
        // Returning early also keeps the modulo below from dividing by zero.
        if (urlList == null || urlList.isEmpty()) {
            return;
        }
        // The item count is unbounded, so the position wraps around the list
        String url = urlList.get(position % urlList.size());
        SimpleDraweeView draweeView = (SimpleDraweeView) holder.imageView;
        // An empty URL skips the load, so a recycled holder keeps whatever image it showed before.
        if (!TextUtils.isEmpty(url)){
            Glide.with(this.context).load(url).apply(new RequestOptions().placeholder(R.mipmap.no_banner).error(R.mipmap.no_banner)).into(draweeView);
        }

        draweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBannerItemClickListener != null) {
                    // The click reports the list index, not the adapter position: with three URLs,
                    // position 7 reports index 1.
                    onBannerItemClickListener.onItemClick((position % urlList.size()));
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // The count is effectively unlimited so scrolling never reaches an end; the real length
        // lives in urlList.
        return Integer.MAX_VALUE;
    }

    class NormalHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        NormalHolder(View view) {
            super(view);
            // The layout's image view must be a SimpleDraweeView, or this cast fails.
            imageView = (SimpleDraweeView) view.findViewById(R.id.image);
        }
    }
}
