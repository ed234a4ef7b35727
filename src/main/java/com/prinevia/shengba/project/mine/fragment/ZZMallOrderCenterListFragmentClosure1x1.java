package com.prinevia.shengba.project.mine.fragment;

import android.view.View;

import com.prinevia.mighty.widget.dialog.DialogHelper;

class ZZMallOrderCenterListFragmentClosure1x1 implements DialogHelper.LeftButtonClicked {
    final ZZMallOrderCenterListFragmentClosure closure;

    ZZMallOrderCenterListFragmentClosure1x1(ZZMallOrderCenterListFragmentClosure closure) {
        this.closure = closure;
    }

    @Override
    public void onLeftButtonClicked(View view) {
    }
}
