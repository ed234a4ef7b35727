/*
 * Fetches one notice by the id string extra and shows its title and content in two text views.
 * initView reads the extra and binds the views, and initData then posts the request, so id and the
 * views must be set before getNoticeDetail runs.
 */
package com.prinevia.shengba.project.mine.activity;

import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.project.mine.entity.NoticeListDetailEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息详情
 */
public class MineNoticeDetailsActivity extends BaseActivity {

    private ImageButton ivBack;
    private TextView tv_title,tv_name,tv_content;
    private String id;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_mine_notice_details;
    }

    @Override
    public void initView() {
        // If the extra is missing, id is null and that null goes into the request map as the id
        // value.
        id=getIntent().getStringExtra("id");
        tv_title= (TextView) $(R.id.tv_title);
        tv_title.setText("消息详情");
        ivBack = (ImageButton) $(R.id.back);
        ivBack.setOnClickListener(v -> finish());
        tv_name=(TextView)$(R.id.tv_name);
        tv_content=(TextView)$(R.id.tv_content);
    }

    @Override
    public void initData() {
        getNoticeDetail();
    }

    @Override
    public void initListener() {

    }

    private void getNoticeDetail(){
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        String url=AppInterfaceUtils.BASE_URL+AppInterfaceUtils.getNoticeDetail;
        new HttpUtils().post(this, url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                MyLog.e("zz","getNoticeDetail  data="+data);
                try {
                    NoticeListDetailEntity entity = new Gson().fromJson(data, NoticeListDetailEntity.class);

                    // Only a zero errcode fills the views. Any other code, a parse failure or a
                    // network error leaves them as laid out, and errors are only logged.
                    if (entity.getErrcode() == 0) {
                        tv_name.setText(entity.getRes().getData().getTitle());
                        tv_content.setText(entity.getRes().getData().getContent());
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String msg) {
                MyLog.e("zz","getNoticeDetail  data="+msg);
            }
        });

    }


}
