/*
 * Renders text as a square QR bitmap 220dp on a side, with an optional logo drawn over the center.
 * Empty content or any encoding error gives null.
 */
package com.prinevia.shengba.utils.qcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.prinevia.mighty.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成工具
 */
public class Qcodeutils {

    /**
     * 生成二维码，logo 不为空时画在中间
     *
     * @return 失败返回 null
     */
    public static Bitmap createQRImage(Context context, String content, Bitmap logo) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            // The size is in pixels for the current screen, e.g. 660 at a density of 3.
            int size = AppUtils.dip2px(context, 220);
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // 高容错，中间放 logo 也能扫
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // A margin of one module keeps the quiet zone around the code thin.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            // Pixels are filled in row-major order: pixel (x, y) sits at index y*size+x and is
            // black where the matrix bit is set.
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            if (logo != null) {
                // logo 占二维码的五分之一
                int logoSize = size / 5;
                // Centering example: with size 660 the logo is 132 pixels wide and spans 264 to
                // 396 on both axes.
                int left = (size - logoSize) / 2;
                // A null source rect scales the whole logo into that square, whatever its own
                // size.
                new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, left, left + logoSize, left + logoSize), null);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
