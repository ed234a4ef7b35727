package com.prinevia.shengba.project.mine.fragment;

import android.view.View;

import com.prinevia.mighty.widget.dialog.DialogHelper;

class ZZMallOrderCenterListFragmentClosure1x2 implements DialogHelper.RightButtonClicked {
    final ZZMallOrderCenterListFragmentClosure closure;
    final int orderId;
    final int position;

    ZZMallOrderCenterListFragmentClosure1x2(ZZMallOrderCenterListFragmentClosure closure, int orderId, int position) {
        this.closure = closure;
        this.orderId = orderId;
        this.position = position;
    }

    @Override
    public void onRightButtonClicked(View view) {
        this.closure.fragment.cancelProductOrder(this.orderId, this.position);
    }
}
