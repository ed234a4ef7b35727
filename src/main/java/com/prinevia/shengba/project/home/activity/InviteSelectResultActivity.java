/*
 * Shows an invitation QR code for the signed-in account and lets the user share the link that was
 * passed in with the intent. initView reads the "url" extra and starts getUserInfo. When that
 * profile request succeeds, the code draws a plain QR code of the link. It then starts MyAsyncTask
 * to redraw the code with the user's head image in the centre, and fills the labels and share
 * title according to the "currentChoose" extra. The share button opens SharePopupWindow, which
 * sends the same link and title to WXShare and then closes the screen.
 */
package com.prinevia.shengba.project.home.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.widget.dialog.DialogHelper;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.project.home.entity.HomeTabMallListEntity;
import com.prinevia.shengba.project.mine.entity.PersonInfoEntity;
import com.prinevia.shengba.project.share.SharePopupWindow;
import com.prinevia.shengba.project.share.WXShare;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;
import com.prinevia.shengba.utils.qcode.Qcodeutils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class InviteSelectResultActivity extends BaseActivity {


    private ImageButton ivBack;
    private TextView tv_title;
    private ImageView qrcode;
    private TextView tv_name;
    private TextView tv_number;
    private TextView tv_share;

    private String url = "";
    /**
     * Link taken from the "url" intent extra; the same string is encoded in the QR code and sent
     * when sharing.
     */
    private String shareUrl = "";
    /**
     * Stays empty until the profile callback picks a value for currentChoose 2, 3 or 4, so a share
     * before that, or for any other choice, sends an empty title.
     */
    private String title = "";
    /**
     * Read from the "currentChoose" extra with default 0; only 2, 3 and 4 change the labels and
     * title.
     */
    private int currentChoose = 0;

    /**
     * Profile record from the response; createQcode reads its head image, so it must be set before
     * createQcode runs.
     */
    private PersonInfoEntity.ResBean  productBeen;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_invite_select_result;
    }

    @Override
    public void initView() {
        getUserInfo();
        shareUrl = getIntent().getStringExtra("url");
        ivBack = $(R.id.ib_back);
        ivBack.setOnClickListener(v -> {
            finish();
        });
        tv_title = $(R.id.tv_title);
        qrcode = $(R.id.qrcode);
        tv_name = $(R.id.tv_name);
        tv_number = $(R.id.tv_number);
        tv_share = $(R.id.tv_share);
    }

    @Override
    public void initData() {

    }

    PersonInfoEntity personInfoEntity;
    /**
     * GETs the profile endpoint; only errcode 0 with a non-null res builds the QR code and labels.
     * Any exception in parsing or in the branch is caught and ignored, leaving the screen without
     * a code.
     */
    public void getUserInfo(){
        String url= AppInterfaceUtils.BASE_URL+AppInterfaceUtils.getUserInfo;
        MyLog.e("php","url="+url);
        httpUtils.get(url, InviteSelectResultActivity.this, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                MyLog.e("zz", "getUserInfo  data=" + data);
                try {

                    Gson gson = new Gson();
                    personInfoEntity = gson.fromJson(data, PersonInfoEntity.class);
                    if (personInfoEntity.getErrcode()==0) {
                        productBeen= personInfoEntity.getRes();
                        if(productBeen!=null){
                            createQcode(shareUrl);
                            // Worked case: 4 shows the partner id from getPartner_id, while 2 and
                            // 3 show getId under their own labels.
                            currentChoose = getIntent().getIntExtra("currentChoose",0);
                            if(currentChoose==2){
                                tv_title.setText("合伙人-邀请商户");
                                tv_name.setText("合伙人姓名："+productBeen.getReal_name());
                                tv_number.setText("合伙人编号："+productBeen.getId());
                                title = "商户入驻邀请";
                            }else if(currentChoose==3){
                                tv_title.setText("邀请用户");
                                tv_name.setText("用户姓名："+productBeen.getReal_name());
                                tv_number.setText("用户编号："+productBeen.getId());
                                title = "每一分都是一种投资";
                            }else if(currentChoose==4){
                                tv_title.setText("邀请合伙人");
                                tv_name.setText("合伙人姓名："+productBeen.getReal_name());
                                tv_number.setText("合伙人编号："+productBeen.getPartner_id());
                                title = "普通合伙人入驻邀请";
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

        });
    }


    @Override
    public void initListener() {
        // Each tap builds a new popup anchored to the share button; the channel type chosen in it
        // is handed on unchanged to share.
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePopupWindow sharePopWin = new SharePopupWindow(InviteSelectResultActivity.this, new SharePopupWindow.ItemClickListner() {

                    @Override
                    public void cilckBtn(int type) {

                        share(tv_share, type, shareUrl);
                    }
                });
                sharePopWin.init();
                sharePopWin.showHalfMoreWindow(tv_share, 100);
            }
        });
    }

    /**
     * Passes the channel type, link, a fixed description and the current title to WXShare, then
     * finishes the activity 500 ms later through a Handler bound to the calling thread's looper.
     */
    private void share(View view, int type, String showUrl) {
        WXShare s = new WXShare(this);
        s.shareUrl(type, InviteSelectResultActivity.this, showUrl, "分享", title);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 500);
    }

    /**
     * Draws in two steps: an immediate QR code with no logo, then the async task replaces it with
     * a logo version once the image download ends. A null result from createQRImage leaves the
     * ImageView as it was.
     */
    private void createQcode(String qcodeString){
        Bitmap QRBitmap = Qcodeutils.createQRImage(this, qcodeString, null);
        if (QRBitmap != null && qrcode != null) {
            qrcode.setImageBitmap(QRBitmap);
        }

        // Uses productBeen's head image URL, so this relies on the caller's non-null check.
        new MyAsyncTask(this, productBeen.getHead_img(), qcodeString).execute();
    }



    private void getData() {
        String url = "http://shop-api.example:8101/api/order/getOrderDetailsByType?orderType=1";
        HttpUtils request = new HttpUtils();
        request.get(url, this, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    Gson gson = new Gson();
                    HomeTabMallListEntity list = gson.fromJson(data, HomeTabMallListEntity.class);
                    if (list.getMsgCode() == 0) {
                        list.getResult().getRecords();
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Downloads the image at imgUrl off the main thread while a loading dialog is shown, then
     * rebuilds the QR code with that image as the centre logo. Inputs come through the
     * constructor; the execute parameters are ignored.
     */
    class MyAsyncTask extends AsyncTask<String, Void, Bitmap> {
        private Context context;
        private String qcodeString, imgUrl;
        private Dialog dialog;

        public MyAsyncTask(Context context, String imgUrl, String qcodeString) {
            this.context = context;
            this.imgUrl = imgUrl;
            this.qcodeString = qcodeString;
            // The dialog is created here on the calling thread and shown in onPreExecute.
            dialog = DialogHelper.createPhotoViewLoadingDialog(InviteSelectResultActivity.this,"");
        }

        protected void onPreExecute() {
            super.onPreExecute();
            if (dialog != null)
                dialog.show();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Stays null when the URL is malformed, the connection fails or the bytes cannot be
            // decoded, because every exception is caught below.
            Bitmap userLogo = null;
            try {
                URL myFileUrl = new URL(imgUrl);
                URLConnection conn = myFileUrl.openConnection();
                InputStream is = conn.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);
                userLogo = BitmapFactory.decodeStream(bis);
                is.close();
                bis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return userLogo;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (dialog != null)
                dialog.dismiss();
            MyLog.e("zz", "qcodeString userLogo=" + result);
            Bitmap QRBitmap;
            // A failed download falls back to the app launcher icon, so the final code always
            // carries a centre logo.
            if (result == null) {
                Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.launcher_logo);
                QRBitmap = Qcodeutils.createQRImage(InviteSelectResultActivity.this, qcodeString, logo);
            } else
                QRBitmap = Qcodeutils.createQRImage(InviteSelectResultActivity.this, qcodeString, result);
            if (QRBitmap != null) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (qrcode != null)
                    qrcode.setImageBitmap(QRBitmap);
            }
        }
    }
}
