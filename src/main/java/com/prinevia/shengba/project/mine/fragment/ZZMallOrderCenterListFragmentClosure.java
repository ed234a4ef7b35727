package com.prinevia.shengba.project.mine.fragment;

import android.content.Intent;
import android.view.View;

import com.prinevia.mighty.widget.dialog.DialogHelper;
import com.prinevia.shengba.project.mine.activity.ZZProductOrderInfoActivity;
import com.prinevia.shengba.project.mine.adapter.ZZMallOrderCenterListRecyclerAdapter;
import com.prinevia.shengba.project.mine.entity.MyOrderEntity;

import java.io.Serializable;

class ZZMallOrderCenterListFragmentClosure implements ZZMallOrderCenterListRecyclerAdapter.OrderClicked {
   final ZZMallOrderCenterListFragment fragment;

   ZZMallOrderCenterListFragmentClosure(ZZMallOrderCenterListFragment fragment) {
      this.fragment = fragment;
   }

   public void onOrderPayListener(int position, int extra) {
   }

   public void onOrderCancleListener(final int position, final int extra) {
      DialogHelper.showConfirmDialog(this.fragment.getActivity(), "您确认取消此订单?", "取消", "确认",
            new ZZMallOrderCenterListFragmentClosure1x1(this),
            new ZZMallOrderCenterListFragmentClosure1x2(this, extra, position));
   }

   public void onOrderRetreatListener(final int position, final int extra) {
      DialogHelper.showConfirmDialog(this.fragment.getActivity(), "确认申请退款吗?", "取消", "确定", new DialogHelper.LeftButtonClicked() {
         public void onLeftButtonClicked(View view) {
         }
      }, new DialogHelper.RightButtonClicked() {
         public void onRightButtonClicked(View view) {
            ZZMallOrderCenterListFragmentClosure.this.fragment.refundOrder(extra, position);
         }
      });
   }

   public void onOrderDeleteListener(int position, int extra) {
   }

   public void onItemChildClicked(int position) {
      Intent intent = new Intent(this.fragment.getActivity(), ZZProductOrderInfoActivity.class);
      intent.putExtra("orderListBeans", (Serializable)this.fragment.mallOrderCenterListRecyclerAdapter.getData().get(position));
      intent.putExtra("orderState", ((MyOrderEntity.ResBean.DataBean)this.fragment.mallOrderCenterListRecyclerAdapter.getData().get(position)).getState());
      intent.putExtra("orderId", ((MyOrderEntity.ResBean.DataBean)this.fragment.mallOrderCenterListRecyclerAdapter.getData().get(position)).getId());
      this.fragment.startActivityForResult(intent, 100);
   }

   public void onOrderConfirmProductListener(final int position, final int extra) {
      DialogHelper.showConfirmDialog(this.fragment.getActivity(), "您是否已收到该订单商品?", "未收货", "已收货", new DialogHelper.LeftButtonClicked() {
         public void onLeftButtonClicked(View view) {
         }
      }, new DialogHelper.RightButtonClicked() {
         public void onRightButtonClicked(View view) {
            ZZMallOrderCenterListFragmentClosure.this.fragment.confirmProductOrder(position, extra);
         }
      });
   }
}
