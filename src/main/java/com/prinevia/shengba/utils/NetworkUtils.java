package com.prinevia.shengba.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import androidx.annotation.Nullable;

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
public class NetworkUtils {

    /*******************
     * 无网络
     *******************/
    public static final int NETWORK_NONE = 0;
    /*******************
     * 无线网络
     *******************/
    public static final int NETWORK_WIFI = 1;
    /*******************
     * 移动网络
     *******************/
    public static final int NETWORK_MOBILE = 2;


    public static int getNetWorkState(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        //判断是否有网
        if (activeNetInfo != null) {
            //有网 判断WIFI
            //WIFI
            State wifiState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if (wifiState == State.CONNECTED || wifiState == State.CONNECTING) {
                return NETWORK_WIFI;
            }

            //手机网络
            State mobileState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
            if (mobileState == State.CONNECTED || mobileState == State.CONNECTING) {
                return NETWORK_MOBILE;
            }
        }
        return NETWORK_NONE;
    }


    @Nullable
    public static Bitmap DownLoadBitmap(String url) {
        Bitmap bitmap = null;
        HttpGet httpGet = new HttpGet(url);
        HttpClient httpClient = new DefaultHttpClient();
        InputStream inputStream = null;
        try {
            HttpResponse httpResponse = httpClient.execute(httpGet);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = httpResponse.getEntity();
                inputStream = entity.getContent();
                bitmap = BitmapFactory.decodeStream(inputStream);
                return bitmap;
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

}
