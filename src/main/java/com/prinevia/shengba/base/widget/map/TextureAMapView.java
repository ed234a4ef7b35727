/*
 * Subclass of the AMap TextureMapView that provides the plain constructor and the AttributeSet
 * constructor, which XML inflation calls.
 */
package com.prinevia.shengba.base.widget.map;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.api.maps.TextureMapView;

/**
 * 高德地图 TextureMapView（布局中使用）
 */
public class TextureAMapView extends TextureMapView {

    public TextureAMapView(Context context) {
        super(context);
    }

    public TextureAMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
