/*
 * Touch handler that zooms and pans an ImageView through its image matrix. Two matrices combine.
 * baseMatrix fits the drawable into the padded view and is rebuilt by update. matrix holds the
 * user's zoom and pan, and apply draws with base followed by user. Pinch and double tap change the
 * scale, drags pan only while zoomed, and single taps go to the photo or view tap listener. While
 * zoomed, the parent is asked not to intercept, so a pager does not turn pages.
 */
package com.prinevia.shengba.base.widget.photoviewpop;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片手势：双指缩放、双击放大/还原、拖动，单击回调
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    /**
     * Upper zoom limit relative to the fitted size. Pinching keeps the scale between 1 and this
     * value.
     */
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    // 适应屏幕的基础矩阵 + 手势缩放矩阵
    private final Matrix baseMatrix = new Matrix();
    private final Matrix matrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The resulting scale is checked first, and a step that would leave 1..3 is
                // skipped whole rather than clamped. For example, at 2.9 a factor of 1.1 would
                // give 3.19, so nothing changes.
                float scale = getScale() * detector.getScaleFactor();
                if (scale >= 1f && scale <= MAX_SCALE) {
                    matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                    apply();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Taps inside the displayed image report fractions of its width and height. For
                // example, x 150 on an image spanning 100..300 gives 0.25. Taps outside go to
                // viewTapListener with raw view coordinates.
                RectF rect = getDisplayRect();
                if (rect != null && rect.contains(e.getX(), e.getY())) {
                    if (photoTapListener != null) {
                        photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
                                (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                    }
                } else if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggle: a zoomed image resets to fit, otherwise it scales by 3/1.5 = 2 around
                // the tapped point.
                if (getScale() > 1f) {
                    reset();
                } else {
                    matrix.postScale(MAX_SCALE / 1.5f, MAX_SCALE / 1.5f, e.getX(), e.getY());
                    apply();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // GestureDetector distances point the opposite way to finger movement, hence the
                // negation.
                if (getScale() > 1f) {
                    matrix.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 放大后自己处理拖动，不让 ViewPager 翻页
        v.getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always consuming keeps both detectors receiving the whole gesture, including the second
        // tap of a double tap.
        return true;
    }

    /**
     * Reads only the user matrix's X scale, so 1 means fitted size whatever baseMatrix holds. This
     * works because only uniform scales and translations are posted to matrix.
     */
    public float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** 还原到原始大小 */
    public void reset() {
        matrix.reset();
        apply();
    }

    /** 图片或大小变了：重算居中适应的基础矩阵 */
    public void update() {
        Drawable d = imageView.getDrawable();
        // The content area excludes padding. A missing drawable or any zero size leaves baseMatrix
        // as identity, so the image is drawn at its intrinsic size.
        int w = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int h = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        if (d != null && w > 0 && h > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // CENTER keeps the aspect ratio. For example, a 1000x500 image in a 500x500 area
            // scales by 0.5 and is shifted 125 down.
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private void apply() {
        // Base is applied before the user matrix, so user focus points and pans work in view
        // coordinates.
        Matrix drawMatrix = new Matrix(baseMatrix);
        drawMatrix.postConcat(matrix);
        imageView.setImageMatrix(drawMatrix);
    }

    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        // Maps the drawable bounds through the current image matrix, then shifts them by the
        // padding, because the content is drawn inside the padding while touch coordinates are
        // relative to the view.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        imageView.getImageMatrix().mapRect(rect);
        rect.offset(imageView.getPaddingLeft(), imageView.getPaddingTop());
        return rect;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    /** 点在图片上：x、y 为在图片内的比例 */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /** 点在图片外 */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
