/*
 * Banner page contract: createView builds the page view first, then UpdateUI binds the data for a
 * given position into it.
 */
package com.prinevia.mighty.widget.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * 轮播页视图
 */
public interface Holder<T> {

    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
