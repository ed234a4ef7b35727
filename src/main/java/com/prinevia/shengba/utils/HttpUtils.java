package com.prinevia.shengba.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.prinevia.mighty.utils.ConstantUtils;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.utils.SharePreUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求：子线程请求，主线程回调；每个请求带上登录 token
 */
public class HttpUtils {

    /**
     * A cached pool gives each concurrent request its own thread. Results are posted to the main
     * looper, so callbacks may touch views.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public void get(String url, Context context, HttpCallback callback) {
        request("GET", url, null, context, callback);
    }

    /**
     * Encodes params as a form body; values go through String.valueOf. Example: {"id": 5, "sex":
     * ""} gives "id=5&sex=". A null body marks a GET.
     */
    public void post(Context context, String url, Map<String, ?> params, HttpCallback callback) {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        request("POST", url, body.toString(), context, callback);
    }

    /** 像手机上的 HTTP 客户端一样，把地址里未转义的中文等字符按 UTF-8 转义（几个 GET 手拼查询串） */
    private static String ascii(String url) throws Exception {
        StringBuilder out = new StringBuilder();
        // Steps by code point, so a surrogate pair is encoded as one character.
        for (int i = 0; i < url.length(); i = url.offsetByCodePoints(i, 1)) {
            int c = url.codePointAt(i);
            out.append(c > 0x7f || c == ' ' ? URLEncoder.encode(new String(Character.toChars(c)), "UTF-8") : new String(Character.toChars(c)));
        }
        return out.toString();
    }

    private void request(String method, String url, String body, Context context, HttpCallback callback) {
        // The token is read on the caller's thread before going async. A null context sends an
        // empty token header.
        String token = context == null ? "" : SharePreUtils.getConfig(ConstantUtils.CONSTS.TOKEN, context);
        // onStart runs synchronously on the calling thread, before any network work.
        callback.onStart();
        EXECUTOR.execute(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(ascii(url)).openConnection();
                conn.setRequestMethod(method);
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.setRequestProperty("token", token);
                if (body != null) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.getBytes("UTF-8"));
                    }
                }
                int code = conn.getResponseCode();
                // Any non-2xx status counts as failure; the response body is not read.
                if (code / 100 != 2) {
                    throw new Exception("服务器错误(" + code + ")");
                }
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] b = new byte[8192];
                    // read() returns -1 at end of stream, which ends the loop.
                    for (int n; (n = in.read(b)) > 0; ) {
                        buf.write(b, 0, n);
                    }
                }
                String data = buf.toString("UTF-8");
                HANDLER.post(() -> {
                    MyLog.e("php", url + " -> " + data);
                    callback.onSuccess(data);
                });
            } catch (Exception e) {
                HANDLER.post(() -> {
                    MyLog.e("php", url + " : " + e);
                    // Every failure (bad URL, timeout, non-2xx, I/O) gives the same user text;
                    // details only go to the log.
                    callback.onError("网络错误，请稍后再试");
                });
            }
        });
    }

    /**
     * 请求回调
     */
    public abstract static class HttpCallback {

        public void onStart() {
        }

        public abstract void onSuccess(String data);

        public void onError(String msg) {
        }
    }
}
