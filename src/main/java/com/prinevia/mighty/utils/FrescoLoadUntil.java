/*
 * Static Fresco helpers that bind an image URL to a SimpleDraweeView and build the hierarchies
 * that decide what the view shows before, behind and instead of that image. The getXxxOptions
 * methods each build a new GenericDraweeHierarchy from a Context; the caller passes it into
 * displayImage or displayImageListener, which install a controller and then that hierarchy on the
 * view. imagePause and imageResume act on the process-wide image pipeline, so they affect every
 * view at once. setImageConfirmWidthWrapHeight loads without a hierarchy and resizes the view from
 * the decoded image's size. Fresco must already be initialized before any method here runs.
 */
package com.prinevia.mighty.utils;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.prinevia.mighty.R;

public class FrescoLoadUntil {

    /**
     * Installs the controller first and the hierarchy second, replacing whatever hierarchy the
     * view had. No old controller is passed, so a new controller is always built. Animated images
     * are not started, and tapping a failed image does not retry.
     */
    public static void displayImage(SimpleDraweeView view, String url, GenericDraweeHierarchy params) {
        Uri uri = Uri.parse(url);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(false)
                .setTapToRetryEnabled(false)
                .build();
        view.setController(controller);
        view.setHierarchy(params);
    }

    /**
     * Keeps the view's existing hierarchy and passes the current controller as the old one, so the
     * builder can reuse it instead of making a new one.
     */
    public static void displayImage(SimpleDraweeView view, String url) {
        Uri uri = Uri.parse(url);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(false)
                .setTapToRetryEnabled(false)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }

    /**
     * Same as the three-argument displayImage, but the listener receives load callbacks. Animation
     * autoplay is left at the builder's default rather than turned off.
     */
    public static void displayImageListener(SimpleDraweeView view, String url, GenericDraweeHierarchy params, ControllerListener listener) {
        Uri uri = Uri.parse(url);
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setTapToRetryEnabled(false);
        controller = controller.setControllerListener(listener);
        view.setController(controller.build());
        view.setHierarchy(params);
    }

    public static void displayImageListener(SimpleDraweeView view, Object object) {
    }

    /**
     * 圆形图片加载
     *
     * @param context;
     * @return
     */
    public static GenericDraweeHierarchy getRoundOptions(Context context) {
        GenericDraweeHierarchy optionsRound = new GenericDraweeHierarchyBuilder(context.getResources())
                .setFadeDuration(300)
                .setBackground(ContextCompat.getDrawable(context, R.mipmap.no_head))
                .setPlaceholderImage(ContextCompat.getDrawable(context, R.mipmap.no_head))
                .setFailureImage(ContextCompat.getDrawable(context, R.mipmap.no_head))
                .setRoundingParams(new RoundingParams().setRoundAsCircle(true).setBorder(context.getResources().getColor(R.color.white), 3))
                .build();
        return optionsRound;

    }

    /**
     * 圆形图片加载
     *
     * @param context;
     * @return
     */
    public static GenericDraweeHierarchy getOtherRoundOptions(Context context) {
        GenericDraweeHierarchy optionsRound = new GenericDraweeHierarchyBuilder(context.getResources())
                .setFadeDuration(300)
                .setBackground(ContextCompat.getDrawable(context, R.drawable.fresco_default_bg))
                .setPlaceholderImage(ContextCompat.getDrawable(context, R.drawable.fresco_default_bg))
                .setFailureImage(ContextCompat.getDrawable(context, R.drawable.fresco_default_bg))
                .setRoundingParams(new RoundingParams().setRoundAsCircle(true))
                .build();

        return optionsRound;


    }

    /**
     * 矩形图片加载
     *
     * @param context;
     * @return
     */
    public static GenericDraweeHierarchy getRectOptions(Context context) {
        GenericDraweeHierarchy optionsRect = new GenericDraweeHierarchyBuilder(context.getResources())
                .setFadeDuration(300)
                .setBackground(ContextCompat.getDrawable(context, R.drawable.fresco_default_bg))
                .setPlaceholderImage(ContextCompat.getDrawable(context, R.drawable.fresco_default_bg))
                .setFailureImage(ContextCompat.getDrawable(context, R.drawable.fresco_default_bg))
                .build();
        return optionsRect;
    }

    /**
     * 广告图片加载
     *
     * @param context;
     * @return
     */
    public static GenericDraweeHierarchy getadvOptions(Context context) {
        GenericDraweeHierarchy optionsRect = new GenericDraweeHierarchyBuilder(context.getResources())
                .setFadeDuration(300)
                .setBackground(ContextCompat.getDrawable(context, R.drawable.fresco_default_bg))
                .setPlaceholderImage(ContextCompat.getDrawable(context, R.drawable.fresco_default_bg))
                .setFailureImage(ContextCompat.getDrawable(context, R.drawable.fresco_default_bg))
                .build();
        return optionsRect;
    }


    /**
     * 自定义矩形图片加载
     *
     * @param context;
     * @param ResourcePic ：图片
     * @return
     */
    public static GenericDraweeHierarchy getCustomOptions(Context context, int ResourcePic) {
        GenericDraweeHierarchy optionsRect = new GenericDraweeHierarchyBuilder(context.getResources())
                .setFadeDuration(300)
                .setBackground(ContextCompat.getDrawable(context, ResourcePic))
                .setPlaceholderImage(ContextCompat.getDrawable(context, ResourcePic))
                .setFailureImage(ContextCompat.getDrawable(context, ResourcePic))
                .build();
        return optionsRect;
    }

    /**
     * 自定义圆形图片加载
     *
     * @param context;
     * @param ResourcePic ：图片
     * @return
     */
    public static GenericDraweeHierarchy gettCustomRoundOptions(Context context, int ResourcePic) {
        GenericDraweeHierarchy optionsRound = new GenericDraweeHierarchyBuilder(context.getResources())
                .setFadeDuration(300)
                .setPlaceholderImage(ContextCompat.getDrawable(context, ResourcePic))
                .setFailureImage(ContextCompat.getDrawable(context, ResourcePic))
                .setRoundingParams(new RoundingParams().setRoundAsCircle(true))
                .build();
        return optionsRound;
    }

    /**
     * 矩形图片加载
     *
     * @param context;
     * @return
     */
    public static GenericDraweeHierarchy geFoundOptions(Context context) {
        GenericDraweeHierarchy optionsRound = new GenericDraweeHierarchyBuilder(context.getResources())
                .setFadeDuration(300)
                .setBackground(ContextCompat.getDrawable(context, R.drawable.fresco_default_bg))
                .setPlaceholderImage(ContextCompat.getDrawable(context, R.drawable.fresco_default_bg))
                .setFailureImage(ContextCompat.getDrawable(context, R.drawable.fresco_default_bg))
                .build();
        return optionsRound;

    }

    /**
     * 大图加载
     *
     * @param context;
     * @return
     */
    public static GenericDraweeHierarchy getHeadRectOptions(Context context) {
        GenericDraweeHierarchy optionsRect = new GenericDraweeHierarchyBuilder(context.getResources())
                .setFadeDuration(300)
                .setBackground(ContextCompat.getDrawable(context, R.mipmap.no_image_big))
                .setPlaceholderImage(ContextCompat.getDrawable(context, R.mipmap.no_image_big))
                .setFailureImage(ContextCompat.getDrawable(context, R.mipmap.no_image_big))
                .build();
        return optionsRect;
    }


    /**
     * 暂停加载
     */
    public static void imagePause() {
        Fresco.getImagePipeline().pause();
    }


    /**
     * resume loading
     */
    public static void imageResume() {
        Fresco.getImagePipeline().resume();
    }

    /**
     * Loads pictureUrl and then fixes the view's width to imageWidth, with a height that keeps the
     * image's aspect ratio. The view must already have layout params, because they are read once
     * here and changed later in the callback.
     */
    public static void setImageConfirmWidthWrapHeight(final SimpleDraweeView simpleDraweeView, String pictureUrl, final int imageWidth) {

        final ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
        BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                // A null ImageInfo gives no size to work from, so the view keeps its current size.
                if (imageInfo == null)
                    return;
                int imgHeight = imageInfo.getHeight();
                int imgWidth = imageInfo.getWidth();
                layoutParams.width = imageWidth;
                // Height equals imageWidth times the image height over the image width. For
                // example, imageWidth 1080 and an 800×600 image give 1080 × 600 / 800 = 810. The
                // product is computed in int before it becomes a float.
                layoutParams.height = (int) ((float) (imageWidth * imgHeight) / imgWidth);
                simpleDraweeView.setLayoutParams(layoutParams);
            }

            // Progressive or preview frames are ignored, so the view is resized only once, from
            // the final image.
            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
            }

            // On failure the stack trace is printed and the view keeps its current size.
            @Override
            public void onFailure(String id, Throwable throwable) {
                throwable.printStackTrace();
            }
        };
        // Unlike displayImage, this sets no hierarchy and passes no old controller, so the view
        // keeps the hierarchy it already had.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(Uri.parse(pictureUrl))
                .build();
        simpleDraweeView.setController(controller);
    }
}
