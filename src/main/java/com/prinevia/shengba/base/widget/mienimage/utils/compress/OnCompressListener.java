package com.prinevia.shengba.base.widget.mienimage.utils.compress;

import java.io.File;

/**
 * Describe:对外回调接口
 */

public interface OnCompressListener {

    /** 压缩开始 */
    void onStart();

    /** 压缩成功 返回一个文件，图片文件 */
    void onSuccess(File file);

    /** 压缩失败 */
    void onError(Throwable e);

}
