/*
 * ImageView that hands all gesture handling to a PhotoViewAttacher created in its constructor. The
 * attacher switches the view to matrix scaling and becomes its touch listener. New drawables and
 * frame size changes call attacher.update, so the fit-to-view matrix is rebuilt.
 */
package com.prinevia.shengba.base.widget.photoviewpop;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/**
 * 可缩放的图片，手势交给 PhotoViewAttacher
 */
public class PhotoView extends AppCompatImageView {

    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoViewAttacher(this);
    }

    /** 加载网络图片 */
    public void setPhotoTapImageUri(Context context, String url) {
        // Glide delivers the loaded image through setImageDrawable, so the fit matrix is rebuilt
        // when the image arrives.
        Glide.with(context).load(url).into(this);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    /** 还原缩放 */
    public void clearZoom() {
        attacher.reset();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Needed because the superclass constructor can call setImageDrawable, for example for an
        // XML src, before attacher is assigned.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // Only a real change of frame triggers a rebuild, so layout passes that keep the same
        // frame do no matrix work.
        if (changed) {
            attacher.update();
        }
        return changed;
    }
}
