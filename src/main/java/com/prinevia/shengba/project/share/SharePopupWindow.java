package com.prinevia.shengba.project.share;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.prinevia.shengba.R;

/**
 * 底部分享弹窗：微信好友 / 朋友圈，选中的类型交给 WXShare
 */
public class SharePopupWindow extends PopupWindow {
    /**
     * These values are passed unchanged to whichever listener is set.
     */
    public static final int SHARE_WX_FRIEND = 0; // 微信好友
    public static final int SHARE_WX_CIRCLE = 1; // 朋友圈

    private Activity activity;
    private ItemClickListner itemClickListner;
    private OnSelectListener onSelectListener;

    public interface ItemClickListner {
        void cilckBtn(int type);
    }

    public interface OnSelectListener {
        void getValue(int shareType);
    }

    /**
     * Each constructor sets one listener; the other stays null and select() skips it. init() must
     * run before showing, or there is no content view.
     */
    public SharePopupWindow(Activity activity, ItemClickListner itemClickListner) {
        super(activity);
        this.activity = activity;
        this.itemClickListner = itemClickListner;
    }

    public SharePopupWindow(Activity activity, OnSelectListener onSelectListener) {
        super(activity);
        this.activity = activity;
        this.onSelectListener = onSelectListener;
    }

    /**
     * 初始化弹窗布局
     */
    public void init() {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_share, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background with outside touch enabled lets a tap outside close the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation_bottombar);
        view.findViewById(R.id.tv_wx_friend).setOnClickListener(v -> select(SHARE_WX_FRIEND));
        view.findViewById(R.id.tv_wx_circle).setOnClickListener(v -> select(SHARE_WX_CIRCLE));
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        // Every kind of dismiss (outside tap, cancel, selection) restores full alpha, undoing the
        // dim from showHalfMoreWindow.
        setOnDismissListener(() -> setBackgroundAlpha(1f));
    }

    private void select(int type) {
        // Dismissing first restores the window alpha before the listener acts on the chosen type.
        dismiss();
        if (itemClickListner != null) {
            itemClickListner.cilckBtn(type);
        }
        if (onSelectListener != null) {
            onSelectListener.getValue(type);
        }
    }

    /**
     * 在界面底部弹出，背景变暗
     *
     * @param anchor       所在界面的任一 View
     * @param bottomMargin 距底部的距离(px)
     */
    public void showHalfMoreWindow(View anchor, int bottomMargin) {
        setBackgroundAlpha(0.5f);
        showAtLocation(anchor, Gravity.BOTTOM, 0, bottomMargin);
    }

    /**
     * Changes the alpha of the whole activity window: 0.5 dims it to half, 1 is normal.
     */
    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
