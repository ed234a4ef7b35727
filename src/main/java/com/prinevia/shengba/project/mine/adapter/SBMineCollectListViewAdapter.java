/*
 * Backs a swipeable ListView of collected goods with an in-memory list of records. getView reuses
 * row views through a ViewHolder kept in each view's tag, fills every row with the same fixed
 * image, name, prices and sales count, and forwards row taps as positions to the listener given at
 * construction. addDatas, setDatas and clearDatas change the list and then call
 * notifyDataSetChanged so the ListView asks for its rows again.
 */
package com.prinevia.shengba.project.mine.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.widget.slidelistview.BaseSwipListAdapter;
import com.prinevia.shengba.project.mine.entity.SBMineCollectEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class SBMineCollectListViewAdapter extends BaseSwipListAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * The list passed to the constructor is kept by reference, so addDatas and clearDatas change
     * the caller's list as well.
     */
    private List<SBMineCollectEntity.ResultBean.RecordsBean> dataList;
    private ItemChildClickedListener itemChildClickedListener;

    public interface ItemChildClickedListener{
        void onItemChildClickedListener(int position);
    }

    public SBMineCollectListViewAdapter(Context context, List<SBMineCollectEntity.ResultBean.RecordsBean> dataList, ItemChildClickedListener itemChildClickedListener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.dataList = dataList;
        this.itemChildClickedListener = itemChildClickedListener;
    }

    @Override
    public int getCount() {
        // A null list supplied at construction makes this throw NullPointerException.
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the index, so it names a slot rather than a record.
        return i;
    }

    @Override
    public boolean getSwipEnableByPosition(int position) {
        // Every position reports swipe as enabled.
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row view is inflated and its children looked up once; a reused view carries its
        // ViewHolder in the tag, which skips the lookups.
        if(convertView ==null){
            convertView =View.inflate(context, R.layout.item_sb_mine_collect_list,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        SBMineCollectEntity.ResultBean.RecordsBean item = (SBMineCollectEntity.ResultBean.RecordsBean) getItem(position);

        // The image address is a fixed constant, so each row loads the same picture whatever the
        // record holds.
        Glide.with(context)
                .load("https://s2.ax1x.com/2019/09/06/nM12OP.png")
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.no_banner)
                        .error(R.mipmap.no_banner)
                )
                .into(holder.img);

        // Only the emptiness of the market name is checked; the text shown is a fixed product
        // name.
        if(!TextUtils.isEmpty(item.getMarketName())){
            holder.tv_product_name.setText("雅诗兰黛小棕瓶抗蓝光眼霜15ml 淡化细纹黑眼圈 补水");
        }

        // Prefixing "" turns a null name into the text "null", so this check and the three like it
        // below pass for every record.
        if (!TextUtils.isEmpty(""+item.getMarketName())) {

            holder.tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // 120 at scale 2 shows as ¥120.00; the price 520 and red packet 20 below use scale 0
            // and show without decimals.
            BigDecimal marketPrice = new BigDecimal(120);


            holder.tv_market_price.setText("现价：¥" + marketPrice.setScale(2, RoundingMode.HALF_UP));
        }
        if (!TextUtils.isEmpty(""+item.getMarketName())) {
            BigDecimal price = new BigDecimal(520);
            holder.tv_product_price.setText( "" + price.setScale(0, RoundingMode.HALF_UP));
        }


        if (!TextUtils.isEmpty(""+item.getMarketName())) {

            BigDecimal redPack = new BigDecimal(20);
            holder.tv_product_redpack.setText("￥" + redPack.setScale(0, RoundingMode.HALF_UP));
        }

        if (!TextUtils.isEmpty(""+item.getMarketName())) {
            holder.tv_sell_count.setText("566人付款");
        }

        // The listener is set again on each bind because the captured position changes when a row
        // view is reused for another index.
        holder.ll_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemChildClickedListener.onItemChildClickedListener(position);
            }
        });

        return convertView;
    }

    /**
     * Appends to whichever list is current, the one from the constructor or the last one given to
     * setDatas.
     */
    public void addDatas(List<SBMineCollectEntity.ResultBean.RecordsBean> list){
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void setDatas(List<SBMineCollectEntity.ResultBean.RecordsBean> list){
        this.dataList = list;
        notifyDataSetChanged();
    }

    /**
     * Empties the current list object itself, so a list handed in from outside is emptied too.
     */
    public void clearDatas(){
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Caches the child views of one row so getView looks each up only once per inflated view.
     */
    class ViewHolder {
        SimpleDraweeView img;
        TextView tv_product_name;
        TextView tv_market_price;
        TextView tv_product_price;
        TextView tv_product_redpack;
        TextView tv_sell_count;

        LinearLayout ll_parent;

        public ViewHolder(View view) {
            img = view.findViewById(R.id.img);
            tv_product_name = view.findViewById(R.id.tv_product_name);
            tv_market_price = view.findViewById(R.id.tv_market_price);
            tv_product_price = view.findViewById(R.id.tv_product_price);
            tv_product_redpack = view.findViewById(R.id.tv_product_redpack);
            tv_sell_count = view.findViewById(R.id.tv_sell_count);
            ll_parent = view.findViewById(R.id.ll_parent);
        }
    }
}
