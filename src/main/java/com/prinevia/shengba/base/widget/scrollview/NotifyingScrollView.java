/*
 * A ScrollView that adds nothing beyond the constructor used for XML inflation.
 */
package com.prinevia.shengba.base.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 我的页面的滚动容器
 */
public class NotifyingScrollView extends ScrollView {

    public NotifyingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
