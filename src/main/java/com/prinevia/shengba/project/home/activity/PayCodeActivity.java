/*
 * Shows a payment QR code for the current shop. initData takes the shop id from
 * DZMineFragment.shopId and posts it to the profile endpoint. A response with errcode 0 supplies
 * the shop name for the heading, an optional head image, and the shop id that forms the pay link.
 * createQcode draws the plain code at once, and MyAsyncTask then redraws it with the head image or
 * the launcher icon. A request error dismisses the progress dialog and shows the error text as a
 * toast.
 */
package com.prinevia.shengba.project.home.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.widget.dialog.DialogHelper;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.project.home.entity.HomeTabMallListEntity;
import com.prinevia.shengba.project.mine.entity.PersonInfoEntity;
import com.prinevia.shengba.project.mine.fragment.DZMineFragment;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;
import com.prinevia.shengba.utils.qcode.Qcodeutils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public class PayCodeActivity extends BaseActivity {

    private ImageButton ivBack;
    private TextView tv_title,tvTitle;
    private ImageView qrcode;


    /**
     * Stays empty unless the response carries a non-empty head image; an empty or malformed
     * address makes the task's download fail, so the launcher icon is used instead.
     */
    private String userAvator = "";

    @Override
    public int getLayoutResId() {
        SetStatusBarColor();
        return R.layout.activity_pay_code;
    }

    @Override
    public void initView() {
        ivBack = $(R.id.ib_back);
        tvTitle = $(R.id.tvTitle);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = $(R.id.tv_title);
        tv_title.setText("收款");
        qrcode = $(R.id.qrcode);

    }

    /**
     * Copied from the static field in DZMineFragment when initData runs, and sent as the "shop_id"
     * form field.
     */
    private String shopId;
    @Override
    public void initData() {
        shopId = DZMineFragment.shopId;
        getUserInfo();
    }

    private PersonInfoEntity personInfoEntity;
    /**
     * POSTs shop_id to the profile endpoint. Success parses the body with Gson; only a
     * JsonSyntaxException is caught here.
     */
    private void getUserInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("shop_id", shopId);
        MyLog.e("Publish", "map-->" + params.toString());
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.getUserInfo;
        MyLog.e("Publish", "url-->" + url);
        HttpUtils request = new HttpUtils();
        request.post(PayCodeActivity.this, url, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                // The progress dialog is dismissed on both the success and error paths, so neither
                // response leaves it on screen.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                MyLog.e("Publish", "imgUpload data" + data);
                try {
                    Gson gson = new Gson();
                    personInfoEntity = gson.fromJson(data, PersonInfoEntity.class);
                    if (personInfoEntity.getErrcode() == 0) {
                        if (!TextUtils.isEmpty(personInfoEntity.getRes().getShop_name())){
                            tvTitle.setText("向"+personInfoEntity.getRes().getShop_name()+"收款");
                        }

                        if (!TextUtils.isEmpty(personInfoEntity.getRes().getHead_img())) {
                            userAvator = personInfoEntity.getRes().getHead_img();
                        }
                        // Example: a shop id of 57 gives SHARE_URL followed by "pay/57", and that
                        // string is what the QR code encodes.
                        String url = AppInterfaceUtils.SHARE_URL + "pay/" + personInfoEntity.getRes().getShop_id();
                        createQcode(url);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                AppUtils.makeToast(PayCodeActivity.this, error);
            }
        });
    }

    @Override
    public void initListener() {
    }

    /**
     * Same two-step drawing as on the invite screen: a plain code now, replaced by the logo
     * version when the download finishes.
     */
    private void createQcode(String qcodeString) {
        Bitmap QRBitmap = Qcodeutils.createQRImage(this, qcodeString, null);
        if (QRBitmap != null && qrcode != null) {
            qrcode.setImageBitmap(QRBitmap);
        }
        new MyAsyncTask(this, this.userAvator, qcodeString).execute();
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
                    if(list.getMsgCode()==0){
                        list.getResult().getRecords();
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the head image in the background behind a loading dialog, then rebuilds the QR code
     * with it, or with the launcher icon when the fetch returns null.
     */
    class MyAsyncTask extends AsyncTask<String, Void, Bitmap> {
        protected void onPreExecute() {
            super.onPreExecute();
            if (dialog != null)
                dialog.show();
        }

        private Context context;

        private Dialog dialog;
        private String qcodeString, imgUrl;

        public MyAsyncTask(Context context, String imgUrl, String qcodeString) {
            this.context = context;
            this.imgUrl = imgUrl;
            this.qcodeString = qcodeString;
            dialog = DialogHelper.createPhotoViewLoadingDialog(PayCodeActivity.this, "");

        }

        @Override
        protected Bitmap doInBackground(String... paramss) {
            // Null when any step of the download or decoding throws, because the exception is
            // caught and only printed.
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
            MyLog.e("zz","qcodeString userLogo="+result);
            Bitmap QRBitmap;
            // The fallback keeps a centre logo on the code even when the shop has no usable head
            // image.
            if(result==null){
                Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.launcher_logo);
                QRBitmap = Qcodeutils.createQRImage(PayCodeActivity.this, qcodeString, logo);
            }else
                QRBitmap = Qcodeutils.createQRImage(PayCodeActivity.this, qcodeString, result);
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
