/*
 * Binds one order per row of an order-center list. Each call fills the order number, one freshly
 * inflated product row, the date, the totals and the status, then shows the action buttons that
 * fit the order's state and wires them to callbacks. convert rebuilds everything on every bind.
 * Click handlers read the item's state again when tapped, and only then call OrderClicked or
 * OrderLogisticsListener. A field also records the index of the row bound last, for callers to
 * read.
 */
package com.prinevia.shengba.project.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseViewHolder;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.mine.entity.MyOrderEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class ZZMallOrderCenterListRecyclerAdapter extends BaseQuickAdapter<MyOrderEntity.ResBean.DataBean, BaseViewHolder> {
    private OrderClicked orderClicked;
    private OrderLogisticsListener orderLogisticsListener;
    private Context context;
    /**
     * Overwritten by every convert call, so it holds the adapter index of the row bound most
     * recently, not a selected or clicked row.
     */
    private int position;

    public int getCurrentPosition() {
        return position;
    }

    /**
     * Both listeners are stored without null checks and the click handlers call them directly, so
     * they must be non-null before any row is tapped. context is used for inflation, Glide and
     * resources.
     */
    public ZZMallOrderCenterListRecyclerAdapter(Context context, int layoutResId, List<MyOrderEntity.ResBean.DataBean> data, OrderClicked orderClicked, OrderLogisticsListener orderLogisticsListener) {
        super(layoutResId, data);
        this.context = context;
        this.orderClicked = orderClicked;
        this.orderLogisticsListener = orderLogisticsListener;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, MyOrderEntity.ResBean.DataBean item) {
        position = viewHolder.getPosition();
        LinearLayout parentLayout = viewHolder.getView(R.id.parent_single);
        // Clears the product view left from an earlier bind of this recycled holder; without it
        // each rebind would stack one more product row inside parent_single.
        parentLayout.removeAllViews();
        TextView tv_NO = viewHolder.getView(R.id.tv_NO);
        // Order number and date sit on the holder and are written only when present, so an empty
        // value leaves the holder's current text in place.
        if (!TextUtils.isEmpty(item.getOrder_no())) {
            tv_NO.setText("订单编号" + item.getOrder_no());
        }
        // A new product view is inflated on every bind, so its image, name, price and count start
        // from the layout defaults and stay so when a field is empty.
        View parentView = View.inflate(context, R.layout.item_zz_product_order_single_product, null);
        SimpleDraweeView singleProduct = parentView.findViewById(R.id.iv_single_product_image);
        // Glide shows no_banner while loading and on failure; with an empty URL no request is made
        // and the fresh view keeps its default.
        if (!TextUtils.isEmpty(item.getMain_img())) {
            Glide.with(context).load(item.getMain_img())
                    .apply(new RequestOptions().placeholder(R.mipmap.no_banner)
                            .error(R.mipmap.no_banner))
                    .into(singleProduct);
        }
        TextView singleProductName = parentView.findViewById(R.id.tv_single_product_name);
        if (!TextUtils.isEmpty(item.getGoods_name())) {
            singleProductName.setText(item.getGoods_name());
        }
        TextView tv_price = parentView.findViewById(R.id.tv_price);
        if (!TextUtils.isEmpty(item.getPay_price() + "")) {
            // Price is rounded half-up to two places for display, e.g. 12.5 becomes 12.50.
            BigDecimal decima = new BigDecimal(item.getPay_price() + "");
            BigDecimal b = decima.setScale(2, RoundingMode.HALF_UP);
            tv_price.setText(b + "");
        }
        TextView tv_count = parentView.findViewById(R.id.tv_count);
        // Count is shown as x followed by num, e.g. x3.
        if (!TextUtils.isEmpty(item.getNum() + "")) {
            tv_count.setText("x" + item.getNum());
        }
        // create_time is shown as its string form, with no date formatting.
        if (!TextUtils.isEmpty(item.getCreate_time() + "")) {
            viewHolder.setText(R.id.tvDate, item.getCreate_time() + "");
        }

        parentLayout.addView(parentView);
        int total_count = item.getNum();
        if (!TextUtils.isEmpty(item.getPay_price() + "")) {
            // Total adds rounded pay price and rounded shipping fee. Example: num 3, pay_price
            // 12.5, shipping_fee 6 gives 12.50 + 6.00 = 18.50 and the text 共3件商品  合计:￥18.50.
            BigDecimal decima = new BigDecimal(item.getPay_price());
            BigDecimal b = decima.setScale(2, RoundingMode.HALF_UP);
            BigDecimal bFreight = new BigDecimal(item.getShipping_fee()).setScale(2, RoundingMode.HALF_UP);
            // sum as BigDecimal to avoid floating-point artifacts in the displayed total
            viewHolder.setText(R.id.tv_he_ji, "共" + total_count + "件商品  合计:￥" + b.add(bFreight));
        }
        // The paid amount leaves out shipping: with the numbers above it shows 实付:￥12.50.
        if (!TextUtils.isEmpty(item.getPay_price() + "")) {
            BigDecimal decima = new BigDecimal(item.getPay_price());
            BigDecimal b = decima.setScale(2, RoundingMode.HALF_UP);
            viewHolder.setText(R.id.tv_real_pay, "实付:￥" + b);
        }
        // The server's state name is written first. The switch below overwrites it for every state
        // it handles, so it remains only for state values without a case.
        if (!TextUtils.isEmpty(item.getState_name())) {
            viewHolder.setText(R.id.tv_order_status, item.getState_name() + "");
        }

        // Each case sets the status text and the visibility of all five buttons: confirm, cancel,
        // logistics, retreat and look-order. Logistics is hidden in every case. A state without a
        // case changes no button visibility.
        switch (item.getState()) {
            case 0: //待付款
                viewHolder.setText(R.id.tv_order_status, "待付款");
                viewHolder.setVisible(R.id.cb_confirm_order, false);
                viewHolder.setVisible(R.id.cb_cancel_order, true);
                viewHolder.setVisible(R.id.cb_look_logistics, false);
                viewHolder.setVisible(R.id.cb_retreat_order, false);
                viewHolder.setVisible(R.id.cb_look_order, false);
                break;
            case 1: //已付款
                viewHolder.setText(R.id.tv_order_status, "待发货");
                viewHolder.setVisible(R.id.cb_confirm_order, false);
                viewHolder.setVisible(R.id.cb_cancel_order, false);
                viewHolder.setVisible(R.id.cb_look_logistics, false);
                viewHolder.setVisible(R.id.cb_look_order, false);
                viewHolder.setVisible(R.id.cb_retreat_order, true);
                break;
            case 4: //已发货
                viewHolder.setText(R.id.tv_order_status, "待收货");
                viewHolder.setVisible(R.id.cb_confirm_order, true);
                viewHolder.setVisible(R.id.cb_cancel_order, false);
                viewHolder.setVisible(R.id.cb_look_logistics, false);
                viewHolder.setVisible(R.id.cb_retreat_order, true);
                viewHolder.setVisible(R.id.cb_look_order, false);
                break;
            case 5: //已完成
                viewHolder.setText(R.id.tv_order_status, "已完成");
                viewHolder.setVisible(R.id.cb_confirm_order, false);
                viewHolder.setVisible(R.id.cb_cancel_order, false);
                viewHolder.setVisible(R.id.cb_look_logistics, false);
                viewHolder.setVisible(R.id.cb_retreat_order, false);
                viewHolder.setVisible(R.id.cb_look_order, true);
                // In the completed, cancelled and refund states, the look-order button serves as a
                // non-clickable label that shows the outcome.
                viewHolder.setText(R.id.cb_look_order, "已完成").setClickable(R.id.cb_look_order, false);
                break;
            case 6://已退款/退货
                viewHolder.setText(R.id.tv_order_status, "退款/货");
                viewHolder.setVisible(R.id.cb_confirm_order, false);
                viewHolder.setVisible(R.id.cb_cancel_order, false);
                viewHolder.setVisible(R.id.cb_look_logistics, false);
                viewHolder.setVisible(R.id.cb_retreat_order, false);
                viewHolder.setVisible(R.id.cb_look_order, true).setClickable(R.id.cb_look_order, false);
                // refund_state is compared as a string. A value other than 0, 1 or 2 leaves the
                // label's current text.
                if ("0".equalsIgnoreCase(item.getRefund_state())) {
                    viewHolder.setText(R.id.cb_look_order, "处理中");
                } else if ("1".equalsIgnoreCase(item.getRefund_state())) {
                    viewHolder.setText(R.id.cb_look_order, "已成功");
                } else if ("2".equalsIgnoreCase(item.getRefund_state())) {
                    viewHolder.setText(R.id.cb_look_order, "已拒绝");
                }
                break;
            case 2: //已取消
                viewHolder.setText(R.id.tv_order_status, "已取消");
                // Only the cancelled state sets a colour on the status text; the other cases leave
                // whatever colour it has.
                viewHolder.setTextColor(R.id.tv_order_status, context.getResources().getColor(R.color.common_text_color));
                viewHolder.setVisible(R.id.cb_confirm_order, false);
                viewHolder.setVisible(R.id.cb_cancel_order, false);
                viewHolder.setVisible(R.id.cb_look_logistics, false);
                viewHolder.setVisible(R.id.cb_retreat_order, false);
                viewHolder.setVisible(R.id.cb_look_order, true);
                viewHolder.setText(R.id.cb_look_order, "已取消").setClickable(R.id.cb_look_order, false);
                break;
            case 3: //已支付失败
                viewHolder.setText(R.id.tv_order_status, "支付失败");
                viewHolder.setVisible(R.id.cb_confirm_order, false);
                viewHolder.setVisible(R.id.cb_cancel_order, false);
                viewHolder.setVisible(R.id.cb_look_logistics, false);
                viewHolder.setVisible(R.id.cb_look_order, false);
                viewHolder.setVisible(R.id.cb_retreat_order, false);
                break;
        }

        // Tapping the whole row reports the holder's position read at click time, not a value
        // captured at bind.
        viewHolder.setOnClickListener(R.id.ll_parent, (v) -> {
            orderClicked.onItemChildClicked(viewHolder.getPosition());
        });

        // Each handler captures this item and rechecks its state when tapped. A button fires its
        // callback only in the states where the switch shows it: cancel in 0, retreat in 1 or 4,
        // confirm in 4.
        viewHolder.setOnClickListener(R.id.cb_cancel_order, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getState() == 0) {
                    orderClicked.onOrderCancleListener(viewHolder.getPosition(), item.getId());
                }
            }
        });

        viewHolder.setOnClickListener(R.id.cb_retreat_order, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getState() == 1 || item.getState() == 4) {
                    orderClicked.onOrderRetreatListener(viewHolder.getPosition(), item.getId());
                }
            }
        });

        //确认收货
        viewHolder.setOnClickListener(R.id.cb_confirm_order, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getState() == 4) {
                    orderClicked.onOrderConfirmProductListener(viewHolder.getPosition(), item.getId());
                }
            }
        });

        // Logistics taps fire without a state check, though no case above makes this button
        // visible.
        viewHolder.setOnClickListener(R.id.cb_look_logistics, (v) -> {
            orderLogisticsListener.onOrderLogisticsListener(viewHolder.getPosition(), item.getId());
        });
    }

    /**
     * Callbacks the host implements for row and button taps. position is the holder's position at
     * tap time, and orderId comes from item.getId().
     */
    public interface OrderClicked {
        void onOrderPayListener(int position, int orderId);

        void onOrderCancleListener(int position, int orderId);

        void onOrderRetreatListener(int position, int orderId);

        void onOrderConfirmProductListener(int position, int orderId);

        void onOrderDeleteListener(int position, int orderId);

        void onItemChildClicked(int position);
    }

    /**
     * Receives only the logistics-button tap, with the same position and order id arguments as
     * OrderClicked.
     */
    public interface OrderLogisticsListener {
        void onOrderLogisticsListener(int position, int orderId);
    }
}
