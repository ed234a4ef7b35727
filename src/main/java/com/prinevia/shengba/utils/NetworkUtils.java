/*
 * Extends NetworkManager with a blocking HTTP GET that decodes the response body into a Bitmap;
 * the network I/O runs on the calling thread, and Android rejects network calls made on the main
 * thread.
 */
package com.prinevia.shengba.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

import com.prinevia.mighty.utils.NetworkManager;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 网络工具类
 */
public class NetworkUtils extends NetworkManager {

    @Nullable
    public static Bitmap DownLoadBitmap(String url) {
        Bitmap bitmap = null;
        HttpGet httpGet = new HttpGet(url);
        HttpClient httpClient = new DefaultHttpClient();
        InputStream inputStream = null;
        try {
            HttpResponse httpResponse = httpClient.execute(httpGet);
            // Only status 200 is decoded; any other status or an exception leaves bitmap null, and
            // null is returned.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = httpResponse.getEntity();
                inputStream = entity.getContent();
                // BitmapFactory.decodeStream returns null when the body is not a decodable image.
                bitmap = BitmapFactory.decodeStream(inputStream);
                return bitmap;
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block also runs before the early return, so the stream is closed after
            // decoding.
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

}
