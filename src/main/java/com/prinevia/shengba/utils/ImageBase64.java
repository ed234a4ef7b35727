/*
 * Converts between a Bitmap and Base64 text by way of PNG bytes, so stringtoBitmap decodes what
 * bitmaptoString produces.
 */
package com.prinevia.shengba.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageBase64 {

    //bitmap转为base64
    public static String bitmaptoString(Bitmap bitmap){

//将Bitmap转换成字符串
        String string = null;
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
// Quality 100 has no effect on lossless PNG, and the DEFAULT flag makes the encoder break the
// output into lines.
bitmap.compress(Bitmap.CompressFormat.PNG,100,bStream);
byte[] bytes = bStream .toByteArray();
string = Base64.encodeToString(bytes,Base64.DEFAULT);
        return string;
    }

    //base64转为bitmap
    public static Bitmap stringtoBitmap(String string){
        //将字符串转换成Bitmap类型
        Bitmap bitmap=null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap =BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
