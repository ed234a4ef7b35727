/*
 * Shows a web page inside a WebView, taking its address from the launching intent's "Url" extra,
 * and keeps the top bar hidden until the page has fully loaded. initView finds the views, reads
 * the extra and passes it to initWebView, or shows a toast and closes the screen when the extra is
 * empty. initWebView configures the settings, clears the cache and history, installs the chrome
 * and view clients, exposes a JavaScript object named zzObj and loads the address. Links open
 * inside the same WebView, so the back key steps back through its history before it closes the
 * screen.
 */
package com.prinevia.shengba.project.common.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.widget.dialog.DialogHelper;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.project.login.activity.WXLoginActivity;

public class H5ActiveActivity extends BaseActivity implements View.OnClickListener {

    private WebView webview;
    private TextView tv_title;
    private RelativeLayout back;
    private RelativeLayout rl_top;
    private RelativeLayout gifLoadingParent;
    private boolean isFirstLoad = true;
    private ImageView my_image_view2;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_h5active;
    }

    @SuppressLint("JavascriptInterface")
    @SuppressWarnings("ALL")
    @Override
    public void initView() {
        webview = (WebView) findViewById(R.id.webview);
        tv_title = (TextView) findViewById(R.id.title);
        back = (RelativeLayout) findViewById(R.id.back);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        // The top bar starts hidden. onProgressChanged makes it visible once a page reports 100
        // percent progress, so the bar and its title appear only after the first page has finished
        // loading.
        rl_top.setVisibility(View.GONE);


        // A null or empty "Url" extra never reaches initWebView. The screen shows a "request link
        // is empty" toast and finishes instead of loading a blank WebView.
        if (H5ActiveActivity.this.getIntent() != null) {
            String Url = getIntent().getStringExtra("Url");
            MyLog.e("tyb", "H5ActiveActivity url=" + Url);
            if (!TextUtils.isEmpty(Url)) {
                initWebView(Url);
            } else {
                AppUtils.makeToast(H5ActiveActivity.this, "请求链接为空");
                finish();
            }
        }
        back.setOnClickListener(this);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @SuppressWarnings("deprecation")
    private void initWebView(String url) {

        WebSettings webSettings = webview.getSettings();
        webview.getSettings().setAppCacheEnabled(true);
        webview.getSettings().setAllowFileAccess(true);//设置可以访问文件。
        //设置不用系统提供的缩放控件。
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setBuiltInZoomControls(true);

        //使用宽视口
        webSettings.setUseWideViewPort(true);
        //自适应屏幕和网页内容
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);

        //设置webview支持js交互
        webSettings.setJavaScriptEnabled(true);
        //设置webView启用HTML5 DOM存储。
        webSettings.setDomStorageEnabled(true);

        // Clearing the cache and history before the first load means canGoBack is false on that
        // first page. The first back press therefore closes the screen instead of navigating.
        webview.clearCache(true);
        webview.clearHistory();

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String sTitle) {
                super.onReceivedTitle(view, sTitle);
                // The bar title follows the title of each page the WebView reports, including
                // pages reached by following links.
                tv_title.setText(sTitle);
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                if (newProgress == 100) {
                    isFirstLoad = false;
                    rl_top.setVisibility(View.VISIBLE);
                }
            }
        });

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MyLog.e("TYB", "url=" + url);
                view.loadUrl(url);//如果要在互动中继续加载外部链接，必须用webview打开
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                //证书校验失败时取消加载
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        //供js调用java的接口
        webview.addJavascriptInterface(new HtmlObject(), "zzObj");

        webview.loadUrl(url);

    }

    /**
     * js调用java的接口
     */
    private class HtmlObject {
        /**
         * Pages call this method as zzObj.startAgent(), the object that initWebView registers just
         * before it loads the URL.
         */
        @JavascriptInterface
        public void startAgent() {
        }
    }


    @Override
    protected void onPause() {
        // The page is reloaded each time the screen is paused, before the base class handles the
        // pause.
        webview.reload();
        super.onPause();
    }

    /**
     * 弹出未登录提示
     */
    private void setLoginDialog() {
        // Confirming this dialog opens WXLoginActivity for a result under request code 666.
        // Cancelling only closes the dialog.
        DialogHelper.showConfirmDialog(this,
                "您还未登录，立即登录?", "取消", "确认", new DialogHelper.LeftButtonClicked() {
                    @Override
                    public void onLeftButtonClicked(View view) {

                    }
                }, new DialogHelper.RightButtonClicked() {
                    @Override
                    public void onRightButtonClicked(View view) {

                            Intent intent = new Intent(context, WXLoginActivity.class);
                            startActivityForResult(intent, 666);

                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                H5ActiveActivity.this.finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is handled, not auto-repeats. It goes back one page while
        // history exists, otherwise it finishes the screen, and both cases consume the key.
        // Repeated or other keys go to the base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (webview.canGoBack()) {
                webview.goBack();//返回上一页面
                return true;
            } else {
                this.finish();//退出H5界面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
